package net.minecraft.client;

/** Stand-in for the game's frame timing, which the HUD is handed. */
public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {};
}
