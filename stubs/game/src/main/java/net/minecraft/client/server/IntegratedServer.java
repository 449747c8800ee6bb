package net.minecraft.client.server;

import net.minecraft.world.level.storage.WorldData;

/** Stand-in for the singleplayer server, which holds the save's world data. */
public class IntegratedServer {
    private final WorldData worldData;

    public IntegratedServer(String levelName) {
        this.worldData = new WorldData(levelName);
    }

    public WorldData getWorldData() {
        return worldData;
    }
}
