/*
 * Settings for the death overlay, recovery compass and history size, kept as pretty-printed JSON
 * in galveza.json in the config folder. load reads the file with Gson or falls back to defaults,
 * and writes the result back either way; save overwrites the file and logs failures.
 */
package com.galveza;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GalveZaConfig {
    /**
     * Gson skips static and transient fields, so only the public instance settings appear in the
     * file.
     */
    private static final transient Logger LOGGER = LoggerFactory.getLogger("galveza");
    private static final transient Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final transient Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("galveza.json");

    // Death Screen Overlay
    public boolean showDeathScreenOverlay = true;
    public boolean showCoordinates = true;
    public boolean showDimension = true;
    public boolean showBiome = true;
    public boolean showInventoryPreview = true;
    public int inventoryPreviewMaxItems = 9;

    // Recovery Compass
    public boolean showRecoveryCompass = true;
    public boolean showDespawnTimer = true;
    public boolean showDistanceText = true;
    public boolean autoHideOnArrival = true;
    public int arrivalDistance = 5;

    // Storage
    public int maxHistoryEntries = 50;

    public static GalveZaConfig load() {
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                GalveZaConfig config = GSON.fromJson(reader, GalveZaConfig.class);
                if (config != null) {
                    // Fields missing from an older file keep their initializer values, which this
                    // write then adds.
                    config.save(); // write back so new fields appear in file
                    return config;
                }
            } catch (Exception e) {
                // After a parse failure control falls through to the defaults below, whose save
                // overwrites the unreadable file.
                LOGGER.warn("[GalveZa] Failed to load config: " + e.getMessage());
            }
        }
        GalveZaConfig config = new GalveZaConfig();
        config.save();
        return config;
    }

    public void save() {
        try {
            // Creates the config folder on first run.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(this, writer);
            }
        } catch (Exception e) {
            LOGGER.warn("[GalveZa] Failed to save config: " + e.getMessage());
        }
    }
}
