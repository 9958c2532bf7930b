// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent LIGHTNING_BOLT_IMPACT = sound("entity.lightning_bolt.impact");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = sound("entity.lightning_bolt.thunder");
    /**
     * These holders wrap the sound directly, while Minecraft's refer to entries of its sound
     * registry.
     */
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(sound("entity.generic.explode"));
    public static final Holder<SoundEvent> TRIDENT_THUNDER = Holder.direct(sound("item.trident.thunder"));

    private SoundEvents() {
    }

    private static SoundEvent sound(String name) {
        return new SoundEvent(Identifier.withDefaultNamespace(name));
    }
}
