/*
 * Checks that a start with no settings file loads the mod, registers one key, one end-of-tick
 * listener and the HUD element, and writes the default settings.
 */
package com.obtera.tradeledger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

class StartTest extends GameTest {
    @Test
    void loadingTheModRegistersItsPartsAndWritesTheDefaultSettings() throws Exception {
        Files.delete(dir.resolve("config/tradeledger.json"));
        start();

        // startGame has already started once, so these counts hold after a second start in the
        // same JVM.
        assertEquals(1, KeyMappingHelper.registered().size());
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size());
        assertTrue(HudElementRegistry.elements().containsKey(Identifier.fromNamespaceAndPath("tradeledger", "tracker")));
        JsonObject settings = JsonParser.parseString(settingsFile()).getAsJsonObject();
        // Comparing the compact JSON text checks the key order as well as the values.
        assertEquals("{\"showUncheckedHint\":true,\"uncheckedRange\":48,\"wanderingTraderExpireMinutes\":90,\"sortMode\":\"closest\"}",
                settings.toString());
    }
}
