// Stand-in for Minecraft's Direction: only its axes are used.
package net.minecraft.core;

public enum Direction {
    ;

    public enum Axis {
        X, Y, Z;

        public double choose(double x, double y, double z) {
            return this == X ? x : this == Y ? y : z;
        }
    }
}
