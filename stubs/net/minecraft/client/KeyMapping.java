// Stand-in for Minecraft, written for this project: a key binding that counts its clicks.
package net.minecraft.client;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final int keyCode;
    private int clicks;

    /**
     * Name and category are ignored here; Minecraft keeps both.
     */
    public KeyMapping(String name, int keyCode, Category category) {
        this.keyCode = keyCode;
    }

    public void press(int pressedCode) {
        if (pressedCode == keyCode) clicks++;
    }

    public boolean consumeClick() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
