package org.hp.thunderrelics.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.Vec3;

import org.hp.thunderrelics.client.fx.FxDraw;
import org.hp.thunderrelics.entity.ThunderFx;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** Renders {@link ThunderFx} entities by gathering their state each frame and
 *  dispatching into the drawing routines in {@link FxDraw}. */
public final class ThunderFxRenderer extends EntityRenderer<ThunderFx, ThunderFxRenderer.State> {

    public static final class State extends EntityRenderState {
        int kind;
        int id;
        double age;
        float param;
        Vec3 origin = Vec3.ZERO;
    }

    public ThunderFxRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public State createRenderState() {
        return new State();
    }

    @Override
    public void extractRenderState(ThunderFx fx, State state, float partial) {
        super.extractRenderState(fx, state, partial);
        state.kind = fx.kind();
        state.id = fx.getId();
        state.age = fx.age(partial);
        state.param = fx.param();
        Vec3 origin = fx.origin();
        // For relic effects, follow the stone's live position when it is still near the
        // recorded origin; otherwise keep the recorded origin.
        if (fx.kind() == ThunderFx.RELIC_BOLT) {
            // For this kind the param is passed truncated to an int, so any fraction is dropped.
            Vec3 live = ThunderKingFx.stoneWorld(fx.ownerEntityId(), (int) fx.param());
            // 64.0 is a squared distance, so the live position is used only within 8 blocks of the
            // recorded origin; a null result keeps the recorded one.
            if (live != null && live.distanceToSqr(origin) < 64.0) origin = live;
        }
        // Stored relative to the interpolated entity position, because the pose is anchored there;
        // every draw routine treats the entity as (0,0,0) and the origin as a local offset.
        state.origin = origin.subtract(fx.getPosition(partial));
    }

    @Override
    public boolean shouldRender(ThunderFx fx, Frustum frustum, double camX, double camY, double camZ) {
        // Distance-only test (128 blocks, compared squared); the frustum is ignored so long bolts
        // are not culled when the entity itself is off-screen.
        return fx.distanceToSqr(camX, camY, camZ) < 128 * 128;
    }

    @Override
    public void submit(State state, PoseStack pose, SubmitNodeCollector collector, CameraRenderState cam) {
        // Draws nothing before age 0 or after the kind's lifetime, so the routines below may
        // assume a non-negative age.
        if (state.age < 0 || state.age > ThunderFx.life(state.kind, state.param)) return;

        Quaternionf faceCam = new Quaternionf(cam.orientation);

        collector.submitCustomGeometry(pose, RenderTypes.lightning(), (entry, buffer) -> {
            Matrix4f p = new Matrix4f(entry.pose()); // anchored at the fx origin

            // Kinds outside 0 to 5 submit an empty geometry callback.
            if (state.kind == ThunderFx.HIT_BOLT) hitBolt(buffer, p, faceCam, state);
            if (state.kind == ThunderFx.SLAM) slam(buffer, p, faceCam, state);
            if (state.kind == ThunderFx.RELIC_BOLT) relic(buffer, p, faceCam, state);
            if (state.kind == ThunderFx.LANE_BOLT) lane(buffer, p, faceCam, state);
            if (state.kind == ThunderFx.PLAYER_SLASH) slash(buffer, p, faceCam, state);
            if (state.kind == ThunderFx.CHAIN) chain(buffer, p, faceCam, state);
        });
    }

