/*
 * Shows the current ledger as one row per trade, with a search box, a job filter, a sort toggle,
 * per-villager Forget buttons and a cleanup button. refresh() rebuilds the rows from LedgerStore
 * in several steps. It gathers job names and finds the cheapest and dearest price of each deal
 * across non-stale villagers. It then filters by job and search words, measures distance to the
 * player, sorts, and calls rebuildButtons() to lay out widgets for the visible rows. Button and
 * search callbacks only set dirty, and tick() then runs refresh() once. The render pass draws the
 * same scroll window that rebuildButtons() placed buttons for.
 */
package com.obtera.tradeledger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The ledger browser. One row per trade, sorted by distance (closest first)
 * or with the best deals first. The search box filters on each trade's search text.
 */
public class LedgerScreen extends Screen {
    /**
     * Row height in pixels; both rebuildButtons and extractRenderState place row i at TOP + i *
     * ROW_H, so the Forget buttons stay aligned with the row text.
     */
    private static final int ROW_H = 24;
    private static final int TOP = 68;        // list top edge (title, search, filters above)
    private static final int FORGET_W = 44;
    private static final String ALL_JOBS = "All";
    /**
     * Static, so the query and the job filter survive closing and reopening the screen.
     */
    private static String lastQuery = "";
    private static String jobFilter = ALL_JOBS;

    /**
     * One displayed trade; dist is Double.MAX_VALUE when the trader is in another dimension or
     * there is no player, and best marks the star.
     */
    private record Row(LedgerData.Trader trader, LedgerData.Trade trade, double dist,
                       boolean best) {}

    /**
     * Icon cache keyed by item id, so each id is looked up in the registry once per screen
     * instance.
     */
    private final Map<String, ItemStack> icons = new HashMap<>();
    private final List<Row> rows = new ArrayList<>();
    private final List<String> jobs = new ArrayList<>();
    private EditBox search;
    /**
     * Index of the first visible row, kept between 0 and rows.size() - visibleRows() by refresh()
     * and mouseScrolled().
     */
    private int scroll;
    private String pendingForget;   // uuid awaiting confirm-click
    private boolean pendingClear;   // "remove changed/missing" awaiting confirm-click
    /**
     * Several callbacks in one tick still lead to a single refresh() from tick().
     */
    private boolean dirty;          // list needs rebuilding on the next tick

    public LedgerScreen() {
        super(Component.translatable("screen.tradeledger.title"));
    }

    /**
     * Capped at 380 pixels, with at least 10 pixels of margin per side on narrow screens: a
     * 300-wide screen gives 280.
     */
    private int listWidth() {
        return Math.min(380, width - 20);
    }

    private int listLeft() {
        return (width - listWidth()) / 2;
    }

    /**
     * Rows that fit between TOP and a 34-pixel footer band, at least one; a 240-high screen gives
     * (240 - 68 - 34) / 24 = 5.
     */
    private int visibleRows() {
        return Math.max(1, (height - TOP - 34) / ROW_H);
    }

    /**
     * The last query is restored before the responder is attached, so restoring it does not fire
     * the responder; refresh() then fills the rows and adds every widget, the search box included.
     */
    @Override
    protected void init() {
        int left = listLeft();
        search = new EditBox(font, left, 22, listWidth(), 18,
                Component.translatable("screen.tradeledger.search"));
        search.setHint(Component.translatable("screen.tradeledger.search"));
        search.setMaxLength(64);
        search.setValue(lastQuery);
        search.setResponder(q -> {
            lastQuery = q;
            scroll = 0;
            dirty = true;
        });
        setInitialFocus(search);
        refresh();
    }

