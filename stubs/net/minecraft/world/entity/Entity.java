// Stand-in for Minecraft's Entity: an id, a UUID, a position, a box from its type's size, synced data and a removed flag.
package net.minecraft.world.entity;

import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    protected final SynchedEntityData entityData;
    protected final Random random = new Random();
    public boolean noPhysics;
    /** Stand-in for the scoreboard team; entities of one team are allies. */
    public String team;
    private final int id = NEXT_ID.incrementAndGet();
    private final UUID uuid = UUID.randomUUID();
    private final EntityType<?> type;
    private final Level level;
    private Vec3 position = Vec3.ZERO;
    private float yRot;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        this.entityData = builder.build();
    }

    protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

    public abstract boolean hurtServer(ServerLevel level, DamageSource source, float amount);

    protected abstract void addAdditionalSaveData(ValueOutput output);

    protected abstract void readAdditionalSaveData(ValueInput input);

    /**
     * The body is empty here, whereas Minecraft's tick runs baseTick.
     */
    public void tick() {
    }

    /**
     * Here a level that is not a ServerLevel gives false, whereas Minecraft calls hurtClient
     * there.
     */
    public final boolean hurtOrSimulate(DamageSource source, float amount) {
        return level instanceof ServerLevel server && hurtServer(server, source, amount);
    }

    public boolean shouldBeSaved() {
        return !removed;
    }

    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 position() {
        return position;
    }

    /** Entities here only move by setPos, a teleport, so the interpolated position is the current one. */
    public Vec3 getPosition(float partialTick) {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getBbHeight() {
        return type.height;
    }

    public AABB getBoundingBox() {
        double half = type.width / 2.0;
        return new AABB(getX() - half, getY(), getZ() - half, getX() + half, getY() + type.height, getZ() + half);
    }

    public double distanceToSqr(double x, double y, double z) {
        return position.distanceToSqr(new Vec3(x, y, z));
    }

    public double distanceToSqr(Vec3 point) {
        return position.distanceToSqr(point);
    }

    public double distanceToSqr(Entity other) {
        return distanceToSqr(other.position);
    }

    public boolean isAlliedTo(Entity other) {
        return team != null && team.equals(other.team);
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    /**
     * Volume and pitch are ignored here and the sound is only recorded in the level's list,
     * whereas Minecraft plays it at the entity's position.
     */
    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playedSounds.add(sound);
    }
}