    /** Lightning strike from the sky with an impact flash. */
    private static void hitBolt(VertexConsumer o, Matrix4f p, Quaternionf cam, State s) {
        double t = s.age;
        // Fixed per-entity seed, so the same layout comes out every frame. This generator is read
        // for the top offset and again by the burst, so reordering those calls changes the look.
        Random rng = new Random(91283L + s.id * 1009L);
        Vec3 ground = new Vec3(0.0, 0.05, 0.0);
        Vec3 top = new Vec3((rng.nextDouble() - 0.5) * 3.0, 16.0, (rng.nextDouble() - 0.5) * 3.0);

        // The bolt head descends over the first 2 units of age, then the impact flash follows.
        double leader = FxDraw.smooth(t / 2.0);
        // Stays at 1 until age 2, then falls to 0 at age 11.
        float fade = FxDraw.clamp01(1.0 - (t - 2.0) / 9.0);
        Vec3 tip = top.lerp(ground, leader);
        // Seed changes every 2 units of age so the bolt flickers.
        Random br = new Random(5531L + s.id * 31L + (long) Math.floor(t / 2.0));
        FxDraw.bolt(o, p, top, tip, br, 12, 0.32, fade, 1.3, 3);
        if (t > 1.0) {
            // Reuses br after the main bolt, so this branch's shape depends on how many values the
            // first bolt drew.
            FxDraw.bolt(o, p, top.add(1.2, 0, -0.8), ground, br, 10, 0.14, fade * 0.55f, 1.6, 1);
        }
        if (t >= 2.0) {
            float flash = FxDraw.clamp01(1.0 - (t - 2.0) / 6.0);
            FxDraw.glowOrb(o, p, cam, new Vec3(0, 0.6, 0), 1.1 * flash + 0.2, flash);
            FxDraw.burst(o, p, new Vec3(0, 0.5, 0), rng, 1.6, 10, 0.08, flash);
            FxDraw.groundDisc(o, p, ground, 2.2, FxDraw.MID[0], FxDraw.MID[1], FxDraw.MID[2], flash * 0.55f);
            // Expanding impact ring.
            double ring = FxDraw.smooth((t - 2.0) / 10.0);
            // Radius grows from 0.4 to 3.0 between ages 2 and 12, while alpha reaches 0 at age 14.
            FxDraw.glowRing(o, p, ground, 0.4 + ring * 2.6, 0.16, FxDraw.clamp01(1.0 - (t - 2.0) / 12.0));
            FxDraw.groundArcs(o, p, ground, new Random(771L + s.id), 2.4, 7, 0.07, fade * 0.9f);
        }
    }

    /**
     * Ground slam: a flash, expanding rings, ground cracks, short rising bolts and,
     * at larger scales, three flanking strikes from the sky.
     */
    private static void slam(VertexConsumer o, Matrix4f p, Quaternionf cam, State s) {
        double t = s.age;
        // The param acts as a size multiplier for every slam radius and height.
        double sc = s.param;
        Random rng = new Random(40213L + s.id * 1009L);
        Vec3 ground = new Vec3(0.0, 0.06, 0.0);

        float flash = FxDraw.clamp01(1.0 - t / 6.0);
        FxDraw.glowOrb(o, p, cam, new Vec3(0, 0.4, 0), 1.6 * sc * flash + 0.1, flash);
        FxDraw.groundDisc(o, p, ground, 3.2 * sc, FxDraw.MID[0], FxDraw.MID[1], FxDraw.MID[2], flash * 0.6f);
        FxDraw.burst(o, p, new Vec3(0, 0.3, 0), rng, 1.8 * sc, 12, 0.09, flash);

        // Expanding shockwave rings (two staggered).
        for (int k = 0; k < 2; k++) {
            // The second ring starts 3 units later and is drawn at 0.65 alpha.
            double rt = t - k * 3.0;
            if (rt < 0) continue;
            // Radius runs from 0.6·sc to 5.8·sc over 14 units of ring age.
            double radius = sc * (0.6 + 5.2 * FxDraw.smooth(rt / 14.0));
            float a = FxDraw.clamp01(1.0 - rt / 18.0) * (k == 0 ? 1.0f : 0.65f);
            FxDraw.glowRing(o, p, ground, radius, 0.22 * sc, a);
        }

        // Ground cracks growing outward.
        double crackR = sc * (1.5 + 3.8 * FxDraw.smooth(t / 6.0));
        float live = FxDraw.clamp01(1.0 - (t - 4.0) / 14.0);
        // The arc count scales with size, for example sc 1.5 gives 15 arcs; sc below 0.05 rounds
        // to none.
        FxDraw.groundArcs(o, p, ground, new Random(9911L + s.id), crackR, (int) Math.round(10 * sc), 0.10, live);

        // Scattered short rising bolts (re-flickering).
        if (t < 7.0) {
            Random lr = new Random(3307L + s.id * 7L + (long) Math.floor(t / 2.0));
            float wave = FxDraw.clamp01(1.0 - t / 7.0);
            for (int i = 0; i < 6; i++) {
                double ang = lr.nextDouble() * Math.PI * 2.0;
                double r = sc * (0.5 + lr.nextDouble() * 1.8);
                Vec3 base = new Vec3(Math.cos(ang) * r, 0.05, Math.sin(ang) * r);
                Vec3 tipc = base.add(Math.cos(ang) * 0.6, sc * (1.2 + lr.nextDouble() * 1.6), Math.sin(ang) * 0.6);
                FxDraw.bolt(o, p, base, tipc, lr, 4, 0.08, wave, 0.3, 0);
            }
        }

        // Large slams: three flanking strikes from the sky, each with a ring where it lands.
        if (sc > 1.3 && t < 10.0) {
            float flank = FxDraw.clamp01(1.0 - t / 10.0);
            Random fr = new Random(6619L + s.id * 13L);
            for (int i = 0; i < 3; i++) {
                // Three strikes spaced 120° apart, each shifted by up to one extra radian.
                double ang = i * Math.PI * 2.0 / 3.0 + fr.nextDouble();
                double r = 2.0 + fr.nextDouble() * 2.5;
                Vec3 at = new Vec3(Math.cos(ang) * r, 0.05, Math.sin(ang) * r);
                // fr has a fixed seed, so strike positions stay put; only the bolt shape re-seeds
                // every 2 units.
                Random bolt = new Random(fr.nextLong() + (long) Math.floor(t / 2.0));
                FxDraw.bolt(o, p, at.add(0, 14, 0), at, bolt, 10, 0.24, flank, 1.1, 2);
                FxDraw.glowRing(o, p, at, 0.3 + (1 - flank) * 1.6, 0.10, flank);
            }
        }
    }

