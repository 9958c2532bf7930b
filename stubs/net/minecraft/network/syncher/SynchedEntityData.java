// Stand-in for Minecraft's SynchedEntityData: keeps an entity's defined values; server and client share one level here, so nothing is sent.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SynchedEntityData {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final Map<EntityDataAccessor<?>, Object> values;

    private SynchedEntityData(Map<EntityDataAccessor<?>, Object> values) {
        this.values = values;
    }

    /**
     * Ids come from one global counter here, whereas Minecraft numbers them per entity class.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(NEXT_ID.getAndIncrement(), serializer);
    }

    public <T> T get(EntityDataAccessor<T> key) {
        return key.serializer().type().cast(values.get(defined(key)));
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        values.put(defined(key), key.serializer().type().cast(value));
    }

    private EntityDataAccessor<?> defined(EntityDataAccessor<?> key) {
        if (!values.containsKey(key)) {
            throw new IllegalArgumentException("Entity data " + key.id() + " was never defined");
        }
        return key;
    }

    public static class Builder {
        private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            values.put(key, value);
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(values);
        }
    }
}
