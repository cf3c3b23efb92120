// Stand-in for Minecraft, written for this project: a text that can be styled, and the lang file lookup.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Map<String, Map<String, String>> LANG = new HashMap<>();
    private final String text;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent withStyle(ChatFormatting style) {
        // Ignores the style and returns this unchanged, where Minecraft's version applies the
        // formatting to the text.
        return this;
    }

    @Override
    public String getString() {
        return text;
    }

    static String translate(String key) {
        String[] parts = key.split("\\.");
        if (parts.length < 2) return key;
        return LANG.computeIfAbsent(parts[1], MutableComponent::readLang).getOrDefault(key, key);
    }

    private static Map<String, String> readLang(String namespace) {
        String file = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(file)) {
            if (in == null) return Map.of();
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Gson().fromJson(r, new TypeToken<Map<String, String>>() {}.getType());
            }
        } catch (IOException e) {
            return Map.of();
        }
    }
}
