package com.example.examplemod.client;

import com.example.examplemod.UnseenHandEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/** Draws the unseen hand pointed at its anchor, with a glow pass where it is occluded. */
public class UnseenHandRenderer extends EntityRenderer<UnseenHandEntity> {
    private static final ResourceLocation TEX =
        ResourceLocation.tryParse("returnbydeath:textures/entity/unseen_hand.png");

    private final UnseenHandModel model;

    public UnseenHandRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        model = new UnseenHandModel(ctx.bakeLayer(UnseenHandModel.LAYER));
        // The hand casts no shadow.
        shadowRadius = 0f;
    }

    @Override
    public ResourceLocation getTextureLocation(UnseenHandEntity entity) {
        return TEX;
    }

    @Override
    public void render(UnseenHandEntity entity, float yaw, float partialTick, PoseStack pose,
                       MultiBufferSource buffer, int light) {
        // Only the root hand, or a hand whose target is this client's player, is drawn.
        if (!entity.isRoot() && entity.getTarget() != Minecraft.getInstance().player) return;

        // Direction from the hand to its anchor.
        Vec3 dir = entity.anchor().subtract(entity.getX(), entity.getY(), entity.getZ());
        // A hand sitting on its anchor has no direction to face and can't be normalized, so
        // nothing is drawn within 0.001 blocks of it.
        if (dir.lengthSqr() < 1.0e-6) return;
        dir = dir.normalize();

        // The negated components turn the model toward the anchor. For example, dir (0,0,-1) gives
        // yaw 0 and dir (1,0,0) gives -90.
        float yaw0 = (float) Math.toDegrees(Math.atan2(-dir.x, -dir.z));
        // This is valid because dir is unit length, so pitch stays within -90..90.
        float pitch = (float) Math.toDegrees(Math.asin(dir.y));

        pose.pushPose();
        pose.mulPose(Axis.YP.rotationDegrees(yaw0));
        pose.mulPose(Axis.XP.rotationDegrees(pitch));
        // Flip the model into render space.
        pose.scale(-1f, -1f, 1f);

        model.setup(entity, partialTick);

        // The visible hand.
        model.renderToBuffer(pose,
            buffer.getBuffer(RenderType.entityCutoutNoCull(TEX, false)),
            LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        // And the hand through a wall.
        VertexConsumer glow = OccludedGlow.begin(buffer, TEX, WitchClient.RIM);
        // The glow pass is skipped when begin returns null, and end is only called after a
        // non-null begin.
        if (glow != null) {
            model.renderToBuffer(pose, glow, LightTexture.FULL_BRIGHT,
                OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
            OccludedGlow.end();
        }

        pose.popPose();
        // This is called after popPose so that the base renderer works outside the rotated and
        // flipped pose.
        super.render(entity, yaw, partialTick, pose, buffer, light);
    }
}
