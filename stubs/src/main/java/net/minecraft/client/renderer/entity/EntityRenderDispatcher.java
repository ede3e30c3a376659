// Stand-in for Minecraft's EntityRenderDispatcher, written for this project's host (not Mojang's code).
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

/** Renderers by entity type (built on first use from the registered providers) and the camera they face. */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final EntityModelSet models;
    private final Quaternionf cameraOrientation = new Quaternionf();
    private Vec3 cameraPosition = Vec3.ZERO;

    public EntityRenderDispatcher(EntityModelSet models) { this.models = models; }

    /** Stand-in: RegisterRenderers lands here. */
    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        providers.put(type, provider);
        renderers.remove(type);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        EntityType<?> type = entity.getType();
        EntityRenderer<?> r = renderers.get(type);
        if (r == null && providers.containsKey(type)) {
            r = providers.get(type).create(new EntityRendererProvider.Context(this, models));
            renderers.put(type, r);
        }
        return (EntityRenderer<? super T>) r;
    }

    /** Places the camera at the viewer's eyes; the orientation turns local +Z toward the camera, +X to screen right. */
    public void prepare(Entity camera) {
        cameraPosition = camera.getEyePosition();
        cameraOrientation.rotationYXZ((float) (Math.PI - Math.toRadians(camera.getYRot())),
                (float) -Math.toRadians(camera.getXRot()), 0F);
    }

    public Quaternionf cameraOrientation() { return cameraOrientation; }

    /** Stand-in: the camera position of the current frame. */
    public Vec3 cameraPosition() { return cameraPosition; }
}
