// Stand-in for Minecraft, written for this project: a villager, whose data is replaced when he changes job.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    private VillagerData villagerData;

    public Villager(Level level, VillagerData villagerData) {
        super(level);
        this.villagerData = villagerData;
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    public void setVillagerData(VillagerData villagerData) {
        this.villagerData = villagerData;
    }
}
