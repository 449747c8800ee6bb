package net.minecraft.world.item;

/** Stand-in for an item type: its id and its English name. */
public record Item(String id, String name) {
    @Override
    public String toString() {
        return id;
    }
}
