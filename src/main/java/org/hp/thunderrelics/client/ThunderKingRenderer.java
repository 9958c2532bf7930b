/*
 * GeckoLib renderer for the Thunder King. It fills its render state with the entity id, alive
 * flag, fractional world time and swing data. Each render pass registers bone listeners through
 * ThunderKingFx, and submit queues the lightning after the model's own submission.
 */
package org.hp.thunderrelics.client;

import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.AABB;

import org.hp.thunderrelics.entity.ThunderKingEntity;

public final class ThunderKingRenderer extends GeoEntityRenderer<ThunderKingEntity, ThunderKingRenderState> {
    public ThunderKingRenderer(EntityRendererProvider.Context context) {
        super(context, new ThunderKingModel());
        this.shadowRadius = 0.8f;
    }

    @Override
    public ThunderKingRenderState createRenderState(ThunderKingEntity entity, Void relatedObject) {
        return new ThunderKingRenderState();
    }

    @Override
    public void extractRenderState(ThunderKingEntity entity, ThunderKingRenderState state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.entityId = entity.getId();
        state.alive = entity.isAlive();
        // Includes the partial tick, so effects move smoothly between game ticks. Added as a double,
        // since a float sum loses the partial tick and then whole ticks once a world has run long.
        state.worldTime = entity.level().getGameTime() + (double) partialTick;
        state.skill = entity.getSwingKind();
        state.skillAge = -1;
        // skillAge stays -1 unless both the swing kind and the swing start are non-negative. It
        // counts ticks since the start, including the partial tick.
        if (state.skill >= 0 && entity.getSwingStart() >= 0) {
            state.skillAge = state.worldTime - entity.getSwingStart();
        }
    }

    @Override
    public void preRenderPass(RenderPassInfo<ThunderKingRenderState> renderPassInfo, SubmitNodeCollector nodeCollector) {
        super.preRenderPass(renderPassInfo, nodeCollector);
        // Registering the listeners on every pass feeds that frame's bone positions into the
        // record ThunderKingFx.submit reads; without an entry, no effects are drawn.
        ThunderKingFx.listen(renderPassInfo, renderPassInfo.renderState().entityId);
    }
    @Override
    protected AABB getBoundingBoxForCulling(ThunderKingEntity entity) { return super.getBoundingBoxForCulling(entity).inflate(6,12,6); }

    @Override
    public void submit(ThunderKingRenderState state, PoseStack poseStack, SubmitNodeCollector nodeCollector, CameraRenderState cameraState) {
        super.submit(state, poseStack, nodeCollector, cameraState);
        ThunderKingFx.submit(state, poseStack, nodeCollector, cameraState);
    }
}
