package net.minecraft.world.level.biome;

/** Stand-in for a biome, named only by its key. */
public class Biome {
}
