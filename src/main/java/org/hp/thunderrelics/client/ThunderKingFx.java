/*
 * Keeps bone positions and weapon trail samples per entity id in static maps, and draws lightning
 * relative to the entity origin. During the GeckoLib pass, listen registers listeners that fill a
 * Bones record. submit then reads those positions, stores the origin and time, updates the trail,
 * and queues one custom geometry callback that draws the trail, the stones and the weapon effects.
 * Entries not seen for more than 200 ticks are dropped together with their trails. Random
 * generators are seeded from the entity id and time buckets, so each bolt keeps its shape across
 * the frames of a bucket.
 */
package org.hp.thunderrelics.client;

import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.Vec3;

import org.hp.thunderrelics.client.fx.FxDraw;
import org.hp.thunderrelics.entity.ThunderSkill;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/**
 * Procedural lightning effects for the Thunder King. GeckoLib bone listeners
 * capture the weapon, stone and hand bone positions, and the effects are drawn
 * around those points.
 */
public final class ThunderKingFx {
    /**
     * Bone positions are offsets from entityPos, which stoneWorld adds back to get world
     * coordinates; each field stays null until its listener has fired.
     */
    static final class Bones {
        Vec3 grip; Vec3 head; Vec3 handLeft;
        final Vec3[] stones = new Vec3[4];
        Vec3 entityPos = Vec3.ZERO;
        double lastSeen;
    }

    /**
     * World-space weapon tip (outer) and base (inner) at one world time; the trail ribbon is
     * spanned between them.
     */
    private record Sample(double time, Vec3 outer, Vec3 inner) {}

    private static final Map<Integer, Bones> BONES = new HashMap<>();
    private static final Map<Integer, List<Sample>> TRAILS = new HashMap<>();
    private static final String[] STONE_BONES = {"stone_0", "stone_1", "stone_2", "stone_3"};
    /**
     * Distance past the head, along the grip-to-head axis, at which the tip point is placed.
     */
    private static final double TIP_LENGTH = 1.44;
    /**
     * Ticks a trail sample lives; it also scales the fade in drawTrail.
     */
    private static final double TRAIL_LIFE = 5.0;

    private ThunderKingFx() {}

    /**
     * computeIfAbsent reuses one Bones per id, so the listeners registered on every pass write
     * into the same record that submit later reads.
     */
    static void listen(RenderPassInfo<?> render, int id) {
        Bones bones = BONES.computeIfAbsent(id, k -> new Bones());
        render.addBonePositionListener(("weapon_" + "grip"), (a, b, p) -> bones.grip = p);
        render.addBonePositionListener(("weapon_" + "head"), (a, b, p) -> bones.head = p);
        render.addBonePositionListener("hand_left", (a, b, p) -> bones.handLeft = p);
        for (int i = 0; i < STONE_BONES.length; i++) {
            // A copy of the loop variable is needed because the lambda may only capture an
            // effectively final value.
            int index = i;
            render.addBonePositionListener(STONE_BONES[i], (a, b, p) -> bones.stones[index] = p);
        }
    }

    /**
     * Returns null for an unknown id, a slot outside 0 to 3, or a stone that has not been reported
     * yet.
     */
    public static Vec3 stoneWorld(int id, int slot) {
        Bones bones = BONES.get(id);
        if (bones == null || slot < 0 || slot >= 4 || bones.stones[slot] == null) return null;
        return bones.entityPos.add(bones.stones[slot]);
    }

