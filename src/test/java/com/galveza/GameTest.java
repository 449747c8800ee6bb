package com.galveza;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;

/** Drives the mod through the stand-in game, as the game joins it; files go to target/game. */
abstract class GameTest {
    static final Path CONFIG = FabricLoader.getInstance().getConfigDir();
    private static long lastDeath;
    Minecraft client;

    /** A new game with an empty config folder, holding galveza.json when it is given. */
    void start(String configJson) throws IOException {
        if (Files.exists(CONFIG)) {
            try (Stream<Path> files = Files.walk(CONFIG)) {
                files.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        Files.createDirectories(CONFIG.resolve("galveza"));
        if (configJson != null) {
            Files.writeString(CONFIG.resolve("galveza.json"), configJson);
        }
        client = Minecraft.start();
    }

    /** Joins the singleplayer world "World" for one tick, with a stack of 64 torches. */
    void join() {
        client.joinSingleplayer("World");
        client.player.getInventory().setItem(3, new ItemStack(new Item("minecraft:torch", "Torch"), 64));
        client.tick();
    }

    @AfterEach
    void leave() {
        if (client != null && client.player != null) {
            client.disconnect();
        }
    }

    /** Dies there, once onDeath's one-second debounce has passed since the last death. */
    void die(double x, double y, double z, String message) throws InterruptedException {
        Thread.sleep(Math.max(0, lastDeath + 1001 - System.currentTimeMillis()));
        client.player.setPos(x, y, z);
        client.die(Component.literal(message));
        lastDeath = System.currentTimeMillis();
    }

    void press(int key) {
        KeyMapping.click(key);
        client.tick();
    }

    /** The texts that one render draws, in order. */
    List<String> texts() {
        return client.render().stream().filter(l -> l.startsWith("text ")).map(l -> l.split(" ", 4)[3]).toList();
    }

    /** The render's line that draws this text. */
    String line(String text) {
        return client.render().stream().filter(l -> l.startsWith("text ") && l.endsWith(" " + text)).findFirst().orElseThrow();
    }

    static void writeConfig(String file, String json) throws IOException {
        Files.writeString(CONFIG.resolve(file), json);
    }

    static JsonElement readConfig(String file) throws IOException {
        return JsonParser.parseString(Files.readString(CONFIG.resolve(file)));
    }
}
