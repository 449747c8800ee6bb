package net.minecraft.resources;

/** Stand-in for a registry key: the id of an entry such as a dimension or a biome. */
public record ResourceKey<T>(Identifier identifier) {
}
