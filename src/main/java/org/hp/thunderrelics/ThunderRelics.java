/*
 * Both steps go through the bus given to the constructor. The register is attached before any
 * event fires, and the attribute listener runs later, once the entity types exist.
 */
package org.hp.thunderrelics;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;

import org.hp.thunderrelics.entity.ThunderKingEntity;

/**
 * The mod's start, constructed by the loader with the mod event bus: registers the entity types and gives the Thunder King its attributes.
 */
@Mod(ThunderRelics.MODID)
public final class ThunderRelics {
	public static final String MODID = "thunderrelics";

	public ThunderRelics(IEventBus modEventBus) {
		ModEntities.ENTITY_TYPES.register(modEventBus);
		modEventBus.addListener(ThunderRelics::createAttributes);
	}

	private static void createAttributes(EntityAttributeCreationEvent event) {
		// build() fixes the king's values, including its 400 max health.
		event.put(ModEntities.THUNDER_KING.get(), ThunderKingEntity.createAttributes().build());
	}
}
