// Stand-in for Minecraft's EntityDataSerializers: the synced value types the mod uses.
package net.minecraft.network.syncher;

import org.joml.Vector3fc;

public final class EntityDataSerializers {
    /**
     * Each serializer here holds only the value's class, while Minecraft's also encodes values for
     * network sync.
     */
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>(Integer.class);
    public static final EntityDataSerializer<Long> LONG = new EntityDataSerializer<>(Long.class);
    public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>(Float.class);
    public static final EntityDataSerializer<Vector3fc> VECTOR3 = new EntityDataSerializer<>(Vector3fc.class);

    private EntityDataSerializers() {
    }
}
