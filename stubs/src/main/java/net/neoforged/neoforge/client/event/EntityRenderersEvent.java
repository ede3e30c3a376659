// Stand-in for NeoForge's EntityRenderersEvent (this project's host).
package net.neoforged.neoforge.client.event;

import java.util.function.*;
import net.minecraft.client.*;
import net.minecraft.client.model.geom.*;
import net.minecraft.client.model.geom.builders.*;
import net.minecraft.client.renderer.entity.*;
import net.minecraft.world.entity.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.event.*;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        /**
         * Calls the supplier at once, unlike NeoForge, which stores it for later model loading.
         */
        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> s) { Minecraft.getInstance().getEntityRenderDispatcher().layers.put(layer, s.get()); }
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            Minecraft.getInstance().getEntityRenderDispatcher().register(type, provider);
        }
    }
}
