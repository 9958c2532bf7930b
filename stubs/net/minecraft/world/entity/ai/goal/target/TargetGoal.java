// Stand-in for Minecraft's TargetGoal: a target is living, within follow range, and no creative or spectator player.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;

    protected TargetGoal(Mob mob) {
        this.mob = mob;
    }

    /**
     * There is no team check here, whereas Minecraft's targeting skips the mob's allies.
     */
    protected boolean canAttack(LivingEntity target) {
        if (target == null || target == mob || !target.isAlive()) {
            return false;
        }
        if (target instanceof Player player && (player.isCreative() || player.isSpectator())) {
            return false;
        }
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        return mob.distanceToSqr(target) <= range * range;
    }

    @Override
    public void stop() {
        mob.setTarget(null);
    }
}
