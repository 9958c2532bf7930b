/*
 * Drives the mod from start to finish with no running game. loadMod builds a mod bus, constructs
 * each @Mod class meant for the client and posts the registration, attribute and renderer events,
 * so the mod's listeners fill them in. main then makes one renderer per registered type, lays a
 * stone floor, and adds a king and a survival player. It ticks the level, moves the player every
 * 70 ticks, and submits every entity to its renderer after each tick. The loop watches the king's
 * synced skill id to report each skill's start and end, the vertices drawn during it, new effects
 * and health changes.
 */
package org.hp.thunderrelics.example;

import com.geckolib.animation.AnimationController;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.hp.thunderrelics.ThunderRelics;
import org.hp.thunderrelics.client.ThunderRelicsClient;
import org.hp.thunderrelics.entity.ThunderFx;
import org.hp.thunderrelics.entity.ThunderKingEntity;
import org.hp.thunderrelics.entity.ThunderSkill;

/**
 * Plays the host's part, as the NeoForge loader and a Minecraft client with its integrated server would: loads the mod, summons a Thunder King
 * and a survival player on a stone floor, and ticks the level, rendering every entity each tick, until every skill has run.
 */
public final class ThunderKingExample {
    /**
     * Both classes are constructed against the same bus, so the common registration listeners and
     * the client renderer listener answer the same posted events.
     */
    private static final Class<?>[] MOD_CLASSES = {ThunderRelics.class, ThunderRelicsClient.class};

    /** What loading the mod registered: the entity types by name, and the renderer provider of each type. */
    public record LoadedMod(Map<Identifier, Object> entityTypes, Map<EntityType<?>, EntityRendererProvider<?>> renderers) {
    }

    private ThunderKingExample() {
    }

    /** Constructs the client's @Mod classes with a new mod bus, then posts the registration, attribute and renderer events on it. */
    public static LoadedMod loadMod() throws ReflectiveOperationException {
        // One bus is shared by every constructed mod class, so each event posted below reaches
        // every listener their constructors added.
        IEventBus modBus = BusBuilder.builder().build();
        for (Class<?> modClass : MOD_CLASSES) {
            // A class is constructed only when its @Mod dist array includes CLIENT. Each listed
            // class must carry @Mod and have a public constructor taking an IEventBus, or the
            // lookup throws and the exception leaves loadMod.
            if (Set.of(modClass.getAnnotation(Mod.class).dist()).contains(Dist.CLIENT)) {
                modClass.getConstructor(IEventBus.class).newInstance(modBus);
            }
        }
        // Registration is posted first because the attribute and renderer listeners both call the
        // holders' get(), which needs the entity types to exist.
        RegisterEvent entityTypes = modBus.post(new RegisterEvent(Registries.ENTITY_TYPE));
        modBus.post(new EntityAttributeCreationEvent());
        // post returns the event it was given, so the registered entries and the renderer map are
        // read straight off the posted events.
        return new LoadedMod(entityTypes.getEntries(), modBus.post(new EntityRenderersEvent.RegisterRenderers()).getRenderers());
    }

