/*
 * Drives the king's AI through TestWorld ticks and checks it through getTarget, getSwingKind and
 * getSwingStart, where a swing kind and start of -1 mean no skill is running. Targeting must pick
 * the nearest survival player, skip creative and spectator players, and switch to whoever hurts
 * the king. The skill started must come from the near set when the target is under 5 blocks away
 * and from the far set otherwise. Each skill must spawn its effect kinds exactly on its event
 * ticks and clear itself at its duration, after which no new skill may start until a cooldown has
 * passed.
 */
package org.hp.thunderrelics.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class ThunderKingEntityTest {
	@Test
	void aSummonedKingTargetsTheNearestSurvivalPlayerAndStartsASkillOfTheRightSet() {
		// 3 blocks falls in the near set and 10 in the far set.
		for (double distance : new double[] {3, 10}) {
			TestWorld world = new TestWorld();
			ThunderKingEntity king = world.king();
			Player player = world.player(.5, .5 + distance, GameType.SURVIVAL);
			// A second player 2 blocks farther away, so the choice has to be the nearest.
			world.player(.5, .5 + distance + 2, GameType.SURVIVAL);
			world.tick(1);
			assertSame(player, king.getTarget());
			Set<ThunderSkill> expected = distance < 5
					? Set.of(ThunderSkill.CLEAVE, ThunderSkill.HEAVY_SLAM, ThunderSkill.TWO_HANDED_SLAM, ThunderSkill.GROUND_PLANT)
					: Set.of(ThunderSkill.JAVELIN, ThunderSkill.RELIC_BARRAGE, ThunderSkill.STORM);
			// The swing kind is the skill's id, which is also its ordinal, as the next test
			// checks.
			assertTrue(expected.contains(ThunderSkill.byId(king.getSwingKind())));
			// The start is the game time of the tick in which the skill began.
			assertEquals(world.level.getGameTime(), king.getSwingStart());
		}
	}

	@Test
	void eachSkillSpawnsItsEffectsOnItsEventTicksAndEndsAtItsDuration() {
		// For each skill, the effect kinds expected at each event, in the order of skill.event(i);
		// an empty list means that event spawns nothing, and the numbers without a name are raw
		// kind values.
		Map<ThunderSkill, List<List<Integer>>> kindsByEvent = Map.of(
				ThunderSkill.CLEAVE, List.of(List.of(ThunderFx.PLAYER_SLASH, ThunderFx.HIT_BOLT)),
				ThunderSkill.HEAVY_SLAM, List.of(List.of(ThunderFx.SLAM, ThunderFx.HIT_BOLT)),
				ThunderSkill.TWO_HANDED_SLAM, List.of(List.of(ThunderFx.SLAM, ThunderFx.HIT_BOLT)),
				ThunderSkill.JAVELIN, List.of(List.of(ThunderFx.CHAIN, ThunderFx.HIT_BOLT), List.of()),
				ThunderSkill.STORM, List.of(List.of(3), List.of(3), List.of(3), List.of(3)),
				ThunderSkill.RELIC_BARRAGE, List.of(List.of(2), List.of(2), List.of(2), List.of(2)),
				ThunderSkill.GROUND_PLANT, List.of(List.of(3, 3, 3, 3, 3, 3), List.of()));
		for (ThunderSkill skill : ThunderSkill.values()) {
			TestWorld world = new TestWorld();
			ThunderKingEntity king = world.king();
			Player player = world.player(.5, 3.5, GameType.SURVIVAL);
			long start = world.level.getGameTime();
			king.start(skill, world.level);
			Map<Long, List<Integer>> spawned = new HashMap<>();
			Set<Integer> seen = new HashSet<>();
			for (int age = 1; age <= skill.duration; age++) {
				assertEquals(skill.ordinal(), king.getSwingKind(), skill + " at age " + age);
				// The player goes back to full health before every tick.
				player.setHealth(player.getMaxHealth());
				world.tick(1);
				for (ThunderFx fx : world.effects()) {
					// Keyed by entity id, so an effect that lasts several ticks is counted only on
					// the tick it first appears.
					if (seen.add(fx.getId())) {
						// Keyed by ticks since start, the same count skill.event(i) gives.
						spawned.computeIfAbsent(world.level.getGameTime() - start, t -> new ArrayList<>()).add(fx.kind());
					}
				}
			}
			Map<Long, List<Integer>> expected = new HashMap<>();
			for (int i = 0; i < skill.eventCount(); i++) {
				// Events without effects are left out, because spawned gets a key only on ticks
				// where something appeared.
				if (!kindsByEvent.get(skill).get(i).isEmpty()) {
					expected.put((long) skill.event(i), kindsByEvent.get(skill).get(i));
				}
			}
			// The map must match exactly: the same ticks and, on each, the same kinds in the same
			// order.
			assertEquals(expected, spawned, skill.toString());
			assertEquals(-1, king.getSwingKind());
			assertEquals(-1L, king.getSwingStart());
		}
	}

	@Test
	void targetingSkipsCreativeAndSpectatorPlayersAndTurnsOnWhoeverHurtsIt() {
		TestWorld world = new TestWorld();
		ThunderKingEntity king = world.king();
		world.player(.5, 3.5, GameType.CREATIVE);
		world.player(.5, -2.5, GameType.SPECTATOR);
		// With only creative and spectator players present, five ticks give no target and no
		// skill.
		world.tick(5);
		assertNull(king.getTarget());
		assertEquals(-1, king.getSwingKind());

		Player near = world.player(3.5, .5, GameType.SURVIVAL);
		// The attacker is 15 blocks off, much farther than near at 3.
		Player attacker = world.player(.5, 15.5, GameType.SURVIVAL);
		world.tick(1);
		assertSame(near, king.getTarget());
		// Hurting the king with the attacker as the damage source makes it the target on the next
		// tick, though near is closer.
		king.hurtServer(world.level, world.level.damageSources().mobAttack(attacker), 1f);
		world.tick(1);
		assertSame(attacker, king.getTarget());
	}

	@Test
	void noNewSkillStartsBeforeTheCooldown() {
		TestWorld world = new TestWorld();
		ThunderKingEntity king = world.king();
		world.player(.5, 3.5, GameType.SURVIVAL);
		king.start(ThunderSkill.CLEAVE, world.level);
		world.tick(ThunderSkill.CLEAVE.duration);
		assertEquals(-1, king.getSwingKind());
		// After CLEAVE ends, 30 ticks start nothing and the 31st does, so the next skill may start
		// only on the 31st tick after the last one ended.
		for (int i = 0; i < 30; i++) {
			world.tick(1);
			assertEquals(-1, king.getSwingKind());
		}
		world.tick(1);
		assertTrue(king.getSwingKind() >= 0);
	}
}
