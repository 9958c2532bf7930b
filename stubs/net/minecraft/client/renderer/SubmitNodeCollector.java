// Stand-in for Minecraft's SubmitNodeCollector: runs custom geometry at once on a vertex consumer that counts the vertices.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Matrix4f;

public class SubmitNodeCollector {
    private int vertices;

    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        renderer.render(poseStack.last(), new VertexConsumer() {
            @Override
            public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
                vertices++;
                return this;
            }

            @Override
            public VertexConsumer setColor(float red, float green, float blue, float alpha) {
                return this;
            }
        });
    }

    /** The vertices submitted so far. */
    public int vertices() {
        return vertices;
    }

    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer buffer);
    }
}
