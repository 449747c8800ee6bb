/*
 * Opens a mock death screen so the recap panel can be seen without dying. init asks DeathTracker
 * to load demo data. Each frame then draws a red backdrop, a fake title and score, and passes
 * DeathTracker's last death to DeathScreenOverlay.renderPreview.
 */
package com.galveza.client;

import com.galveza.GalveZaConfig;
import com.galveza.DeathTracker;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class GalveZaPreviewScreen extends Screen {

    private static final int VIGNETTE_COLOR = 0xAA1A0000;
    private static final int TITLE_RED = 0xFFFF4444;
    private static final int HINT_COLOR = 0xFF666666;

    private final DeathScreenOverlay overlay;
    private final GalveZaConfig config;

    public GalveZaPreviewScreen(DeathScreenOverlay overlay, GalveZaConfig config) {
        super(Component.literal("Death Recap Preview"));
        this.overlay = overlay;
        this.config = config;
    }

    @Override
    protected void init() {
        // init also runs again when the window is resized, so the demo data is injected each time
        // the screen is laid out.
        DeathTracker.injectDemoData();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.fill(0, 0, this.width, this.height, VIGNETTE_COLOR);

        context.centeredText(this.font, Component.literal("You Died!"),
                this.width / 2, this.height / 4, TITLE_RED);

        context.centeredText(this.font, Component.literal("Score: 0"),
                this.width / 2, this.height / 4 + 14, 0xFFFFFFFF);

        // renderPreview draws nothing when there is no last death.
        overlay.renderPreview(context, this.minecraft, DeathTracker.getLastDeath());

        String hint = "PREVIEW MODE  |  Press F2 to screenshot  |  ESC to close";
        context.centeredText(this.font, Component.literal(hint),
                this.width / 2, 6, HINT_COLOR);

        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning true pauses a singleplayer game while the preview is open.
        return true;
    }
}
