package com.mojang.blaze3d.platform;

/** Stand-in for the game window: an 854x480 window at GUI scale 2. */
public class Window {
    public int getGuiScaledWidth() {
        return 427;
    }

    public int getGuiScaledHeight() {
        return 240;
    }
}
