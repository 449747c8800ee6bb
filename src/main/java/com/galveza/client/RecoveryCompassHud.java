/*
 * Draws a small top-centre HUD that guides the player back to DeathTracker's compass target, with
 * a direction arrow, the horizontal distance and an item despawn countdown. render returns early
 * unless the feature is enabled, the compass is active, the player is alive and no screen is open.
 * In another dimension it only shows where the death happened. In the same dimension it may call
 * DeathTracker.dismissCompass once the player is close enough, so drawing a frame can end the
 * compass.
 */
package com.galveza.client;

import com.galveza.DeathData;
import com.galveza.GalveZaConfig;
import com.galveza.DeathTracker;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;

public class RecoveryCompassHud {

    private static final int BG_COLOR = 0x99000000;
    private static final int ARROW_COLOR = 0xFFFF6644;
    private static final int TEXT_COLOR = 0xFFFFFFFF;
    private static final int DIM_COLOR = 0xFFAAAAAA;
    private static final int TIMER_OK_COLOR = 0xFF44FF44;
    private static final int TIMER_WARN_COLOR = 0xFFFFFF44;
    private static final int TIMER_CRITICAL_COLOR = 0xFFFF4444;
    /**
     * 6000 ticks is five minutes at 20 ticks per second; the countdown starts from this value.
     */
    private static final int DESPAWN_TICKS = 6000;

    private static final int HUD_WIDTH = 160;
    private static final int HUD_HEIGHT = 48;
    private static final int MARGIN = 8;
    private static final int PADDING = 5;

    private final GalveZaConfig config;

    public RecoveryCompassHud(GalveZaConfig config) {
        this.config = config;
    }

    public void render(GuiGraphicsExtractor context, Minecraft client) {
        if (!config.showRecoveryCompass) return;
        if (!DeathTracker.isCompassActive()) return;

        LocalPlayer player = client.player;
        if (player == null || player.isDeadOrDying()) return;
        if (client.screen != null) return;

        DeathData target = DeathTracker.getCompassTarget();
        if (target == null) return;

        String currentDim = player.level().dimension().identifier().toString();
        // Compared as the full dimension identifier string, so target.dimension must be stored in
        // the same format.
        boolean sameDimension = currentDim.equals(target.dimension);

        Font textRenderer = client.font;
        int screenWidth = client.getWindow().getGuiScaledWidth();

        int hudX = (screenWidth - HUD_WIDTH) / 2;
        int hudY = MARGIN;

        context.fill(hudX, hudY, hudX + HUD_WIDTH, hudY + HUD_HEIGHT, BG_COLOR);
        context.fill(hudX, hudY, hudX + HUD_WIDTH, hudY + 2, ARROW_COLOR);

        int textX = hudX + PADDING;
        int textY = hudY + PADDING + 2;

        // Direction and distance mean nothing across dimensions, so only the dimension name, the
        // coordinates and a dismiss label are drawn.
        if (!sameDimension) {
            String dimText = "Death in: " + target.dimensionName;
            context.text(textRenderer, dimText, textX, textY, DIM_COLOR, true);
            textY += 11;

            String coords = target.getFormattedCoords();
            context.text(textRenderer, coords, textX, textY, TEXT_COLOR, true);
            textY += 11;

            String dismiss = "[X] dismiss";
            context.text(textRenderer, dismiss, hudX + HUD_WIDTH - textRenderer.width(dismiss) - PADDING, textY, DIM_COLOR, true);
            return;
        }

        double dx = target.x - player.getX();
        double dz = target.z - player.getZ();
        // Horizontal distance only; the height difference is ignored.
        double distance = Math.sqrt(dx * dx + dz * dz);
        int distInt = (int) Math.round(distance);

        // The arrival check runs every frame and dismisses the compass, so the HUD disappears from
        // the next frame on.
        if (config.autoHideOnArrival && distInt <= config.arrivalDistance) {
            DeathTracker.dismissCompass();
            return;
        }

        float playerYaw = player.getYRot();
        // atan2(-dx, dz) gives the yaw that would face the target, where yaw 0 looks toward +Z and
        // increases when turning right. For example, a player at yaw 0 with the target 10 blocks
        // toward +X gets -90, drawn as "<".
        double angleToTarget = Math.toDegrees(Math.atan2(-dx, dz));
        double relativeAngle = angleToTarget - playerYaw;

        // Normalize to (-180, 180]
        while (relativeAngle > 180) relativeAngle -= 360;
        while (relativeAngle < -180) relativeAngle += 360;

        String arrow = getArrowChar(relativeAngle);

        if (config.showDistanceText) {
            String distText = distInt + "m away";
            context.text(textRenderer, arrow, textX, textY, ARROW_COLOR, true);
            context.text(textRenderer, distText, textX + textRenderer.width(arrow) + 4, textY, TEXT_COLOR, true);
        }
        // Advances even when the distance line is hidden, so the lines below keep their place.
        textY += 11;

        String coords = target.getFormattedCoords();
        context.text(textRenderer, coords, textX, textY, DIM_COLOR, true);
        textY += 11;

        if (config.showDespawnTimer) {
            long currentGameTime = player.level().getGameTime();
            long ticksSinceDeath = currentGameTime - target.gameTime;
            // Example: 2400 ticks after death, 3600 ticks remain, which is 180 seconds and shows
            // as "Despawn: 3:00". It uses the warning colour because only more than 180 seconds is
            // green.
            long ticksRemaining = DESPAWN_TICKS - ticksSinceDeath;

            if (ticksRemaining <= 0) {
                context.text(textRenderer, "Items may have despawned", textX, textY, TIMER_CRITICAL_COLOR, true);
            } else {
                int secondsLeft = (int) (ticksRemaining / 20);
                int min = secondsLeft / 60;
                int sec = secondsLeft % 60;
                String timer = String.format("Despawn: %d:%02d", min, sec);

                int timerColor;
                if (secondsLeft > 180) {
                    timerColor = TIMER_OK_COLOR;
                } else if (secondsLeft > 60) {
                    timerColor = TIMER_WARN_COLOR;
                } else {
                    timerColor = TIMER_CRITICAL_COLOR;
                }
                context.text(textRenderer, timer, textX, textY, timerColor, true);
            }

            // This short dismiss label shares the timer line and appears only when the timer is
            // shown.
            String dismiss = "[X]";
            context.text(textRenderer, dismiss, hudX + HUD_WIDTH - textRenderer.width(dismiss) - PADDING, textY, DIM_COLOR, true);
        }
    }

    /**
     * Maps a relative angle to one of eight 45° sectors centred on straight ahead, with positive
     * angles to the right. Each diagonal character serves two opposite sectors. "*" is returned
     * only for NaN, because the ranges cover every other value.
     */
    private String getArrowChar(double angle) {
        if (angle >= -22.5 && angle < 22.5) return "^ ";
        if (angle >= 22.5 && angle < 67.5) return "/ ";
        if (angle >= 67.5 && angle < 112.5) return "> ";
        if (angle >= 112.5 && angle < 157.5) return "\\ ";
        if (angle >= 157.5 || angle < -157.5) return "v ";
        if (angle >= -157.5 && angle < -112.5) return "/ ";
        if (angle >= -112.5 && angle < -67.5) return "< ";
        if (angle >= -67.5 && angle < -22.5) return "\\ ";
        return "* ";
    }
}
