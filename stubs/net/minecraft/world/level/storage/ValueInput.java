// Stand-in for Minecraft's ValueInput, the reader of saved entity data; nothing is saved here.
package net.minecraft.world.level.storage;

/**
 * Empty, unlike Minecraft's ValueInput, which has read methods.
 */
public interface ValueInput {
}
