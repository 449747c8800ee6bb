package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for a key mapping: registered by name when made, and counting its key's presses. */
public class KeyMapping {
    public static final Map<String, KeyMapping> ALL = new HashMap<>();
    private final int key;
    private int clickCount;

    public KeyMapping(String name, int key, Category category) {
        this.key = key;
        ALL.put(name, this);
    }

    public boolean matches(int keyCode) {
        return key == keyCode;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** A key press: one click on each key mapping bound to that key code. */
    public static void click(int keyCode) {
        ALL.values().stream().filter(k -> k.matches(keyCode)).forEach(k -> k.clickCount++);
    }

    public enum Category {
        MISC
    }
}
