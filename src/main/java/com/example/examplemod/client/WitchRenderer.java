/*
 * Draws the entity as one 1.5 by 2.9 block textured quad turned to face the camera, only when
 * WitchClient.sees returns true. While in VANISH, its alpha falls linearly from 1 to 0 over
 * VANISH_TICKS, using the partial tick for smoothness. When glowing, the same quad is drawn again
 * through OccludedGlow with the rim colour.
 */
package com.example.examplemod.client;

import com.example.examplemod.witch.WitchOfEnvyEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** The Witch of Envy: a camera-facing quad, for a client that {@link WitchClient#sees} her. */
public class WitchRenderer extends EntityRenderer<WitchOfEnvyEntity> {
    private static final ResourceLocation TEX = ResourceLocation.parse("returnbydeath:textures/entity/witch_of_envy.png");
    private static final float HALF_W = 0.75F, HALF_H = 1.45F;

    public WitchRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
    }

    @Override
    public ResourceLocation getTextureLocation(WitchOfEnvyEntity entity) { return TEX; }

    @Override
    public void render(WitchOfEnvyEntity witch, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {
        // Halfway through VANISH_TICKS the alpha is 0.5; once it reaches 0, nothing is drawn.
        float alpha = witch.state() != WitchOfEnvyEntity.VANISH ? 1f
            : 1f - Mth.clamp((witch.tickCount - witch.stateSince + partialTick) / WitchOfEnvyEntity.VANISH_TICKS, 0f, 1f);
        if (!WitchClient.sees(witch) || alpha <= 0f) return;
        pose.pushPose();
        // Lifting the centre by HALF_H puts the quad's bottom edge at the entity's feet.
        pose.translate(0f, HALF_H, 0f);
        pose.mulPose(entityRenderDispatcher.cameraOrientation());
        // Alpha goes in the top byte of an ARGB colour with white RGB.
        quad(buffer.getBuffer(RenderType.entityTranslucent(TEX)), pose.last(), ((int) (alpha * 255) << 24) | 0xFFFFFF);
        VertexConsumer glow = witch.isCurrentlyGlowing() ? OccludedGlow.begin(buffer, TEX, WitchClient.RIM) : null;
        if (glow != null) {
            quad(glow, pose.last(), 0xFFFFFFFF);
            // end is called only when begin returned a consumer.
            OccludedGlow.end();
        }
        pose.popPose();
        super.render(witch, yaw, partialTick, pose, buffer, light);
    }

    private static void quad(VertexConsumer vc, PoseStack.Pose p, int color) {
        for (int i = 0; i < 4; i++) {
            // Vertex order: (u 0, v 1), (1, 1), (1, 0), (0, 0); v = 1 maps to y = -HALF_H, so the
            // texture's bottom sits at the bottom. Every vertex is full-bright with a normal along
            // +z.
            float u = i == 1 || i == 2 ? 1f : 0f, v = i < 2 ? 1f : 0f;
            vc.addVertex(p, (2 * u - 1) * HALF_W, (1 - 2 * v) * HALF_H, 0f).setColor(color).setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(LightTexture.FULL_BRIGHT).setNormal(p, 0f, 0f, 1f);
        }
    }
}
