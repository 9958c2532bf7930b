// Stand-in for Minecraft's Player: a living entity with a game mode; creative and spectator players take no damage.
package net.minecraft.world.entity.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private GameType gameMode = GameType.SURVIVAL;

    public Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    /**
     * Minecraft still lets void damage hurt creative players, while this refuses all damage to
     * them.
     */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return !isCreative() && !isSpectator() && super.hurtServer(level, source, amount);
    }
}
