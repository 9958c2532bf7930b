// Stand-in for Minecraft's MobEffect: an effect such as slowness.
package net.minecraft.world.effect;

public final class MobEffect {
}
