package com.obtera.tradeledger;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.npc.villager.AbstractVillager;
import net.minecraft.world.entity.npc.villager.Villager;
import net.minecraft.world.entity.npc.villager.VillagerData;
import net.minecraft.world.entity.npc.villager.VillagerProfession;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Plays the host's part for the tests: a game in a temporary folder with the mod loaded through
 * fabric.mod.json, a world joined and a player standing at 0 64 0.
 */
abstract class GameTest {
    /**
     * Each test gets its own game folder, so settings and ledger files never carry over.
     */
    @TempDir
    Path dir;
    Minecraft mc;
    ClientLevel level;
    LocalPlayer player;

    /** The mod keeps its settings in memory between starts in one JVM, so each game begins from an empty file. */
    @BeforeEach
    void startGame() throws IOException {
        // Keys left out take their defaults and are written back to the file at start.
        writeConfig("{}");
        start();
        // The folder name picks the ledger file: "world" is saved as tradeledger/sp_world.json.
        joinWorld("world");
    }

    /** Leaving saves and closes the world's ledger, so no test sees another's. */
    @AfterEach
    void leaveGame() {
        mc.disconnect();
        mc.tick();
    }

    void start() {
        mc = Minecraft.start(dir.toFile());
    }

    void writeConfig(String json) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/tradeledger.json"), json);
    }

    void joinWorld(String folder) {
        level = new ClientLevel(Level.OVERWORLD);
        player = new LocalPlayer(level);
        // The tests measure distances from here: a trader at 3, 4 is 5 blocks away.
        player.setPos(0, 64, 0);
        mc.joinWorld(new IntegratedServer(dir.resolve("saves").resolve(folder), folder), level, player);
    }

    static VillagerData job(String job) {
        // "farmer" becomes the label Farmer; an empty job throws at charAt(0).
        String name = Character.toUpperCase(job.charAt(0)) + job.substring(1);
        return new VillagerData(new Holder<>("minecraft:" + job, new VillagerProfession(Component.literal(name))));
    }

    <T extends AbstractVillager> T place(T trader, double x, double z) {
        trader.setPos(x, 64, z);
        ((ClientLevel) trader.level()).addEntity(trader);
        return trader;
    }

    Villager villager(String job, double x, double z) {
        return place(new Villager(level, job(job)), x, z);
    }

    static MerchantOffer offer(int emeralds, Item result, int count) {
        // 0 of 12 uses keeps the offer in stock; the empty second cost is recorded as null.
        return new MerchantOffer(new ItemStack(Items.EMERALD, emeralds), ItemStack.EMPTY, new ItemStack(result, count), 0, 12);
    }

    /** Looks at the trader, opens his trading screen and lets the offers arrive; the screen stays open. */
    MerchantMenu openTrading(AbstractVillager trader, MerchantOffer... offers) {
        mc.crosshairPickEntity = trader;
        mc.tick();
        mc.crosshairPickEntity = null;
        // Trader level 2 is what the ledger shows as Lv 2.
        MerchantMenu menu = new MerchantMenu(2);
        mc.gui.setScreen(new MerchantScreen(menu, Component.literal("Trading")));
        mc.tick();
        deliver(menu, offers);
        return menu;
    }

    void deliver(MerchantMenu menu, MerchantOffer... offers) {
        MerchantOffers arrived = new MerchantOffers();
        arrived.addAll(List.of(offers));
        menu.setOffers(arrived);
        // Ten ticks let the mod record and save the offers before a test reads the file.
        ticks(10);
    }

    void trade(AbstractVillager trader, MerchantOffer... offers) {
        openTrading(trader, offers);
        mc.gui.setScreen(null);
        mc.tick();
    }

    void ticks(int n) {
        for (int i = 0; i < n; i++) mc.tick();
    }

    List<String> frame() {
        return mc.extractFrame().drawn();
    }

    /** A press of Backspace (GLFW key code 259), the ledger key's default. */
    void openLedger() {
        mc.pressKey(259);
        mc.tick();
    }

    /** A click on the open screen's button whose label starts so, then the tick that redraws the screen. */
    void click(String label) {
        for (AbstractWidget w : mc.gui.screen().widgets()) {
            // The first match in widget order wins. Labels match by prefix because some end in a
            // count, as in "Remove changed/missing (1)".
            if (w instanceof Button b && b.getMessage().getString().startsWith(label)) {
                b.onPress();
                mc.tick();
                return;
            }
        }
        throw new AssertionError("no button " + label + " in " + frame());
    }

    void type(String text) {
        for (char c : text.toCharArray()) mc.gui.screen().charTyped(c);
        mc.tick();
    }

    String settingsFile() throws IOException {
        return Files.readString(dir.resolve("config/tradeledger.json"));
    }

    LedgerData ledgerFile(String name) throws IOException {
        // The name is sp_ plus the lowercased world folder, or mp_ plus the lowercased server
        // address with the colon as '_', as in mp_play.example_25565.
        return new Gson().fromJson(Files.readString(dir.resolve("tradeledger").resolve(name + ".json")), LedgerData.class);
    }
}
