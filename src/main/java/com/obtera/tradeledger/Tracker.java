package com.obtera.tradeledger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.Villager;

/**
 * Keeps the saved villagers honest as the player walks around:
 *  - notices job changes from captured entity data (no hover needed)
 *  - flags villagers that should be at their saved spot but are not
 *  - drops wandering traders that have not been seen in a while
 *  - counts nearby villagers that are NOT in the ledger yet (default: within 48
 *    blocks; the range is in the config file) for the HUD nag
 */
public final class Tracker {
    private static int uncheckedNearby;
    private static int tick;

    private Tracker() {}

    public static int uncheckedNearby() {
        return uncheckedNearby;
    }

    public static void tick(Minecraft mc) {
        if (mc.level == null || mc.player == null) return;
        // Runs on every 20th call, once per second at the normal tick rate.
        if (++tick % 20 != 0) return; // once per second is plenty
        LedgerData data = LedgerStore.get();
        LocalPlayer player = mc.player;
        String dim = mc.level.dimension().identifier().toString();

        Set<String> seen = new HashSet<>();
        int unchecked = 0;
        boolean changed = false;

        for (Entity e : mc.level.entitiesForRendering()) {
            if (!(e instanceof AbstractVillager v)) continue;
            String id = v.getUUID().toString();
            LedgerData.Trader tr = data.traders.get(id);
            // Only employed villagers not yet in the ledger and within range count toward the
            // hint; wandering traders never do.
            if (tr == null) {
                if (v instanceof Villager villager && hasJob(villager)
                        && player.distanceTo(v) < LedgerConfig.get().uncheckedRange) {
                    unchecked++;
                }
                continue;
            }
            // Traders in render range are exempt from expiry and missing checks below.
            seen.add(id);
            if (tr.missing) {
                tr.missing = false;
                changed = true;
            }
            // Job check without opening any screen.
            String oldJob = tr.professionId;
            // Old job is read first, since updateIdentity overwrites professionId.
            TradeCapture.updateIdentity(tr, v);
            // A null old job means no baseline yet, so no change is flagged; an already stale
            // trader is not re-saved.
            if (oldJob != null && !oldJob.equals(tr.professionId) && !tr.stale) {
                tr.stale = true;
                changed = true;
            }
        }
        uncheckedNearby = unchecked;

        // Long multiplication keeps large minute values from overflowing; 90 minutes gives
        // 5,400,000 ms.
        long expireMs = LedgerConfig.get().wanderingTraderExpireMinutes * 60_000L;
        long now = System.currentTimeMillis();
        Iterator<LedgerData.Trader> it = data.traders.values().iterator();
        while (it.hasNext()) {
            LedgerData.Trader tr = it.next();
            if (seen.contains(tr.uuid)) continue;
            // Wandering trader not seen for the configured window: drop it.
            if (tr.wandering && expireMs > 0 && now - tr.lastSeen > expireMs) {
                it.remove();
                changed = true;
                continue;
            }
            // Close to the saved spot but not seen there: wandering traders are dropped, others flagged.
            if (tr.missing || !dim.equals(tr.dimension)) continue;
            double dx = tr.x - player.getX();
            double dz = tr.z - player.getZ();
            // Within 16 blocks horizontally and 8 vertically the villager should be in render
            // range, so absence there counts as gone.
            if (dx * dx + dz * dz < 16 * 16.0 && Math.abs(tr.y - player.getY()) < 8) {
                if (tr.wandering) {
                    it.remove();
                } else {
                    tr.missing = true;
                }
                changed = true;
            }
        }
        // Saves at most once per pass and only if something changed.
        if (changed) LedgerStore.save();
    }

    /** "none" and "nitwit" villagers have no trades to remember. */
    private static boolean hasJob(Villager v) {
        // Matches by suffix, so any namespace's none or nitwit counts as jobless.
        String job = v.getVillagerData().profession().getRegisteredName();
        return !job.endsWith(":none") && !job.endsWith(":nitwit");
    }
}
