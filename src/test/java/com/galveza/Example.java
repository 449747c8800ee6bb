package com.galveza;

import com.autoshot.ScreenRegistry;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

/**
 * Plays the game's part in a short session with the mod, through the stand-ins in stubs/, and
 * prints each render's recorded draw calls. The game's files go to the working directory.
 */
public class Example {

    public static void main(String[] args) {
        // The loader runs the mod's client entrypoint from fabric.mod.json.
        Minecraft client = Minecraft.start();
        client.joinSingleplayer("New World");
        client.player.getInventory().setItem(0, new ItemStack(new Item("minecraft:diamond_sword", "Diamond Sword"), 1));
        client.player.getInventory().setItem(1, new ItemStack(new Item("minecraft:torch", "Torch"), 64));
        client.tick();

        client.player.setPos(-120.4, 71.0, 36.6);
        client.die(Component.literal("Player fell from a high place"));
        print("Death screen", client.render());

        client.respawn();
        client.tick();
        print("Recovery compass", client.render());

        press(client, GLFW.GLFW_KEY_H);
        print("Death history (H)", client.render());

        press(client, GLFW.GLFW_KEY_F8);
        print("Preview (F8)", client.render());

        for (String id : List.of("death_recap_preview", "death_history")) {
            client.setScreen(ScreenRegistry.get(id).get());
            print("AutoShot: " + id, client.render());
        }
        client.disconnect();
    }

    private static void press(Minecraft client, int key) {
        KeyMapping.click(key);
        client.tick();
    }

    private static void print(String heading, List<String> lines) {
        System.out.println("== " + heading);
        lines.forEach(System.out::println);
    }
}
