// Stand-in for Minecraft's BufferUploader (blaze3d), written for this project's host (not Mojang's code).
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.AbstractTexture;

/**
 * Draws a mesh with the current shader into the bound target. The host cannot run GLSL: a textured
 * quad mesh (screen space, GUI units) is drawn as the shader texture's image at the quad's bounds,
 * modulated by the shader colour's alpha; other meshes are counted only.
 */
public final class BufferUploader {
    private BufferUploader() {}

    public static void drawWithShader(MeshData mesh) {
        ShaderInstance shader = RenderSystem.getShader();
        if (shader == null) throw new IllegalStateException("No shader set");
        RenderTarget target = RenderSystem.boundTarget();
        if (target == null) target = Minecraft.getInstance().getMainRenderTarget();
        var tex = RenderSystem.getShaderTexture(0);
        List<float[]> vs = mesh.vertices();
        if (mesh.mode() != VertexFormat.Mode.QUADS || tex == null || !mesh.format().contains("UV0")) return;
        AbstractTexture texture = Minecraft.getInstance().getTextureManager().getTexture(tex);
        NativeImage img = texture.image();
        if (img == null) return;
        double scale = Minecraft.getInstance().getWindow().getGuiScale();
        float alpha = Math.max(0F, Math.min(1F, RenderSystem.getShaderColor()[3]));
        Graphics2D g = target.color.createGraphics();
        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
        BufferedImage src = img.image();
        for (int q = 0; q + 3 < vs.size(); q += 4) {
            float[] a = vs.get(q), c = vs.get(q + 2); // opposite corners of the quad
            int dx1 = (int) Math.round(a[0] * scale), dy1 = (int) Math.round(a[1] * scale);
            int dx2 = (int) Math.round(c[0] * scale), dy2 = (int) Math.round(c[1] * scale);
            int sx1 = Math.round(a[3] * src.getWidth()), sy1 = Math.round(a[4] * src.getHeight());
            int sx2 = Math.round(c[3] * src.getWidth()), sy2 = Math.round(c[4] * src.getHeight());
            g.drawImage(src, dx1, dy1, dx2, dy2, sx1, sy1, sx2, sy2, null);
        }
        g.dispose();
    }
}
