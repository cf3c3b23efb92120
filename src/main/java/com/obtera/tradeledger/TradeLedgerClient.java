/*
 * Client entry point that loads the config, registers the ledger key binding, an end-of-tick
 * handler and a HUD element. On each tick it makes sure the ledger store is loaded, runs trade
 * capture and tracking while a world and player exist, and opens the ledger screen on key presses.
 */
package com.obtera.tradeledger;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TradeLedgerClient implements ClientModInitializer {
    public static final String MOD_ID = "tradeledger";
    public static final Logger LOGGER = LoggerFactory.getLogger("Trade Ledger");

    private static KeyMapping openKey;

    @Override
    public void onInitializeClient() {
        LedgerConfig.load();

        KeyMapping.Category category = KeyMapping.Category.register(Identifier.fromNamespaceAndPath(MOD_ID, "main"));
        openKey = KeyMappingHelper.registerKeyMapping(
                new KeyMapping("key.tradeledger.open", 259, category)); // GLFW key code of Backspace

        ClientTickEvents.END_CLIENT_TICK.register(TradeLedgerClient::tick);
        HudElementRegistry.addLast(Identifier.fromNamespaceAndPath(MOD_ID, "tracker"), TrackerHud::extract);
        LOGGER.info("Trade Ledger loaded");
    }

    private static void tick(Minecraft mc) {
        // Called before the world check, so it also runs on menus with no world loaded.
        LedgerStore.ensureLoaded(mc);

        // Capture runs whenever a world is loaded, even with a GUI open.
        if (mc.level == null || mc.player == null) return;

        // Capture runs before tracking within the same tick.
        TradeCapture.tick(mc);
        Tracker.tick(mc);

        // Drains every queued press, so presses do not carry into later ticks; a press made while
        // another screen is open is consumed without effect.
        while (openKey.consumeClick()) {
            if (mc.gui.screen() == null) {
                mc.gui.setScreen(new LedgerScreen());
            }
        }
    }
}
