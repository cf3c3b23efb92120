/*
 * Checks the ledger screen through its drawn text. Each test trades with villagers at known spots,
 * ticks, presses the ledger key, and compares frame lines or clicks buttons by label and then
 * reads back the saved files.
 */
package com.obtera.tradeledger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class LedgerScreenTest extends GameTest {
    private List<String> lines(String start) {
        // Keeps the frame's order and picks lines by how they start, so "for " gives each row's
        // detail line from top to bottom.
        return frame().stream().filter(l -> l.startsWith(start)).toList();
    }

    @Test
    void theLedgerKeyOpensTheScreenOnlyWhenNoOtherScreenIsOpen() {
        openTrading(villager("farmer", 3, 0), offer(1, Items.BREAD, 6));
        openLedger();
        assertInstanceOf(MerchantScreen.class, mc.gui.screen());
        mc.gui.setScreen(null);
        mc.tick();
        assertNull(mc.gui.screen());

        openLedger();
        assertInstanceOf(LedgerScreen.class, mc.gui.screen());
        assertTrue(frame().contains("Trade Ledger"));
    }

    @Test
    void eachTradeIsARowWithItsTraderClosestFirst() {
        trade(villager("farmer", 0, 20), offer(2, Items.BREAD, 6));
        // This trade has used 12 of 12 and is out of stock. At 1 emerald it still takes the star
        // from the 2-emerald bread.
        trade(villager("farmer", 3, 4), new MerchantOffer(new ItemStack(Items.EMERALD), ItemStack.EMPTY,
                new ItemStack(Items.BREAD, 6), 12, 12));
        Villager changer = villager("mason", 8, 6);
        Villager gone = villager("mason", 0, -9);
        trade(changer, offer(1, Items.PAPER, 6));
        trade(gone, offer(1, Items.WHEAT, 6));
        ClientLevel overworld = level;
        // On a Nether level the wanderer is recorded as in the Nether. The overworld comes back
        // before the ticks.
        mc.level = level = new ClientLevel(Level.NETHER);
        trade(place(new WanderingTrader(level), 0, 0), offer(1, Items.COD, 6));
        mc.level = level = overworld;
        changer.setVillagerData(job("cleric"));
        gone.discard();
        ticks(20);
        openLedger();

        // Closest first: the farmer at 3,4 is 5 blocks away, the mason at 0,-9 is 9, the cleric at
        // 8,6 is 10, and the farmer at 0,20 is 20. The other dimension comes last.
        assertEquals(List.of("for Emerald  ·  Farmer Lv 2  ·  5 blocks",
                "for Emerald  ·  Mason Lv 2  ·  9 blocks  ·  not at last spot",
                "for Emerald  ·  Cleric Lv 2  ·  10 blocks  ·  changed job",
                "for 2 Emerald  ·  Farmer Lv 2  ·  20 blocks",
                "for Emerald  ·  Wandering Trader  ·  in the Nether"), lines("for "));
        assertEquals(List.of("6 Bread  (out of stock)  ★ best price", "6 Bread"), lines("6 Bread"));
        assertTrue(frame().contains("5 trades  ·  closest first"));
    }

    @Test
    void searchJobFilterSortAndTheWheelFindTheDeals() throws Exception {
        trade(villager("farmer", 3, 0), offer(3, Items.BREAD, 6), offer(1, Items.WHEAT, 20), offer(1, Items.COD, 6),
                offer(2, Items.COOKED_COD, 6));
        trade(villager("librarian", 10, 0), offer(1, Items.BREAD, 6), offer(1, Items.PAPER, 24), offer(1, Items.BOOK, 1));
        openLedger();

        type("bread");
        // The 3-emerald farmer's bread comes first because he is closer, and the librarian's
        // 1-emerald bread has the star.
        assertEquals(List.of("6 Bread", "6 Bread  ★ best price"), lines("6 Bread"));
        type(" zzz");
        assertTrue(frame().contains("No trades match your search."));
        ((EditBox) mc.gui.screen().widgets().get(0)).setValue("");
        mc.tick();

        // Each click moves the job filter through the recorded jobs and back to All; the frame
        // draws a button's label in brackets.
        click("Job: All");
        assertTrue(frame().containsAll(List.of("[Job: Farmer]", "4 trades  ·  closest first")));
        click("Job: Farmer");
        click("Job: Librarian");
        assertTrue(frame().contains("[Job: All]"));

        click("Sort: Closest");
        // Under best deals the 1-emerald bread tops the seven rows, and the new sort is already in
        // the settings file.
        assertEquals("6 Bread  ★ best price", frame().get(frame().indexOf("Trade Ledger") + 2));
        assertTrue(frame().contains("7 trades  ·  best deals first"));
        assertTrue(settingsFile().contains("\"sortMode\": \"cheapest\""));

        List<String> before = frame().subList(frame().indexOf("Trade Ledger") + 1, frame().size());
        // A turn of -3 should shift the rows by three lines, and a later +1 should bring the first
        // row back to the top.
        mc.gui.screen().mouseScrolled(0, 0, 0, -3);
        assertEquals(before.get(4), frame().get(frame().indexOf("Trade Ledger") + 2));
        mc.gui.screen().mouseScrolled(0, 0, 0, 1);
        assertEquals(before.get(1), frame().get(frame().indexOf("Trade Ledger") + 2));
    }

    @Test
    void forgetAndRemoveAskOnceThenRemoveAndSave() throws Exception {
        Villager farmer = villager("farmer", 3, 0);
        Villager cleric = villager("cleric", 6, 0);
        trade(farmer, offer(1, Items.BREAD, 6));
        trade(cleric, offer(1, Items.PAPER, 6));
        openLedger();
        click("Remove changed/missing (0)");
        assertTrue(frame().contains("[Remove changed/missing (0)]"));

        click("Job: All");
        assertTrue(frame().contains("[Job: Cleric]"));
        click("Forget");
        assertTrue(frame().contains("[Sure?]"));
        // Until the second click the file still holds both traders. Only the confirmation removes
        // the cleric and saves.
        assertEquals(2, ledgerFile("sp_world").traders.size());
        click("Sure?");
        assertFalse(ledgerFile("sp_world").traders.containsKey(cleric.getUUID().toString()));
        assertTrue(frame().contains("[Job: All]"));

        mc.gui.setScreen(null);
        farmer.setVillagerData(job("mason"));
        ticks(20);
        openLedger();
        // The farmer's job change marked him during the twenty ticks. The first click asks "Sure?
        // Remove 1", and the file keeps him until the second click.
        click("Remove changed/missing (1)");
        assertEquals(1, ledgerFile("sp_world").traders.size());
        click("Sure? Remove 1");
        assertTrue(ledgerFile("sp_world").traders.isEmpty());

        click("Unchecked hint: ON");
        assertTrue(frame().contains("[Unchecked hint: OFF]"));
        assertTrue(settingsFile().contains("\"showUncheckedHint\": false"));
    }

    @Test
    void bestPriceOnlyWherePricesDifferAndNotFromAStaleTrader() {
        // Worked case: bread costs 2 at 3 blocks, 3 at 6 and 1 at 9. The 1-emerald farmer turns
        // mason, so the star goes to the 2-emerald offer. All wheat costs 1, so no wheat row is
        // starred.
        trade(villager("farmer", 3, 0), offer(2, Items.BREAD, 6), offer(1, Items.WHEAT, 20));
        trade(villager("farmer", 6, 0), offer(3, Items.BREAD, 6), offer(1, Items.WHEAT, 20));
        Villager stale = villager("farmer", 9, 0);
        trade(stale, offer(1, Items.BREAD, 6));
        stale.setVillagerData(job("mason"));
        ticks(20);
        openLedger();

        assertEquals(List.of("6 Bread  ★ best price", "6 Bread", "6 Bread"), lines("6 Bread"));
        assertEquals(List.of("20 Wheat", "20 Wheat"), lines("20 Wheat"));
    }
}
