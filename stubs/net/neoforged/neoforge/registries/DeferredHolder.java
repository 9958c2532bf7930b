// Stand-in for NeoForge's DeferredHolder: a registry entry that is filled when its RegisterEvent is posted.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;
    private T value;

    DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    T bind(T value) {
        this.value = value;
        return value;
    }

    @Override
    public T get() {
        // An unbound holder gives IllegalStateException here; NeoForge's throws
        // NullPointerException.
        if (value == null) {
            throw new IllegalStateException("Registry object not present: " + key.location());
        }
        return value;
    }
}
