// Stand-in for Minecraft's HurtByTargetGoal: targets whoever hurt the mob last.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.Mob;

public class HurtByTargetGoal extends TargetGoal {
    public HurtByTargetGoal(Mob mob) {
        super(mob);
    }

    /**
     * Minecraft reacts only to a new hurt.
     */
    @Override
    public boolean canUse() {
        return canAttack(mob.getLastHurtByMob());
    }

    @Override
    public void start() {
        mob.setTarget(mob.getLastHurtByMob());
    }
}
