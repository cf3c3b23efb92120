// Stand-in for Minecraft, written for this project: the client's state as the host's part sets it, its tick and its frame.
package net.minecraft.client;

import java.io.File;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.world.entity.Entity;

public class Minecraft {
    private static Minecraft instance;

    public ClientLevel level;
    public LocalPlayer player;
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public Entity crosshairPickEntity;
    public final File gameDirectory;
    private IntegratedServer singleplayerServer;
    private ServerData currentServer;

    private Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Starts the game in this directory with nothing registered yet, then loads the mods as Fabric does. */
    public static Minecraft start(File gameDirectory) {
        // Empties the tick listeners, key mappings and HUD elements so that each start loads the
        // mods into empty lists.
        ClientTickEvents.END_CLIENT_TICK.listeners().clear();
        KeyMappingHelper.registered().clear();
        HudElementRegistry.elements().clear();
        instance = new Minecraft(gameDirectory);
        FabricLoader.getInstance().loadClientMods();
        return instance;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public void joinWorld(IntegratedServer server, ClientLevel level, LocalPlayer player) {
        disconnect();
        singleplayerServer = server;
        this.level = level;
        this.player = player;
    }

    public void joinServer(ServerData server, ClientLevel level, LocalPlayer player) {
        disconnect();
        currentServer = server;
        this.level = level;
        this.player = player;
    }

    public void disconnect() {
        gui.setScreen(null);
        singleplayerServer = null;
        currentServer = null;
        level = null;
        player = null;
        crosshairPickEntity = null;
    }

    /** A press of the key with this code: one click for each registered mapping bound to it. */
    public void pressKey(int keyCode) {
        for (KeyMapping mapping : KeyMappingHelper.registered()) mapping.press(keyCode);
    }

    public void tick() {
        if (gui.screen() != null) gui.screen().tick();
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(this);
    }

    /** One frame: the HUD elements, then the open screen. */
    public GuiGraphicsExtractor extractFrame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Gui.WIDTH);
        // Hands each HUD element DeltaTracker.ZERO, unlike Minecraft, which passes the frame's
        // real timing.
        for (HudElement element : HudElementRegistry.elements().values()) element.extractRenderState(graphics, DeltaTracker.ZERO);
        // Mouse position and partial tick are fixed at zero here, where Minecraft passes the
        // cursor and frame values.
        if (gui.screen() != null) gui.screen().extractRenderState(graphics, 0, 0, 0f);
        return graphics;
    }
}
