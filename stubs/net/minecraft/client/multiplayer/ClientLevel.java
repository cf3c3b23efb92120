// Stand-in for Minecraft, written for this project: the client's level and the entities placed in it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    /** The entities placed here that are not removed. */
    public Iterable<Entity> entitiesForRendering() {
        return entities.stream().filter(e -> !e.isRemoved()).toList();
    }
}
