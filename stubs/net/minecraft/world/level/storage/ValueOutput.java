// Stand-in for Minecraft's ValueOutput, the writer of saved entity data; nothing is saved here.
package net.minecraft.world.level.storage;

/**
 * Empty, unlike Minecraft's ValueOutput, which has write methods.
 */
public interface ValueOutput {
}
