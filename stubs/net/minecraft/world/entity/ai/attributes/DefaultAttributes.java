// Stand-in for Minecraft's DefaultAttributes: the attributes each living entity type was given at start-up.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;

public final class DefaultAttributes {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    private DefaultAttributes() {
    }

    public static void put(EntityType<?> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    /** A type that was given none gets every attribute's default. */
    public static AttributeSupplier getSupplier(EntityType<?> type) {
        return SUPPLIERS.getOrDefault(type, AttributeSupplier.builder().build());
    }
}