    /** Re-lays out the dynamic widgets (job + sort row, forget buttons) after any state change. */
    private void rebuildButtons() {
        boolean typing = search.isFocused(); // typing should survive layout changes
        // clearWidgets also drops the search box, so it is added back first.
        clearWidgets();
        addRenderableWidget(search);
        if (typing) setFocused(search);

        int left = listLeft();
        int w = listWidth();

        // Filter row: job cycle button, left; sort toggle, right.
        int half = (w - 4) / 2;
        // Cycles through jobs and wraps to All: with [All, Farmer, Librarian] and filter
        // Librarian, (2 + 1) % 3 = 0 picks All. refresh() keeps jobFilter inside jobs, so indexOf
        // finds it.
        addRenderableWidget(Button.builder(Component.literal("Job: " + jobFilter), b -> {
            int i = jobs.indexOf(jobFilter);
            jobFilter = jobs.get((i + 1) % jobs.size());
            scroll = 0;
            dirty = true;
        }).bounds(left, 44, half, 18).build());
        // Flips sortMode and writes the config at once, so the choice persists; any stored value
        // other than "cheapest" counts as closest.
        addRenderableWidget(Button.builder(
                Component.literal("Sort: " + (cheapestFirst() ? "Best deals" : "Closest")), b -> {
                    LedgerConfig.get().sortMode = cheapestFirst() ? "closest" : "cheapest";
                    LedgerConfig.save();
                    scroll = 0;
                    dirty = true;
                }).bounds(left + w - half, 44, half, 18).build());

        // One Forget button per visible row, over the same index range the render loop draws.
        for (int i = 0; i < visibleRows() && scroll + i < rows.size(); i++) {
            Row r = rows.get(scroll + i);
            // The +5 offset centres the 14-pixel button in the 24-pixel row.
            int y = TOP + i * ROW_H + 5;
            // Confirm state is keyed by trader uuid, so every visible row of that trader shows
            // Sure? at once.
            boolean confirm = r.trader().uuid.equals(pendingForget);
            Component label = confirm
                    ? Component.literal("Sure?").withStyle(ChatFormatting.RED)
                    : Component.literal("Forget");
            // The first click arms the confirm; a second click on any row of the same trader
            // removes the whole trader with all its trades and saves the ledger.
            addRenderableWidget(Button.builder(label, b -> {
                if (r.trader().uuid.equals(pendingForget)) {
                    LedgerStore.get().traders.remove(r.trader().uuid);
                    LedgerStore.save();
                    pendingForget = null;
                } else {
                    pendingForget = r.trader().uuid;
                }
                dirty = true;
            }).bounds(left + w - FORGET_W - 2, y, FORGET_W, 14).build());
        }

        // Bottom row: reminder toggle + cleanup.
        int by = height - 26;
        // Toggles the HUD reminder and saves; it relabels itself directly because it does not mark
        // the list dirty.
        addRenderableWidget(Button.builder(hintLabel(), b -> {
            LedgerConfig.get().showUncheckedHint = !LedgerConfig.get().showUncheckedHint;
            LedgerConfig.save();
            b.setMessage(hintLabel());
        }).bounds(width / 2 - 154, by, 150, 20).build());

        Component clearLabel = pendingClear
                ? Component.literal("Sure? Remove " + countFlagged()).withStyle(ChatFormatting.RED)
                : Component.literal("Remove changed/missing (" + countFlagged() + ")");
        // The first click arms only when something is flagged; the second removes every trader
        // marked stale or missing and saves.
        addRenderableWidget(Button.builder(clearLabel, b -> {
            if (pendingClear) {
                LedgerStore.get().traders.values().removeIf(t -> t.stale || t.missing);
                LedgerStore.save();
                pendingClear = false;
            } else if (countFlagged() > 0) {
                pendingClear = true;
            }
            dirty = true;
        }).bounds(width / 2 + 4, by, 150, 20).build());
    }

    private static Component hintLabel() {
        return Component.literal("Unchecked hint: "
                + (LedgerConfig.get().showUncheckedHint ? "ON" : "OFF"));
    }

    /**
     * True only for the exact string "cheapest".
     */
    private static boolean cheapestFirst() {
        return "cheapest".equals(LedgerConfig.get().sortMode);
    }

    private static int countFlagged() {
        int n = 0;
        for (LedgerData.Trader t : LedgerStore.get().traders.values()) {
            if (t.stale || t.missing) n++;
        }
        return n;
    }

