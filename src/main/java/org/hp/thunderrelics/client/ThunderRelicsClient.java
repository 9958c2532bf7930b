/*
 * Constructed only on the client dist. Its one listener binds each entity-type holder to a
 * renderer constructor reference, resolving the holders when the event fires, after the types
 * exist.
 */
package org.hp.thunderrelics.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import org.hp.thunderrelics.ModEntities;
import org.hp.thunderrelics.ThunderRelics;

/** The mod's client start: registers the renderers of both entity types. */
@Mod(value = ThunderRelics.MODID, dist = Dist.CLIENT)
public final class ThunderRelicsClient {
    public ThunderRelicsClient(IEventBus modEventBus) {
        modEventBus.addListener(ThunderRelicsClient::registerRenderers);
    }

    private static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(ModEntities.THUNDER_FX.get(), ThunderFxRenderer::new);
        event.registerEntityRenderer(ModEntities.THUNDER_KING.get(), ThunderKingRenderer::new);
    }
}
