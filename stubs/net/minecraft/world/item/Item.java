// Stand-in for Minecraft, written for this project: an item with its id and readable name, registered when made.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class Item {
    private final String name;

    public Item(Identifier id, String name) {
        this.name = name;
        BuiltInRegistries.ITEM.register(id, this);
    }

    public Component getName() {
        return Component.literal(name);
    }
}
