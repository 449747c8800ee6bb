package net.minecraft.client.player;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.level.Level;

/** Stand-in for the client's player: position, facing, health, level and inventory. */
public class LocalPlayer {
    private final Inventory inventory = new Inventory();
    private Level level;
    private double x, y, z;
    private float yRot;
    private float health = 20.0f;

    public LocalPlayer(Level level) {
        this.level = level;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** Yaw in degrees: 0 faces +Z, 90 faces -X. */
    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getHealth() {
        return health;
    }

    /**
     * Any value is stored as given, unlike the game, which clamps health between zero and the
     * maximum.
     */
    public void setHealth(float health) {
        this.health = health;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0f;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
