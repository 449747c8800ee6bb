/*
 * Draws a death recap panel near the bottom of the screen for one DeathData: coordinates,
 * dimension, biome and a capped list of lost items, each as the GalveZaConfig flags allow. render
 * is the live path and only draws over the vanilla death screen, using DeathTracker's last death.
 * renderPreview draws any given death without checking the screen or the overlay flag. Both end in
 * renderData, which first counts lines to size the panel and then draws them in the same order.
 */
package com.galveza.client;

import com.galveza.DeathData;
import com.galveza.GalveZaConfig;
import com.galveza.DeathTracker;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.DeathScreen;

public class DeathScreenOverlay {

    private static final int BG_COLOR = 0xAA000000;
    private static final int TITLE_COLOR = 0xFFFF4444;
    private static final int LABEL_COLOR = 0xFFAAAAAA;
    private static final int VALUE_COLOR = 0xFFFFFFFF;
    private static final int ITEM_COLOR = 0xFFDDDDDD;
    private static final int PADDING = 6;
    private static final int LINE_HEIGHT = 12;

    private final GalveZaConfig config;

    public DeathScreenOverlay(GalveZaConfig config) {
        this.config = config;
    }

    public void render(GuiGraphicsExtractor context, Minecraft client) {
        if (!config.showDeathScreenOverlay) return;
        if (!(client.screen instanceof DeathScreen)) return;

        DeathData death = DeathTracker.getLastDeath();
        if (death == null) return;

        renderData(context, client, death);
    }

    /**
     * Skips the overlay flag and the death-screen check so the panel can be shown anywhere; the
     * per-section flags in renderData still apply.
     */
    public void renderPreview(GuiGraphicsExtractor context, Minecraft client, DeathData death) {
        if (death == null) return;
        renderData(context, client, death);
    }

    private void renderData(GuiGraphicsExtractor context, Minecraft client, DeathData death) {
        Font textRenderer = client.font;
        int screenWidth = client.getWindow().getGuiScaledWidth();
        int screenHeight = client.getWindow().getGuiScaledHeight();

        int panelWidth = 220;
        int lineCount = 0;

        // This count must mirror the drawing below: the title, each enabled info line, and one
        // blank spacer line.
        lineCount++;
        if (config.showCoordinates) lineCount++;
        if (config.showDimension) lineCount++;
        if (config.showBiome) lineCount++;
        lineCount++;

        // The item section adds a header, up to inventoryPreviewMaxItems entries and an overflow
        // line. For example, 12 items with a limit of 8 give 1 + 8 + 1 = 10 lines; with all info
        // lines on, the panel has 15 lines and is 12 + 180 = 192 px tall.
        if (config.showInventoryPreview && !death.inventory.isEmpty()) {
            lineCount++;
            lineCount += Math.min(death.inventory.size(), config.inventoryPreviewMaxItems);
            if (death.inventory.size() > config.inventoryPreviewMaxItems) {
                lineCount++;
            }
        }

        int panelHeight = PADDING * 2 + lineCount * LINE_HEIGHT;
        int panelX = (screenWidth - panelWidth) / 2;
        // The bottom edge sits 10 px above the bottom of the screen, so the panel grows upward as
        // lines are added.
        int panelY = screenHeight - panelHeight - 10;

        context.fill(panelX, panelY, panelX + panelWidth, panelY + panelHeight, BG_COLOR);
        context.fill(panelX, panelY, panelX + panelWidth, panelY + 2, TITLE_COLOR);

        int x = panelX + PADDING;
        int y = panelY + PADDING;

        context.text(textRenderer, "DEATH RECAP", x, y, TITLE_COLOR, true);
        y += LINE_HEIGHT;

        if (config.showCoordinates) {
            String coords = death.getFormattedCoords();
            context.text(textRenderer, coords, x, y, VALUE_COLOR, true);
            y += LINE_HEIGHT;
        }

        if (config.showDimension) {
            String dimText = "Dim: " + death.dimensionName;
            context.text(textRenderer, dimText, x, y, LABEL_COLOR, true);
            y += LINE_HEIGHT;
        }

        if (config.showBiome) {
            String biomeText = "Biome: " + death.biome;
            context.text(textRenderer, biomeText, x, y, LABEL_COLOR, true);
            y += LINE_HEIGHT;
        }

        // Blank spacer line, matching the one counted above.
        y += LINE_HEIGHT;

        if (config.showInventoryPreview && !death.inventory.isEmpty()) {
            context.text(textRenderer, "Items at Death:", x, y, LABEL_COLOR, true);
            y += LINE_HEIGHT;

            var items = death.inventory;
            int shown = Math.min(items.size(), config.inventoryPreviewMaxItems);

            for (int i = 0; i < shown; i++) {
                DeathData.LostItem item = items.get(i);
                String line = item.count > 1
                        ? item.itemName + " x" + item.count
                        : item.itemName;
                // Truncates to 200 px of the 220 px panel (padding on both sides plus 8 px more),
                // which leaves room for the two-space indent.
                line = textRenderer.plainSubstrByWidth(line, panelWidth - PADDING * 2 - 8);

                context.text(textRenderer, "  " + line, x, y, ITEM_COLOR, true);
                y += LINE_HEIGHT;
            }

            // Overflow line, such as "...and 4 more" for 12 items with a limit of 8; y is not
            // advanced because nothing is drawn after it.
            if (items.size() > config.inventoryPreviewMaxItems) {
                int remaining = items.size() - config.inventoryPreviewMaxItems;
                context.text(textRenderer, "  ...and " + remaining + " more", x, y, LABEL_COLOR, true);
            }
        }
    }
}
