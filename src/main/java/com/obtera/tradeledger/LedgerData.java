package com.obtera.tradeledger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain-data model of the ledger for JSON persistence. Fields are public for
 * Gson.
 */
public final class LedgerData {
    /**
     * Keyed by villager UUID string; insertion order is kept so the saved JSON stays stable
     * between writes.
     */
    public Map<String, Trader> traders = new LinkedHashMap<>();

    public static final class Trader {
        public String uuid;
        public boolean wandering;
        public String profession;    // display name, e.g. "Librarian" or "Wandering Trader"
        public String professionId;  // registry id, e.g. "minecraft:librarian" (or "minecraft:none")
        public String customName;    // null for unnamed
        public int level;
        public String dimension;
        public double x, y, z;
        public long lastSeen;
        public boolean stale;        // job changed since we scanned him
        public boolean missing;      // we were at his coords and he was not there
        public List<Trade> trades = new ArrayList<>();

        /**
         * Wandering traders have no level, so theirs is left out, e.g. "Bob (Librarian) Lv 3"
         * versus "Wandering Trader".
         */
        public String label() {
            String base = (customName == null || customName.isEmpty())
                    ? profession
                    : customName + " (" + profession + ")";
            return wandering ? base : base + " Lv " + level;
        }
    }

    public static final class Trade {
        public Stack costA;
        public Stack costB;      // null when only one item is paid
        public Stack result;
        public boolean outOfStock;
        public int uses;
        public int maxUses;
        public String searchText; // lowercased identifiers + names, for fast filtering
    }

    public static final class Stack {
        public String item;      // registry id, e.g. "minecraft:diamond"
        public int count;
        public String name;      // readable name at capture time
        /**
         * Defaults to "" rather than null so describe() can call isEmpty() without a null check.
         */
        public String extra = "";    // summarised components / enchantments ("" = plain)

        /** "64 Diamond (Sharpness V)" */
        public String describe() {
            String n = extra.isEmpty() ? name : name + " (" + extra + ")";
            // A count of 1 prints the bare name, e.g. "Diamond" but "64 Diamond".
            return count > 1 ? count + " " + n : n;
        }
    }
}
