// Stand-in for Minecraft's RenderSystem (blaze3d), written for this project's host (not Mojang's code).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.pipeline.RenderTarget;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/** The render state the draw calls read: bound target, shader, shader textures, shader colour, blending. */
public final class RenderSystem {
    private static RenderTarget target;
    private static Supplier<ShaderInstance> shader = () -> null;
    private static final ResourceLocation[] textures = new ResourceLocation[12];
    private static final float[] shaderColor = {1, 1, 1, 1};

    private RenderSystem() {}

    /** Stand-in: bindWrite of a target lands here. */
    public static void bindTarget(RenderTarget t) { target = t; }
    /** Stand-in: the target draw calls write to. */
    public static RenderTarget boundTarget() { return target; }

    public static void setShader(Supplier<ShaderInstance> s) { shader = s; }
    public static ShaderInstance getShader() { return shader.get(); }

    public static void setShaderTexture(int unit, ResourceLocation texture) { textures[unit] = texture; }
    public static ResourceLocation getShaderTexture(int unit) { return textures[unit]; }

    public static void setShaderColor(float r, float g, float b, float a) {
        shaderColor[0] = r; shaderColor[1] = g; shaderColor[2] = b; shaderColor[3] = a;
    }
    public static float[] getShaderColor() { return shaderColor; }

    /** Blending: the stand-in's draws always blend by alpha. */
    public static void enableBlend() {}
    public static void disableBlend() {}
}
