// Stand-in for GeckoLib's AnimationController: runs its handler and keeps the animation and speed it chose.
package com.geckolib.animation;

import com.geckolib.animatable.GeoAnimatable;

public class AnimationController<T extends GeoAnimatable> {
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation animation;
    private double animationSpeed = 1.0;

    /**
     * The transition ticks are ignored in this stub; GeckoLib blends into each new animation over
     * that many ticks.
     */
    public AnimationController(String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.name = name;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    /** Runs the handler; a STOP leaves no animation playing. */
    public void process() {
        if (handler.handle(new AnimationTest<>(this)) == PlayState.STOP) {
            animation = null;
        }
    }

    public void setAnimation(RawAnimation animation) {
        this.animation = animation;
    }

    public RawAnimation getCurrentRawAnimation() {
        return animation;
    }

    public void setAnimationSpeed(double speed) {
        this.animationSpeed = speed;
    }

    public double getAnimationSpeed() {
        return animationSpeed;
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationTest<A> test);
    }
}
