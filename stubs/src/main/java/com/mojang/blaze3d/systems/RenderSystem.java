// Stand-in for Minecraft's RenderSystem (this project's host).
package com.mojang.blaze3d.systems;

import java.util.function.*;
import net.minecraft.client.renderer.*;
import net.minecraft.resources.*;

public final class RenderSystem {
    private static Supplier<ShaderInstance> shader = () -> null;
    private static ResourceLocation texture;
    private static float[] shaderColor = {1, 1, 1, 1};

    public static void setShader(Supplier<ShaderInstance> s) { shader = s; }
    public static ShaderInstance getShader() { return shader.get(); }
    /**
     * The unit is ignored; Minecraft keeps a texture per unit.
     */
    public static void setShaderTexture(int unit, ResourceLocation t) { texture = t; } // unit 0 is the only one used
    public static ResourceLocation getShaderTexture(int unit) { return texture; }
    public static void setShaderColor(float r, float g, float b, float a) { shaderColor = new float[] {r, g, b, a}; }
    public static float[] getShaderColor() { return shaderColor; }
    /**
     * Does nothing; Minecraft turns on GL blending here.
     */
    public static void enableBlend() {}
    public static void disableBlend() {}
}
