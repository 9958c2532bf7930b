// Stand-in for GeckoLib's RenderPassInfo: one render pass of a model, with the bone position listeners added to it.
package com.geckolib.renderer.base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.phys.Vec3;

public final class RenderPassInfo<R extends GeoRenderState> {
    private final R renderState;
    private final Map<String, List<BonePositionListener>> listeners = new HashMap<>();

    public RenderPassInfo(R renderState) {
        this.renderState = renderState;
    }

    public R renderState() {
        return renderState;
    }

    public void addBonePositionListener(String boneName, BonePositionListener listener) {
        listeners.computeIfAbsent(boneName, name -> new ArrayList<>()).add(listener);
    }

    /** Tells the bone's listeners where it is: in the world, in model units, and in blocks from the entity. */
    public void reportBonePosition(String boneName, Vec3 worldPosition, Vec3 modelPosition, Vec3 localPosition) {
        listeners.getOrDefault(boneName, List.of()).forEach(listener -> listener.onPosition(worldPosition, modelPosition, localPosition));
    }

    @FunctionalInterface
    public interface BonePositionListener {
        void onPosition(Vec3 worldPosition, Vec3 modelPosition, Vec3 localPosition);
    }
}
