// Stand-in for Minecraft's CameraRenderState: the camera's orientation this frame.
package net.minecraft.client.renderer.state.level;

import org.joml.Quaternionf;

public class CameraRenderState {
    public final Quaternionf orientation = new Quaternionf();
}
