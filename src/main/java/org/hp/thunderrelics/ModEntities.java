/*
 * Declares the mod's two entity types on one deferred register, which the mod class attaches to
 * the mod bus. Each holder resolves to its type only after registration has run.
 */
package org.hp.thunderrelics;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.hp.thunderrelics.entity.ThunderFx;
import org.hp.thunderrelics.entity.ThunderKingEntity;

public final class ModEntities {
	public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(Registries.ENTITY_TYPE, ThunderRelics.MODID);

	/**
	 * Gives a 0.5 by 0.5 block box in the MISC category.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<ThunderFx>> THUNDER_FX = ENTITY_TYPES.register("thunder_fx",
			id -> EntityType.Builder.<ThunderFx>of(ThunderFx::new, MobCategory.MISC).sized(.5f, .5f)
					.build(ResourceKey.create(Registries.ENTITY_TYPE, id)));

	/**
	 * Gives a 1.6 wide, 4.2 tall hitbox in the MONSTER category, which ThunderRelicsTest checks.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<ThunderKingEntity>> THUNDER_KING = ENTITY_TYPES.register("thunder_king",
			id -> EntityType.Builder.<ThunderKingEntity>of(ThunderKingEntity::new, MobCategory.MONSTER).sized(1.6f, 4.2f)
					.build(ResourceKey.create(Registries.ENTITY_TYPE, id)));

	private ModEntities() {
	}
}
