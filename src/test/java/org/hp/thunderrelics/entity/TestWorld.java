/*
 * Gives each test a fresh ServerLevel floored with a 33 by 33 square of full stone blocks, plus
 * helpers that spawn the king and players on that floor, advance the level tick by tick and list
 * the ThunderFx entities still in it. The helpers all work on the one level, so an entity added by
 * king() or player() is seen by tick() and effects(). The mod is loaded once, when the class
 * initialises, and every TestWorld shares it.
 */
package org.hp.thunderrelics.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.hp.thunderrelics.ModEntities;
import org.hp.thunderrelics.example.ThunderKingExample;

/** A level with a stone floor whose top is at y 64, in a game where the mod was loaded as the example host loads it. */
public final class TestWorld {
	/**
	 * Built during class initialisation, before any level exists; a reflection failure is rethrown
	 * unchecked, which fails class initialisation, so every test that touches TestWorld errors
	 * out.
	 */
	public static final ThunderKingExample.LoadedMod MOD = load();
	public final ServerLevel level;

	public TestWorld() {
		this(0);
	}

	/** A level whose game time starts at the given tick, as in a world that has already run that long. */
	public TestWorld(long startTime) {
		level = new ServerLevel() {
			{
				gameTime = startTime;
			}
		};
		// A unit-cube shape, so the blocks placed at y 63 have their tops at y 64, where king()
		// and player() stand their entities.
		BlockState stone = new BlockState(new VoxelShape(new AABB(0, 0, 0, 1, 1, 1)));
		for (int x = -16; x <= 16; x++) {
			for (int z = -16; z <= 16; z++) {
				level.setBlockAndUpdate(new BlockPos(x, 63, z), stone);
			}
		}
	}

	private static ThunderKingExample.LoadedMod load() {
		try {
			return ThunderKingExample.loadMod();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public ThunderKingEntity king() {
		ThunderKingEntity king = ModEntities.THUNDER_KING.get().create(level);
		// The .5 offsets centre the king on column (0, 0).
		king.setPos(.5, 64, .5);
		level.addFreshEntity(king);
		return king;
	}

	public void start(ThunderKingEntity king, ThunderSkill skill) {
		king.start(skill, level);
	}

	public Player player(double x, double z, GameType mode) {
		Player player = new Player(level);
		player.setGameMode(mode);
		player.setPos(x, 64, z);
		level.addFreshEntity(player);
		return player;
	}

	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			level.tick();
		}
	}

	public List<ThunderFx> effects() {
		List<ThunderFx> effects = new ArrayList<>();
		// Scans the level anew on each call, so tests call it again after ticking rather than
		// keeping an old list.
		for (Entity entity : level.getAllEntities()) {
			if (entity instanceof ThunderFx fx) {
				effects.add(fx);
			}
		}
		return effects;
	}
}
