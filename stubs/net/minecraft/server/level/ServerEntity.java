// Stand-in for Minecraft's ServerEntity, the server's tracker of one entity; nothing is tracked here.
package net.minecraft.server.level;

public class ServerEntity {
}
