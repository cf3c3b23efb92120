// Stand-in for Minecraft, written for this project: the items that the mod and its host's part name.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = item("air", "Air");
    public static final Item BARRIER = item("barrier", "Barrier");
    public static final Item EMERALD = item("emerald", "Emerald");
    public static final Item BOOK = item("book", "Book");
    public static final Item ENCHANTED_BOOK = item("enchanted_book", "Enchanted Book");
    public static final Item PAPER = item("paper", "Paper");
    public static final Item WHEAT = item("wheat", "Wheat");
    public static final Item BREAD = item("bread", "Bread");
    public static final Item COD = item("cod", "Raw Cod");
    public static final Item COOKED_COD = item("cooked_cod", "Cooked Cod");

    private Items() {}

    private static Item item(String path, String name) {
        return new Item(Identifier.fromNamespaceAndPath("minecraft", path), name);
    }
}
