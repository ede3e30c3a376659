// Stand-in for Minecraft's BufferUploader (this project's host).
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.*;
import net.minecraft.client.*;
import net.minecraft.client.gui.*;

// GLSL is not run: a quad shows the shader texture at its bounds.
public class BufferUploader {
    public static void drawWithShader(MeshData mesh) {
        if (RenderSystem.getShader() == null) throw new IllegalStateException("No shader set");
        var src = Minecraft.getInstance().getTextureManager().image(RenderSystem.getShaderTexture(0));
        for (int q = 0; q + 3 < mesh.vertices().size(); q += 4) {
            float[] a = mesh.vertices().get(q), c = mesh.vertices().get(q + 2);
            GuiGraphics.draw(src, (int) a[0], (int) a[1], (int) (c[0] - a[0]), (int) (c[1] - a[1]));
        }
    }
}
