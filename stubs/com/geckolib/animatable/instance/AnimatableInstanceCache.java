// Stand-in for GeckoLib's AnimatableInstanceCache: one animation manager for each instance id of an animatable.
package com.geckolib.animatable.instance;

import java.util.HashMap;
import java.util.Map;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.manager.AnimatableManager;

public class AnimatableInstanceCache {
    private final GeoAnimatable animatable;
    private final Map<Long, AnimatableManager> managers = new HashMap<>();

    public AnimatableInstanceCache(GeoAnimatable animatable) {
        this.animatable = animatable;
    }

    public AnimatableManager getManagerForId(long id) {
        return managers.computeIfAbsent(id, key -> new AnimatableManager(animatable));
    }
}
