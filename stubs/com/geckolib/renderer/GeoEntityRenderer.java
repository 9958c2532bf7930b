// Stand-in for GeckoLib's GeoEntityRenderer: draws no cubes. Each frame it runs preRenderPass, reports each bone of the model file that the
// GeoModel names to that bone's listeners, at its pivot, and runs the entity's animation controllers against the GeoModel's animation file.
package com.geckolib.renderer;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.RenderPassInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public abstract class GeoEntityRenderer<T extends Entity & GeoAnimatable, R extends EntityRenderState & GeoRenderState> extends EntityRenderer<T, R> {
    private static final DataTicket<AnimatableManager> ANIMATABLE_MANAGER = new DataTicket<>("animatable_manager");
    /**
     * Parsed files are kept for the life of the JVM and shared by all renderers, unlike GeckoLib,
     * which reloads its models and animations whenever the game's resources reload.
     */
    private static final Map<String, JsonObject> FILES = new HashMap<>();
    private final GeoModel<T> model;

    protected GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    public abstract R createRenderState(T animatable, Void relatedObject);

    @Override
    public R createRenderState() {
        return createRenderState(null, null);
    }

    @Override
    public void extractRenderState(T entity, R state, float partialTick) {
        super.extractRenderState(entity, state, partialTick);
        state.addGeckolibData(ANIMATABLE_MANAGER, entity.getAnimatableInstanceCache().getManagerForId(entity.getId()));
    }

    public void preRenderPass(RenderPassInfo<R> renderPassInfo, SubmitNodeCollector nodeCollector) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void submit(R state, PoseStack poseStack, SubmitNodeCollector nodeCollector, CameraRenderState cameraState) {
        RenderPassInfo<R> pass = new RenderPassInfo<>(state);
        preRenderPass(pass, nodeCollector);
        Identifier texture = model.getTextureResource(state);
        if (GeoEntityRenderer.class.getResource("/assets/" + texture.namespace() + "/" + texture.path()) == null) {
            throw new IllegalStateException("Missing texture " + texture);
        }
        JsonObject geometry = read(model.getModelResource(state), "models", ".geo.json").getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
        for (JsonElement element : geometry.getAsJsonArray("bones")) {
            JsonObject bone = element.getAsJsonObject();
            JsonArray pivot = bone.getAsJsonArray("pivot");
            Vec3 modelPosition = new Vec3(pivot.get(0).getAsDouble(), pivot.get(1).getAsDouble(), pivot.get(2).getAsDouble());
            // Bones are reported at the resting pivots of the file, turned from model units (16 to
            // a block) into blocks and shifted by the entity's position alone; GeckoLib reports
            // bone positions after the animation and the entity's rotation are applied.
            Vec3 local = modelPosition.scale(1 / 16.0);
            pass.reportBonePosition(bone.get("name").getAsString(), local.add(state.x, state.y, state.z), modelPosition, local);
        }
        AnimatableManager manager = state.getGeckolibData(ANIMATABLE_MANAGER);
        Identifier animationFile = model.getAnimationResource((T) manager.animatable());
        JsonObject animations = read(animationFile, "animations", ".animation.json").getAsJsonObject("animations");
        for (AnimationController<?> controller : manager.getAnimationControllers().values()) {
            controller.process();
            if (controller.getCurrentRawAnimation() != null) {
                for (String name : controller.getCurrentRawAnimation().getAnimationStages()) {
                    if (!animations.has(name)) {
                        throw new IllegalStateException("No animation " + name + " in " + animationFile);
                    }
                }
            }
        }
    }

    /** Reads assets/NAMESPACE/geckolib/KIND/PATH.SUFFIX once. */
    private static JsonObject read(Identifier id, String kind, String suffix) {
        String path = "/assets/" + id.namespace() + "/geckolib/" + kind + "/" + id.path() + suffix;
        return FILES.computeIfAbsent(path, key -> {
            InputStream in = GeoEntityRenderer.class.getResourceAsStream(key);
            if (in == null) {
                throw new IllegalStateException("Missing " + key);
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }
}
