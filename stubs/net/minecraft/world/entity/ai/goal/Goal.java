// Stand-in for Minecraft's Goal: a behaviour a mob runs while it can.
package net.minecraft.world.entity.ai.goal;

public abstract class Goal {
    public abstract boolean canUse();

    public void start() {
    }

    public void stop() {
    }
}
