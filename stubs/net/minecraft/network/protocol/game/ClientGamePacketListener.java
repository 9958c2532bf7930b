// Stand-in for Minecraft's ClientGamePacketListener: a type marker for client-bound packets.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