    public static void main(String[] args) throws ReflectiveOperationException {
        LoadedMod mod = loadMod();
        Map<EntityType<?>, EntityRenderer<?, ?>> renderers = new HashMap<>();
        // Each provider is called once, so every entity of a type shares one renderer instance for
        // the whole run.
        mod.renderers().forEach((type, provider) -> renderers.put(type, provider.create(new EntityRendererProvider.Context())));

        ServerLevel level = new ServerLevel();
        BlockState stone = new BlockState(new VoxelShape(new AABB(0, 0, 0, 1, 1, 1)));
        // Makes a 65 by 65 floor of full-block stone at y 63, from -32 to 32 on both axes, so the
        // entities placed at y 64 stand on its top faces.
        for (int x = -32; x <= 32; x++) {
            for (int z = -32; z <= 32; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 63, z), stone);
            }
        }
        // As /summon thunderrelics:thunder_king does.
        EntityType<?> kingType = (EntityType<?>) mod.entityTypes().get(Identifier.fromNamespaceAndPath(ThunderRelics.MODID, "thunder_king"));
        // The cast holds because the thunder_king type is built with ThunderKingEntity::new.
        ThunderKingEntity king = (ThunderKingEntity) kingType.create(level);
        // Places the king at the centre of block (0, 63, 0)'s top face, the middle of the floor.
        king.setPos(.5, 64, .5);
        level.addFreshEntity(king);
        Player player = new Player(level);
        // Survival mode lets the king's hits lower the player's health, which the loop reports.
        player.setGameMode(GameType.SURVIVAL);
        level.addFreshEntity(player);

        // The fixed seed repeats the same sequence of player positions on every run.
        Random random = new Random(7);
        // The eye sits 20 blocks off the king along -Z and 6 above its feet. The frustum box spans
        // past the floor from y 32 to 112, so everything on the floor is inside it.
        Vec3 eye = new Vec3(.5, 70, -20);
        Frustum frustum = new Frustum(new AABB(-48, 32, -48, 48, 112, 48));
        CameraRenderState camera = new CameraRenderState();
        // seen records each skill once. effects holds the ids of ThunderFx already reported. The
        // two collectors add up vertices over one skill's run. running mirrors the synced kind,
        // with -1 for none.
        Set<ThunderSkill> seen = EnumSet.noneOf(ThunderSkill.class);
        Set<Integer> effects = new HashSet<>();
        SubmitNodeCollector kingDrawn = new SubmitNodeCollector();
        SubmitNodeCollector fxDrawn = new SubmitNodeCollector();
        float health = player.getHealth();
        int running = -1;
        // Ends once every ThunderSkill has started at least once and the last one has finished, or
        // at the 12000-tick cap.
        for (int tick = 0; tick < 12000 && (seen.size() < ThunderSkill.values().length || running >= 0); tick++) {
            if (tick % 70 == 0) {
                // Near (3 to 5 blocks) and far (6 to 12) in turn, so both sets of skills come up.
                double distance = tick % 140 == 0 ? 3 + random.nextDouble() * 2 : 6 + random.nextDouble() * 6;
                double angle = random.nextDouble() * Math.PI * 2;
                // The cosine and sine of a uniform angle place the player on a circle of that
                // radius around the king's current x and z, on the floor at y 64.
                player.setPos(king.getX() + Math.cos(angle) * distance, 64, king.getZ() + Math.sin(angle) * distance);
            }
            if (!player.isAlive()) {
                // Restores full health in place, so the same Player object stays in the level.
                player.setHealth(player.getMaxHealth());
                System.out.println("tick " + level.getGameTime() + ": the player respawns");
            }
            level.tick();
            // Rendering comes after the tick, so each frame shows the state the tick just
            // produced.
            for (Entity entity : level.getAllEntities()) {
                EntityRenderer<?, ?> renderer = renderers.get(entity.getType());
                // Types with no registered renderer, such as the player here, are not drawn.
                if (renderer != null) {
                    // Effect entities and all other entities go to separate collectors, so the
                    // report can split the king's vertices from the effects'.
                    render(renderer, entity, frustum, eye, camera, entity instanceof ThunderFx ? fxDrawn : kingDrawn);
                }
                // add returns false for an id already reported, so each effect prints only in the
                // tick it is first seen.
                if (entity instanceof ThunderFx fx && effects.add(fx.getId())) {
                    System.out.println("  tick " + level.getGameTime() + ": ThunderFx kind " + fx.kind() + " spawned");
                }
            }
            // A change in the synced kind means a skill ended, a new one started, or both. The
            // collectors are replaced only here, so their counts cover exactly one skill run or
            // one idle stretch.
            if (king.getSwingKind() != running) {
                if (running >= 0) {
                    System.out.println("  " + ThunderSkill.byId(running) + " ends; ThunderKingFx drew " + kingDrawn.vertices()
                            + " vertices, ThunderFxRenderer " + fxDrawn.vertices());
                }
                running = king.getSwingKind();
                if (running >= 0) {
                    ThunderSkill skill = ThunderSkill.byId(running);
                    seen.add(skill);
                    // Read after this tick's render has run the controller with the new kind, so
                    // the stages and speed shown are the ones the skill chose.
                    AnimationController<?> controller = king.getAnimatableInstanceCache().getManagerForId(king.getId()).getAnimationControllers().get("skill");
                    System.out.println("tick " + level.getGameTime() + ": " + skill + " starts at tick " + king.getSwingStart() + ", player "
                            + String.format("%.1f", Math.sqrt(king.distanceToSqr(player))) + " blocks away; animation "
                            + controller.getCurrentRawAnimation().getAnimationStages() + " at speed " + controller.getAnimationSpeed());
                }
                kingDrawn = new SubmitNodeCollector();
                fxDrawn = new SubmitNodeCollector();
            }
            // Compares against the last printed value, so only changes are reported.
            if (player.getHealth() != health) {
                health = player.getHealth();
                System.out.println("  tick " + level.getGameTime() + ": player health " + health);
            }
        }
        // A count below values().length means the 12000-tick cap ended the run.
        System.out.println(seen.size() + " of " + ThunderSkill.values().length + " skills ran by tick " + level.getGameTime());
    }

    /**
     * Raw types let one method take a renderer for any entity type. The unchecked calls are sound
     * because each renderer is looked up by the entity's own type.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void render(EntityRenderer renderer, Entity entity, Frustum frustum, Vec3 eye, CameraRenderState camera, SubmitNodeCollector collector) {
        // Skips entities the renderer culls for this frustum and eye position.
        if (renderer.shouldRender(entity, frustum, eye.x, eye.y, eye.z)) {
            // A partial tick of .5 samples halfway between the previous tick and this one.
            EntityRenderState state = renderer.createRenderState(entity, .5f);
            PoseStack pose = new PoseStack();
            // Translating by the entity's offset from the eye submits its geometry relative to the
            // camera position.
            pose.translate(state.x - eye.x, state.y - eye.y, state.z - eye.z);
            renderer.submit(state, pose, collector, camera);
        }
    }
}
