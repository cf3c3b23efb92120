/*
 * Checks what the mod records and saves by reading the settings and ledger files back with Gson.
 * It covers settings read at start and repaired, a record made when a trading screen gets offers
 * after a recent look, records replaced on the next trade, and one ledger file per world or
 * server. Each test acts in the game, ticks, and then compares the JSON on disk.
 */
package com.obtera.tradeledger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class RecordingTest extends GameTest {
    private LedgerConfig settings() throws Exception {
        return new Gson().fromJson(settingsFile(), LedgerConfig.class);
    }

    @Test
    void settingsEditedByHandAreReadAtTheNextStart() throws Exception {
        // With a range of 10, the farmer at 5 blocks counts and the one at 20 does not.
        writeConfig("{\"uncheckedRange\": 10}");
        start();
        joinWorld("world");
        villager("farmer", 5, 0);
        villager("farmer", 20, 0);
        ticks(20);

        assertTrue(frame().contains("1 villager nearby not in your ledger"));
        assertEquals("closest", settings().sortMode); // the missing keys are written back
    }

    @Test
    void badSettingsKeepTheDefaultsAndBadValuesAreSetBack() throws Exception {
        writeConfig("{ not json");
        start();
        // A file that is not JSON is replaced with the defaults, so reading it back gives the
        // range of 48.
        assertEquals(48, settings().uncheckedRange);

        writeConfig("{\"uncheckedRange\": 0, \"sortMode\": null}");
        start();
        // A range of 0 and a null sort are set back to 48 and closest.
        assertEquals(48, settings().uncheckedRange);
        assertTrue(settingsFile().contains("\"sortMode\": \"closest\""));
    }

    @Test
    void openingATradingScreenRecordsTheTraderInTheWorldsLedger() throws Exception {
        Villager bob = villager("librarian", 3, 4);
        bob.setCustomName(Component.literal("Bob"));
        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        book.getEnchantments().set(new Holder<>("minecraft:sharpness", new Enchantment(Component.literal("Sharpness"))), 5);
        trade(bob, new MerchantOffer(new ItemStack(Items.EMERALD, 24), new ItemStack(Items.BOOK), book, 12, 12),
                offer(1, Items.PAPER, 24));

        // The single-player folder "world" saves to tradeledger/sp_world.json, keyed by the
        // trader's UUID text.
        LedgerData.Trader rec = ledgerFile("sp_world").traders.get(bob.getUUID().toString());
        // Lv 2 comes from the MerchantMenu(2) that openTrading opens.
        assertEquals("Bob (Librarian) Lv 2", rec.label());
        assertEquals("minecraft:librarian", rec.professionId);
        assertEquals("minecraft:overworld", rec.dimension);
        assertEquals(3, rec.x);
        LedgerData.Trade t = rec.trades.get(0);
        assertEquals("Enchanted Book (Sharpness V)", t.result.describe());
        assertEquals("24 Emerald", t.costA.describe());
        assertEquals("Book", t.costB.describe());
        // 12 uses out of 12 make the first trade out of stock.
        assertTrue(t.outOfStock);
        assertEquals(12, t.maxUses);
        // The search text joins the result, the costs and the trader label in lower case.
        assertEquals("enchanted book (sharpness v) 24 emerald book bob (librarian) lv 2", t.searchText);
        // An empty second cost is stored as null.
        assertNull(rec.trades.get(1).costB);
    }

    @Test
    void tradingAgainReplacesTheTradesAndAnUnchangedListIsNotWrittenAgain() throws Exception {
        Villager farmer = villager("farmer", 3, 0);
        trade(farmer, offer(1, Items.BREAD, 6), offer(1, Items.WHEAT, 20));
        MerchantMenu menu = openTrading(farmer, offer(2, Items.BREAD, 6));
        Path file = dir.resolve("tradeledger/sp_world.json");
        // The second trade sent one offer, and it replaced both earlier ones.
        assertEquals(1, ledgerFile("sp_world").traders.get(farmer.getUUID().toString()).trades.size());

        Files.delete(file);
        ticks(30);
        // Thirty ticks with the same offers write nothing, so the deleted file stays gone.
        assertFalse(Files.exists(file));
        deliver(menu, offer(3, Items.BREAD, 6));
        // New offers on the still-open menu are written at once, here a bread price of 3.
        assertEquals(3, ledgerFile("sp_world").traders.get(farmer.getUUID().toString()).trades.get(0).costA.count);
    }

    @Test
    void aLookOlderThan40TicksOrARemovedTraderRecordsNothing() throws Exception {
        Villager late = villager("farmer", 3, 0);
        Villager inTime = villager("cleric", 4, 0);
        Villager removed = villager("mason", 5, 0);
        for (Villager v : List.of(late, inTime)) {
            mc.crosshairPickEntity = v;
            mc.tick();
            mc.crosshairPickEntity = null;
            // The look happens on one tick. The late villager then waits 41 ticks before his
            // screen opens and the one in time waits 40, so 40 is the longest wait that still
            // records.
            ticks(v == late ? 41 : 40);
            MerchantMenu menu = new MerchantMenu(1);
            mc.gui.setScreen(new MerchantScreen(menu, Component.literal("")));
            deliver(menu, offer(1, Items.BREAD, 6));
            mc.gui.setScreen(null);
        }
        removed.discard();
        // A trader discarded before his screen opens is not recorded.
        openTrading(removed, offer(1, Items.BREAD, 6));

        assertEquals(List.of(inTime.getUUID().toString()), List.copyOf(ledgerFile("sp_world").traders.keySet()));
    }

    @Test
    void eachWorldAndServerKeepsItsOwnLedger() throws Exception {
        Villager first = villager("farmer", 3, 0);
        trade(first, offer(1, Items.BREAD, 6));
        // A broken ledger file for the world "Broken" is later opened as an empty ledger.
        Files.writeString(Files.createDirectories(dir.resolve("tradeledger")).resolve("sp_broken.json"), "{ not json");

        ClientLevel server = new ClientLevel(Level.OVERWORLD);
        LocalPlayer p = new LocalPlayer(server);
        mc.joinServer(new ServerData("Play.Example:25565"), server, p);
        level = server;
        trade(villager("cleric", 3, 0), offer(1, Items.PAPER, 6));
        // The address Play.Example:25565 gives the file mp_play.example_25565: lower case, with
        // the colon turned into an underscore.
        assertEquals(1, ledgerFile("mp_play.example_25565").traders.size());

        joinWorld("Broken");
        openLedger();
        assertTrue(frame().contains("No trades recorded yet. Open a trader's trading screen to record his offers."));

        joinWorld("world");
        // The rejoined world has a new level, so the first farmer is added again. The saved order,
        // first then second, survives the reload.
        level.addEntity(first);
        Villager second = villager("mason", 4, 0);
        trade(second, offer(1, Items.WHEAT, 6));
        assertEquals(List.of(first.getUUID().toString(), second.getUUID().toString()),
                List.copyOf(ledgerFile("sp_world").traders.keySet()));
    }
}
