// Stand-in for GeckoLib's AnimatableManager: holds the controllers an animatable registers.
package com.geckolib.animatable.manager;

import java.util.LinkedHashMap;
import java.util.Map;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animation.AnimationController;

public class AnimatableManager {
    private final GeoAnimatable animatable;
    private final Map<String, AnimationController<?>> controllers = new LinkedHashMap<>();

    public AnimatableManager(GeoAnimatable animatable) {
        this.animatable = animatable;
        animatable.registerControllers(new ControllerRegistrar(controllers));
    }

    public GeoAnimatable animatable() {
        return animatable;
    }

    public Map<String, AnimationController<?>> getAnimationControllers() {
        return controllers;
    }

    public record ControllerRegistrar(Map<String, AnimationController<?>> controllers) {
        public ControllerRegistrar add(AnimationController<?> controller) {
            controllers.put(controller.getName(), controller);
            return this;
        }
    }
}
