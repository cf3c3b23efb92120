/*
 * Checks what per-tick tracking does to saved traders and to the HUD reminder. It covers job
 * changes and traders gone from a spot in sight being flagged, wandering traders being dropped or
 * expired, and nearby employed villagers outside the ledger being counted. Each test changes the
 * world, ticks twenty times, and reads the ledger file or the frame.
 */
package com.obtera.tradeledger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class TrackerTest extends GameTest {
    @Test
    void jobChangesAndTradersGoneFromTheirSpotAreMarkedAndSaved() throws Exception {
        Villager changer = villager("farmer", 3, 0);
        Villager mover = villager("cleric", 5, 0);
        trade(changer, offer(1, Items.BREAD, 6));
        trade(mover, offer(1, Items.PAPER, 6));

        changer.setVillagerData(job("librarian"));
        mover.discard();
        ticks(20);
        LedgerData saved = ledgerFile("sp_world");
        assertTrue(saved.traders.get(changer.getUUID().toString()).stale);
        // The cleric vanishes 5 blocks from the player, near enough for his absence to be flagged.
        assertTrue(saved.traders.get(mover.getUUID().toString()).missing);

        Villager back = villager("cleric", 30, 0);
        // A villager with the same UUID seen at x 30 clears the mark and moves the saved spot
        // there.
        back.setUUID(mover.getUUID());
        ticks(20);
        saved = ledgerFile("sp_world");
        assertFalse(saved.traders.get(mover.getUUID().toString()).missing);
        assertEquals(30, saved.traders.get(mover.getUUID().toString()).x);

        back.discard(); // 30 blocks from the player: out of sight, so not flagged
        ticks(20);
        assertFalse(ledgerFile("sp_world").traders.get(mover.getUUID().toString()).missing);
    }

    @Test
    void wanderingTradersAreDroppedWhenGoneFromTheirSpotOrExpired() throws Exception {
        WanderingTrader near = place(new WanderingTrader(level), 3, 0);
        WanderingTrader far = place(new WanderingTrader(level), 100, 0);
        trade(near, offer(1, Items.BREAD, 6));
        trade(far, offer(1, Items.PAPER, 6));
        near.discard();
        far.discard();
        ticks(20);
        // Only the far wanderer stays. The near one vanished in sight and was dropped, while the
        // one 100 blocks away could not be checked.
        assertEquals(List.of(far.getUUID().toString()), List.copyOf(ledgerFile("sp_world").traders.keySet()));

        leaveGame();
        LedgerData old = ledgerFile("sp_world");
        // Two hours (7,200,000 ms) back is older than the default 90 minutes.
        old.traders.get(far.getUUID().toString()).lastSeen -= 2 * 60 * 60_000L;
        Files.writeString(dir.resolve("tradeledger/sp_world.json"), new Gson().toJson(old));
        // The order matters: with 0 the old wanderer is kept, and then with 90 it is dropped. The
        // other way round, the first run would already have removed it.
        for (String expire : List.of("0", "90")) {
            writeConfig("{\"wanderingTraderExpireMinutes\": " + expire + "}");
            start();
            joinWorld("world");
            ticks(20);
            assertEquals(expire.equals("0"), ledgerFile("sp_world").traders.containsKey(far.getUUID().toString()));
            leaveGame();
        }
    }

    @Test
    void theHudCountsEmployedVillagersNearbyThatAreNotRecorded() {
        Villager recorded = villager("librarian", 2, 0);
        trade(recorded, offer(1, Items.PAPER, 6));
        villager("farmer", 10, 0);
        Villager cleric = villager("cleric", 0, 40);
        villager("none", 3, 3);
        villager("nitwit", 4, 4);
        villager("mason", 0, 50);
        place(new WanderingTrader(level), 5, 5);
        ticks(20);
        // Counted: the farmer at 10 and the cleric at 40. Not counted: the recorded librarian,
        // none, the nitwit, the mason at 50 beyond 48, and the wanderer.
        assertTrue(frame().contains("2 villagers nearby not in your ledger"));

        cleric.discard();
        ticks(20);
        // One left gives the singular "villager".
        assertTrue(frame().contains("1 villager nearby not in your ledger"));
    }

    @Test
    void theHudReminderIsHiddenWhileAScreenIsOpenOrTheHintIsOff() {
        villager("farmer", 10, 0);
        ticks(20);
        openLedger();
        assertFalse(frame().contains("1 villager nearby not in your ledger"));
        click("Unchecked hint: ON");
        mc.gui.setScreen(null);
        // With the hint off, the reminder stays hidden after the screen closes.
        assertFalse(frame().contains("1 villager nearby not in your ledger"));
    }
}
