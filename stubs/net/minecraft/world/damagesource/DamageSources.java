// Stand-in for Minecraft's DamageSources: the damage sources the mod deals.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSource indirectMagic(Entity source, Entity causer) {
        return new DamageSource("indirect_magic", source, causer);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource("mob", mob, mob);
    }
}
