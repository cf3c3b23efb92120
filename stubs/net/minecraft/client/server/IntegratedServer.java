// Stand-in for Minecraft, written for this project: the singleplayer server of a world folder.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;

public class IntegratedServer {
    private final Path worldFolder;
    private final WorldData worldData;

    public IntegratedServer(Path worldFolder, String levelName) {
        this.worldFolder = worldFolder;
        this.worldData = new WorldData(levelName);
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.id());
    }

    public WorldData getWorldData() {
        return worldData;
    }
}
