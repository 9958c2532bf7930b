// Stand-in for Minecraft's RenderType: names how geometry is drawn.
package net.minecraft.client.renderer.rendertype;

public record RenderType(String name) {
}