    private void refresh() {
        rows.clear();
        LocalPlayer p = minecraft.player;
        String dim = minecraft.level != null
                ? minecraft.level.dimension().identifier().toString() : "";
        // Lowercased words split on whitespace; an empty query yields one empty word, which
        // matches() skips, so every trade passes.
        String[] words = lastQuery.toLowerCase().trim().split("\\s+");
        // TreeSet sorts job names alphabetically and drops duplicates, giving the order the Job
        // button cycles through after All.
        TreeSet<String> jobSet = new TreeSet<>();
        for (LedgerData.Trader tr : LedgerStore.get().traders.values()) {
            if (tr.profession != null) jobSet.add(tr.profession);
        }
        jobs.clear();
        jobs.add(ALL_JOBS);
        jobs.addAll(jobSet);
        if (!jobs.contains(jobFilter)) jobFilter = ALL_JOBS; // filtered job no longer in the ledger

        // Cheapest and dearest price per deal key.
        Map<String, Double> bestPrice = new HashMap<>();
        Map<String, Double> worstPrice = new HashMap<>();
        for (LedgerData.Trader tr : LedgerStore.get().traders.values()) {
            if (tr.stale) continue; // old data has no price claim
            for (LedgerData.Trade t : tr.trades) {
                String k = dealKey(t);
                // Keeps the lowest and highest per-unit price seen for each deal key.
                bestPrice.merge(k, price(t), Math::min);
                worstPrice.merge(k, price(t), Math::max);
            }
        }

        for (LedgerData.Trader tr : LedgerStore.get().traders.values()) {
            if (!ALL_JOBS.equals(jobFilter) && !jobFilter.equals(tr.profession)) continue;
            // Double.MAX_VALUE marks another dimension or no player; such rows sort last and show
            // the dimension name instead of a distance.
            double dist = Double.MAX_VALUE;
            if (p != null && dim.equals(tr.dimension)) {
                double dx = tr.x - p.getX();
                double dz = tr.z - p.getZ();
                // Horizontal distance only, height ignored: dx 30 and dz 40 give 50 blocks.
                dist = Math.sqrt(dx * dx + dz * dz);
            }
            for (LedgerData.Trade t : tr.trades) {
                if (!matches(t, words)) continue;
                // With prices 4, 4 and 6 for one key, both 4s get the star; if every price is 4,
                // the worst does not exceed the best and none does. The 1e-9 margin absorbs
                // rounding from the division.
                String k = dealKey(t);
                // A deal beats another only when priced differently; all-equal = nobody starred.
                boolean best = !tr.stale && bestPrice.containsKey(k)
                        && price(t) <= bestPrice.get(k) + 1e-9
                        && worstPrice.get(k) > bestPrice.get(k) + 1e-9;
                rows.add(new Row(tr, t, dist, best));
            }
        }
        // List.sort is stable; in best-deals mode starred rows come first, and each group is
        // ordered by distance.
        Comparator<Row> byDist = Comparator.comparingDouble(Row::dist);
        rows.sort(cheapestFirst()
                ? Comparator.<Row>comparingInt(r -> r.best() ? 0 : 1).thenComparing(byDist)
                : byDist);
        int maxScroll = Math.max(0, rows.size() - visibleRows());
        // Clamps scroll after the list shrinks: 12 rows with 5 visible allow at most 7.
        scroll = Math.max(0, Math.min(scroll, maxScroll));
        rebuildButtons();
    }

    /**
     * Groups trades by result item, its extras and the first cost item; counts are left out so
     * different quantities compare through price().
     */
    private static String dealKey(LedgerData.Trade t) {
        return t.result.item + "|" + t.result.extra + "|" + t.costA.item;
    }

    /** Cost in the first cost item per unit of result; a second cost of the same item adds in. */
    private static double price(LedgerData.Trade t) {
        // Example: 10 emeralds plus 5 emeralds for 2 results gives 15 / 2 = 7.5; a second cost of
        // a different item is ignored, and Math.max guards a zero result count.
        int cost = t.costA.count;
        if (t.costB != null && t.costB.item.equals(t.costA.item)) cost += t.costB.count;
        return (double) cost / Math.max(1, t.result.count);
    }

    /**
     * Every non-empty word must appear in the search text; a null search text matches only a blank
     * query.
     */
    private static boolean matches(LedgerData.Trade t, String[] words) {
        String text = t.searchText == null ? "" : t.searchText;
        for (String w : words) {
            if (!w.isEmpty() && !text.contains(w)) return false;
        }
        return true;
    }

