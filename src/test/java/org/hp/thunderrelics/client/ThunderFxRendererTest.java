/*
 * Tests ThunderFxRenderer on effects spawned in a TestWorld. Each of the six kinds must draw at
 * its start and halfway through its life, and nothing outside that life or for an unknown kind.
 * Culling must ignore the frustum and depend on distance alone. A relic bolt's origin must snap to
 * its stone's live position only when the bolt starts close to it.
 */
package org.hp.thunderrelics.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.hp.thunderrelics.entity.TestWorld;
import org.hp.thunderrelics.entity.ThunderFx;
import org.hp.thunderrelics.entity.ThunderKingEntity;
import org.junit.jupiter.api.Test;

class ThunderFxRendererTest {
    private static final ThunderFxRenderer RENDERER = new ThunderFxRenderer(new EntityRendererProvider.Context());
    private static final Vec3 AT = new Vec3(3.5, 64, 3.5);

    /**
     * Counts the vertices one submit produces, with an identity pose and a default camera.
     */
    private static int vertices(ThunderFxRenderer.State state) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        RENDERER.submit(state, new PoseStack(), collector, new CameraRenderState());
        return collector.vertices();
    }

    @Test
    void drawsEachKindOverItsLifeAndNothingOutsideIt() {
        Vec3 from = new Vec3(.5, 66, .5);
        // The list index is the kind number, which the loop passes to life(): hit bolt 0, slam 1,
        // relic bolt 2, lane bolt 3, player slash 4, chain 5.
        List<BiConsumer<TestWorld, ThunderKingEntity>> kinds = List.of(
                (w, king) -> ThunderFx.hitBolt(w.level, king, AT),
                (w, king) -> ThunderFx.slam(w.level, king, AT, 1.5f),
                (w, king) -> ThunderFx.relicBolt(w.level, king, 0, from, AT, 0f, 0),
                (w, king) -> ThunderFx.laneBolt(w.level, king, from, AT, 8, 0f, 0),
                (w, king) -> ThunderFx.playerSlash(w.level, king, AT, 1f),
                (w, king) -> ThunderFx.chain(w.level, king, from, AT));
        for (int kind = 0; kind < kinds.size(); kind++) {
            // A fresh world for each kind keeps the spawned effect first in the list.
            TestWorld world = new TestWorld();
            kinds.get(kind).accept(world, world.king());
            ThunderFx fx = world.effects().get(0);
            int life = ThunderFx.life(kind, fx.param());
            assertTrue(vertices(RENDERER.createRenderState(fx, .5f)) > 0, "kind " + kind + " at its start");
            // Integer half of the life: a life of 9 ticks advances 4.
            world.tick(life / 2);
            ThunderFxRenderer.State state = RENDERER.createRenderState(fx, .5f);
            assertTrue(vertices(state) > 0, "kind " + kind + " halfway");
            // age is set directly on the state to probe just past the end of the life, then just
            // before its start. Then an age inside the life is paired with kind 6, one past the
            // last kind.
            state.age = life + .01;
            assertEquals(0, vertices(state));
            state.age = -.01;
            assertEquals(0, vertices(state));
            state.age = 1;
            state.kind = 6;
            assertEquals(0, vertices(state));
        }
    }

    @Test
    void cullsByDistanceAlone() {
        TestWorld world = new TestWorld();
        ThunderFx.chain(world.level, world.king(), new Vec3(.5, 66, .5), AT);
        ThunderFx fx = world.effects().get(0);
        // The frustum lies far from everything, so a true result can come from distance alone.
        Frustum nothingInView = new Frustum(new AABB(1000, 0, 1000, 1001, 1, 1001));
        // 127 blocks away still draws and 129 does not, so the cutoff lies between them whatever
        // the view.
        assertTrue(RENDERER.shouldRender(fx, nothingInView, AT.x + 127, AT.y, AT.z));
        assertFalse(RENDERER.shouldRender(fx, nothingInView, AT.x + 129, AT.y, AT.z));
    }

    @Test
    void aRelicBoltFollowsItsStonesLivePositionOnlyWhenNear() {
        TestWorld world = new TestWorld();
        ThunderKingEntity king = world.king();
        ThunderKingRenderer kingRenderer = new ThunderKingRenderer(new EntityRendererProvider.Context());
        // Submitting the king once records its stones' world positions, which stoneWorld then
        // reads.
        kingRenderer.submit(kingRenderer.createRenderState(king, 0f), new PoseStack(), new SubmitNodeCollector(), new CameraRenderState());
        Vec3 stone = ThunderKingFx.stoneWorld(king.getId(), 1);
        // Both bolts come from stone 1, one 7.9 and one 8.1 blocks from its live position. Origins
        // are relative to the effect at AT, so the near bolt's origin becomes stone minus AT,
        // while the far bolt keeps its own.
        ThunderFx.relicBolt(world.level, king, 1, stone.add(0, 0, 7.9), AT, 0f, 0);
        ThunderFx.relicBolt(world.level, king, 1, stone.add(0, 0, 8.1), AT, 0f, 0);
        List<ThunderFx> bolts = world.effects();
        assertNear(stone.subtract(AT), RENDERER.createRenderState(bolts.get(0), 0f).origin);
        assertNear(stone.add(0, 0, 8.1).subtract(AT), RENDERER.createRenderState(bolts.get(1), 0f).origin);
    }

    /**
     * Compares the squared distance with zero within 1e-8, so the vectors must lie within 1e-4 of
     * each other.
     */
    static void assertNear(Vec3 expected, Vec3 actual) {
        assertEquals(0, expected.distanceToSqr(actual), 1e-8, expected + " != " + actual);
    }
}
