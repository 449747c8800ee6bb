package net.minecraft.client.gui;

/** Stand-in for the game font: every character is 6 px wide. */
public class Font {
    public int width(String text) {
        return text.length() * 6;
    }

    /** The longest prefix that fits in the width. */
    public String plainSubstrByWidth(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width / 6)));
    }
}
