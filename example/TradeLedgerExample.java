/*
 * Runs one scripted session on the game client: it starts the client on a fixed folder, joins a
 * single-player world with the player at 0 64 0, places four traders, and trades with two of them.
 * Each trade keeps one order: the crosshair rests on the trader for a tick, a trading screen
 * opens, its offers arrive a tick later, and the screen closes. Twenty more ticks pass before the
 * HUD frame is printed, and then the ledger key is pressed.
 */
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTrader;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

/**
 * The example: plays the host's part on the stand-ins in stubs/. It loads the mod, joins a world in
 * target/example-game, trades with a librarian and a wandering trader, then prints the HUD frame
 * and the ledger screen's frame. A second run finds the first run's ledger there.
 */
public final class TradeLedgerExample {
    public static void main(String[] args) {
        Path game = Path.of("target", "example-game");
        Minecraft mc = Minecraft.start(game.toFile());
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        LocalPlayer player = new LocalPlayer(level);
        player.setPos(0, 64, 0);
        mc.joinWorld(new IntegratedServer(game.resolve("saves").resolve("Example World"), "Example World"), level, player);

        // The ids 1 to 4 become the UUIDs new UUID(0, id), so every run gives each trader the same
        // UUID.
        Villager librarian = place(level, new Villager(level, job("librarian", "Librarian")), 1, 6, 3);
        librarian.setCustomName(Component.literal("Bob"));
        // The fisherman (about 9.8 blocks away) and the farmer (about 23.3) are never traded with.
        // Both lie inside the default 48-block range, so the HUD frame can count them as not in
        // the ledger.
        place(level, new Villager(level, job("fisherman", "Fisherman")), 2, -9, 4);
        place(level, new Villager(level, job("farmer", "Farmer")), 3, 12, -20);
        WanderingTrader wanderer = place(level, new WanderingTrader(level), 4, -3, -7);

        ItemStack book = new ItemStack(Items.ENCHANTED_BOOK);
        book.getEnchantments().set(new Holder<>("minecraft:sharpness", new Enchantment(Component.literal("Sharpness"))), 5);
        // The librarian's second offer has used 16 of 16, so it is recorded as out of stock. The
        // first, at 0 of 12, is not.
        trade(mc, librarian, 3, offer(new ItemStack(Items.EMERALD, 24), new ItemStack(Items.BOOK), book, 0, 12),
                offer(new ItemStack(Items.PAPER, 24), ItemStack.EMPTY, new ItemStack(Items.EMERALD), 16, 16));
        trade(mc, wanderer, 1, offer(new ItemStack(Items.EMERALD, 2), ItemStack.EMPTY, new ItemStack(Items.BREAD, 6), 0, 5),
                offer(new ItemStack(Items.EMERALD, 3), new ItemStack(Items.COD, 6), new ItemStack(Items.COOKED_COD, 6), 1, 8));

        // These ticks give the per-tick tracking time to run before the HUD is read; the tests
        // wait the same twenty.
        for (int i = 0; i < 20; i++) mc.tick();
        print("HUD", mc);
        mc.pressKey(259); // Backspace, the ledger key
        mc.tick();
        print("Ledger screen", mc);
    }

    private static VillagerData job(String id, String name) {
        return new VillagerData(new Holder<>("minecraft:" + id, new VillagerProfession(Component.literal(name))));
    }

    private static <T extends Entity> T place(ClientLevel level, T entity, int id, double x, double z) {
        entity.setUUID(new UUID(0, id));
        // Every trader stands at y 64 like the player, so distances come only from x and z.
        entity.setPos(x, 64, z);
        level.addEntity(entity);
        return entity;
    }

    private static MerchantOffer offer(ItemStack costA, ItemStack costB, ItemStack result, int uses, int maxUses) {
        return new MerchantOffer(costA, costB, result, uses, maxUses);
    }

    /** Aims at the trader, opens his trading screen, lets his offers arrive, then closes it. */
    private static void trade(Minecraft mc, AbstractVillager trader, int traderLevel, MerchantOffer... offers) {
        // The look lasts one tick and the screen opens on the next, well inside the 40 ticks
        // within which the tests show a look still counts.
        mc.crosshairPickEntity = trader;
        mc.tick();
        mc.crosshairPickEntity = null;
        MerchantMenu menu = new MerchantMenu(traderLevel);
        mc.gui.setScreen(new MerchantScreen(menu, Component.literal("Trading")));
        mc.tick();
        MerchantOffers arrived = new MerchantOffers();
        arrived.addAll(java.util.List.of(offers));
        menu.setOffers(arrived);
        // The offers are set only after the screen has been open for a tick, as a server's offers
        // reach the client. This tick lets the mod read them before the screen closes.
        mc.tick();
        mc.gui.setScreen(null);
    }

    private static void print(String heading, Minecraft mc) {
        System.out.println("== " + heading + " ==");
        mc.extractFrame().drawn().forEach(System.out::println);
    }
}
