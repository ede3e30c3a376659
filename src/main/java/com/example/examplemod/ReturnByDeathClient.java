/*
 * Acts as the client-only entry point, loaded only on the physical client. The constructor
 * registers a generated config screen. The static subscribers register the model layer and
 * renderers for the two entity types, load the flashback shader, register the witch shadow
 * particle provider, and drive the per-tick client effects.
 */
package com.example.examplemod;

import com.example.examplemod.client.CoreFxBridge;
import com.example.examplemod.client.FlashbackClient;
import com.example.examplemod.client.UnseenHandModel;
import com.example.examplemod.client.UnseenHandRenderer;
import com.example.examplemod.client.WitchRenderer;
import com.example.examplemod.client.WitchShadowParticle;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = ReturnByDeath.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = ReturnByDeath.MODID, value = Dist.CLIENT)
public class ReturnByDeathClient {
    public ReturnByDeathClient(ModContainer container) {
        // ConfigurationScreen::new builds a config screen from the mod's registered configs,
        // reachable from the mod list.
        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        ReturnByDeath.LOGGER.info("HELLO FROM CLIENT SETUP");
        // This logs the current user's name at client setup.
        ReturnByDeath.LOGGER.info("MINECRAFT NAME >> {}", Minecraft.getInstance().getUser().getName());
    }

    @SubscribeEvent
    static void onRegisterLayers(EntityRenderersEvent.RegisterLayerDefinitions event) {
        // The layer definition must exist for UnseenHandModel.LAYER to be baked when
        // UnseenHandRenderer is created.
        event.registerLayerDefinition(UnseenHandModel.LAYER, UnseenHandModel::createBodyLayer);
    }

    @SubscribeEvent
    static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Calling get() is valid here because entity types are already registered by the time
        // renderer registration runs.
        event.registerEntityRenderer(ReturnByDeath.UNSEEN_HAND.get(), UnseenHandRenderer::new);
        event.registerEntityRenderer(ReturnByDeath.WITCH_OF_ENVY.get(), WitchRenderer::new);
    }

    @SubscribeEvent
    static void onRegisterShaders(RegisterShadersEvent event) {
        try {
            // The shader's inputs must match POSITION_TEX. The callback stores the loaded instance
            // in FlashbackClient.memoryShader, and if loading throws, that field is not set by
            // this path.
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                            ResourceLocation.fromNamespaceAndPath(ReturnByDeath.MODID, "rbd_memory"),
                            DefaultVertexFormat.POSITION_TEX),
                    shader -> FlashbackClient.memoryShader = shader);
        } catch (IOException e) {
            ReturnByDeath.LOGGER.error("[RBD] Could not load the flashback shader; memories will show unfiltered.", e);
        }
    }

    @SubscribeEvent
    static void onRegisterParticles(RegisterParticleProvidersEvent event) {
        // The provider receives the sprite set defined for witch_shadow, which links the common
        // particle type to its client renderer.
        event.registerSpriteSet(ReturnByDeath.WITCH_SHADOW.get(),
                WitchShadowParticle.Provider::new);
    }

    @SubscribeEvent
    static void onClientTick(ClientTickEvent.Post event) {
        // Each client tick, after its main work, FlashbackClient advances before CoreFxBridge.
        FlashbackClient.clientTick();
        CoreFxBridge.tick();
    }
}
