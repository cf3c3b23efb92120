// Stand-in for Minecraft, written for this project: an enchantment's name, shown with a level in Roman numerals.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

public record Enchantment(Component description) {
    private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] NUMERALS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    /** "Sharpness V" */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        StringBuilder roman = new StringBuilder();
        for (int i = 0; i < VALUES.length; i++) {
            for (; level >= VALUES[i]; level -= VALUES[i]) roman.append(NUMERALS[i]);
        }
        // The level is always shown; Minecraft hides single-level ones.
        return Component.literal(enchantment.value().description().getString() + " " + roman);
    }
}
