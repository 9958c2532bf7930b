// Stand-in for NeoForge's RegisterEvent: posted once for a registry, collects the entries registered into it.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Map<Identifier, Object> entries = new LinkedHashMap<>();

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    /** Registers the value when the key is this event's registry. */
    public <T> void register(ResourceKey<? extends Registry<T>> key, Identifier id, Supplier<T> value) {
        if (key.equals(registryKey)) {
            entries.put(id, value.get());
        }
    }

    /** What was registered, by name, for the host to look up. */
    public Map<Identifier, Object> getEntries() {
        // NeoForge's event has no such getter; this returns the live map.
        return entries;
    }
}
