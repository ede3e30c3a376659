// Stand-in for Minecraft's EntityModel (this project's host).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.world.entity.*;

public abstract class EntityModel<T extends Entity> {
    public abstract void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);
    public abstract void renderToBuffer(PoseStack pose, VertexConsumer buffer, int light, int overlay, int color);
}
