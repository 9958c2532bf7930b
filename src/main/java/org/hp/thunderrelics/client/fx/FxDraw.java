package org.hp.thunderrelics.client.fx;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Shared geometry primitives for the thunder relic effects.
 *
 * <p>{@link #segment} draws each bolt segment as a four-sided <em>tube</em> so a lightning bolt
 * reads as a solid rod of light from every angle, and {@link #glowSegment} stacks an outer aura
 * and a hot white core on top of it for a thicker, more energetic look.
 */
public final class FxDraw {

    /** Cool blue halo colour (outer aura). */
    public static final float[] HALO = {0.05f, 0.22f, 1.0f};
    /** Electric blue mid colour. */
    public static final float[] MID = {0.28f, 0.72f, 1.0f};
    /** Near-white hot core colour. */
    public static final float[] CORE = {0.85f, 0.97f, 1.0f};

    private FxDraw() {
    }

    /** Emit one coloured vertex. */
    public static void vertex(VertexConsumer v, Matrix4f m, Vec3 p, float r, float g, float b, float a) {
        v.addVertex(m, (float) p.x, (float) p.y, (float) p.z).setColor(r, g, b, a);
    }

    /**
     * Draw a four-sided tube from {@code a} to {@code b}. {@code radius} is the tube
     * half-width; {@code a}/{@code b} are already expressed in the draw space.
     */
    public static void segment(VertexConsumer v, Matrix4f m, Vec3 a, Vec3 b, double radius,
                               float r, float g, float blue, float alpha) {
        // Skips a zero-length segment, whose direction cannot be normalized, as well as zero
        // radius and near-invisible alpha.
        if (a.distanceToSqr(b) < 1.0e-8 || radius <= 0.0 || alpha <= 0.003f) return;
        Vec3 dir = b.subtract(a).normalize();
        Vec3 ref = new Vec3(0, 1, 0);
        // When the bolt runs nearly vertical, crossing with the Y axis would give a near-zero
        // vector, so the X axis becomes the reference.
        if (Math.abs(dir.y) > 0.9) ref = new Vec3(1, 0, 0);
        Vec3 right = dir.cross(ref).normalize().scale(radius);
        // The result is perpendicular to both dir and right. The two offsets give two crossed flat
        // quads through the axis, each radius wide on either side.
        Vec3 up = dir.cross(right).normalize().scale(radius);

        Vec3[] offs = {right, up};
        for (Vec3 off : offs) {
            Vec3 a1 = a.add(off);
            Vec3 a2 = a.subtract(off);
            Vec3 b1 = b.add(off);
            Vec3 b2 = b.subtract(off);
            // two faces facing opposite ways so the quads survive back-face culling
            vertex(v, m, a1, r, g, blue, alpha);
            vertex(v, m, b1, r, g, blue, alpha);
            vertex(v, m, b2, r, g, blue, alpha);
            vertex(v, m, a2, r, g, blue, alpha);

            // The same quad with reversed winding.
            vertex(v, m, a2, r, g, blue, alpha);
            vertex(v, m, b2, r, g, blue, alpha);
            vertex(v, m, b1, r, g, blue, alpha);
            vertex(v, m, a1, r, g, blue, alpha);
        }
    }

    /**
     * A three-layer luminous rod: a wide faint aura, a mid glow, and a narrow hot core.
     * {@code radius} is the mid-layer half-width.
     */
    public static void glowSegment(VertexConsumer v, Matrix4f m, Vec3 a, Vec3 b, double radius, float alpha) {
        // Layers go widest and faintest first, with the core last. For radius 0.1 the half-widths
        // are 0.28, 0.11 and 0.04. The core alpha is capped at 1.
        segment(v, m, a, b, radius * 2.8, HALO[0], HALO[1], HALO[2], alpha * 0.26f);
        segment(v, m, a, b, radius * 1.1, MID[0], MID[1], MID[2], alpha * 0.70f);
        segment(v, m, a, b, radius * 0.4, CORE[0], CORE[1], CORE[2], Math.min(1.0f, alpha * 1.15f));
    }

    /**
     * A flat horizontal ring around {@code center}: full alpha at {@code radius}, fading to
     * nothing at {@code radius + thickness}.
     */
    public static void ring(VertexConsumer v, Matrix4f m, Vec3 center, double radius, double thickness,
                            float r, float g, float blue, float alpha) {
        if (radius <= 0.0 || alpha <= 0.003f) return;
        final int steps = 48;
        for (int i = 0; i < steps; i++) {
            double a0 = (2.0 * Math.PI * i) / steps;
            double a1 = (2.0 * Math.PI * (i + 1)) / steps;
            double c0 = Math.cos(a0), s0 = Math.sin(a0);
            double c1 = Math.cos(a1), s1 = Math.sin(a1);
            double outer = radius + thickness;
            vertex(v, m, new Vec3(center.x + c0 * radius, center.y, center.z + s0 * radius), r, g, blue, alpha);
            vertex(v, m, new Vec3(center.x + c1 * radius, center.y, center.z + s1 * radius), r, g, blue, alpha);
            // Outer vertices get zero alpha, so the colour fades across the band.
            vertex(v, m, new Vec3(center.x + c1 * outer, center.y, center.z + s1 * outer), r, g, blue, 0f);
            vertex(v, m, new Vec3(center.x + c0 * outer, center.y, center.z + s0 * outer), r, g, blue, 0f);
        }
    }

    /** {@link #ring} drawn as three stacked glow bands for a brighter lightning circle. */
    public static void glowRing(VertexConsumer v, Matrix4f m, Vec3 center, double radius, double thickness, float alpha) {
        ring(v, m, center, radius, thickness * 3.2, HALO[0], HALO[1], HALO[2], alpha * 0.40f);
        ring(v, m, center, radius, thickness * 1.4, MID[0], MID[1], MID[2], alpha * 0.80f);
        // The core band is pushed out by 15% of thickness. For thickness 0.2 it starts at radius +
        // 0.03 and is 0.1 wide, while the halo and mid bands are 0.64 and 0.28.
        ring(v, m, center, radius + thickness * 0.15, thickness * 0.5, CORE[0], CORE[1], CORE[2], alpha);
    }

    /**
     * A flat disc on the ground: bright centre fanning out to transparent edges.
     */
    public static void groundDisc(VertexConsumer v, Matrix4f m, Vec3 center, double radius,
                                  float r, float g, float b, float alpha) {
        if (radius <= 0.0 || alpha <= 0.003f) return;
        final int steps = 32;
        for (int i = 0; i < steps; i++) {
            double a0 = (2.0 * Math.PI * i) / steps;
            double a1 = (2.0 * Math.PI * (i + 1)) / steps;
            // The centre is emitted twice, so each wedge fills a four-vertex quad while rendering
            // as a triangle.
            vertex(v, m, center, r, g, b, alpha);
            vertex(v, m, center, r, g, b, alpha);
            vertex(v, m, new Vec3(center.x + Math.cos(a1) * radius, center.y, center.z + Math.sin(a1) * radius), r, g, b, 0f);
            vertex(v, m, new Vec3(center.x + Math.cos(a0) * radius, center.y, center.z + Math.sin(a0) * radius), r, g, b, 0f);
        }
    }

    /**
     * A camera-facing glowing orb (three nested discs: wide aura, mid, hot core).
     */
    public static void glowOrb(VertexConsumer v, Matrix4f m, Quaternionf cam, Vec3 center, double radius, float alpha) {
        billboardDisc(v, m, cam, center, radius * 2.8, HALO[0], HALO[1], HALO[2], alpha * 0.30f);
        billboardDisc(v, m, cam, center, radius * 1.3, MID[0], MID[1], MID[2], alpha * 0.60f);
        billboardDisc(v, m, cam, center, radius * 0.5, CORE[0], CORE[1], CORE[2], alpha);
    }

    /** A camera-facing disc: bright centre fading to transparent edges. */
    public static void billboardDisc(VertexConsumer v, Matrix4f m, Quaternionf cam, Vec3 center,
                                     double radius, float r, float g, float b, float alpha) {
        if (radius <= 0.0 || alpha <= 0.003f) return;
        // Rotating the X and Y axes by the camera orientation keeps the disc in the plane facing
        // the viewer.
        Vector3f right = cam.transform(new Vector3f(1, 0, 0));
        Vector3f up = cam.transform(new Vector3f(0, 1, 0));
        final int steps = 20;
        for (int i = 0; i < steps; i++) {
            double a0 = (2.0 * Math.PI * i) / steps;
            double a1 = (2.0 * Math.PI * (i + 1)) / steps;
            Vec3 p0 = center.add(right.x * Math.cos(a0) * radius + up.x * Math.sin(a0) * radius,
                    right.y * Math.cos(a0) * radius + up.y * Math.sin(a0) * radius,
                    right.z * Math.cos(a0) * radius + up.z * Math.sin(a0) * radius);
            Vec3 p1 = center.add(right.x * Math.cos(a1) * radius + up.x * Math.sin(a1) * radius,
                    right.y * Math.cos(a1) * radius + up.y * Math.sin(a1) * radius,
                    right.z * Math.cos(a1) * radius + up.z * Math.sin(a1) * radius);
            // The centre is repeated so each slice is a quad that renders as a triangle.
            vertex(v, m, center, r, g, b, alpha);
            vertex(v, m, center, r, g, b, alpha);
            vertex(v, m, p1, r, g, b, 0f);
            vertex(v, m, p0, r, g, b, 0f);
        }
    }

    /**
     * Draw one jagged lightning bolt. The path walks from {@code start} to {@code end}, bending
     * with a continuously evolving side-drift so the shape is irregular (not a straight sine
     * wave), and small branches can grow off it. Each segment is a fat {@link #glowSegment} rod.
     */
    public static void bolt(VertexConsumer v, Matrix4f m, Vec3 start, Vec3 end, Random rng,
                            int segmentCount, double radius, float alpha, double jitter, int maxBranches) {
        if (segmentCount < 1 || radius <= 0.0 || alpha <= 0.003f) return;
        Vec3 span = end.subtract(start);
        // A zero-length span has no direction for orthogonal() to work from.
        if (span.lengthSqr() < 1.0e-8) return;

        Vec3 drift = Vec3.ZERO;
        Vec3 prev = start;
        int branchesLeft = 0;
        for (int i = 1; i <= segmentCount; i++) {
            double t = i / (double) segmentCount;
            Vec3 node = start.lerp(end, t);
            // The last node is never displaced, so the bolt always ends exactly at end.
            if (i < segmentCount) {
                // Bend amount peaks mid-bolt and is zero at both ends; the drift carries momentum.
                double bend = Math.sin(Math.PI * t);
                // For example, with jitter 1 at mid-bolt, amp lies between 0.45 and 1.0; at the
                // ends, bend is 0 but amp still keeps a 0.25 floor.
                double amp = jitter * (0.25 + 0.75 * bend) * (0.45 + rng.nextDouble() * 0.55);
                // The drift keeps 58% of the previous offset each step, so the bend carries
                // momentum instead of jumping independently at every node.
                drift = drift.scale(0.58).add(orthogonal(span, rng).scale(amp * 0.42));
                node = node.add(drift);
            }
            // Widest and brightest mid-bolt, thinner and fainter toward both ends.
            double taper = Math.sin(Math.PI * (i - 0.5) / segmentCount);
            double segR = radius * 1.35 * (0.3 + 0.7 * taper);
            float segA = alpha * (float) (0.4 + 0.6 * taper);
            glowSegment(v, m, prev, node, segR, segA);

            // Occasionally fork a short side arc off the main bolt.
            if (i >= 2 && i < segmentCount - 1 && branchesLeft < maxBranches
                    && rng.nextDouble() < 0.30 * (1.0 - t)) {
                branch(v, m, node, span, rng, segR * 0.65, segA * 0.7f, jitter * 0.7);
                branchesLeft++;
            }
            prev = node;
        }
    }

    /** A short, thinner fork that leaves {@code origin} heading out to the side. */
    private static void branch(VertexConsumer v, Matrix4f m, Vec3 origin, Vec3 mainSpan, Random rng,
                               double radius, float alpha, double jitter) {
        Vec3 side = orthogonal(mainSpan.normalize(), rng);
        // The forward weight (0.10–0.45) is smaller than the side weight (0.7–1.2), so forks lean
        // mostly sideways.
        Vec3 dir = mainSpan.normalize().scale(0.10 + rng.nextDouble() * 0.35)
                .add(side.scale(0.7 + rng.nextDouble() * 0.5)).normalize();
        int segs = 2 + rng.nextInt(2);
        // This is 0.6 plus 1.1–2.4 times jitter.
        double branchLen = (0.6 + jitter * (1.1 + rng.nextDouble() * 1.3));
        Vec3 prev = origin;
        for (int i = 1; i <= segs; i++) {
            double t = i / (double) segs;
            Vec3 node = origin.add(dir.scale(branchLen * t));
            // The fork tip is not jittered, and the width tapers to 30% at the tip.
            if (i < segs) {
                node = node.add(orthogonal(dir, rng).scale(jitter * 0.25 * (1.0 - t)));
            }
            double taper = 1.0 - t * 0.7;
            glowSegment(v, m, prev, node, radius * taper, alpha * (float) taper);
            prev = node;
        }
    }

    /**
     * Radial crackle burst: {@code rays} forks fan outward from {@code center}, each its own
     * jagged bolt reaching a randomised length in {@code radius}.
     */
    public static void burst(VertexConsumer v, Matrix4f m, Vec3 center, Random rng, double radius,
                             int rays, double baseRadius, float alpha) {
        if (radius <= 0.0 || alpha <= 0.003f) return;
        for (int ray = 0; ray < rays; ray++) {
            double yaw = rng.nextDouble() * Math.PI * 2.0;
            // Pitch stays within ±0.3π, about ±54°, around the horizontal.
            double pitch = (rng.nextDouble() - 0.5) * Math.PI * 0.6;
            double len = radius * (0.45 + rng.nextDouble() * 0.75);
            Vec3 end = center.add(Math.cos(yaw) * Math.cos(pitch) * len,
                    Math.sin(pitch) * len,
                    Math.sin(yaw) * Math.cos(pitch) * len);
            // With 3 segments and maxBranches 0, burst rays never fork. Jitter is 18% of the ray
            // length.
            bolt(v, m, center, end, rng, 3, baseRadius, alpha * (0.6f + 0.4f * rng.nextFloat()), len * 0.18, 0);
        }
    }

    /**
     * Forked-lightning "arcs" that scatter across the ground around {@code center}: each arm is a
     * jagged {@link #bolt} running from the point outward along the ground, slightly rising.
     */
    public static void groundArcs(VertexConsumer v, Matrix4f m, Vec3 center, Random rng, double radius,
                                  int arms, double baseRadius, float alpha) {
        for (int arm = 0; arm < arms; arm++) {
            double angle = rng.nextDouble() * Math.PI * 2.0;
            double len = radius * (0.5 + rng.nextDouble() * 0.5);
            // Arcs start 0.06 above centre.y and end 0.05–0.3 higher.
            Vec3 from = center.add(0, 0.06, 0);
            Vec3 to = from.add(Math.cos(angle) * len, 0.05 + rng.nextDouble() * 0.25, Math.sin(angle) * len);
            // With 6 segments, the single allowed fork can only grow at nodes 2 to 4.
            bolt(v, m, from, to, rng, 6, baseRadius, alpha * (0.7f + 0.3f * rng.nextFloat()), 0.55, 1);
        }
    }

    /**
     * A flat colour ribbon quad between two boundaries, drawn double-sided. Each boundary is given
     * as an outer and inner point: {@code aOuter/aInner} then {@code bOuter/bInner}. The inner
     * points get their boundary's alpha multiplied by {@code fadeScale}.
     */
    public static void ribbon(VertexConsumer v, Matrix4f m, Vec3 aOuter, Vec3 aInner, Vec3 bOuter, Vec3 bInner,
                              float r, float g, float b, float alphaA, float alphaB, float fadeScale) {
        vertex(v, m, aOuter, r, g, b, alphaA);
        vertex(v, m, bOuter, r, g, b, alphaB);
        vertex(v, m, bInner, r, g, b, alphaB * fadeScale);
        vertex(v, m, aInner, r, g, b, alphaA * fadeScale);

        // The same quad with reversed winding, so the ribbon is visible from both sides.
        vertex(v, m, aOuter, r, g, b, alphaA);
        vertex(v, m, aInner, r, g, b, alphaA * fadeScale);
        vertex(v, m, bInner, r, g, b, alphaB * fadeScale);
        vertex(v, m, bOuter, r, g, b, alphaB);
    }

    // ------------------------------------------------------------------
    // Small vector helpers
    // ------------------------------------------------------------------

    /** A random unit vector perpendicular to {@code dir}. */
    public static Vec3 orthogonal(Vec3 dir, Random rng) {
        Vec3 r = new Vec3(rng.nextDouble() - 0.5, rng.nextDouble() - 0.5, rng.nextDouble() - 0.5);
        // A random r can be parallel to dir or nearly zero. The X and then Z fallbacks cover that,
        // and at least one of them is non-parallel for any non-zero dir.
        Vec3 a = dir.cross(r);
        if (a.lengthSqr() < 1.0e-8) {
            a = dir.cross(new Vec3(1, 0, 0));
        }
        if (a.lengthSqr() < 1.0e-8) {
            a = dir.cross(new Vec3(0, 0, 1));
        }
        return a.normalize();
    }

    /** Standard smoothstep ease-in-out. */
    public static double smooth(double x) {
        if (x <= 0.0) return 0.0;
        if (x >= 1.0) return 1.0;
        // For example, x = 0.25 gives 0.15625. Inputs outside 0..1 are clamped first.
        return x * x * (3.0 - 2.0 * x);
    }

    /** Clamp to a 0..1 float colour/alpha component. */
    public static float clamp01(double v) {
        // NaN fails both tests and is returned as NaN.
        if (v <= 0.0) return 0.0f;
        if (v >= 1.0) return 1.0f;
        return (float) v;
    }
}
