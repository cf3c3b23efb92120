// Stand-in for Minecraft, written for this project: any trader, villager or wandering.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends Entity {
    protected AbstractVillager(Level level) {
        super(level);
    }
}
