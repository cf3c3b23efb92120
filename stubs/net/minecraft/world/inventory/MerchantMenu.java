// Stand-in for Minecraft, written for this project: a trading menu, whose offers start empty and arrive later.
package net.minecraft.world.inventory;

import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu {
    private final int traderLevel;
    private MerchantOffers offers = new MerchantOffers();

    public MerchantMenu(int traderLevel) {
        this.traderLevel = traderLevel;
    }

    public MerchantOffers getOffers() {
        return offers;
    }

    /** The offers arriving, as from the server. */
    public void setOffers(MerchantOffers offers) {
        this.offers = offers;
    }

    public int getTraderLevel() {
        return traderLevel;
    }
}
