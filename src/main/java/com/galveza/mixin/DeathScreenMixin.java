package com.galveza.mixin;

import com.galveza.DeathTracker;

import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The game opens DeathScreen with the death message when the player dies, so its constructor is
 * where a death is recorded. A rebuild of the screen with no message falls in onDeath's debounce.
 */
@Mixin(DeathScreen.class)
public class DeathScreenMixin {

    @Inject(method = "<init>", at = @At("TAIL"))
    private void galveza$onInit(Component causeOfDeath, boolean hardcore, LocalPlayer player, CallbackInfo ci) {
        DeathTracker.onDeath(causeOfDeath);
    }
}
