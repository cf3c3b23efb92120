// Stand-in for Minecraft, written for this project: a widget's place, label and focus.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected final int x;
    protected final int y;
    private Component message;
    private boolean focused;

    /**
     * Takes no width or height, unlike Minecraft's widgets, so a widget has no size in this stub.
     */
    protected AbstractWidget(int x, int y, Component message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /** The text that the widget shows. */
    protected String shownText() {
        return message.getString();
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, Font font) {
        graphics.text(font, shownText(), x, y, 0xFFFFFFFF, false);
    }
}
