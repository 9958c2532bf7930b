// Stand-in for Minecraft's VoxelShape: a block's collision shape as one box within the block, or empty.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    public static final VoxelShape EMPTY = new VoxelShape(null);
    private final AABB box;

    public VoxelShape(AABB box) {
        this.box = box;
    }

    public boolean isEmpty() {
        return box == null;
    }

    public double max(Direction.Axis axis) {
        // EMPTY throws NullPointerException here; Minecraft's empty shape gives negative infinity.
        return axis.choose(box.maxX, box.maxY, box.maxZ);
    }
}