    /** A bolt rises from the origin to a charge point overhead, which then strikes down at the centre. */
    private static void relic(VertexConsumer o, Matrix4f p, Quaternionf cam, State s) {
        double t = s.age;
        Vec3 origin = s.origin; // in local coords
        Vec3 ground = new Vec3(0.0, 0.05, 0.0);
        // Charge point sits at 55% of the horizontal offset and 9 blocks above the higher of the
        // origin height and the ground.
        Vec3 relicPos = new Vec3(origin.x * 0.55, Math.max(origin.y, 0.0) + 9.0, origin.z * 0.55);
        Random rng = new Random(12011L + s.id * 1009L);

        // Bolt rising from the origin up to the charge point.
        double travel = FxDraw.smooth(t / 4.0);
        float seekFade = FxDraw.clamp01(1.0 - (t - 4.0) / 6.0);
        if (seekFade > 0) {
            Vec3 tip = origin.lerp(relicPos, travel);
            Random br2 = new Random(4441L + s.id * 17L + (long) Math.floor(t / 2.0));
            FxDraw.bolt(o, p, origin, tip, br2, 8, 0.20, seekFade, 0.7, 1);
            if (t < 3.0) FxDraw.burst(o, p, origin, rng, 0.9, 6, 0.06, FxDraw.clamp01(1.0 - t / 3.0));
        }

        // Charge gathering at the point overhead, fading out after the strike.
        if (t >= 3.0 && t < ThunderFx.RELIC_STRIKE_TICK + 3.0) {
            // Charge grows from 0 at age 3 to 1 at the strike.
            double c = FxDraw.smooth((t - 3.0) / (ThunderFx.RELIC_STRIKE_TICK - 3.0));
            double surge = 0.85 + 0.15 * Math.sin(t * 2.2);
            float fadeR = 1.0f;
            // After the strike the orb fades over 3 units, reaching 0 exactly at the window's upper
            // bound of 17.
            if (t > ThunderFx.RELIC_STRIKE_TICK) fadeR = FxDraw.clamp01(1.0 - (t - ThunderFx.RELIC_STRIKE_TICK) / 3.0);
            FxDraw.glowOrb(o, p, cam, relicPos, (0.35 + 0.6 * c) * surge, fadeR);
            FxDraw.burst(o, p, relicPos, new Random(2203L + s.id + (long) Math.floor(t / 2.0)), 1.0 + c, 6, 0.05, fadeR * 0.8f);
        }

        // Returning here means nothing below is drawn before the strike.
        if (t < ThunderFx.RELIC_STRIKE_TICK) {
            // Warning before the strike: outer ring, shrinking inner ring, glow disc and a faint guide line.
            double build = t / ThunderFx.RELIC_STRIKE_TICK;
            float r = FxDraw.clamp01(t / 3.0);
            FxDraw.glowRing(o, p, ground, 1.8, 0.08, r * 0.7f);
            // Inner ring shrinks from radius 1.8 at age 0 to 0.15 at the strike.
            FxDraw.glowRing(o, p, ground, 0.15 + 1.65 * (1.0 - build), 0.12, r);
            FxDraw.groundDisc(o, p, ground, 1.8, FxDraw.HALO[0], FxDraw.HALO[1], FxDraw.HALO[2], r * 0.25f * (float) build);
            FxDraw.segment(o, p, ground, relicPos, 0.03, FxDraw.MID[0], FxDraw.MID[1], FxDraw.MID[2], r * 0.18f);
            return;
        }

        // Strike from the charge point down to the centre.
        double hit = t - ThunderFx.RELIC_STRIKE_TICK;
        float hf = FxDraw.clamp01(1.0 - hit / 9.0);
        Random br = new Random(8803L + s.id * 31L + (long) Math.floor(hit / 2.0));
        FxDraw.bolt(o, p, relicPos, ground, br, 12, 0.34, hf, 1.2, 3);          // the main column
        // Shares br with the main column, so its shape follows on from that bolt's draws.
        FxDraw.bolt(o, p, relicPos.add(0.6, 0.4, -0.4), ground, br, 9, 0.12, hf * 0.5f, 1.5, 1);
        float flash = FxDraw.clamp01(1.0 - hit / 6.0);
        FxDraw.glowOrb(o, p, cam, new Vec3(0, 0.5, 0), 1.3 * flash + 0.1, flash);
        FxDraw.burst(o, p, new Vec3(0, 0.4, 0), rng, 1.8, 10, 0.08, flash);
        FxDraw.groundDisc(o, p, ground, 2.4, FxDraw.MID[0], FxDraw.MID[1], FxDraw.MID[2], flash * 0.5f);
        double ring = FxDraw.smooth(hit / 10.0);
        FxDraw.glowRing(o, p, ground, 0.4 + ring * 3.0, 0.16, FxDraw.clamp01(1.0 - hit / 14.0));
        FxDraw.groundArcs(o, p, ground, new Random(5577L + s.id), 2.6, 8, 0.08, FxDraw.clamp01(1.0 - hit / 12.0));
    }

