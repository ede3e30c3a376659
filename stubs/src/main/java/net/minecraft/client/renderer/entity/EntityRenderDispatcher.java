// Stand-in for Minecraft's EntityRenderDispatcher (this project's host).
package net.minecraft.client.renderer.entity;

import java.util.*;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.model.geom.builders.*;
import net.minecraft.world.entity.*;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    public final Map<ModelLayerLocation, LayerDefinition> layers = new HashMap<>();
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Quaternionf cameraOrientation = new Quaternionf();

    /**
     * Creates the renderer at once; Minecraft creates all renderers on resource reload.
     */
    public <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        renderers.put(type, provider.create(new EntityRendererProvider.Context(this)));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) { return (EntityRenderer<? super T>) renderers.get(entity.getType()); }

    public void prepare(Entity camera) {
        cameraOrientation.rotationYXZ((float) (Math.PI - Math.toRadians(camera.getYRot())), (float) -Math.toRadians(camera.getXRot()), 0);
    }

    public Quaternionf cameraOrientation() { return cameraOrientation; }
}
