/*
 * Counts the vertices each FxDraw primitive emits through the lightning render type. Degenerate
 * input, meaning zero length, zero width or near-zero alpha, must emit nothing. The vector and
 * easing helpers are checked against exact values.
 */
package org.hp.thunderrelics.client.fx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;
import java.util.function.BiConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.junit.jupiter.api.Test;

class FxDrawTest {
    /**
     * Wraps a primitive in a custom-geometry submission so its output can be counted. The pose
     * matrix comes from a new PoseStack.
     */
    private static int vertices(BiConsumer<VertexConsumer, Matrix4f> draw) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        collector.submitCustomGeometry(new PoseStack(), RenderTypes.lightning(), (pose, buffer) -> draw.accept(buffer, pose.pose()));
        return collector.vertices();
    }

    @Test
    void primitivesEmitTheirQuadsAndSkipWhatCannotBeSeen() {
        Vec3 a = Vec3.ZERO;
        Vec3 b = new Vec3(0, 2, 0);
        Quaternionf cam = new Quaternionf();
        // A segment is 16 vertices. Equal ends, zero width or an alpha of .003 each make it draw
        // nothing.
        assertEquals(16, vertices((v, m) -> FxDraw.segment(v, m, a, b, .1, 1f, 1f, 1f, 1f)));
        assertEquals(0, vertices((v, m) -> FxDraw.segment(v, m, a, a, .1, 1f, 1f, 1f, 1f)));
        assertEquals(0, vertices((v, m) -> FxDraw.segment(v, m, a, b, 0, 1f, 1f, 1f, 1f)));
        assertEquals(0, vertices((v, m) -> FxDraw.segment(v, m, a, b, .1, 1f, 1f, 1f, .003f)));
        // The glow versions draw three times their base: 48 for a segment and 576 for a ring of
        // 192.
        assertEquals(48, vertices((v, m) -> FxDraw.glowSegment(v, m, a, b, .1, 1f)));
        assertEquals(192, vertices((v, m) -> FxDraw.ring(v, m, a, 1, .2, 1f, 1f, 1f, 1f)));
        assertEquals(576, vertices((v, m) -> FxDraw.glowRing(v, m, a, 1, .2, 1f)));
        assertEquals(128, vertices((v, m) -> FxDraw.groundDisc(v, m, a, 1, 1f, 1f, 1f, 1f)));
        assertEquals(240, vertices((v, m) -> FxDraw.glowOrb(v, m, cam, a, 1, 1f)));
        assertEquals(8, vertices((v, m) -> FxDraw.ribbon(v, m, a, b, a.add(1, 0, 0), b.add(1, 0, 0), 1f, 1f, 1f, 1f, 1f, .5f)));
        // 5 × 48 equals five glow segments. The same start and end draws nothing.
        assertEquals(5 * 48, vertices((v, m) -> FxDraw.bolt(v, m, a, b, new Random(1), 5, .1, 1f, .3, 0)));
        assertEquals(0, vertices((v, m) -> FxDraw.bolt(v, m, a, a, new Random(1), 5, .1, 1f, .3, 0)));
        // 4 × 3 × 48 = 576 vertices.
        assertEquals(4 * 3 * 48, vertices((v, m) -> FxDraw.burst(v, m, a, new Random(1), 1, 4, .05, 1f)));
        // Only a lower bound is checked for the arcs.
        assertTrue(vertices((v, m) -> FxDraw.groundArcs(v, m, a, new Random(1), 2, 2, .05, 1f)) >= 2 * 6 * 48);

        // orthogonal must return a unit vector perpendicular to b, checked through its length and
        // its dot product with b.
        Vec3 side = FxDraw.orthogonal(b, new Random(3));
        assertEquals(1, side.length(), 1e-9);
        assertEquals(0, side.x * b.x + side.y * b.y + side.z * b.z, 1e-9);
        // .15625 fits 3t² - 2t³ at t = .25: .1875 - .03125. Inputs outside 0 to 1 give 0 or 1, and
        // clamp01 behaves the same way.
        assertEquals(.15625, FxDraw.smooth(.25));
        assertEquals(0, FxDraw.smooth(-1));
        assertEquals(1, FxDraw.smooth(2));
        assertEquals(0f, FxDraw.clamp01(-1));
        assertEquals(.4f, FxDraw.clamp01(.4));
        assertEquals(1f, FxDraw.clamp01(3));
    }
}