    /** A crack grows from the origin to the centre, then a bolt strikes there once the delay has passed. */
    private static void lane(VertexConsumer o, Matrix4f p, Quaternionf cam, State s) {
        double t = s.age;
        // The param is the detonation age for this kind.
        double detonate = s.param; // age at which it goes off
        Vec3 ground = new Vec3(0.0, 0.05, 0.0);
        Vec3 focus = s.origin.add(0, 0.05, 0); // start of the crack

        // crack growing toward the centre over the lead-in
        double grow = FxDraw.smooth(t / Math.max(2.0, detonate - 3.0));
        float live = 1.0f;
        if (t > detonate) live = FxDraw.clamp01(1.0 - (t - detonate) / 10.0);
        // The threshold skips a near-zero-length bolt at the very start.
        if (grow > 0.01) FxDraw.bolt(o, p, focus, focus.lerp(ground, grow),
                new Random(33017L + s.id * 1009L), 7, 0.10, live * 0.9f, 0.35, 1);

        // pre-charge: glow pool drawn in as a warning
        if (t < detonate) {
            double left = detonate - t;
            if (left < 8.0) {
                // The warning fades in while 8 down to 5 units remain.
                float a = FxDraw.clamp01((8.0 - left) / 3.0);
                FxDraw.glowRing(o, p, ground, 1.7, 0.06, a * 0.6f);
                // Inner ring closes from radius 1.7 to 0.2 as detonation nears.
                FxDraw.glowRing(o, p, ground, 0.2 + 1.5 * (left / 8.0), 0.10, a);
                FxDraw.groundDisc(o, p, ground, 1.7, FxDraw.HALO[0], FxDraw.HALO[1], FxDraw.HALO[2], a * 0.3f);
            }
            return;
        }

        // Strike from the sky at the centre, with two side bolts.
        double hit = t - detonate;
        Random rng = new Random(70117L + s.id * 1009L);
        // This generator is read here and again by the burst, so the order of those calls fixes
        // the strike head.
        Vec3 head = new Vec3((rng.nextDouble() - 0.5) * 2.5, 18, (rng.nextDouble() - 0.5) * 2.5);
        double ld = FxDraw.smooth(hit / 1.5);
        float fade = FxDraw.clamp01(1.0 - (hit - 1.5) / 9.0);
        Random br = new Random(9013L + s.id * 31L + (long) Math.floor(hit / 2.0));
        FxDraw.bolt(o, p, head, head.lerp(ground, ld), br, 13, 0.40, fade, 1.3, 3);          // main strike
        if (hit > 1.0) {
            FxDraw.bolt(o, p, head.add(1.6, 1.0, 0.6), ground, br, 10, 0.16, fade * 0.55f, 1.6, 1);
            FxDraw.bolt(o, p, head.add(-1.2, 0.5, -1.4), ground, br, 10, 0.14, fade * 0.45f, 1.6, 1);
        }
        if (hit >= 1.5) {
            float flash = FxDraw.clamp01(1.0 - (hit - 1.5) / 7.0);
            FxDraw.glowOrb(o, p, cam, new Vec3(0, 0.7, 0), 1.4 * flash + 0.2, flash);
            FxDraw.burst(o, p, new Vec3(0, 0.5, 0), rng, 2.0, 12, 0.09, flash);
            FxDraw.groundDisc(o, p, ground, 2.6, FxDraw.MID[0], FxDraw.MID[1], FxDraw.MID[2], flash * 0.6f);
            // glow columns rising from the impact point
            FxDraw.segment(o, p, ground, new Vec3(0, 3.5, 0), 0.55 * flash, FxDraw.HALO[0], FxDraw.HALO[1], FxDraw.HALO[2], flash * 0.3f);
            FxDraw.segment(o, p, ground, new Vec3(0, 2.5, 0), 0.22 * flash, FxDraw.MID[0], FxDraw.MID[1], FxDraw.MID[2], flash * 0.6f);
            double ring = FxDraw.smooth((hit - 1.5) / 10.0);
            FxDraw.glowRing(o, p, ground, 0.4 + ring * 3.2, 0.16, FxDraw.clamp01(1.0 - (hit - 1.5) / 12.0));
            FxDraw.groundArcs(o, p, ground, new Random(4421L + s.id), 2.8, 8, 0.08, fade);
        }
    }

