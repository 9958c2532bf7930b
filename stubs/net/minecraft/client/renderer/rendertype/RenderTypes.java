// Stand-in for Minecraft's RenderTypes: the render type the effects use.
package net.minecraft.client.renderer.rendertype;

public final class RenderTypes {
    private static final RenderType LIGHTNING = new RenderType("lightning");

    private RenderTypes() {
    }

    public static RenderType lightning() {
        return LIGHTNING;
    }
}
