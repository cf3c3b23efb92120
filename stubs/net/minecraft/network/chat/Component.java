// Stand-in for Minecraft, written for this project: a text, plain or looked up in the mods' lang files.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    /** The text for this key in assets/<the key's second part>/lang/en_us.json, else the key itself. */
    static MutableComponent translatable(String key) {
        return new MutableComponent(MutableComponent.translate(key));
    }
}
