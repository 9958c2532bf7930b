// Stand-in for Minecraft's ServerLevel: keeps its entities and ticks them with the game time.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class ServerLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();

    /** An overworld-like level, whose lowest block is at y -64. */
    public ServerLevel() {
        super(false, -64);
    }

    /**
     * Every entity is accepted here, even a duplicate, whereas Minecraft refuses an entity whose
     * UUID is already in the level.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    public Entity getEntity(UUID uuid) {
        return entities.stream().filter(e -> e.getUUID().equals(uuid)).findFirst().orElse(null);
    }

    public Iterable<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(area)) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /** Advances the game time, ticks every entity that was here before this tick, then drops the removed ones. */
    public void tick() {
        gameTime++;
        for (Entity entity : List.copyOf(entities)) {
            if (!entity.isRemoved()) {
                entity.tick();
            }
        }
        entities.removeIf(Entity::isRemoved);
    }
}
