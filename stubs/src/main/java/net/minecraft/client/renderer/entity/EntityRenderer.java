// Stand-in for Minecraft's EntityRenderer (this project's host).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.renderer.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.phys.*;

public abstract class EntityRenderer<T extends Entity> {
    protected final EntityRenderDispatcher entityRenderDispatcher;
    protected float shadowRadius;

    protected EntityRenderer(EntityRendererProvider.Context context) { entityRenderDispatcher = context.getEntityRenderDispatcher(); }

    public boolean shouldRender(T entity, double camX, double camY, double camZ) { return entity.shouldRenderAtSqrDistance(entity.distanceToSqr(new Vec3(camX, camY, camZ))); }
    /**
     * Empty here; Minecraft's render draws the name tag when one should show.
     */
    public void render(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffer, int light) {}
    public abstract ResourceLocation getTextureLocation(T entity);
}
