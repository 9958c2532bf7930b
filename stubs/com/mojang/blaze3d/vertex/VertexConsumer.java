// Stand-in for Minecraft's VertexConsumer: the two calls a coloured vertex is made of.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    VertexConsumer addVertex(Matrix4f pose, float x, float y, float z);

    VertexConsumer setColor(float red, float green, float blue, float alpha);
}
