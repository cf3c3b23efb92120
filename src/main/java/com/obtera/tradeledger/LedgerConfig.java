package com.obtera.tradeledger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Config file at .minecraft/config/tradeledger.json. Edit it with any text
 * editor.
 */
public final class LedgerConfig {
    /**
     * Pretty printing keeps the saved file readable for hand editing.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static LedgerConfig instance = new LedgerConfig();

    /** Show the "N villagers nearby not in your ledger" reminder. */
    public boolean showUncheckedHint = true;

    /** How many blocks away an unchecked villager may be at most to count in the hint. */
    public int uncheckedRange = 48;

    /** Wandering traders not re-seen for this many minutes are dropped (0 = never). */
    public int wanderingTraderExpireMinutes = 90;

    /** List order: "closest" or "cheapest" (best deals first). Toggle live with the screen's Sort button. */
    public String sortMode = "closest";

    public static LedgerConfig get() {
        return instance;
    }

    private static Path file() {
        return FabricLoader.getInstance().getConfigDir().resolve("tradeledger.json");
    }

    /**
     * Replaces the instance only on a successful, non-null parse; a missing or unreadable file
     * keeps the defaults. Always rewrites the file afterwards.
     */
    public static void load() {
        Path f = file();
        if (Files.exists(f)) {
            try (Reader r = Files.newBufferedReader(f, StandardCharsets.UTF_8)) {
                LedgerConfig c = GSON.fromJson(r, LedgerConfig.class);
                if (c != null) instance = c;
            } catch (Exception e) {
                TradeLedgerClient.LOGGER.warn("Trade Ledger: bad config file, using defaults", e);
            }
        }
        // Clamps values Gson may bring in as zero or null when a key is absent or bad; a range
        // below 1 would make the hint count nothing.
        if (instance.uncheckedRange < 1) instance.uncheckedRange = 48;
        if (instance.sortMode == null) instance.sortMode = "closest";
        // Also fills in any keys the existing file lacked, so every option appears in it.
        save(); // write defaults for anyone who wants to edit
    }

    /**
     * Failures are only logged; the in-memory settings stay in effect either way.
     */
    public static void save() {
        Path f = file();
        try {
            Files.createDirectories(f.getParent());
            try (Writer w = Files.newBufferedWriter(f, StandardCharsets.UTF_8)) {
                GSON.toJson(instance, w);
            }
        } catch (Exception e) {
            TradeLedgerClient.LOGGER.warn("Trade Ledger: could not save config", e);
        }
    }
}
