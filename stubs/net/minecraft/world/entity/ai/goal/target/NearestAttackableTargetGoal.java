// Stand-in for Minecraft's NearestAttackableTargetGoal: targets the nearest entity of a class that can be attacked.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob);
        this.targetType = targetType;
    }

    /**
     * mustSee is ignored here, whereas Minecraft then also requires line of sight to the target.
     */
    @Override
    public boolean canUse() {
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        found = ((ServerLevel) mob.level()).getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range, range, range)).stream()
                .filter(this::canAttack).min(Comparator.comparingDouble(mob::distanceToSqr)).orElse(null);
        return found != null;
    }

    @Override
    public void start() {
        mob.setTarget(found);
    }
}