    /** A glowing arc sweeps around the origin towards the centre, with small bolts along its edge. */
    private static void slash(VertexConsumer o, Matrix4f p, Quaternionf cam, State s) {
        double t = s.age;
        Vec3 dais = s.origin;
        Vec3 toCentre = dais.scale(-1);
        Vec3 flatDir = new Vec3(toCentre.x, 0, toCentre.z);
        // An origin straight above or below gives no horizontal direction to normalize, so nothing
        // is drawn.
        if (flatDir.lengthSqr() < 1.0e-4) return;
        Vec3 dir = flatDir.normalize();
        // Arc radius follows the distance to the origin, clamped to 1.6 to 4.5.
        double reach = Math.max(1.6, Math.min(4.5, toCentre.length()));
        Vec3 side = dir.cross(new Vec3(0, 1, 0)).normalize();
        // The param scales a 28° tilt of the arc plane; a param of 0 keeps it flat.
        double tilt = Math.toRadians(28.0) * s.param;
        Vec3 sideTilted = side.scale(Math.cos(tilt)).add(new Vec3(0, 1, 0).scale(Math.sin(tilt)));

        double sweepT = FxDraw.smooth(t / 3.0);
        float fade = FxDraw.clamp01(1.0 - (t - 3.0) / 8.0);
        double a0 = Math.toRadians(-75.0), a1 = Math.toRadians(75.0);
        // The leading edge sweeps from -75° to +75° over the first 3 units of age.
        double head = a0 + (a1 - a0) * sweepT;
        final int steps = 24;

        Vec3 prevFlat = null, prevLift = null;
        float prevA = 0;
        for (int i = 0; i <= steps; i++) {
            // Points span from the start angle to the current head, so the arc lengthens as it
            // sweeps.
            double ang = a0 + (head - a0) * i / steps;
            Vec3 radial = dir.scale(Math.cos(ang)).add(sideTilted.scale(Math.sin(ang)));
            Vec3 flat = dais.add(radial.scale(reach));
            Vec3 lift = dais.add(radial.scale(reach - 1.1));
            // Alpha ramps from 0.15 at the tail to full at the head.
            float a = fade * (float) (0.15 + 0.85 * i / steps);
            // The first point only seeds the previous values; each later point closes one quad
            // strip.
            if (prevFlat != null) {
                // three bands from the outer edge inward: core, mid and halo
                FxDraw.ribbon(o, p, prevFlat, prevFlat.lerp(prevLift, 0.1), flat, flat.lerp(lift, 0.1),
                        FxDraw.CORE[0], FxDraw.CORE[1], FxDraw.CORE[2], prevA, a, 0.9f);
                FxDraw.ribbon(o, p, prevFlat.lerp(prevLift, 0.10), prevFlat.lerp(prevLift, 0.4),
                        flat.lerp(lift, 0.10), flat.lerp(lift, 0.4),
                        FxDraw.MID[0], FxDraw.MID[1], FxDraw.MID[2], prevA * 0.85f, a * 0.85f, 0.55f);
                FxDraw.ribbon(o, p, prevFlat.lerp(prevLift, 0.40), prevLift,
                        flat.lerp(lift, 0.40), lift,
                        FxDraw.HALO[0], FxDraw.HALO[1], FxDraw.HALO[2], prevA * 0.5f, a * 0.5f, 0.0f);
            }
            prevFlat = flat; prevLift = lift; prevA = a;
        }

        // small bolts along the swept part of the edge
        Random rng = new Random(s.id * 7411L + (long) Math.floor(t / 2.0));
        for (int i = 0; i < 3; i++) {
            double ang = a0 + (head - a0) * rng.nextDouble();
            // Capped at the head so edge bolts never pass the swept part.
            double span = Math.min(head, ang + 0.35);
            Vec3 from = dais.add(dir.scale(Math.cos(ang)).add(sideTilted.scale(Math.sin(ang))).scale(reach + 0.10));
            Vec3 to = dais.add(dir.scale(Math.cos(span)).add(sideTilted.scale(Math.sin(span))).scale(reach + 0.10));
            FxDraw.bolt(o, p, from, to, rng, 4, 0.05, fade * 0.9f, 0.2, 0);
        }

        // brief flash at the entity position
        if (t >= 1.0 && t < 7.0) {
            float flash = FxDraw.clamp01(1.0 - (t - 1.0) / 6.0);
            FxDraw.glowOrb(o, p, cam, Vec3.ZERO, 0.6 * flash + 0.15, flash);
            FxDraw.burst(o, p, Vec3.ZERO, new Random(s.id * 389L), 1.1, 8, 0.06, flash);
        }
    }

    /** Lightning arc from the origin to the entity position. */
    private static void chain(VertexConsumer o, Matrix4f p, Quaternionf cam, State s) {
        double t = s.age;
        float fade = FxDraw.clamp01(1.0 - t / 9.0);
        Vec3 from = s.origin;          // the source, local coords
        Vec3 to = new Vec3(0, 0, 0);    // the entity position

        Random rng = new Random(s.id * 1301L + (long) Math.floor(t / 2.0));
        // Sway is 12% of the arc length with a floor of 0.3; a 10-block arc sways 1.2.
        double sway = Math.max(0.3, from.length() * 0.12);
        FxDraw.bolt(o, p, from, to, rng, 8, 0.12, fade, sway, 1);
        // Shares rng with the first bolt, so the thin strand differs from the thick one.
        FxDraw.bolt(o, p, from, to, rng, 6, 0.05, fade * 0.6f, sway * 1.4, 0);
        FxDraw.glowOrb(o, p, cam, from, 0.3, fade);
        FxDraw.glowOrb(o, p, cam, to, 0.4, fade);
    }
}
