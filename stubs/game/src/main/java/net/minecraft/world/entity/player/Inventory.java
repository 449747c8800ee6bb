/*
 * Keeps 41 slots in one array, filled with the empty stack when made and when cleared.
 */
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/** Stand-in for the player's inventory: 41 slots, empty stacks in empty slots. */
public class Inventory {
    private final ItemStack[] items = new ItemStack[41];

    public Inventory() {
        clearContent();
    }

    public int getContainerSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    public void clearContent() {
        Arrays.fill(items, ItemStack.EMPTY);
    }
}
