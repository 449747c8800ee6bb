/*
 * Shows a scrollable list of the deaths in DeathTracker's history and lets the player pick one as
 * the compass target. init sizes the visible window from the screen height and adds the two
 * buttons. extractRenderState draws the rows for the current scrollOffset. mouseClicked and
 * mouseScrolled change selectedIndex and scrollOffset, which the next frame reads. The row layout
 * is worked out separately for drawing and for clicks, so both must stay identical for a click to
 * land on the row that was drawn.
 */
package com.galveza.client;

import com.galveza.DeathData;
import com.galveza.DeathTracker;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class DeathHistoryScreen extends Screen {

    private static final int ENTRY_HEIGHT = 36;
    private static final int ENTRY_PADDING = 4;
    private static final int LIST_MARGIN = 30;

    private static final int BG_COLOR = 0xCC111111;
    private static final int ENTRY_BG = 0x88222222;
    private static final int ENTRY_HOVER = 0x88444444;
    private static final int ENTRY_SELECTED = 0x88664444;
    private static final int TITLE_COLOR = 0xFFFF4444;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int DIM_COLOR = 0xFFAAAAAA;
    private static final int TIME_COLOR = 0xFF888888;

    /**
     * Index into the history of the first row drawn; mouseScrolled keeps it between 0 and the
     * history size minus maxVisible.
     */
    private int scrollOffset = 0;
    /**
     * History index of the clicked row, or -1 when nothing is selected, in which case Set Waypoint
     * does nothing.
     */
    private int selectedIndex = -1;
    private int maxVisible;

    public DeathHistoryScreen() {
        super(Component.literal("Death History"));
    }

    @Override
    protected void init() {
        super.init();
        // Reserves 80 px for the title lines and buttons and fits 40 px rows (entry height plus
        // padding) into the rest. For example, a height of 240 gives 160 / 40 = 4 rows, and the
        // floor of 1 keeps a very short window showing one row.
        this.maxVisible = Math.max(1, (this.height - 80) / (ENTRY_HEIGHT + ENTRY_PADDING));

        this.addRenderableWidget(Button.builder(Component.literal("Set Waypoint"), btn -> {
            if (selectedIndex >= 0) {
                var history = DeathTracker.getHistory();
                // The history is read fresh on each click, so the stored index is checked again
                // because it may no longer fit the list.
                if (selectedIndex < history.size()) {
                    DeathTracker.setCompassTarget(history.get(selectedIndex));
                    this.onClose();
                }
            }
        }).bounds(this.width / 2 - 102, this.height - 30, 100, 20).build());

        this.addRenderableWidget(Button.builder(Component.literal("Close"), btn -> this.onClose())
                .bounds(this.width / 2 + 2, this.height - 30, 100, 20).build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.fill(0, 0, this.width, this.height, BG_COLOR);

        context.centeredText(this.font, "Death History", this.width / 2, 10, TITLE_COLOR);

        var history = DeathTracker.getHistory();
        // With no deaths only the message is drawn, but super is still called so the buttons still
        // render.
        if (history.isEmpty()) {
            context.centeredText(this.font, "No deaths recorded yet.", this.width / 2, this.height / 2, DIM_COLOR);
            super.extractRenderState(context, mouseX, mouseY, delta);
            return;
        }

        String countText = history.size() + " death" + (history.size() != 1 ? "s" : "") + " recorded";
        context.centeredText(this.font, countText, this.width / 2, 22, DIM_COLOR);

        // Example hint: with 10 deaths, 4 visible rows and an offset of 2, it reads "Scroll: 3-6
        // of 10".
        if (history.size() > maxVisible) {
            String scrollHint = "Scroll: " + (scrollOffset + 1) + "-" +
                    Math.min(scrollOffset + maxVisible, history.size()) + " of " + history.size();
            context.centeredText(this.font, scrollHint, this.width / 2, 34, TIME_COLOR);
        }

        int listTop = LIST_MARGIN + 18;
        int listWidth = Math.min(this.width - LIST_MARGIN * 2, 400);
        int listLeft = (this.width - listWidth) / 2;

        // Draws at most maxVisible rows starting at scrollOffset, and stops early at the end of
        // the history.
        for (int i = 0; i < maxVisible && (i + scrollOffset) < history.size(); i++) {
            int idx = i + scrollOffset;
            DeathData death = history.get(idx);
            int y = listTop + i * (ENTRY_HEIGHT + ENTRY_PADDING);

            boolean hovered = mouseX >= listLeft && mouseX <= listLeft + listWidth &&
                             mouseY >= y && mouseY <= y + ENTRY_HEIGHT;

            // The selection colour takes priority over the hover colour.
            int bg = idx == selectedIndex ? ENTRY_SELECTED : (hovered ? ENTRY_HOVER : ENTRY_BG);
            context.fill(listLeft, y, listLeft + listWidth, y + ENTRY_HEIGHT, bg);

            context.fill(listLeft, y, listLeft + 3, y + ENTRY_HEIGHT, TITLE_COLOR);

            int textX = listLeft + 8;
            int textY = y + ENTRY_PADDING;

            // Cuts the message short to leave 80 px on the right for the right-aligned time text.
            String cause = this.font.plainSubstrByWidth(death.deathMessage, listWidth - 80);
            context.text(this.font, cause, textX, textY, TEXT_COLOR, true);

            String timeAgo = death.getFormattedTime();
            int timeWidth = this.font.width(timeAgo);
            context.text(this.font, timeAgo, listLeft + listWidth - timeWidth - 6, textY, TIME_COLOR, true);

            textY += 12;
            String info = death.getFormattedCoords() + "  |  " + death.dimensionName;
            context.text(this.font, info, textX, textY, DIM_COLOR, true);

            textY += 11;
            context.text(this.font, death.biome, textX, textY, TIME_COLOR, true);
        }

        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only a single left-button press selects a row; double clicks and other buttons fall
        // through to the default handling, which also serves the buttons.
        if (!doubled && click.button() == 0) {
            var history = DeathTracker.getHistory();
            int listTop = LIST_MARGIN + 18;
            int listWidth = Math.min(this.width - LIST_MARGIN * 2, 400);
            int listLeft = (this.width - listWidth) / 2;

            double mouseX = click.x();
            double mouseY = click.y();

            // Must mirror the row layout in extractRenderState; changing one without the other
            // selects the wrong entry.
            for (int i = 0; i < maxVisible && (i + scrollOffset) < history.size(); i++) {
                int y = listTop + i * (ENTRY_HEIGHT + ENTRY_PADDING);
                if (mouseX >= listLeft && mouseX <= listLeft + listWidth &&
                    mouseY >= y && mouseY <= y + ENTRY_HEIGHT) {
                    selectedIndex = i + scrollOffset;
                    return true;
                }
            }
        }
        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        var history = DeathTracker.getHistory();
        int maxScroll = Math.max(0, history.size() - maxVisible);
        // Subtracting verticalAmount makes scrolling up move toward the start of the history. The
        // int cast drops fractions, so an amount of 0.5 does not move the list. Example: 10 deaths
        // with 4 visible give a maxScroll of 6.
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) verticalAmount));
        return true;
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the list is open.
        return false;
    }
}
