// Stand-in for Minecraft's BlockState: a placed block, known here by its collision shape.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    public static final BlockState AIR = new BlockState(VoxelShape.EMPTY);
    private final VoxelShape collisionShape;

    public BlockState(VoxelShape collisionShape) {
        this.collisionShape = collisionShape;
    }

    /**
     * Ignores level and pos and returns one fixed shape; Minecraft's blocks may use them.
     */
    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        return collisionShape;
    }
}
