// Stand-in for GeckoLib's AnimationTest: what a controller's handler sees each time it runs.
package com.geckolib.animation;

import com.geckolib.animatable.GeoAnimatable;

public record AnimationTest<T extends GeoAnimatable>(AnimationController<T> controller) {
    public PlayState setAndContinue(RawAnimation animation) {
        controller.setAnimation(animation);
        return PlayState.CONTINUE;
    }
}
