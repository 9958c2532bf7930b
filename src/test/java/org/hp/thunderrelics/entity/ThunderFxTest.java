/*
 * Checks the ThunderFx effect entities in four ways. Each static factory must spawn one effect of
 * its kind, with the expected param, position and sounds, that cannot be hurt, is not saved and is
 * removed exactly after ThunderFx.life ticks. The delayed relic and lane bolts must hurt and slow,
 * once and only on their strike tick, the players inside their radius that are not the owner, a
 * teammate, or in creative or spectator mode. A bolt whose owner is gone still sounds but hurts
 * nobody, and floor must lift a point onto the block top below it or hand back the same point when
 * no top is found.
 */
package org.hp.thunderrelics.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.junit.jupiter.api.Test;

class ThunderFxTest {
	/**
	 * One factory case: the kind constant and param the effect must report, the exact sounds the
	 * level must record in order, and the call that spawns it in a given world.
	 */
	private record Case(int kind, float param, List<SoundEvent> sounds, Consumer<TestWorld> spawn) {
	}

	@Test
	void eachFactorySpawnsItsKindWithItsSoundsAndGoesAfterItsLife() {
		Vec3 from = new Vec3(.5, 66, .5);
		Vec3 at = new Vec3(3.5, 64, 3.5);
		// Each expected param is the number passed to the factory (1.5 to slam, 2 to relicBolt, 6
		// to laneBolt, .5 to playerSlash), and 1 for hitBolt and chain, which take none; the bolts
		// here get 0 damage and 0 radius.
		List<Case> cases = List.of(
				new Case(ThunderFx.HIT_BOLT, 1f, List.of(SoundEvents.LIGHTNING_BOLT_IMPACT), w -> ThunderFx.hitBolt(w.level, w.king(), at)),
				new Case(ThunderFx.SLAM, 1.5f, List.of(SoundEvents.LIGHTNING_BOLT_THUNDER, SoundEvents.GENERIC_EXPLODE.value()),
						w -> ThunderFx.slam(w.level, w.king(), at, 1.5f)),
				new Case(ThunderFx.RELIC_BOLT, 2f, List.of(SoundEvents.TRIDENT_THUNDER.value()),
						w -> ThunderFx.relicBolt(w.level, w.king(), 2, from, at, 0f, 0)),
				new Case(ThunderFx.LANE_BOLT, 6f, List.of(), w -> ThunderFx.laneBolt(w.level, w.king(), from, at, 6, 0f, 0)),
				new Case(ThunderFx.PLAYER_SLASH, .5f, List.of(), w -> ThunderFx.playerSlash(w.level, w.king(), at, .5f)),
				new Case(ThunderFx.CHAIN, 1f, List.of(), w -> ThunderFx.chain(w.level, w.king(), from, at)));
		for (Case c : cases) {
			TestWorld world = new TestWorld();
			c.spawn().accept(world);
			ThunderFx fx = world.effects().get(0);
			assertEquals(c.kind(), fx.kind());
			assertEquals(c.param(), fx.param());
			// Compared as strings, so the effect must sit exactly at `at`; floor would have lifted
			// this point to y 64.03.
			assertEquals(at.toString(), fx.position().toString());
			assertEquals(c.sounds(), world.level.playedSounds);
			// Even 100 damage from the king's own attack is refused.
			assertFalse(fx.hurtOrSimulate(world.level.damageSources().mobAttack(world.king()), 100f));
			assertFalse(fx.shouldBeSaved());
			// Removal must come on exactly the life-th tick: with a life of 10, ticks 1 to 9 keep
			// the effect and tick 10 removes it.
			int life = ThunderFx.life(c.kind(), c.param());
			world.tick(life - 1);
			assertFalse(fx.isRemoved());
			world.tick(1);
			assertTrue(world.effects().isEmpty());
		}
	}

