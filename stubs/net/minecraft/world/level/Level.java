// Stand-in for Minecraft's Level: the blocks a caller placed, the game time, and the sounds played.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    /** Every sound played in this level, in order. */
    public final List<SoundEvent> playedSounds = new ArrayList<>();
    protected long gameTime;
    private final boolean clientSide;
    private final int minY;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources();

    protected Level(boolean clientSide, int minY) {
        this.clientSide = clientSide;
        this.minY = minY;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public long getGameTime() {
        return gameTime;
    }

    public int getMinY() {
        return minY;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, BlockState.AIR);
    }

    /**
     * Always stores the state and returns true, with no bounds check or neighbour update, unlike
     * Minecraft, which returns false outside the build height.
     */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        blocks.put(pos, state);
        return true;
    }

    public DamageSources damageSources() {
        return damageSources;
    }
}