    private static void prune(double now) {
        Iterator<Map.Entry<Integer, Bones>> it = BONES.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Bones> e = it.next();
            // The absolute difference also drops entries whose time lies more than 200 ticks
            // ahead, for example after world time goes backwards.
            if (Math.abs(now - e.getValue().lastSeen) > 200.0) {
                TRAILS.remove(e.getKey());
                it.remove();
            }
        }
    }

    static void submit(ThunderKingRenderState s, PoseStack pose, SubmitNodeCollector collector,
                       CameraRenderState cam) {
        Bones bones = BONES.get(s.entityId);
        if (bones == null || !s.alive) return;
        Vec3 origin = new Vec3(s.x, s.y, s.z);
        bones.entityPos = origin;
        bones.lastSeen = s.worldTime;
        // The cast truncates, so pruning runs on every frame within a tick whose whole number is a
        // multiple of 100, such as 300.0 to 300.99.
        if ((long) s.worldTime % 100L == 0L) prune(s.worldTime);
        ThunderSkill skill = ThunderSkill.byId(s.skill);
        double age = s.skillAge;
        Weapon weapon = Weapon.of(bones);
        List<Sample> trail = updateTrail(s, skill, age, weapon, origin);
        Quaternionf camera = new Quaternionf(cam.orientation);
        // The callback gets its own array, so later listener writes into bones.stones do not reach
        // it.
        Vec3[] stones = bones.stones.clone();
        Vec3 left = bones.handLeft;
        collector.submitCustomGeometry(pose, RenderTypes.lightning(), (entry, v) -> {
            Matrix4f m = new Matrix4f(entry.pose());
            drawTrail(v, m, trail, s.worldTime, origin, s.entityId);
            drawStones(v, m, camera, stones, left, skill, age, s.worldTime, s.entityId);
            if (weapon != null) drawWeapon(v, m, camera, weapon, skill, age, s.worldTime, s.entityId);
        });
    }

    private record Weapon(Vec3 grip, Vec3 head, Vec3 tip, Vec3 base) {
        /**
         * Returns null when grip or head is missing or they are under 0.5 apart. Example: grip
         * (0,1,0) and head (0,2,0) give the unit axis (0,1,0), a tip at (0,3.44,0) and a base at
         * (0,1,0), one unit back from the head.
         */
        static Weapon of(Bones b) {
            if (b.grip == null || b.head == null) return null;
            Vec3 axis = b.head.subtract(b.grip);
            if (axis.length() < 0.5) return null;
            axis = axis.normalize();
            return new Weapon(b.grip, b.head, b.head.add(axis.scale(TIP_LENGTH)),
                b.head.subtract(axis.scale(1.0)));
        }
    }

    private static boolean in(ThunderSkill skill, double age, double a, double b) {
        // Converts both bounds with skill.toTicks and includes both ends.
        return age >= skill.toTicks(a) && age <= skill.toTicks(b);
    }

    private static double progress(ThunderSkill skill, double age, double a, double b) {
        double start = skill.toTicks(a), end = skill.toTicks(b);
        // The result is clamped to 0..1, and the span is at least 1 so that equal bounds cannot
        // divide by zero. Example: start 10, end 20, age 15 gives 0.5.
        return Math.max(0.0, Math.min(1.0, (age - start) / Math.max(1.0, end - start)));
    }

    private static List<Sample> updateTrail(ThunderKingRenderState s, ThunderSkill skill,
                                            double age, Weapon weapon, Vec3 origin) {
        List<Sample> trail = TRAILS.computeIfAbsent(s.entityId, k -> new ArrayList<>());
        double now = s.worldTime;
        // Drops samples older than TRAIL_LIFE, and any sample stamped after now, which happens
        // once time runs backwards.
        trail.removeIf(t -> now - t.time() > TRAIL_LIFE || now < t.time());
        boolean active = false;
        if (skill == ThunderSkill.CLEAVE) active = in(skill, age, 0.56, 0.95);
        if (skill == ThunderSkill.HEAVY_SLAM) active = in(skill, age, 0.84, 1.1);
        if (skill == ThunderSkill.TWO_HANDED_SLAM) active = in(skill, age, 0.98, 1.2);
        if (active && weapon != null) {
            Sample sample = new Sample(now, origin.add(weapon.tip()), origin.add(weapon.base()));
            // A new sample is added at most every 0.12 ticks, and only during the swing window of
            // the three skills named above.
            boolean add = trail.isEmpty() || now - trail.get(trail.size() - 1).time() >= 0.12;
            // If the tip moves more than 6 blocks (squared distance 36) since the last sample, the
            // old trail is cleared so no ribbon stretches across the jump.
            if (!trail.isEmpty() && sample.outer().distanceToSqr(trail.get(trail.size() - 1).outer()) > 36.0) trail.clear();
            if (add) trail.add(sample);
            if (trail.size() > 80) trail.remove(0);
        }
        // Returns a copy, so the deferred draw is not affected by later changes to the stored
        // list.
        return new ArrayList<>(trail);
    }

    private static void drawTrail(VertexConsumer v, Matrix4f m, List<Sample> trail,
                                  double now, Vec3 origin, int id) {
        if (trail.size() < 2) return;
        for (int i = 1, n = trail.size(); i < n; i++) {
            Sample A = trail.get(i - 1), B = trail.get(i);
            // Fade per sample: 5 minus its age, over 4.25, clamped to 0..1. Age 0 gives 1 after
            // clamping, and age 2.5 gives about 0.59.
            float aa = FxDraw.clamp01((TRAIL_LIFE - (now - A.time())) / (TRAIL_LIFE * 0.85));
            float bb = FxDraw.clamp01((TRAIL_LIFE - (now - B.time())) / (TRAIL_LIFE * 0.85));
            Vec3 ao = A.outer().subtract(origin), ai = A.inner().subtract(origin);
            Vec3 bo = B.outer().subtract(origin), bi = B.inner().subtract(origin);
            // Splits tip-to-base into three bands: a bright core over the outer 12%, a mid band
            // from 12% to 42%, and a dim halo for the rest.
            Vec3 aw = ao.lerp(ai, 0.12), bw = bo.lerp(bi, 0.12);
            Vec3 am = ao.lerp(ai, 0.42), bm = bo.lerp(bi, 0.42);
            FxDraw.ribbon(v, m, ao, aw, bo, bw, FxDraw.CORE[0], FxDraw.CORE[1], FxDraw.CORE[2], aa, bb, 0.9f);
            FxDraw.ribbon(v, m, aw, am, bw, bm, FxDraw.MID[0], FxDraw.MID[1], FxDraw.MID[2], aa * 0.85f, bb * 0.85f, 0.6f);
            FxDraw.ribbon(v, m, am, ai, bm, bi, FxDraw.HALO[0], FxDraw.HALO[1], FxDraw.HALO[2], aa * 0.5f, bb * 0.5f, 0.0f);
            // Every third segment with two samples still ahead gets a branch bolt. The branch is
            // seeded by the sample time and id, so it stays the same from frame to frame.
            if (i % 3 == 0 && i + 2 < n) {
                Sample C = trail.get(i + 2);
                Random salt = new Random((long) (A.time() * 1000.0) * 31L + id);
                Vec3 branchStart = ao.lerp(ai, 0.2 + salt.nextDouble() * 0.5);
                Vec3 branchEnd = C.outer().subtract(origin).lerp(C.inner().subtract(origin), salt.nextDouble() * 0.6);
                FxDraw.bolt(v, m, branchStart, branchEnd, salt, 4, 0.05, aa * 0.9f, 0.18, 0);
            }
        }
    }

    private static void drawWeapon(VertexConsumer v, Matrix4f m, Quaternionf cam, Weapon w,
                                   ThunderSkill skill, double age, double now, int id) {
        // With no skill the hammer idles. Time is split into 9-tick periods, and each period's
        // seed decides, with 45% chance, whether a pair of arcs flashes and fades over the first
        // 35% of that period.
        if (skill == null) {
            long period = (long) Math.floor(now / 9.0);
            double phase = now / 9.0 - period;
            Random salt = new Random(id * 7919L + period * 131L);
            if (salt.nextDouble() < 0.45 && phase < 0.35)
                bladeArcs(v, m, w, salt, 2, 0.5f * (float) (1.0 - phase / 0.35));
            return;
        }
        // Cleave and the slams charge the hammer with an ember gathered at the hammerhead.
        if (skill == ThunderSkill.CLEAVE && in(skill, age, 0.15, 0.75)) {
            charge(v, m, cam, w, id, now, progress(skill, age, 0.15, 0.6), 3);
        }
        if (skill == ThunderSkill.HEAVY_SLAM && in(skill, age, 0.25, 1.0)) {
            charge(v, m, cam, w, id, now, progress(skill, age, 0.25, 0.9), 4);
        }
        // Two-handed slam: the hammer charges bright, then a relay of sky bolts lands on the tip.
        if (skill == ThunderSkill.TWO_HANDED_SLAM) {
            if (in(skill, age, 0.25, 1.1)) charge(v, m, cam, w, id, now, progress(skill, age, 0.25, 0.95), 5);
            if (in(skill, age, 0.6, 1.04)) {
                // Strength ramps up 1.5 times as fast as progress over the 0.6 to 0.72 window,
                // capped at 1. It falls over the last sixth of the 0.6 to 1.04 window, so a late
                // progress of 0.9 gives (1 - 0.9) * 6 = 0.6.
                float s = (float) Math.min(1.0, Math.min(progress(skill, age, 0.6, 0.72) * 1.5,
                    (1.0 - progress(skill, age, 0.6, 1.04)) * 6.0));
                skyRelay(v, m, cam, w.tip(), id, now, s, 4, 12.0, 3.0);
            }
        }
        // Javelin throw: hammer charges, then a burst flashes at the grip.
        if (skill == ThunderSkill.JAVELIN) {
            if (in(skill, age, 0.30, 1.20)) charge(v, m, cam, w, id, now, progress(skill, age, 0.30, 1.10), 4);
            // fx is ticks since the skill's event 1. The burst fades linearly over 5 ticks, and
            // seeding with the event keeps its shape fixed.
            double fx = age - skill.event(1);
            if (fx >= 0 && fx < 5.0) {
                Random salt = new Random(id * 4241L + skill.event(1));
                float s = (float) (1.0 - fx / 5.0);
                FxDraw.burst(v, m, w.grip(), salt, 1.3, 9, 0.07, s);
                FxDraw.glowOrb(v, m, cam, w.grip(), 0.55, s);
            }
        }
        // Ground Plant: hammer charges, arcs run along the blade and the ground while planted, plus a plant blast.
        if (skill == ThunderSkill.GROUND_PLANT) {
            if (in(skill, age, 0.10, 0.72)) charge(v, m, cam, w, id, now, progress(skill, age, 0.10, 0.65), 5);
            if (in(skill, age, 0.70, 2.05)) {
                // Stays at full strength until the 1.70 bound, then falls to 0 by 2.05.
                float e = (float) (1.0 - progress(skill, age, 1.70, 2.05));
                Random rnd = new Random(id * 2287L + (long) Math.floor(now / 2.0));
                bladeArcs(v, m, w, rnd, 4, e);
                FxDraw.groundArcs(v, m, w.tip(), rnd, 2.2, 5, 0.07, e * 0.9f);
                FxDraw.glowOrb(v, m, cam, w.tip(), 0.50 * (0.85 + 0.15 * Math.sin(now * 1.9)), e);
            }
            // Ticks since event 0. The seed depends only on id, so the plant blast keeps one shape
            // for its 6 ticks.
            double pf = age - skill.event(0);
            if (pf >= 0 && pf < 6.0) {
                float s = (float) (1.0 - pf / 6.0);
                FxDraw.burst(v, m, w.tip(), new Random(id * 6113L), 2.2, 12, 0.09, s);
                FxDraw.glowOrb(v, m, cam, w.tip(), 1.2 * s + 0.2, s);
            }
        }
        if (skill == ThunderSkill.STORM && in(skill, age, 1.5, 5.0)) {
            // Fades in over 1.5 to 1.75 and out over 4.6 to 5.0, whichever is lower.
            float s = (float) Math.min(progress(skill, age, 1.5, 1.75), 1.0 - progress(skill, age, 4.6, 5.0));
            skyRelay(v, m, cam, w.tip(), id, now, s, 8, 20.0, 7.0);
            bladeArcs(v, m, w, new Random(id * 31L + (long) Math.floor(now / 2.0)), 3, s * 0.8f);
        }
    }

    // Ember gathered at the hammerhead, growing with charge progress.
    private static void charge(VertexConsumer v, Matrix4f m, Quaternionf cam, Weapon w,
                               int id, double now, double k, int arcs) {
        // Alpha goes from 0.35 at k = 0 to 1 at k = 1. The seed changes every 2 ticks, so the arcs
        // re-jitter at that rate.
        float a = (float) (0.35 + 0.65 * k);
        Random rnd = new Random(id * 977L + (long) Math.floor(now / 2.0) * 7L);
        bladeArcs(v, m, w, rnd, arcs, a);
        double flick = 0.85 + 0.15 * Math.sin(now * 1.3);
        FxDraw.glowOrb(v, m, cam, w.tip(), (0.15 + 0.30 * k) * flick, a * 0.9f);
    }

    // Arcs of lightning flickering along the hammer blade.
    private static void bladeArcs(VertexConsumer v, Matrix4f m, Weapon w, Random rnd, int count, float a) {
        Vec3 axis = w.tip().subtract(w.grip());
        for (int i = 0; i < count; i++) {
            // Arcs start between 35% and 75% of the way from grip to tip, pushed 0.12 sideways,
            // and end 0.10 to 0.30 off the tip.
            double t = 0.35 + rnd.nextDouble() * 0.4;
            Vec3 along = w.grip().add(axis.scale(t));
            Vec3 off = FxDraw.orthogonal(axis, rnd).scale(0.12);
            Vec3 end = w.tip().add(FxDraw.orthogonal(axis, rnd).scale(0.10 + rnd.nextDouble() * 0.20));
            FxDraw.bolt(v, m, along.add(off), end, rnd, 5, 0.06, a, 0.22, 1);
        }
    }

    // A relay of transient bolts, sky -> joint -> target, jittered per period.
    private static void skyRelay(VertexConsumer v, Matrix4f m, Quaternionf cam, Vec3 target,
                                 int id, double now, float a, int n, double height, double radius) {
        if (a <= 0.01f) return;
        double period = 5.0;
        for (int i = 0; i < n; i++) {
            // Each of the n bolts is shifted by i * 5 / n ticks, so strikes are staggered. With n
            // = 4 the offsets are 0, 1.25, 2.5 and 3.75.
            double offset = i * period / n;
            long cycle = (long) Math.floor((now + offset) / period);
            double local = (now + offset - cycle * period) / period;
            // local runs 0 to 1 within the bolt's cycle, and sin raised to 0.6 gives a brightness
            // that peaks mid-cycle and is broad near the top.
            float e = a * (float) Math.pow(Math.sin(Math.PI * local), 0.6);
            // The cycle is part of the seed, so each strike lands at a new spot that holds for its
            // whole 5-tick cycle.
            Random rnd = new Random(0x71A9BEEFL + id * 31337L + cycle * 1009L + i * 977L);
            double ang = rnd.nextDouble() * Math.PI * 2.0;
            double dist = radius * (0.4 + rnd.nextDouble() * 0.6);
            // The sky point lies 0.4 to 1.0 times the radius out and 0.75 to 1.15 times the height
            // up. The knee sits 40% of the way up from the target, with sideways jitter.
            Vec3 sky = target.add(Math.cos(ang) * dist, height * (0.75 + rnd.nextDouble() * 0.4), Math.sin(ang) * dist);
            Vec3 knee = target.lerp(sky, 0.40).add((rnd.nextDouble() - 0.5) * radius * 0.5, 0,
                (rnd.nextDouble() - 0.5) * radius * 0.5);
            FxDraw.bolt(v, m, sky, knee, rnd, 7, 0.20, e, 1.6, 2);
            FxDraw.bolt(v, m, knee, target, rnd, 6, 0.16, e, 1.0, 1);
        }
        double flick = 0.85 + 0.15 * Math.sin(now * 1.7);
        FxDraw.glowOrb(v, m, cam, target, 0.45 * flick, a);
        FxDraw.burst(v, m, target, new Random(id * 977L + (long) Math.floor(now / 3.0)), 0.9, 6, 0.06, a * 0.7f);
    }

    private static void drawStones(VertexConsumer v, Matrix4f m, Quaternionf cam,
                                   Vec3[] stones, Vec3 orb, ThunderSkill skill, double age,
                                   double now, int id) {
        boolean barrage = skill == ThunderSkill.RELIC_BARRAGE;
        for (int i = 0; i < 4; i++) {
            if (stones[i] == null) continue;
            double flick = 0.80 + 0.20 * Math.sin(now * 0.18 + i * 1.7);
            if (!barrage) {
                // Not casting: a dim, pulsing glow in each stone.
                FxDraw.glowOrb(v, m, cam, stones[i].add(0, -0.10, 0), 0.16 * flick, 0.35f);
                continue;
            }
            // event(i) is the tick at which stone i fires during the barrage.
            int fire = skill.event(i);
            if (age < fire) {
                // Charge reaches 1 two ticks before the fire tick, and the divisor is at least 1
                // so that early fire ticks stay defined. Example: fire at 12 and age 5 gives 5 /
                // 10 = 0.5.
                double k = Math.min(1.0, age / Math.max(1.0, fire - 2.0));
                FxDraw.glowOrb(v, m, cam, stones[i], (0.20 + 0.35 * k) * flick, (float) (0.5 + 0.5 * k));
                if (k > 0.4) {
                    Random rnd = new Random(id * 131L + i * 17L + (long) Math.floor(now / 2.0));
                    FxDraw.burst(v, m, stones[i], rnd, 0.55 * k, 4, 0.04, (float) k * 0.8f);
                }
            } else if (age < fire + 6.0) {
                float s = (float) (1.0 - (age - fire) / 6.0);
                FxDraw.glowOrb(v, m, cam, stones[i], 0.7 * s + 0.15, s);
                FxDraw.burst(v, m, stones[i], new Random(id * 389L + i), 1.2, 8, 0.07, s);
            } else {
                FxDraw.glowOrb(v, m, cam, stones[i], 0.14, 0.30f);
            }
        }
        if (!barrage) return;

        // Lightning webs between the stones while the cycle runs.
        double window = progress(skill, age, 1.4, 1.7);
        // The web ramps in over the first 8 ticks of age and fades out as the 1.4 to 1.7 window
        // completes.
        double web = Math.min(1.0, age / 8.0) * (1.0 - window);
        if (web > 0.01) {
            Random rnd = new Random(id * 53L + (long) Math.floor(now / 2.0));
            // These pairs link the stones in a ring, 0-1-3-2-0, without diagonals.
            int[][] pairs = {{0, 1}, {0, 2}, {1, 3}, {2, 3}};
            for (int[] p : pairs) {
                if (stones[p[0]] == null || stones[p[1]] == null) continue;
                FxDraw.bolt(v, m, stones[p[0]], stones[p[1]], rnd, 6, 0.07, (float) web * 0.85f, 0.35, 1);
            }
        }
        // Orb at the left hand while gathering.
        if (orb == null) return;
        if (in(skill, age, 0.2, 1.6)) {
            // The hand orb grows over the 0.2 to 0.8 window and fades over 1.4 to 1.6.
            double k = progress(skill, age, 0.2, 0.8);
            float fade = (float) (k * (1.0 - progress(skill, age, 1.4, 1.6)));
            FxDraw.glowOrb(v, m, cam, orb.add(0, -0.15, 0), 0.3 * k + 0.1, fade);
        }
    }

}