	@Test
	void aDelayedStrikeHurtsAndSlowsOnlyEnemiesWithinItsCircleOnItsTick() {
		// Both bolts take damage 7 and radius 2.5 below; they differ in when they strike:
		// relicBolt at the fixed RELIC_STRIKE_TICK, laneBolt at the tick passed to it, here 6.
		for (boolean relic : new boolean[] {true, false}) {
			TestWorld world = new TestWorld();
			Player owner = world.player(5.5, 5.5, GameType.SURVIVAL);
			// Owner and ally share the team "thunder"; enemy has no team and is the only one the
			// strike may hit.
			owner.team = "thunder";
			Player enemy = world.player(5.5, 5.5, GameType.SURVIVAL);
			Player ally = world.player(5.5, 5.5, GameType.SURVIVAL);
			ally.team = "thunder";
			Player creative = world.player(5.5, 5.5, GameType.CREATIVE);
			Player spectator = world.player(5.5, 5.5, GameType.SPECTATOR);
			// Corner is 1.8 blocks off the centre on both x and z, about 2.55 blocks away in all,
			// so only the 2.5 radius spares it.
			Player corner = world.player(7.3, 7.3, GameType.SURVIVAL);
			Vec3 center = new Vec3(5.5, 64, 5.5);
			int strikeTick = relic ? ThunderFx.RELIC_STRIKE_TICK : 6;
			if (relic) {
				ThunderFx.relicBolt(world.level, owner, 1, Vec3.ZERO, center, 7f, 2.5);
			} else {
				ThunderFx.laneBolt(world.level, owner, Vec3.ZERO, center, strikeTick, 7f, 2.5);
			}
			// One tick before the strike nobody has been hurt yet.
			world.tick(strikeTick - 1);
			assertEquals(20f, enemy.getHealth());
			// Drops the sounds recorded at spawn, so the list checked below holds only those of
			// the strike.
			world.level.playedSounds.clear();
			// System.err is captured for the strike tick alone and restored in finally, even if
			// the tick throws, because the strike's log line is read from it.
			PrintStream err = System.err;
			ByteArrayOutputStream log = new ByteArrayOutputStream();
			System.setErr(new PrintStream(log, true));
			try {
				world.tick(1);
			} finally {
				System.setErr(err);
			}
			// 20 - 7 = 13: a single hit of 7.
			assertEquals(13f, enemy.getHealth());
			MobEffectInstance slowness = enemy.getEffect(MobEffects.SLOWNESS);
			// Slowness for 40 ticks at amplifier 1.
			assertEquals(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1), slowness);
			for (Player spared : List.of(ally, creative, spectator, corner)) {
				assertEquals(20f, spared.getHealth());
				assertNull(spared.getEffect(MobEffects.SLOWNESS));
			}
			// The owner stands inside the circle too but takes nothing.
			assertEquals(20f, owner.getHealth());
			assertEquals(List.of(SoundEvents.LIGHTNING_BOLT_THUNDER, SoundEvents.LIGHTNING_BOLT_IMPACT), world.level.playedSounds);
			// The log must name the bolt kind and count one hit, the enemy alone.
			assertTrue(log.toString().contains("Thunder " + (relic ? "relic" : "lane") + " bolt strike"), log.toString());
			assertTrue(log.toString().contains("hits=1"), log.toString());
			// A tick after the strike health is still 13, so each bolt strikes once.
			world.tick(1);
			assertEquals(13f, enemy.getHealth());
		}
	}

	@Test
	void theThunderSoundsWhenTheOwnerIsGoneButNothingIsHurt() {
		TestWorld world = new TestWorld();
		ThunderKingEntity king = world.king();
		Player enemy = world.player(5.5, 5.5, GameType.SURVIVAL);
		// Aimed from the king at the enemy to strike after 3 ticks; the king is discarded before
		// it lands.
		ThunderFx.laneBolt(world.level, king, king.position(), enemy.position(), 3, 7f, 2.5);
		king.discard();
		world.tick(3);
		assertEquals(20f, enemy.getHealth());
		assertEquals(List.of(SoundEvents.LIGHTNING_BOLT_THUNDER, SoundEvents.LIGHTNING_BOLT_IMPACT), world.level.playedSounds);
	}

	@Test
	void floorSnapsToTheTopOfTheGroundBelowOrLeavesThePoint() {
		TestWorld world = new TestWorld();
		// A half-height block at (2, 63, 0), whose top is at 63.5.
		world.level.setBlockAndUpdate(new BlockPos(2, 63, 0), new BlockState(new VoxelShape(new AABB(0, 0, 0, 1, .5, 1))));
		// A copy of the stone block at y -64 in column (0, 40), away from the floor.
		world.level.setBlockAndUpdate(new BlockPos(0, -64, 40), world.level.getBlockState(new BlockPos(0, 63, 0)));
		// 16 blocks above the stone, the point lands .03 above its top at 64.
		assertEquals(64.03, ThunderFx.floor(world.level, new Vec3(.5, 80, .5)).y, 1e-9);
		// From a point inside the stone block (63.8), the result is still lifted to 64.03 on top
		// of it.
		assertEquals(64.03, ThunderFx.floor(world.level, new Vec3(.5, 63.8, .5)).y, 1e-9);
		// Over the half block: 63.5 + .03.
		assertEquals(63.53, ThunderFx.floor(world.level, new Vec3(2.5, 70, .5)).y, 1e-9);
		// A top 16 blocks down is found from y 80 but not 25 blocks down from y 89, so the search
		// ends somewhere in between and hands back the very same Vec3.
		Vec3 tooHigh = new Vec3(.5, 89, .5);
		assertSame(tooHigh, ThunderFx.floor(world.level, tooHigh));
		// Column (40, 0) has no block at all.
		Vec3 overTheVoid = new Vec3(40.5, 70, .5);
		assertSame(overTheVoid, ThunderFx.floor(world.level, overTheVoid));
		// Here the top at -63 is only one block down, yet the same point comes back, so the block
		// at y -64 is not used.
		Vec3 atTheBottom = new Vec3(.5, -62, 40.5);
		assertSame(atTheBottom, ThunderFx.floor(world.level, atTheBottom));
	}
}
