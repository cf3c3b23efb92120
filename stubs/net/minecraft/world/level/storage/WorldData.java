// Stand-in for Minecraft, written for this project: a world's saved name.
package net.minecraft.world.level.storage;

/**
 * Minecraft's WorldData is an interface; this stub is a class.
 */
public class WorldData {
    private final String levelName;

    public WorldData(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelName() {
        return levelName;
    }
}
