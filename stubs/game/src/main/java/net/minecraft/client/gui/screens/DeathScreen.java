package net.minecraft.client.gui.screens;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

/** Stand-in for the screen the game opens when the player dies: its title and the cause. */
public class DeathScreen extends Screen {
    private final Component causeOfDeath;

    public DeathScreen(Component causeOfDeath, boolean hardcore, LocalPlayer player) {
        super(Component.literal(hardcore ? "Game over!" : "You Died!"));
        this.causeOfDeath = causeOfDeath;
        // Where the loader's mixins inject at the constructor's tail.
        FabricLoader.getInstance().applyTailInjectors(DeathScreen.class, causeOfDeath, hardcore, player);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        context.centeredText(font, title, width / 2, 30, 0xFFFFFFFF);
        if (causeOfDeath != null) {
            context.centeredText(font, causeOfDeath, width / 2, 85, 0xFFFFFFFF);
        }
        super.extractRenderState(context, mouseX, mouseY, delta);
    }
}
