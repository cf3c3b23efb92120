// Stand-in for Minecraft, written for this project: the player on this client.
package net.minecraft.client.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class LocalPlayer extends Entity {
    public LocalPlayer(Level level) {
        super(level);
    }
}
