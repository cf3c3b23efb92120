// Stand-in for Minecraft, written for this project: a font in which every character has one fixed width.
package net.minecraft.client.gui;

public class Font {
    public static final int CHAR_WIDTH = 5;

    /**
     * Every character is 5 wide here, while Minecraft measures each glyph.
     */
    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), maxWidth / CHAR_WIDTH));
    }
}
