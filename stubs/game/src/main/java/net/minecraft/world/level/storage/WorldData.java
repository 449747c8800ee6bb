package net.minecraft.world.level.storage;

/** Stand-in for a save's world data. */
public class WorldData {
    private final String levelName;

    public WorldData(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelName() {
        return levelName;
    }
}
