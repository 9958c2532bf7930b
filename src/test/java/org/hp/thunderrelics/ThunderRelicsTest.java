/*
 * Checks the whole loading path through TestWorld.MOD. Both types register under the mod's
 * namespace and are the same objects the holders return. The king is a monster with 400 max
 * health. Each renderer provider builds the matching renderer class.
 */
package org.hp.thunderrelics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.MobCategory;

import org.hp.thunderrelics.client.ThunderFxRenderer;
import org.hp.thunderrelics.client.ThunderKingRenderer;
import org.hp.thunderrelics.entity.TestWorld;
import org.junit.jupiter.api.Test;

class ThunderRelicsTest {
	@Test
	void theLoadedModRegistersBothTypesTheKingsAttributesAndBothRenderers() {
		Identifier fx = Identifier.fromNamespaceAndPath("thunderrelics", "thunder_fx");
		Identifier king = Identifier.fromNamespaceAndPath("thunderrelics", "thunder_king");
		// Copying the key set into a list also checks order, so this holds only if the entries
		// keep registration order, with fx before king.
		assertEquals(List.of(fx, king), List.copyOf(TestWorld.MOD.entityTypes().keySet()));
		assertSame(ModEntities.THUNDER_FX.get(), TestWorld.MOD.entityTypes().get(fx));
		assertSame(ModEntities.THUNDER_KING.get(), TestWorld.MOD.entityTypes().get(king));
		assertEquals(MobCategory.MONSTER, ModEntities.THUNDER_KING.get().getCategory());
		assertEquals(400f, new TestWorld().king().getMaxHealth());

		EntityRendererProvider.Context context = new EntityRendererProvider.Context();
		assertInstanceOf(ThunderFxRenderer.class, TestWorld.MOD.renderers().get(ModEntities.THUNDER_FX.get()).create(context));
		assertInstanceOf(ThunderKingRenderer.class, TestWorld.MOD.renderers().get(ModEntities.THUNDER_KING.get()).create(context));
	}
}
