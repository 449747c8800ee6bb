/*
 * Plain record of one death (position, dimension id and display name, biome, message, wall-clock
 * and game time, and the items held), with helpers that refill null fields after JSON loading and
 * format coordinates and elapsed time for display.
 */
package com.galveza;

import java.util.ArrayList;
import java.util.List;

public class DeathData {
    public double x, y, z;
    public String dimension = "";
    public String dimensionName = "Unknown";
    public String biome = "Unknown";
    public String deathMessage = "Unknown cause";
    /**
     * Epoch milliseconds from System.currentTimeMillis, which getFormattedTime compares against
     * the current clock.
     */
    public long timestamp;
    public long gameTime;
    public List<LostItem> inventory = new ArrayList<>();

    public static class LostItem {
        public String itemId;
        public String itemName;
        public int count;

        public LostItem() {}
        public LostItem(String itemId, String itemName, int count) {
            this.itemId = itemId;
            this.itemName = itemName;
            this.count = count;
        }
    }

    /**
     * Puts back the field defaults wherever a field is null, as after an explicit JSON null, and
     * returns this so callers can chain it.
     */
    public DeathData sanitize() {
        if (dimension == null) dimension = "";
        if (dimensionName == null) dimensionName = "Unknown";
        if (biome == null) biome = "Unknown";
        if (deathMessage == null) deathMessage = "Unknown cause";
        if (inventory == null) inventory = new ArrayList<>();
        return this;
    }

    public String getFormattedCoords() {
        // Math.round on a double yields a long, matching %d; e.g. x=142.5, z=-287.3 give "X: 143"
        // and "Z: -287".
        return String.format("X: %d  Y: %d  Z: %d", Math.round(x), Math.round(y), Math.round(z));
    }

    public String getFormattedTime() {
        // Truncates to the largest whole unit; e.g. 5,400,000 ms gives 5400 s, 90 m, then 1 h, so
        // "1h ago".
        long ago = System.currentTimeMillis() - timestamp;
        long seconds = ago / 1000;
        if (seconds < 60) return seconds + "s ago";
        long minutes = seconds / 60;
        if (minutes < 60) return minutes + "m ago";
        long hours = minutes / 60;
        if (hours < 24) return hours + "h ago";
        long days = hours / 24;
        return days + "d ago";
    }
}
