// Stand-in for Minecraft, written for this project: a job, by its readable name.
package net.minecraft.world.entity.npc.villager;

import net.minecraft.network.chat.Component;

public record VillagerProfession(Component name) {}
