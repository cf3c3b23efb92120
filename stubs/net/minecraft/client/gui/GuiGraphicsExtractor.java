// Stand-in for Minecraft, written for this project: records, in order, each text and item icon that a frame draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    private final int guiWidth;
    private final List<String> drawn = new ArrayList<>();

    public GuiGraphicsExtractor(int guiWidth) {
        this.guiWidth = guiWidth;
    }

    public int guiWidth() {
        return guiWidth;
    }

    /**
     * Position, colour and shadow are ignored; only the text is kept.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add(text);
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        drawn.add(text);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        drawn.add(text.getString());
    }

    /**
     * Draws and records nothing here.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {}

    public void item(ItemStack stack, int x, int y) {
        drawn.add("[" + stack.getHoverName().getString() + "]");
    }

    /** What this frame drew, one entry a text or icon. */
    public List<String> drawn() {
        return drawn;
    }
}
