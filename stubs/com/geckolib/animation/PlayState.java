// Stand-in for GeckoLib's PlayState: whether a controller keeps playing.
package com.geckolib.animation;

public enum PlayState {
    CONTINUE, STOP
}
