// Stand-in for Fabric Loader, written for this project: the config folder and loading the client mods.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Enumeration;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve("config");
    }

    /** Reads each fabric.mod.json on the class path and runs the classes under entrypoints.client. */
    public void loadClientMods() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            Enumeration<URL> mods = loader.getResources("fabric.mod.json");
            while (mods.hasMoreElements()) {
                try (Reader r = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject entrypoints = JsonParser.parseReader(r).getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entrypoints == null || !entrypoints.has("client")) continue;
                    for (JsonElement name : entrypoints.getAsJsonArray("client")) {
                        // Each client entry is taken as a bare class name and built with its
                        // no-argument constructor. Fabric Loader also accepts object entries with
                        // an adapter and Class::member references, which this stub does not
                        // handle.
                        Object mod = Class.forName(name.getAsString(), true, loader).getDeclaredConstructor().newInstance();
                        ((ClientModInitializer) mod).onInitializeClient();
                    }
                }
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("could not load the client mods", e);
        }
    }
}
