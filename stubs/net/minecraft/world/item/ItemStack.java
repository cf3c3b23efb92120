// Stand-in for Minecraft, written for this project: a count of an item, with its enchantments.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private final int count;
    private final ItemEnchantments enchantments = new ItemEnchantments();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        // Null for EMPTY in this stub, unlike Minecraft, which gives Items.AIR for an empty stack.
        return item;
    }

    public int getCount() {
        return count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public Component getHoverName() {
        return item.getName();
    }

    public ItemEnchantments getEnchantments() {
        return enchantments;
    }
}