    private ItemStack icon(String id) {
        return icons.computeIfAbsent(id, k -> {
            // Unparseable ids, and ids the registry resolves to null or air, show a barrier icon.
            Identifier identifier = Identifier.tryParse(k);
            if (identifier == null) return new ItemStack(Items.BARRIER);
            Item item = BuiltInRegistries.ITEM.getValue(identifier);
            return new ItemStack(item == null || item == Items.AIR ? Items.BARRIER : item);
        });
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        int left = listLeft();
        int w = listWidth();
        int bottom = TOP + visibleRows() * ROW_H;
        // Dark backing so the list is readable over the game world.
        g.fill(left - 2, TOP - 2, left + w + 2, bottom + 2, 0x80000000);

        // Drawn after the backing fill so widgets sit on top of it, and before the row text.
        super.extractRenderState(g, mouseX, mouseY, partialTick); // buttons + search box

        g.centeredText(font, title, width / 2, 8, 0xFFFFFFFF);

        if (rows.isEmpty()) {
            // Tells an empty ledger apart from a search or filter that matched nothing.
            Component msg = Component.translatable(LedgerStore.get().traders.isEmpty()
                    ? "screen.tradeledger.empty" : "screen.tradeledger.nomatch");
            g.centeredText(font, msg, width / 2, TOP + 10, 0xFFAAAAAA);
        }

        // Text width left after the icon column and the Forget button: at 380 wide, 380 - 30 - 44
        // - 6 = 300.
        int textW = w - 30 - FORGET_W - 6;
        for (int i = 0; i < visibleRows() && scroll + i < rows.size(); i++) {
            Row r = rows.get(scroll + i);
            int y = TOP + i * ROW_H;
            g.item(icon(r.trade().result.item), left + 4, y + 4);

            // Line 1: what you get, with out-of-stock and best-price marks.
            String main = r.trade().result.describe();
            int mainColor = 0xFFFFFFFF;
            // Out-of-stock rows are red; the green best-price colour applies only to rows still in
            // stock.
            if (r.trade().outOfStock) {
                main += "  (out of stock)";
                mainColor = 0xFFFF8080;
            }
            if (r.best()) main += "  ★ best price";
            // Cut to textW so the text does not run under the Forget button.
            g.text(font, font.plainSubstrByWidth(main, textW), left + 26, y + 3,
                    r.best() && !r.trade().outOfStock ? 0xFF80FF80 : mainColor, true);

            // Line 2: "for ..." · villager · distance (or the other dimension).
            StringBuilder sub = new StringBuilder("for ").append(r.trade().costA.describe());
            if (r.trade().costB != null) sub.append(" + ").append(r.trade().costB.describe());
            sub.append("  ·  ").append(r.trader().label()).append("  ·  ");
            if (r.dist() == Double.MAX_VALUE) {
                sub.append("in ").append(TrackerHud.prettyDim(r.trader().dimension));
            } else {
                sub.append((int) Math.round(r.dist())).append(" blocks");
            }
            int subColor = 0xFFA0A0A0;
            // A changed job takes precedence over the missing mark when both are set.
            if (r.trader().stale) {
                sub.append("  ·  changed job");
                subColor = 0xFFE0A060;
            } else if (r.trader().missing) {
                sub.append("  ·  not at last spot");
                subColor = 0xFFE0A060;
            }
            g.text(font, font.plainSubstrByWidth(sub.toString(), textW), left + 26, y + 13,
                    subColor, false);
        }

        // Footer: count + how the list is sorted.
        String help = rows.size() + (rows.size() == 1 ? " trade" : " trades")
                + (cheapestFirst() ? "  ·  best deals first" : "  ·  closest first");
        // Counts rows after filtering, not all trades in the ledger.
        g.centeredText(font, help, width / 2, bottom + 5, 0xFF808080);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        int before = scroll;
        // Moves one row per wheel event whatever its size; a positive scrollY moves toward the
        // top.
        scroll -= (int) Math.signum(scrollY);
        scroll = Math.max(0, Math.min(scroll, Math.max(0, rows.size() - visibleRows())));
        // Rebuilds only when the window moved, and drops any pending Forget.
        if (scroll != before) {
            pendingForget = null;
            rebuildButtons();
        }
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (dirty) {
            dirty = false;
            refresh();
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }
}
