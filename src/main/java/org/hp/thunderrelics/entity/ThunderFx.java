/*
 * Spawns a short-lived, physics-free marker entity for thunder effects, and on the server applies
 * delayed area damage for some kinds. Static factories place it at the target, store kind, start
 * tick, origin, owner network id and a float parameter in synced data, spawn it and play sounds.
 * Each server tick derives the age from the stored start tick and discards the entity once
 * life(kind, param) is reached. Relic and lane bolts strike once at a fixed age, using damage,
 * radius and owner UUID that exist only on the server. The entity is never saved and refuses all
 * damage.
 */
package org.hp.thunderrelics.entity;

import com.mojang.logging.LogUtils;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.hp.thunderrelics.ModEntities;
import org.joml.Vector3f;
import org.joml.Vector3fc;

/**
 * Short-lived visual and area-effect host. Only the server applies the delayed bolt damage; the kind, start time, origin, owner and parameter are
 * synced to clients so they can render the effect.
 */
public final class ThunderFx extends Entity {
	/**
	 * Kind codes stored in KIND and branched on by life() and tick(); HIT_BOLT and any unlisted
	 * value take the default 18-tick life.
	 */
	public static final int HIT_BOLT = 0;
	public static final int SLAM = 1;
	public static final int RELIC_BOLT = 2;
	public static final int LANE_BOLT = 3;
	public static final int PLAYER_SLASH = 4;
	public static final int CHAIN = 5;
	/**
	 * Age in ticks at which a RELIC_BOLT strikes, well inside its 40-tick life.
	 */
	public static final int RELIC_STRIKE_TICK = 14;
	private static final EntityDataAccessor<Integer> KIND = SynchedEntityData.defineId(ThunderFx.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Long> START = SynchedEntityData.defineId(ThunderFx.class, EntityDataSerializers.LONG);
	private static final EntityDataAccessor<Vector3fc> ORIGIN = SynchedEntityData.defineId(
			ThunderFx.class, EntityDataSerializers.VECTOR3);
	/**
	 * Holds the owner's network id from getId(), not its UUID; -1 until set.
	 */
	private static final EntityDataAccessor<Integer> OWNER = SynchedEntityData.defineId(ThunderFx.class, EntityDataSerializers.INT);
	/**
	 * Meaning depends on kind: stone index for RELIC_BOLT, delay in ticks for LANE_BOLT, tilt for
	 * PLAYER_SLASH, scale for SLAM, otherwise 1.
	 */
	private static final EntityDataAccessor<Float> PARAM = SynchedEntityData.defineId(ThunderFx.class, EntityDataSerializers.FLOAT);

	/**
	 * Server-side only and neither synced nor saved; damage and radius stay zero except for relic
	 * and lane bolts.
	 */
	private UUID ownerId;
	private float damage;
	private double radius;

	public ThunderFx(EntityType<? extends ThunderFx> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	/**
	 * Positions the entity at target and keeps origin separately as a float vector. START is the
	 * current game time, so age begins at 0. Callers must add the result to the level, and owner
	 * must be non-null.
	 */
	private static ThunderFx create(ServerLevel level, int kind, Vec3 origin, Vec3 target, Entity owner, float param) {
		ThunderFx fx = new ThunderFx(ModEntities.THUNDER_FX.get(), level);
		fx.setPos(target.x, target.y, target.z);
		fx.entityData.set(KIND, kind);
		fx.entityData.set(START, level.getGameTime());
		fx.entityData.set(ORIGIN, new Vector3f((float) origin.x, (float) origin.y, (float) origin.z));
		fx.entityData.set(OWNER, owner.getId());
		fx.entityData.set(PARAM, param);
		fx.ownerId = owner.getUUID();
		return fx;
	}

	public static void hitBolt(ServerLevel level, Entity owner, Vec3 target) {
		// The bolt runs from 16 blocks straight above the target down to it.
		ThunderFx fx = create(level, HIT_BOLT, target.add(0, 16, 0), target, owner, 1f);
		level.addFreshEntity(fx);
		fx.playSound(SoundEvents.LIGHTNING_BOLT_IMPACT, 1.4f, 1.25f);
	}

	public static void slam(ServerLevel level, Entity owner, Vec3 center, float scale) {
		ThunderFx fx = create(level, SLAM, center, center, owner, scale);
		level.addFreshEntity(fx);
		// Louder and lower as scale grows; scale 1 gives volume 2.0 and pitch 1.15.
		fx.playSound(SoundEvents.LIGHTNING_BOLT_THUNDER, 1.6f + scale * .4f, 1.35f - scale * .2f);
		fx.playSound(SoundEvents.GENERIC_EXPLODE.value(), .9f + scale * .3f, 1.2f);
	}

	public static void relicBolt(ServerLevel level, LivingEntity owner, int stone, Vec3 origin, Vec3 target, float damage, double radius) {
		// The stone index is stored as the parameter and raises the pitch by .08 per stone, so
		// stone 3 gives 1.84.
		ThunderFx fx = create(level, RELIC_BOLT, origin, target, owner, stone);
		fx.damage = damage;
		fx.radius = radius;
		level.addFreshEntity(fx);
		fx.playSound(SoundEvents.TRIDENT_THUNDER.value(), 1.1f, 1.6f + stone * .08f);
	}

	public static void laneBolt(ServerLevel level, LivingEntity owner, Vec3 from, Vec3 target, int delay, float damage, double radius) {
		// The delay becomes the parameter: with delay 5 the strike lands at age 5 and the entity
		// is removed at age 23.
		ThunderFx fx = create(level, LANE_BOLT, from, target, owner, delay);
		fx.damage = damage;
		fx.radius = radius;
		level.addFreshEntity(fx);
	}

	public static void playerSlash(ServerLevel level, LivingEntity attacker, Vec3 target, float tilt) {
		// Origin sits at 60% of the attacker's height.
		ThunderFx fx = create(level, PLAYER_SLASH, attacker.position().add(0, attacker.getBbHeight() * .6, 0), target, attacker, tilt);
		level.addFreshEntity(fx);
	}

	public static void chain(ServerLevel level, Entity owner, Vec3 from, Vec3 to) {
		ThunderFx fx = create(level, CHAIN, from, to, owner, 1f);
		level.addFreshEntity(fx);
	}

	/**
	 * Scans downward from one block above at, for at most 24 blocks and stopping above the world's
	 * minimum Y, for the first block with a collision shape. It returns its top surface plus .03
	 * at the same x and z. Example: at.y 64.2 over a full block at y 63 gives 64.03. If nothing is
	 * found it returns at unchanged.
	 */
	public static Vec3 floor(Level level, Vec3 at) {
		BlockPos start = BlockPos.containing(at.x, at.y + 1.0, at.z);
		for (int dy = 0; dy < 24 && start.getY() - dy > level.getMinY(); dy++) {
			BlockPos pos = start.below(dy);
			VoxelShape shape = level.getBlockState(pos).getCollisionShape(level, pos);
			if (!shape.isEmpty()) {
				return new Vec3(at.x, pos.getY() + shape.max(Direction.Axis.Y) + .03, at.z);
			}
		}
		return at;
	}

	public int kind() {
		return entityData.get(KIND);
	}

	public int ownerEntityId() {
		return entityData.get(OWNER);
	}

	public float param() {
		return entityData.get(PARAM);
	}

	public Vec3 origin() {
		Vector3fc value = entityData.get(ORIGIN);
		return new Vec3(value.x(), value.y(), value.z());
	}

	public double age(float partialTick) {
		// Subtract in long first so large game times keep whole-tick precision
		return level().getGameTime() - entityData.get(START) + partialTick;
	}

	/**
	 * Lifetime in ticks before discard; a lane bolt with parameter 10 lives 28.
	 */
	public static int life(int kind, float param) {
		if (kind == LANE_BOLT) {
			return (int) param + 18;
		}
		if (kind == SLAM) {
			return 30;
		}
		if (kind == PLAYER_SLASH) {
			return 11;
		}
		if (kind == CHAIN) {
			return 9;
		}
		if (kind == RELIC_BOLT) {
			return 40;
		}
		return 18;
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(KIND, 0);
		builder.define(START, 0L);
		builder.define(ORIGIN, new Vector3f());
		builder.define(OWNER, -1);
		builder.define(PARAM, 1f);
	}

	@Override
	public void tick() {
		super.tick();
		// Only the server ages out the entity and strikes.
		if (level().isClientSide()) {
			return;
		}
		// The life check runs first, so a strike is reached only while alive. Strikes compare with
		// ==, so each fires at most once.
		int age = (int) age(0f);
		if (age >= life(kind(), param())) {
			discard();
			return;
		}
		if (kind() == RELIC_BOLT && age == RELIC_STRIKE_TICK) {
			strikeArea("relic");
		}
		if (kind() == LANE_BOLT && age == (int) param()) {
			strikeArea("lane");
		}
	}

	/**
	 * Sounds always play, at half volume for lane bolts, but damage needs the owner to be found by
	 * UUID and to be a living, alive entity. The type string only labels the debug log.
	 */
	private void strikeArea(String type) {
		ServerLevel level = (ServerLevel) level();
		Entity owner = null;
		if (ownerId != null) {
			owner = level.getEntity(ownerId);
		}
		float volume = kind() == LANE_BOLT ? .5f : 1f;
		playSound(SoundEvents.LIGHTNING_BOLT_THUNDER, 1.8f * volume, 1.4f);
		playSound(SoundEvents.LIGHTNING_BOLT_IMPACT, 1.5f * volume, 1f);
		if (!(owner instanceof LivingEntity caster && caster.isAlive())) {
			return;
		}
		// The square box is narrowed to a circle below. With radius 3, a victim at dx 2.5 and dz
		// 2.5 gives 12.5 > 9 and is skipped.
		AABB area = new AABB(getX() - radius, getY() - .5, getZ() - radius, getX() + radius, getY() + 3, getZ() + radius);
		int hits = 0;
		for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, area)) {
			if (victim == caster || !victim.isAlive() || caster.isAlliedTo(victim)) {
				continue;
			}
			if (victim instanceof Player player && (player.isCreative() || player.isSpectator())) {
				continue;
			}
			double dx = victim.getX() - getX();
			double dz = victim.getZ() - getZ();
			if (dx * dx + dz * dz > radius * radius) {
				continue;
			}
			// This entity is the direct source and the caster the attacker.
			DamageSource source = damageSources().indirectMagic(this, caster);
			if (victim.hurtOrSimulate(source, damage)) {
				// Slowness (amplifier 1, 40 ticks) is added only when the damage was accepted.
				victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1));
				hits++;
			}
		}
		LogUtils.getLogger().debug("Thunder {} bolt strike: param={}, pos={}, hits={}, damage={}", type, param(), position(), hits, damage);
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// Always refuses damage.
		return false;
	}

	@Override
	protected void addAdditionalSaveData(ValueOutput output) {
	}

	@Override
	protected void readAdditionalSaveData(ValueInput input) {
	}

	@Override
	public boolean shouldBeSaved() {
		// Never written to saves, so the effect does not outlive a chunk unload.
		return false;
	}

	@Override
	public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
		return new ClientboundAddEntityPacket(this, serverEntity);
	}
}
