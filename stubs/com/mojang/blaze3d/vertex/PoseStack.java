// Stand-in for Minecraft's PoseStack: a single pose holding a real JOML matrix.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public class PoseStack {
    private final Pose pose = new Pose(new Matrix4f());

    public Pose last() {
        return pose;
    }

    public void translate(double x, double y, double z) {
        pose.pose().translate((float) x, (float) y, (float) z);
    }

    public record Pose(Matrix4f pose) {
    }
}
