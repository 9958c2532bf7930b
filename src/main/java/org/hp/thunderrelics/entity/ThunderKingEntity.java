/*
 * Runs a server-side skill cycle for the king. While idle it counts down a cooldown, then picks a
 * random near or far skill by the target's distance and writes the skill's ordinal and start time
 * into synced data. On each later tick the skill's age is matched against its event ticks to fire
 * damage and effects. Once the age reaches the skill's duration the synced pair is cleared and the
 * cooldown restarts. The GeckoLib controller reads the same synced id, so the animation follows
 * what the server runs.
 */
package org.hp.thunderrelics.entity;

import com.geckolib.animatable.GeoEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.PlayState;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * The Thunder King: a boss that stands on its dais facing its target and fights with the skills of {@link ThunderSkill}. The running skill's id
 * and start tick are synced, so clients play its animation and effects from them.
 */
public final class ThunderKingEntity extends Monster implements GeoEntity {
	/**
	 * The pair is always written together: both are set when a skill starts and both are cleared
	 * when it ends.
	 */
	private static final EntityDataAccessor<Integer> SWING_KIND = SynchedEntityData.defineId(ThunderKingEntity.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Long> SWING_START = SynchedEntityData.defineId(ThunderKingEntity.class, EntityDataSerializers.LONG);
	/**
	 * Chosen when the target is within NEAR blocks, compared as squared distance. FAR_SKILLS is
	 * chosen otherwise.
	 */
	private static final ThunderSkill[] NEAR_SKILLS = {ThunderSkill.CLEAVE, ThunderSkill.HEAVY_SLAM, ThunderSkill.TWO_HANDED_SLAM, ThunderSkill.GROUND_PLANT};
	private static final ThunderSkill[] FAR_SKILLS = {ThunderSkill.JAVELIN, ThunderSkill.RELIC_BARRAGE, ThunderSkill.STORM};
	private static final double NEAR = 5.0;
	/**
	 * Idle ticks counted down after a skill ends before the next may start.
	 */
	private static final int COOLDOWN = 30;
	/**
	 * The same damage and radius are passed to every lane and relic bolt.
	 */
	private static final float BOLT_DAMAGE = 6f;
	private static final double BOLT_RADIUS = 2.0;

	/**
	 * Holds GeckoLib's per-instance animation state, handed back by getAnimatableInstanceCache.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * A plain field rather than synced data, so only the server's copy counts down.
	 */
	private int cooldown;

	public ThunderKingEntity(EntityType<? extends ThunderKingEntity> type, Level level) {
		super(type, level);
	}

	/**
	 * Adds 400 max health, 10 attack damage and a 48-block follow range to the Monster defaults.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		return Monster.createMonsterAttributes()
				.add(Attributes.MAX_HEALTH, 400.0)
				.add(Attributes.ATTACK_DAMAGE, 10.0)
				.add(Attributes.FOLLOW_RANGE, 48.0);
	}

	@Override
	protected void registerGoals() {
		// Priority 1 strikes back at whatever hurt the king. Otherwise priority 2 targets the
		// nearest player, with true requiring line of sight.
		targetSelector.addGoal(1, new HurtByTargetGoal(this));
		targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		// -1 in both stands for no skill running.
		builder.define(SWING_KIND, -1);
		builder.define(SWING_START, -1L);
	}

	/** The running skill's id, a {@link ThunderSkill} ordinal, or -1. */
	public int getSwingKind() {
		return entityData.get(SWING_KIND);
	}

	/** The game time the running skill started at, or -1. */
	public long getSwingStart() {
		return entityData.get(SWING_START);
	}

	@Override
	protected void customServerAiStep(ServerLevel level) {
		LivingEntity target = getTarget();
		if (target != null) {
			// Faces the target without leaving the dais.
			float yaw = (float) Math.toDegrees(Math.atan2(-(target.getX() - getX()), target.getZ() - getZ()));
			setYRot(yaw);
			yBodyRot = yaw;
			yHeadRot = yaw;
		}
		ThunderSkill skill = ThunderSkill.byId(getSwingKind());
		// Idle when the synced kind maps to no skill, which it does while it holds -1.
		if (skill == null) {
			// A new skill needs both a zero cooldown and a live target. The tick that brings the
			// cooldown to 0 does not also start one, so after 30 counting ticks the skill begins
			// on the next.
			if (cooldown > 0) {
				cooldown--;
			} else if (target != null && target.isAlive()) {
				// With NEAR at 5 the bound is 25. A target 4 blocks away (16) gets a near skill,
				// and one 6 away (36) gets a far skill.
				ThunderSkill[] choices = distanceToSqr(target) <= NEAR * NEAR ? NEAR_SKILLS : FAR_SKILLS;
				start(choices[random.nextInt(choices.length)], level);
			}
			// Returning here means an event at age 0 is not matched in the tick its skill starts.
			return;
		}
		// Age in whole ticks since the start: started at 1000 and now 1008 gives 8.
		long age = level.getGameTime() - getSwingStart();
		for (int i = 0; i < skill.eventCount(); i++) {
			// Each event fires only on the tick its age matches exactly. If there is no target
			// that tick, the event is dropped, not delayed.
			if (age == skill.event(i) && target != null) {
				runEvent(level, skill, i, target);
			}
		}
		// Clearing both values puts the king back to idle. It also makes the client controller
		// return STOP.
		if (age >= skill.duration) {
			entityData.set(SWING_KIND, -1);
			entityData.set(SWING_START, -1L);
			cooldown = COOLDOWN;
		}
	}

	/**
	 * Package-private and skips the cooldown and target checks. Because it overwrites both synced
	 * values, it replaces any skill already running.
	 */
	void start(ThunderSkill skill, ServerLevel level) {
		entityData.set(SWING_KIND, skill.ordinal());
		entityData.set(SWING_START, level.getGameTime());
	}

	/**
	 * event indexes the skill's event ticks. JAVELIN and GROUND_PLANT act only on event 0,
	 * RELIC_BARRAGE uses the index as the stone number, and the other skills act the same on every
	 * event.
	 */
	private void runEvent(ServerLevel level, ThunderSkill skill, int event, LivingEntity target) {
		switch (skill) {
			case CLEAVE -> {
				// The slash is drawn at the target every time, but the target is hurt only within
				// NEAR.
				ThunderFx.playerSlash(level, this, target.position(), 1f);
				if (distanceToSqr(target) <= NEAR * NEAR) {
					melee(level, target);
				}
			}
			case HEAVY_SLAM -> slam(level, target, 1f, 3.0);
			// A scale 1.5 times the heavy slam's, and a reach of 4.5 blocks from the impact point
			// instead of 3.
			case TWO_HANDED_SLAM -> slam(level, target, 1.5f, 4.5);
			case JAVELIN -> {
				// Event 1 is the flash at the grip, drawn by the renderer alone.
				if (event == 0) {
					ThunderFx.chain(level, this, position().add(0, getBbHeight() * .6, 0), target.position().add(0, target.getBbHeight() * .5, 0));
					melee(level, target);
				}
			}
			// 10 fills the same parameter that GROUND_PLANT sets to the gap between its two event
			// ticks.
			case STORM -> ThunderFx.laneBolt(level, this, position(), ThunderFx.floor(level, target.position()), 10, BOLT_DAMAGE, BOLT_RADIUS);
			// The event index is also the stone index, so each event launches from a different
			// floating stone.
			case RELIC_BARRAGE -> ThunderFx.relicBolt(level, this, event, position().add(stoneOffset(event)), ThunderFx.floor(level, target.position()),
					BOLT_DAMAGE, BOLT_RADIUS);
			case GROUND_PLANT -> {
				// Six lanes run out from the plant point and strike as the hammer comes up at event 1.
				if (event == 0) {
					Vec3 plant = ThunderFx.floor(level, ahead(2.0));
					for (int i = 0; i < 6; i++) {
						double angle = i * Math.PI / 3.0;
						// Lanes run every 60 degrees, each 6 blocks long, with their ends snapped
						// to the floor. For example, lane 1 ends at plant plus (3, 0, 5.196).
						Vec3 to = ThunderFx.floor(level, plant.add(Math.cos(angle) * 6.0, 0, Math.sin(angle) * 6.0));
						ThunderFx.laneBolt(level, this, plant, to, skill.event(1) - skill.event(0), BOLT_DAMAGE, BOLT_RADIUS);
					}
				}
			}
		}
	}

	private void slam(ServerLevel level, LivingEntity target, float scale, double reach) {
		// The impact lands 2.5 blocks ahead, snapped to the floor. Reach is measured from that
		// point, not from the king, so a target beside the king can escape it.
		Vec3 point = ThunderFx.floor(level, ahead(2.5));
		ThunderFx.slam(level, this, point, scale);
		if (target.distanceToSqr(point) <= reach * reach) {
			melee(level, target);
		}
	}

	private void melee(ServerLevel level, LivingEntity target) {
		// The hit bolt is spawned only when doHurtTarget reports that the hit landed.
		if (doHurtTarget(level, target)) {
			ThunderFx.hitBolt(level, this, target.position());
		}
	}

	/** The point the given distance ahead of the king, along its facing. */
	private Vec3 ahead(double distance) {
		double yaw = Math.toRadians(getYRot());
		// Uses the same yaw convention as the facing code: yaw 0 gives (0, 0, d) and yaw 90 gives
		// (-d, 0, 0).
		return position().add(-Math.sin(yaw) * distance, 0, Math.cos(yaw) * distance);
	}

	/** Where stone 0 to 3 floats above the king, as the stone bones of its model place them. */
	private static Vec3 stoneOffset(int stone) {
		// Parity picks x and an index below 2 picks z. So 0 is (-1.25, 4.5, -1.25), 1 is (1.25,
		// 4.5, -1.25), 2 is (-1.25, 4.5, 1.25) and 3 is (1.25, 4.5, 1.25).
		return new Vec3(stone % 2 == 0 ? -1.25 : 1.25, 4.5, stone < 2 ? -1.25 : 1.25);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// Reads the synced kind, so the client plays the skill the server runs.
		controllers.add(new AnimationController<ThunderKingEntity>("skill", 0, test -> {
			ThunderSkill skill = ThunderSkill.byId(getSwingKind());
			if (skill == null) {
				// STOP leaves the controller with no animation while idle, as
				// ThunderKingRendererTest checks.
				return PlayState.STOP;
			}
			// The speed is set on every check before the animation, so each skill plays at its own
			// rate. The transition of 0 starts a new skill's animation without blending.
			test.controller().setAnimationSpeed(skill.speed);
			return test.setAndContinue(RawAnimation.begin().thenPlay(skill.animation));
		}));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}
}
