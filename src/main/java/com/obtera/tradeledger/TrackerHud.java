/*
 * Draws a top-centre HUD line with the count that Tracker last computed of nearby job-holding
 * villagers not yet in the ledger. It also names dimensions for the ledger screen.
 */
package com.obtera.tradeledger;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** HUD extras: the "unchecked villagers nearby" reminder. */
public final class TrackerHud {
    private TrackerHud() {}

    public static void extract(GuiGraphicsExtractor g, DeltaTracker delta) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) return;
        Font font = mc.font;
        int cx = g.guiWidth() / 2;
        int y = 4;

        int unchecked = Tracker.uncheckedNearby();
        // Shown only with the hint enabled, a positive count and no screen open.
        if (LedgerConfig.get().showUncheckedHint && unchecked > 0 && mc.gui.screen() == null) {
            String line = unchecked + (unchecked == 1 ? " villager" : " villagers")
                    + " nearby not in your ledger";
            int w = font.width(line);
            g.text(font, line, cx - w / 2, y, 0xFFB0B0B0, true);
        }
    }

    static String prettyDim(String dim) {
        return switch (dim) {
            case "minecraft:overworld" -> "the Overworld";
            case "minecraft:the_nether" -> "the Nether";
            case "minecraft:the_end" -> "the End";
            // Any other id is shown as it is.
            default -> dim;
        };
    }
}
