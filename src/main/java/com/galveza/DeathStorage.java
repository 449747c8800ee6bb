/*
 * Reads and writes a world's death list as pretty-printed JSON through Gson, picking the file from
 * a sanitized world name. load falls back to an empty list, copying an unreadable file aside
 * first; save creates the folder and overwrites the whole file. Read and write errors are logged
 * rather than thrown.
 */
package com.galveza;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps one JSON file per world under the config directory's galveza folder, holding that
 * world's death list in stored order.
 */
public class DeathStorage {
    private static final Logger LOGGER = LoggerFactory.getLogger("galveza");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The TypeToken keeps the generic element type, so Gson builds DeathData objects instead of
     * plain maps.
     */
    private static final Type LIST_TYPE = new TypeToken<List<DeathData>>() {}.getType();

    private static Path getStorageDir() {
        return FabricLoader.getInstance().getConfigDir().resolve("galveza");
    }

    private static Path getFilePath(String worldName) {
        // Every character other than letters, digits, dot, underscore or hyphen becomes an
        // underscore, e.g. "My World:1" maps to "My_World_1.json".
        String safe = worldName.replaceAll("[^a-zA-Z0-9._-]", "_");
        return getStorageDir().resolve(safe + ".json");
    }

    public static List<DeathData> load(String worldName) {
        Path path = getFilePath(worldName);
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path)) {
                // Gson returns null for an empty file, which falls through to the empty list
                // below.
                List<DeathData> data = GSON.fromJson(reader, LIST_TYPE);
                if (data != null) {
                    // Replace missing fields with defaults
                    data.forEach(DeathData::sanitize);
                    // Returned list is mutable and is used directly as the tracker's history.
                    return data;
                }
            } catch (Exception e) {
                LOGGER.warn("[GalveZa] Failed to load death history: " + e.getMessage());
                try {
                    // The next save rewrites this file, so a copy keeps the history it could not read.
                    Files.copy(path, path.resolveSibling(path.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
                } catch (Exception ignored) {
                }
            }
        }
        // Reached for a missing file, a null parse result or a read error.
        return new ArrayList<>();
    }

    public static void save(String worldName, List<DeathData> history) {
        try {
            Path dir = getStorageDir();
            // Needed on the first save, before the galveza folder exists; it does nothing if the
            // folder is already there.
            Files.createDirectories(dir);
            Path path = getFilePath(worldName);
            // The writer truncates any existing file, and the list is stored in the order given.
            try (Writer writer = Files.newBufferedWriter(path)) {
                GSON.toJson(history, writer);
            }
        } catch (Exception e) {
            LOGGER.warn("[GalveZa] Failed to save death history: " + e.getMessage());
        }
    }
}
