package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

/**
 * Stand-in for the game client. Beside what mods read, it plays the host's part for the example
 * and the tests: starting, joining and leaving worlds, ticks, renders (recorded, not painted),
 * deaths and respawns. Players spawn at 0 64 0 in the overworld.
 */
public class Minecraft {
    private static Minecraft instance;
    public final Font font = new Font();
    private final Window window = new Window();
    public LocalPlayer player;
    public Screen screen;
    private IntegratedServer singleplayerServer;
    private ServerData currentServer;

    /**
     * Starts a new game, keeping nothing that an earlier one registered; the loader runs each
     * mod's client entrypoint.
     */
    public static Minecraft start() {
        Event.clearAll();
        KeyMapping.ALL.clear();
        instance = new Minecraft();
        FabricLoader.getInstance().startClient();
        return instance;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    /** Opens a screen, sized to the window; null closes it. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
        }
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public void joinSingleplayer(String levelName) {
        singleplayerServer = new IntegratedServer(levelName);
        spawn(new Level("minecraft:overworld"));
    }

    public void joinServer(String ip) {
        currentServer = new ServerData(ip);
        spawn(new Level("minecraft:overworld"));
    }

    /** Health drops to 0 and the game opens the death screen with the death message. */
    public void die(Component deathMessage) {
        player.setHealth(0.0f);
        setScreen(new DeathScreen(deathMessage, false, player));
    }

    /** A new player at spawn in the same level; the death screen closes. */
    public void respawn() {
        spawn(player.level());
    }

    public void tick() {
        if (player != null) {
            player.level().gameTime++;
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    /** The HUD elements in the order registered, then the open screen; returns what was drawn. */
    public List<String> render() {
        GuiGraphicsExtractor context = new GuiGraphicsExtractor();
        HudElementRegistry.render(context);
        if (screen != null) {
            screen.extractRenderState(context, -1, -1, 0.0f);
        }
        return context.lines();
    }

    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), this);
        player = null;
        screen = null;
        singleplayerServer = null;
        currentServer = null;
    }

    private void spawn(Level level) {
        player = new LocalPlayer(level);
        player.setPos(0.0, 64.0, 0.0);
        setScreen(null);
    }
}
