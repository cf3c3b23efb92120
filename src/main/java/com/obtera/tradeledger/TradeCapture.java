/*
 * Attributes each open merchant screen to the villager or wandering trader the player was aiming
 * at just before, then copies that screen's offers into the ledger's trader record and saves it.
 * While no screen is open, tick remembers the crosshair target. When a merchant screen appears
 * within 40 ticks of that look, it binds that trader and then polls the offers on a throttle.
 * record writes only when a signature of the offers changes. All state is static and carried
 * between calls, so tick is expected to run once per client tick.
 */
package com.obtera.tradeledger;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

/** Records open trader inventories into the {@link LedgerStore}. */
public final class TradeCapture {

    private TradeCapture() {}

    private static AbstractVillager lastLookedAt;
    /**
     * Starts high so that no entity counts as recently looked at before the first crosshair hit.
     */
    private static int ticksSinceLook = 999;
    private static AbstractVillager currentTrader;
    private static Screen lastScreen;
    /**
     * Empty means nothing has been captured for the current screen yet, which makes the next tick
     * capture regardless of the throttle.
     */
    private static String lastSnapshot = "";
    private static int tickCounter = 0;

    /** Called from the client tick. */
    public static void tick(Minecraft mc) {
        // Remember the trader we're looking at so the merchant screen that
        // opens next can be attributed to the right trader.
        var screen = mc.gui.screen();
        if (screen == null) {
            Entity hit = mc.crosshairPickEntity;
            if (hit instanceof AbstractVillager av) {
                lastLookedAt = av;
                ticksSinceLook = 0;
            } else {
                // Counts only while no screen is open, so once a screen opens the count stays at
                // its value from the last screen-free tick.
                ticksSinceLook++;
            }
        }

        // Reference comparison that fires once per screen change, including closing (screen
        // becomes null), clearing the binding so a later screen is never credited to an earlier
        // trader.
        if (screen != lastScreen) {
            lastScreen = screen;
            lastSnapshot = "";
            currentTrader = null;
            // Example: the player looks at a villager, looks away for 30 ticks, then a merchant
            // screen opens; 30 <= 40, so it binds. At 41 ticks the screen gets no trader and
            // nothing is recorded.
            if (screen instanceof MerchantScreen && lastLookedAt != null
                    && ticksSinceLook <= 40 && !lastLookedAt.isRemoved()) {
                currentTrader = lastLookedAt;
            }
        }

        if (!(screen instanceof MerchantScreen merchantScreen) || currentTrader == null) return;
        tickCounter++;
        // Until a snapshot exists it tries every tick; afterwards it re-reads offers only when the
        // shared counter hits a multiple of 10.
        if (tickCounter % 10 != 0 && !lastSnapshot.isEmpty()) return;

        var menu = merchantScreen.getMenu();
        MerchantOffers offers = menu.getOffers();
        // Returning here keeps lastSnapshot empty, so the next tick retries.
        if (offers.isEmpty()) return; // wait for the trade list to arrive

        record(mc, currentTrader, menu, offers);
    }

    private static void record(Minecraft mc, AbstractVillager trader, MerchantMenu menu, MerchantOffers offers) {
        List<LedgerData.Trade> fresh = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (MerchantOffer off : offers) {
            LedgerData.Trade t = new LedgerData.Trade();
            t.costA = stack(off.getCostA());
            // An empty second cost is stored as null, which the search-text builder checks for.
            t.costB = off.getCostB().isEmpty() ? null : stack(off.getCostB());
            t.result = stack(off.getResult());
            t.outOfStock = off.isOutOfStock();
            t.uses = off.getUses();
            t.maxUses = off.getMaxUses();
            fresh.add(t);
            // Per offer, in order, the signature holds the first cost, the result and the use
            // count. A difference only in other fields does not trigger a write.
            sb.append(t.costA.describe()).append('|').append(t.result.describe())
                    .append('|').append(t.uses).append(';');
        }
        String snapshot = sb.toString();
        if (snapshot.equals(lastSnapshot)) return; // nothing changed since last write
        lastSnapshot = snapshot;

        LedgerData d = LedgerStore.get();
        // Keyed by the entity UUID string, so reopening the same trader overwrites its record
        // instead of adding another.
        LedgerData.Trader rec = d.traders.computeIfAbsent(trader.getUUID().toString(), k -> new LedgerData.Trader());
        rec.uuid = trader.getUUID().toString();
        rec.wandering = trader instanceof WanderingTrader;
        updateIdentity(rec, trader);
        rec.level = menu.getTraderLevel();
        // The trader was just seen live, so both flags are cleared.
        rec.stale = false;
        rec.missing = false;
        // Replaces the whole list rather than merging with earlier trades.
        rec.trades = fresh;

        // Build search text so the search box can match result/cost/trader names.
        for (LedgerData.Trade t : rec.trades) {
            // Runs after updateIdentity so rec.label() sees the fresh name and profession;
            // lowercased for case-insensitive matching.
            t.searchText = (t.result.describe() + " " + t.costA.describe() + " "
                    + (t.costB != null ? t.costB.describe() : "") + " " + rec.label()).toLowerCase();
        }
        LedgerStore.save();
    }

    /** Refresh identity fields from the live entity. */
    public static void updateIdentity(LedgerData.Trader rec, AbstractVillager v) {
        // Any trader that is not a Villager gets the fixed wandering trader labels.
        if (v instanceof Villager vil) {
            Holder<VillagerProfession> profHolder = vil.getVillagerData().profession();
            rec.profession = profHolder.value().name().getString();
            rec.professionId = profHolder.getRegisteredName();
        } else {
            rec.profession = "Wandering Trader";
            rec.professionId = "wandering_trader";
        }
        rec.customName = v.hasCustomName() ? v.getCustomName().getString() : null;
        rec.dimension = v.level().dimension().identifier().toString();
        rec.x = v.getX();
        rec.y = v.getY();
        rec.z = v.getZ();
        // Wall-clock epoch milliseconds.
        rec.lastSeen = System.currentTimeMillis();
    }

    private static LedgerData.Stack stack(ItemStack stack) {
        LedgerData.Stack s = new LedgerData.Stack();
        s.item = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        s.count = stack.getCount();
        s.name = stack.getHoverName().getString();
        ItemEnchantments ench = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        // When there are no enchantments, extra is left unset.
        if (!ench.isEmpty()) {
            StringJoiner sj = new StringJoiner(", ");
            for (var e : ench.entrySet()) {
                // Each entry becomes its enchantment's full display name for that level; names are
                // joined with ", ".
                sj.add(Enchantment.getFullname(e.getKey(), e.getIntValue()).getString());
            }
            s.extra = sj.toString();
        }
        return s;
    }
}
