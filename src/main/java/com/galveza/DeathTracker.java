/*
 * Client-side static state for death tracking. While the player is alive, each tick refreshes a
 * copy of the inventory. On death, that copy plus position, dimension, biome, message and times
 * becomes a DeathData pushed to the front of the current world's history, which is trimmed and
 * saved. onWorldJoin must have set a world name for deaths to be saved, and reset clears
 * everything on disconnect. The same state holds the compass target and its active flag, exposed
 * through the getters.
 */
package com.galveza;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public class DeathTracker {

    /**
     * Reused list refreshed only while alive, so at death it still holds the last living tick's
     * items.
     */
    private static final List<DeathData.LostItem> inventorySnapshot = new ArrayList<>();
    /**
     * Newest death; restored from the head of the loaded history on world join.
     */
    private static DeathData lastDeath = null;
    /**
     * Kept newest first, and DeathStorage stores it in that order.
     */
    private static List<DeathData> history = new ArrayList<>();
    private static boolean historyLoaded = false;
    /**
     * Doubles as change detector for onWorldJoin and file key for saving; while null, deaths are
     * recorded in memory but not saved.
     */
    private static String currentWorldName = null;
    /**
     * Time of the last accepted death, used only for the one-second debounce.
     */
    private static long lastDeathTimestamp = 0;

    // Compass state
    private static boolean compassActive = false;
    /**
     * May differ from lastDeath once setCompassTarget picks an older entry.
     */
    private static DeathData compassTarget = null;

    /**
     * Null until init; onDeath then falls back to 50 entries.
     */
    private static GalveZaConfig config;

    public static void init(GalveZaConfig cfg) {
        config = cfg;
    }

    /**
     * Called every client tick to maintain the inventory snapshot while alive.
     */
    public static void tick(LocalPlayer player) {
        // Both checks must pass, so the snapshot stops updating the moment health hits zero or the
        // player starts dying.
        if (player == null) return;

        // Alive - continuously snapshot inventory for death recording
        if (player.getHealth() > 0.0f && !player.isDeadOrDying()) {
            snapshotInventory(player);
        }
    }

    /**
     * Called when joining a world/server. Loads death history for that world.
     */
    public static void onWorldJoin(String worldName) {
        // Called every tick, so loading happens only when the name changes; a null name or the
        // same name does nothing.
        if (worldName != null && !worldName.equals(currentWorldName)) {
            currentWorldName = worldName;
            history = DeathStorage.load(worldName);
            historyLoaded = true;

            // Restore last death from history
            if (!history.isEmpty()) {
                // Index 0 is the newest entry.
                lastDeath = history.get(0);
            }
        }
    }

    /**
     * Called on death with the death message component.
     */
    public static void onDeath(Component deathMessage) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        if (player == null) return;

        // Debounce: ignore repeated calls within one second
        long now = System.currentTimeMillis();
        // E.g. calls at 10,000 ms and 10,600 ms: the second is dropped since 600 < 1000, and the
        // timestamp is only advanced by accepted calls.
        if (now - lastDeathTimestamp < 1000) return;
        lastDeathTimestamp = now;

        DeathData death = new DeathData();
        death.x = player.getX();
        death.y = player.getY();
        death.z = player.getZ();

        // Dimension
        ResourceKey<Level> dimKey = player.level().dimension();
        // Namespaced id such as "minecraft:overworld", later matched by formatDimensionName.
        death.dimension = dimKey.identifier().toString();
        death.dimensionName = formatDimensionName(death.dimension);

        // Biome
        BlockPos pos = player.blockPosition();
        var biomeEntry = player.level().getBiome(pos);
        Optional<ResourceKey<Biome>> biomeKey = biomeEntry.unwrapKey();
        // unwrapKey is empty for a biome without a registry key, giving "Unknown"; otherwise the
        // path, e.g. "dark_forest", becomes "Dark Forest".
        death.biome = biomeKey.map(k -> formatBiomeName(k.identifier().getPath())).orElse("Unknown");

        // Death message
        death.deathMessage = deathMessage != null ? deathMessage.getString() : "Unknown cause";

        // Timestamp & game time
        death.timestamp = System.currentTimeMillis();
        death.gameTime = player.level().getGameTime();

        // Inventory
        death.inventory = new ArrayList<>(inventorySnapshot);

        // Save
        lastDeath = death;
        // Inserting at 0 keeps the list newest first.
        history.add(0, death);

        // Trim history
        int maxEntries = config != null ? config.maxHistoryEntries : 50;
        // Drops oldest entries from the end; Math.max turns a negative setting into 0, which
        // empties the list including the new death.
        while (history.size() > Math.max(maxEntries, 0)) {
            history.remove(history.size() - 1);
        }

        // Persist
        if (currentWorldName != null) {
            // The whole trimmed list is rewritten on each death.
            DeathStorage.save(currentWorldName, history);
        }

        // Activate compass
        compassActive = true;
        compassTarget = death;
    }

    /**
     * Snapshot every non-empty slot of the player's inventory.
     */
    private static void snapshotInventory(LocalPlayer player) {
        // Cleared first so items no longer held do not linger from earlier ticks.
        inventorySnapshot.clear();
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            // Empty slots are skipped; each entry keeps the item's toString id, its display name
            // and the stack count.
            if (!stack.isEmpty()) {
                inventorySnapshot.add(new DeathData.LostItem(
                        stack.getItem().toString(),
                        stack.getHoverName().getString(),
                        stack.getCount()
                ));
            }
        }
    }

    /**
     * Converts a dimension ID like "minecraft:overworld" to a readable name.
     */
    private static String formatDimensionName(String dim) {
        // The three vanilla ids get fixed names; any other, e.g. "mod:deep_caves", falls to the
        // default and becomes "Deep Caves".
        return switch (dim) {
            case "minecraft:overworld" -> "Overworld";
            case "minecraft:the_nether" -> "The Nether";
            case "minecraft:the_end" -> "The End";
            default -> {
                // Try to extract from namespaced key
                String path = dim.contains(":") ? dim.substring(dim.indexOf(':') + 1) : dim;
                yield formatBiomeName(path);
            }
        };
    }

    /**
     * Converts a biome path like "plains" or "dark_forest" to "Plains" or "Dark Forest".
     */
    private static String formatBiomeName(String path) {
        // Empty pieces from doubled or edge underscores are skipped, e.g. "dark__forest" gives
        // "Dark Forest"; only first letters are upper-cased, the rest kept as is.
        String[] parts = path.split("_");
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(Character.toUpperCase(part.charAt(0)));
                if (part.length() > 1) sb.append(part.substring(1));
            }
        }
        return sb.toString();
    }

    // ---- Getters ----

    public static DeathData getLastDeath() {
        return lastDeath;
    }

    public static List<DeathData> getHistory() {
        // Returns the live list, so changes by callers alter the state that the next save writes.
        return history;
    }

    public static boolean isCompassActive() {
        return compassActive;
    }

    public static DeathData getCompassTarget() {
        return compassTarget;
    }

    /**
     * Leaves the target set; setCompassTarget reactivates it.
     */
    public static void dismissCompass() {
        compassActive = false;
    }

    public static void setCompassTarget(DeathData target) {
        compassTarget = target;
        compassActive = true;
    }

    public static String getCurrentWorldName() {
        return currentWorldName;
    }

    /**
     * Replaces the history with three demo deaths and points the compass at the newest.
     */
    public static void injectDemoData() {
        // Nothing is saved here, but a later recorded death in the same world saves these entries
        // along with it.
        long now = System.currentTimeMillis();

        // Demo death 1 - Overworld death
        DeathData demo = new DeathData();
        demo.x = 142.5;
        demo.y = 63.0;
        demo.z = -287.3;
        demo.dimension = "minecraft:overworld";
        demo.dimensionName = "Overworld";
        demo.biome = "Plains";
        demo.deathMessage = "Steve was slain by Zombie";
        demo.timestamp = now;
        demo.gameTime = 12000;
        demo.inventory = new ArrayList<>();
        demo.inventory.add(new DeathData.LostItem("minecraft:diamond_sword", "Diamond Sword", 1));
        demo.inventory.add(new DeathData.LostItem("minecraft:diamond_pickaxe", "Diamond Pickaxe", 1));
        demo.inventory.add(new DeathData.LostItem("minecraft:diamond_chestplate", "Diamond Chestplate", 1));
        demo.inventory.add(new DeathData.LostItem("minecraft:ender_pearl", "Ender Pearl", 12));
        demo.inventory.add(new DeathData.LostItem("minecraft:cooked_beef", "Cooked Beef", 32));
        demo.inventory.add(new DeathData.LostItem("minecraft:torch", "Torch", 64));

        // Demo death 2 - previous death
        DeathData demo2 = new DeathData();
        demo2.x = -58.0;
        demo2.y = 11.0;
        demo2.z = 334.0;
        demo2.dimension = "minecraft:overworld";
        demo2.dimensionName = "Overworld";
        demo2.biome = "Desert";
        demo2.deathMessage = "Steve fell out of the world";
        // One hour earlier, shown as "1h ago"; demo3 uses 86,400,000 ms, one day, shown as "1d
        // ago".
        demo2.timestamp = now - 3600_000;
        demo2.gameTime = 6000;
        demo2.inventory = new ArrayList<>();
        demo2.inventory.add(new DeathData.LostItem("minecraft:iron_sword", "Iron Sword", 1));
        demo2.inventory.add(new DeathData.LostItem("minecraft:bread", "Bread", 8));

        // Demo death 3
        DeathData demo3 = new DeathData();
        demo3.x = 0.0;
        demo3.y = 45.0;
        demo3.z = 0.0;
        demo3.dimension = "minecraft:the_nether";
        demo3.dimensionName = "The Nether";
        demo3.biome = "Nether Wastes";
        demo3.deathMessage = "Steve tried to swim in lava";
        demo3.timestamp = now - 86_400_000;
        demo3.gameTime = 18000;
        demo3.inventory = new ArrayList<>();
        demo3.inventory.add(new DeathData.LostItem("minecraft:golden_sword", "Golden Sword", 1));
        demo3.inventory.add(new DeathData.LostItem("minecraft:obsidian", "Obsidian", 10));

        // Clear existing and inject demo data
        history.clear();
        // Added newest first to match the order onDeath keeps.
        history.add(demo);
        history.add(demo2);
        history.add(demo3);
        lastDeath = demo;
        compassActive = true;
        compassTarget = demo;
    }

    /**
     * lastDeathTimestamp is kept, so the debounce spans a reconnect; nulling currentWorldName
     * makes the next onWorldJoin reload even the same world.
     */
    public static void reset() {
        lastDeath = null;
        history.clear();
        historyLoaded = false;
        currentWorldName = null;
        compassActive = false;
        compassTarget = null;
        inventorySnapshot.clear();
    }
}
