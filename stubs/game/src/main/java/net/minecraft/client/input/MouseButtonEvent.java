package net.minecraft.client.input;

/** Stand-in for a mouse click at a position; button 0 is the left one. */
public record MouseButtonEvent(double x, double y, int button) {
}
