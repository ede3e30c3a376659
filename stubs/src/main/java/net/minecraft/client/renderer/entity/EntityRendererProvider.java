// Stand-in for Minecraft's EntityRendererProvider (this project's host).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.*;
import net.minecraft.world.entity.*;

public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final EntityRenderDispatcher dispatcher;

        public Context(EntityRenderDispatcher dispatcher) { this.dispatcher = dispatcher; }

        public EntityRenderDispatcher getEntityRenderDispatcher() { return dispatcher; }
        /**
         * Unknown layer gives NullPointerException; Minecraft throws IllegalArgumentException.
         */
        public ModelPart bakeLayer(ModelLayerLocation layer) { return dispatcher.layers.get(layer).bakeRoot(); }
    }
}
