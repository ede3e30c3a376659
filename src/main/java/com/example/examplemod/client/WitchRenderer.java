package com.example.examplemod.client;

import com.example.examplemod.ReturnByDeath;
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

/**
 * The Witch of Envy as a camera-facing figure: one textured quad her height,
 * drawn only for a client that {@link WitchClient#sees} her, with the
 * {@link OccludedGlow} outline while she glows, fading out as she vanishes.
 */
public class WitchRenderer extends EntityRenderer<WitchOfEnvyEntity> {
    private static final ResourceLocation TEX =
        ResourceLocation.fromNamespaceAndPath(ReturnByDeath.MODID, "textures/entity/witch_of_envy.png");

    /** Half width and height of the figure, in blocks. */
    private static final float HALF_W = 0.75F, HEIGHT = 2.9F;

    public WitchRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        shadowRadius = 0f;
    }

    @Override
    public ResourceLocation getTextureLocation(WitchOfEnvyEntity entity) {
        return TEX;
    }

    @Override
    public void render(WitchOfEnvyEntity witch, float yaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffer, int light) {
        if (!WitchClient.sees(witch)) return;
        float alpha = 1f;
        if (witch.state() == WitchOfEnvyEntity.VANISH) {
            float t = (witch.tickCount - witch.stateSince + partialTick) / WitchOfEnvyEntity.VANISH_TICKS;
            alpha = 1f - Mth.clamp(t, 0f, 1f);
        }
        if (alpha <= 0f) return;

        pose.pushPose();
        // Up from her feet to the middle of the figure, then turned toward the camera.
        pose.translate(0f, HEIGHT / 2f, 0f);
        pose.mulPose(entityRenderDispatcher.cameraOrientation());
        PoseStack.Pose last = pose.last();

        int color = ((int) (alpha * 255) << 24) | 0xFFFFFF;
        quad(buffer.getBuffer(RenderType.entityTranslucent(TEX)), last, color);

        if (witch.isCurrentlyGlowing()) {
            VertexConsumer glow = OccludedGlow.begin(buffer, TEX, WitchClient.RIM);
            if (glow != null) {
                quad(glow, last, 0xFFFFFFFF);
                OccludedGlow.end();
            }
        }
        pose.popPose();
        super.render(witch, yaw, partialTick, pose, buffer, light);
    }

    private static void quad(VertexConsumer vc, PoseStack.Pose p, int color) {
        float h = HEIGHT / 2f;
        vertex(vc, p, -HALF_W, -h, 0f, 1f, color);
        vertex(vc, p, HALF_W, -h, 1f, 1f, color);
        vertex(vc, p, HALF_W, h, 1f, 0f, color);
        vertex(vc, p, -HALF_W, h, 0f, 0f, color);
    }

    private static void vertex(VertexConsumer vc, PoseStack.Pose p, float x, float y, float u, float v, int color) {
        vc.addVertex(p, x, y, 0f).setColor(color).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(LightTexture.FULL_BRIGHT).setNormal(p, 0f, 0f, 1f);
    }
}
