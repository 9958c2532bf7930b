/*
 * Gives GeckoLib fixed resource locations whatever the render state or entity. Every king
 * therefore shares one geometry, texture and animation set.
 */
package org.hp.thunderrelics.client;

import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

import org.hp.thunderrelics.ThunderRelics;
import org.hp.thunderrelics.entity.ThunderKingEntity;

/** The king's GeckoLib model, animations and texture. */
public final class ThunderKingModel extends GeoModel<ThunderKingEntity> {
    /** GeckoLib finds the model and the animations under this one name, each in its own folder. */
    private static final Identifier MODEL = Identifier.fromNamespaceAndPath(ThunderRelics.MODID, "entity/thunder_king");
    /**
     * Unlike MODEL, this is the full path, with the folder and the .png suffix.
     */
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath(ThunderRelics.MODID, "textures/entity/thunder_king.png");

    @Override
    public Identifier getModelResource(GeoRenderState renderState) {
        return MODEL;
    }

    @Override
    public Identifier getTextureResource(GeoRenderState renderState) {
        return TEXTURE;
    }

    @Override
    public Identifier getAnimationResource(ThunderKingEntity animatable) {
        // Returns MODEL for animations too, so renaming the model file means renaming the
        // animation file with it.
        return MODEL;
    }
}
