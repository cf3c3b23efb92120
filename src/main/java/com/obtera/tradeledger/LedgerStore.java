/*
 * Keeps one ledger in memory and swaps it when the client moves to a different world or server.
 * ensureLoaded() builds a key from the current world: "sp_" plus the world folder name, or "mp_"
 * plus the server address. When that key changes, it saves the old ledger and loads the new one.
 * Files are pretty-printed JSON in the tradeledger folder under the game directory. Callers change
 * the object that get() returns and call save() themselves.
 */
package com.obtera.tradeledger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * The ledger. One JSON file per world (singleplayer) or server (multiplayer),
 * so trade sheets never mix: .minecraft/tradeledger/<key>.json
 *
 * Saves only when something actually changes.
 */
public final class LedgerStore {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null while no world is open; save() does nothing then.
     */
    private static String currentKey;
    private static LedgerData data = new LedgerData();

    private LedgerStore() {}

    public static LedgerData get() {
        return data;
    }

    /** Saves the open file and loads the file for whatever world/server we are in now. */
    public static void ensureLoaded(Minecraft mc) {
        String key = worldKey(mc);
        if (key == null) {
            // Leaving a world saves once and swaps in an empty ledger, so get() stops returning
            // the old world's traders.
            if (currentKey != null) {
                save();
                currentKey = null;
                data = new LedgerData();
            }
            return;
        }
        // Same world means no work, so this can be called repeatedly.
        if (key.equals(currentKey)) return;
        if (currentKey != null) save();
        currentKey = key;
        data = load(mc, key);
    }

    private static String worldKey(Minecraft mc) {
        if (mc.level == null) return null;
        IntegratedServer sp = mc.getSingleplayerServer();
        if (sp != null) {
            // Keyed by the world folder's name; the level name is the fallback.
            Path root = sp.getWorldPath(LevelResource.ROOT).toAbsolutePath().normalize();
            Path name = root.getFileName();
            // getFileName is null only for a root path, hence the level-name fallback.
            return "sp_" + sanitize(name != null ? name.toString() : sp.getWorldData().getLevelName());
        }
        ServerData server = mc.getCurrentServer();
        if (server != null) return "mp_" + sanitize(server.ip);
        return null;
    }

    private static String sanitize(String s) {
        // Lowercases and replaces anything outside a-z, 0-9, '.', '_' and '-': "My World!" becomes
        // "my_world_".
        return s.toLowerCase().replaceAll("[^a-z0-9._-]", "_");
    }

    private static Path file(Minecraft mc, String key) {
        return mc.gameDirectory.toPath().resolve("tradeledger").resolve(key + ".json");
    }

    private static LedgerData load(Minecraft mc, String key) {
        Path f = file(mc, key);
        // A missing file, a file that parses to null or one that cannot be read all give an empty
        // ledger, and the next save() writes over that file.
        if (!Files.exists(f)) return new LedgerData();
        try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
            LedgerData d = GSON.fromJson(r, LedgerData.class);
            return d != null ? d : new LedgerData();
        } catch (Exception e) {
            TradeLedgerClient.LOGGER.warn("Trade Ledger: could not read {}, starting fresh", f, e);
            return new LedgerData();
        }
    }

    /** Writes the open ledger to disk. */
    public static void save() {
        // No world key means there is nowhere to write.
        if (currentKey == null) return;
        Path f = file(Minecraft.getInstance(), currentKey);
        try {
            Files.createDirectories(f.getParent());
            try (Writer w = Files.newBufferedWriter(f, StandardCharsets.UTF_8)) {
                GSON.toJson(data, w);
            }
        } catch (IOException e) {
            TradeLedgerClient.LOGGER.warn("Trade Ledger: could not save {}", f, e);
        }
    }
}
