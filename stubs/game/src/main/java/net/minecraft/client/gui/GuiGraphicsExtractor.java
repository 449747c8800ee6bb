package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for the renderer's draw calls: nothing is painted; each fill and text is recorded, in
 * order, as a readable line: "fill x1,y1 x2,y2 #AARRGGBB" or "text x,y #AARRGGBB the text".
 */
public class GuiGraphicsExtractor {
    private final List<String> lines = new ArrayList<>();

    public void fill(int x1, int y1, int x2, int y2, int color) {
        lines.add(String.format("fill %d,%d %d,%d #%08X", x1, y1, x2, y2, color));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        lines.add(String.format("text %d,%d #%08X %s", x, y, color, text));
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public List<String> lines() {
        return lines;
    }
}
