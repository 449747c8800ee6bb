package com.autoshot;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.gui.screens.Screen;

/**
 * Stand-in for the AutoShot mod's screen registry: it keeps each mod's screen supplier by id, so
 * the host side can open a registered screen.
 */
public class ScreenRegistry {
    private static final Map<String, Supplier<Screen>> SCREENS = new HashMap<>();

    public static void register(String id, Supplier<Screen> screen) {
        SCREENS.put(id, screen);
    }

    public static Supplier<Screen> get(String id) {
        return SCREENS.get(id);
    }
}
