/*
 * Tests ThunderKingRenderer on kings in a TestWorld. The render state must carry the synced skill
 * and a fractional age that stays exact at huge game times, submitting must drive the GeckoLib
 * controller, and culling must use an enlarged box. Vertex counts are compared with the four stone
 * glows to show that each skill adds effects, that idle arcs come and go, that the cleave trail
 * keeps to its window, and that kings left unrendered lose their stored stone positions.
 */
package org.hp.thunderrelics.client;

import static org.hp.thunderrelics.client.ThunderFxRendererTest.assertNear;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.geckolib.animation.AnimationController;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.hp.thunderrelics.entity.TestWorld;
import org.hp.thunderrelics.entity.ThunderKingEntity;
import org.hp.thunderrelics.entity.ThunderSkill;
import org.junit.jupiter.api.Test;

class ThunderKingRendererTest {
    private static final ThunderKingRenderer RENDERER = new ThunderKingRenderer(new EntityRendererProvider.Context());
    /** Four dim stone glows, each three discs of 20 quads. */
    private static final int STONE_GLOWS = 4 * 3 * 20 * 4;

    private static int render(ThunderKingEntity king, float partialTick) {
        SubmitNodeCollector collector = new SubmitNodeCollector();
        RENDERER.submit(RENDERER.createRenderState(king, partialTick), new PoseStack(), collector, new CameraRenderState());
        return collector.vertices();
    }

    private static AnimationController<?> controller(ThunderKingEntity king) {
        // Fetches the controller the king registered under "skill".
        return king.getAnimatableInstanceCache().getManagerForId(king.getId()).getAnimationControllers().get("skill");
    }

    @Test
    void rendersThroughGeckoLibHandingTheSkillAndItsAgeToTheEffects() {
        TestWorld world = new TestWorld();
        ThunderKingEntity king = world.king();
        // Started after 2 ticks and read 5 ticks later at partial tick .5, so the age is 5 + .5 =
        // 5.5.
        world.tick(2);
        world.start(king, ThunderSkill.STORM);
        world.tick(5);
        ThunderKingRenderState state = RENDERER.createRenderState(king, .5f);
        assertEquals(ThunderSkill.STORM.ordinal(), state.skill);
        assertEquals(5.5, state.skillAge, 1e-9);
        RENDERER.submit(state, new PoseStack(), new SubmitNodeCollector(), new CameraRenderState());
        assertEquals(List.of("storm_ritual"), controller(king).getCurrentRawAnimation().getAnimationStages());
        assertEquals(ThunderSkill.STORM.speed, controller(king).getAnimationSpeed());
        // Stone 3 sits at (+1.25, 4.5, +1.25) from the king, the same offset stoneOffset gives for
        // index 3.
        assertNear(king.position().add(1.25, 4.5, 1.25), ThunderKingFx.stoneWorld(king.getId(), 3));

        // Past 2^24 ticks a float can't hold the partial tick, nor at 50 million every whole tick.
        TestWorld longRun = new TestWorld(50_000_000L);
        ThunderKingEntity lateKing = longRun.king();
        longRun.start(lateKing, ThunderSkill.STORM);
        longRun.tick(5);
        assertEquals(5.5, RENDERER.createRenderState(lateKing, .5f).skillAge, 1e-9);

        // Running the full duration ends the skill, so the kind and the age both fall back to -1
        // and the controller drops its animation.
        world.tick(ThunderSkill.STORM.duration);
        state = RENDERER.createRenderState(king, .5f);
        assertEquals(-1, state.skill);
        assertEquals(-1, state.skillAge);
        RENDERER.submit(state, new PoseStack(), new SubmitNodeCollector(), new CameraRenderState());
        assertNull(controller(king).getCurrentRawAnimation());

        AABB box = king.getBoundingBox();
        // Frusta are placed beside and above the hitbox. Boxes 5.5 blocks to the side and 11 above
        // still render and 6.5 to the side does not. So the culling box reaches between 5.5 and
        // 6.5 blocks sideways and at least 11 upward.
        assertTrue(RENDERER.shouldRender(king, new Frustum(new AABB(box.maxX + 5.5, box.minY, box.minZ, box.maxX + 6, box.maxY, box.maxZ)), 0, 0, 0));
        assertTrue(RENDERER.shouldRender(king, new Frustum(new AABB(box.minX, box.maxY + 11, box.minZ, box.maxX, box.maxY + 12, box.maxZ)), 0, 0, 0));
        assertFalse(RENDERER.shouldRender(king, new Frustum(new AABB(box.maxX + 6.5, box.minY, box.minZ, box.maxX + 7, box.maxY, box.maxZ)), 0, 0, 0));
    }

    @Test
    void eachSkillAndIdleDrawTheirWeaponAndStoneEffects() {
        // The age in ticks, by ordinal, at which each skill's effects are on show; it needs one
        // entry per ThunderSkill.
        int[] activeAge = {5, 8, 12, 10, 50, 10, 20};
        for (ThunderSkill skill : ThunderSkill.values()) {
            TestWorld world = new TestWorld();
            ThunderKingEntity king = world.king();
            world.start(king, skill);
            world.tick(activeAge[skill.ordinal()]);
            // More than the glow count means the skill added weapon or stone effects.
            assertTrue(render(king, 0f) > STONE_GLOWS, skill.toString());
        }
        TestWorld world = new TestWorld();
        ThunderKingEntity idle = world.king();
        int withArcs = 0;
        for (int tick = 0; tick < 90; tick++) {
            int vertices = render(idle, 0f);
            assertTrue(vertices >= STONE_GLOWS);
            withArcs += vertices > STONE_GLOWS ? 1 : 0;
            world.tick(1);
        }
        // The arcs must show on some of the 90 idle frames but not all of them.
        assertTrue(withArcs > 0 && withArcs < 90, "idle arcs on " + withArcs + " of 90 frames");
    }

    @Test
    void theWeaponTrailIsDrawnOnlyInItsSwingWindow() {
        // CLEAVE's window runs from tick 9 to 15, and its charge ends at tick 12, so past that only the trail and the stone glows are drawn.
        TestWorld world = new TestWorld();
        ThunderKingEntity king = world.king();
        world.start(king, ThunderSkill.CLEAVE);
        world.tick(13);
        // Age 13 draws exactly the glows, and age 14 draws more.
        assertEquals(STONE_GLOWS, render(king, 0f));
        world.tick(1);
        assertTrue(render(king, 0f) > STONE_GLOWS);

        ThunderKingEntity late = world.king();
        // The second king counts its age from its own start in the same world, so ages 16 to 20
        // fall after its window and draw only the glows.
        world.start(late, ThunderSkill.CLEAVE);
        for (int age = 16; age <= 20; age++) {
            world.tick(age == 16 ? 16 : 1);
            assertEquals(STONE_GLOWS, render(late, 0f), "age " + age);
        }
    }

    @Test
    void kingsUnseenForMoreThan200TicksArePruned() {
        TestWorld world = new TestWorld();
        ThunderKingEntity unseen = world.king();
        ThunderKingEntity seen = world.king();
        render(unseen, 0f);
        assertNotNull(ThunderKingFx.stoneWorld(unseen.getId(), 0));
        // After 300 ticks only "seen" is rendered. That render drops the stored positions of the
        // king left unrendered and keeps its own.
        world.tick(300);
        render(seen, 0f);
        assertNull(ThunderKingFx.stoneWorld(unseen.getId(), 0));
        assertNotNull(ThunderKingFx.stoneWorld(seen.getId(), 0));
    }
}
