/*
 * Client entry point that loads the config, hands it to DeathTracker and the two HUD renderers,
 * registers three key mappings and hooks Fabric events. At the end of each tick with a player, it
 * reports the world name, refreshes the inventory snapshot, then drains key presses. Disconnect
 * resets the tracker's state. A HUD layer draws the death overlay and then the compass, and when
 * the autoshot mod is loaded the two screens are also registered with it by reflection.
 */
package com.galveza;

import com.galveza.client.DeathHistoryScreen;
import com.galveza.client.GalveZaPreviewScreen;
import com.galveza.client.DeathScreenOverlay;
import com.galveza.client.RecoveryCompassHud;

import java.lang.reflect.Method;
import java.util.function.Supplier;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GalveZaClient implements ClientModInitializer {

    public static final String MOD_ID = "galveza";
    private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * One instance shared by the tracker, both renderers and every preview screen, so all of them
     * see the same values.
     */
    private GalveZaConfig config;
    private DeathScreenOverlay deathScreenOverlay;
    private RecoveryCompassHud recoveryCompassHud;

    private KeyMapping historyKey;
    private KeyMapping dismissKey;
    private KeyMapping previewKey;

    /**
     * Config is loaded first because the tracker, both renderers and the preview screen all take
     * this one instance.
     */
    @Override
    public void onInitializeClient() {
        // Load config
        config = GalveZaConfig.load();

        // Initialize death tracker
        DeathTracker.init(config);

        // Create HUD renderers with shared config
        deathScreenOverlay = new DeathScreenOverlay(config);
        recoveryCompassHud = new RecoveryCompassHud(config);

        // Register keybindings (default keys H, X and F8)
        historyKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.galveza.history",
                GLFW.GLFW_KEY_H,
                KeyMapping.Category.MISC
        ));

        dismissKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.galveza.dismiss",
                GLFW.GLFW_KEY_X,
                KeyMapping.Category.MISC
        ));

        previewKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.galveza.preview",
                GLFW.GLFW_KEY_F8,
                KeyMapping.Category.MISC
        ));

        // Reset on server disconnect
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Clears history, compass and world name, so the next join reloads from disk.
            DeathTracker.reset();
        });

        // Tick handler
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            LocalPlayer player = client.player;
            // No player means no world, so world tracking, snapshots and key handling all wait.
            if (player == null) {
                return;
            }

            // Track world membership
            String worldName = getWorldName(client);
            // Runs every tick; onWorldJoin ignores an unchanged name, so the file is read only on
            // a change.
            DeathTracker.onWorldJoin(worldName);

            // Inventory snapshot upkeep
            DeathTracker.tick(player);

            // Keybindings
            while (historyKey.consumeClick()) {
                // The loop drains every queued press; each opens a new screen, and the last one
                // stays open.
                client.setScreen(new DeathHistoryScreen());
            }

            while (dismissKey.consumeClick()) {
                // Only acts while the compass is shown.
                if (DeathTracker.isCompassActive()) {
                    DeathTracker.dismissCompass();
                }
            }

            while (previewKey.consumeClick()) {
                client.setScreen(new GalveZaPreviewScreen(deathScreenOverlay, config));
            }
        });

        // Register HUD rendering
        HudElementRegistry.addLast(
                Identifier.fromNamespaceAndPath(MOD_ID, "death_recap_hud"),
                (drawContext, renderTickCounter) -> {
                    // Runs each frame; the overlay is drawn before the compass, so the compass
                    // lands on top where they overlap.
                    Minecraft client = Minecraft.getInstance();

                    // Render death screen overlay
                    deathScreenOverlay.render(drawContext, client);

                    // Render recovery compass HUD
                    recoveryCompassHud.render(drawContext, client);
                }
        );

        // Soft dependency on AutoShot screen registry (reflection, no compile-time dep)
        if (FabricLoader.getInstance().isModLoaded("autoshot")) {
            // Only tried when the mod is loaded, avoiding a class lookup that would fail.
            registerAutoShotScreens();
        }

        LOGGER.info("Death Recap initialized");
    }

    /**
     * Registers custom screens with AutoShot's ScreenRegistry via reflection.
     */
    private void registerAutoShotScreens() {
        try {
            Class<?> reg = Class.forName("com.autoshot.ScreenRegistry");
            // Looks up a register(String, Supplier) method; invoking it with a null target
            // requires it to be static.
            Method register = reg.getMethod("register", String.class, Supplier.class);

            // Captured by the suppliers below, each call of which builds a fresh screen.
            final DeathScreenOverlay overlayRef = deathScreenOverlay;
            final GalveZaConfig configRef = config;

            register.invoke(null, "death_recap_preview",
                    (Supplier<Screen>) () -> new GalveZaPreviewScreen(overlayRef, configRef));

            register.invoke(null, "death_history",
                    (Supplier<Screen>) () -> new DeathHistoryScreen());

            LOGGER.info("Death Recap screens registered with AutoShot");
        } catch (Exception e) {
            // Any reflection failure, such as a missing class or method or an error inside
            // register, is logged and startup continues.
            LOGGER.warn("Could not register screens with AutoShot: {}", e.getMessage());
        }
    }

    private String getWorldName(Minecraft client) {
        // Singleplayer uses the save's level name, multiplayer the server address string, and
        // anything else shares the single "unknown" history file.
        if (client.hasSingleplayerServer() && client.getSingleplayerServer() != null) {
            return client.getSingleplayerServer().getWorldData().getLevelName();
        } else if (client.getCurrentServer() != null) {
            return client.getCurrentServer().ip;
        }
        return "unknown";
    }
}
