package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biome;

/**
 * Stand-in for a dimension's level: its key, its game time and one biome everywhere (null: a
 * biome with no key).
 */
public class Level {
    private final ResourceKey<Level> dimension;
    public Identifier biome = Identifier.parse("plains");
    public long gameTime;

    public Level(String dimension) {
        this.dimension = new ResourceKey<>(Identifier.parse(dimension));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        return new Holder<>(biome == null ? null : new ResourceKey<>(biome));
    }

    public long getGameTime() {
        return gameTime;
    }
}
