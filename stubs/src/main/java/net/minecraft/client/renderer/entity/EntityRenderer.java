// Stand-in for Minecraft's EntityRenderer, written for this project's host (not Mojang's code).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher entityRenderDispatcher;
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.entityRenderDispatcher = context.getEntityRenderDispatcher();
    }

    /** Distance culling (the real method also takes the view frustum). */
    public boolean shouldRender(T entity, double camX, double camY, double camZ) {
        return entity.shouldRenderAtSqrDistance(entity.distanceToSqr(new Vec3(camX, camY, camZ)));
    }

    public void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {}

    public abstract ResourceLocation getTextureLocation(T entity);
}
