/*
 * Draws flat-colored geometry into the level renderer's entity outline target, depth-tested
 * against what the scene has already drawn. begin returns a vertex sink, or null when the buffers
 * or target do not allow it; on the first begin of each frame it copies the main target's depth
 * into the outline target. The AFTER_SKY handler clears the flag so the copy happens again next
 * frame. Vertices from all sinks gather in one shared immediate buffer until end flushes it, so
 * end has to follow the begin calls of a batch.
 */
package com.example.examplemod.client;

import com.example.examplemod.ReturnByDeath;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.function.Function;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.OutlineBufferSource;
import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

/**
 * Outline glow drawn into the entity outline target with a {@code LEQUAL}
 * depth test. Once per frame, before the first draw, the main target's depth
 * is copied into {@code entityTarget}, so the outline is depth-tested against
 * what has already been rendered. Drawing is immediate, through its own buffer.
 */
@EventBusSubscriber(modid = ReturnByDeath.MODID, value = Dist.CLIENT)
public final class OccludedGlow extends RenderType {

    /**
     * One render type per texture, cached by Util.memoize: outline shader, no face culling, LEQUAL
     * depth test against the copied depth, color-only writes so that depth is left unchanged, and
     * output to the outline target.
     */
    private static final Function<ResourceLocation, RenderType> TYPE = Util.memoize(texture -> create(
            "returnbydeath:occluded_outline",
            DefaultVertexFormat.POSITION_TEX_COLOR,
            VertexFormat.Mode.QUADS,
            1536,
            false, false,
            CompositeState.builder()
                    .setShaderState(RENDERTYPE_OUTLINE_SHADER)
                    .setTextureState(new TextureStateShard(texture, false, false))
                    .setCullState(NO_CULL)
                    .setDepthTestState(LEQUAL_DEPTH_TEST)
                    .setWriteMaskState(COLOR_WRITE)
                    .setOutputState(OUTLINE_TARGET)
                    .createCompositeState(false)));

    /**
     * Shared 4096-byte buffer behind every Flat sink; nothing written through it is drawn until
     * end calls endBatch.
     */
    private static final MultiBufferSource.BufferSource BUFFERS = MultiBufferSource.immediate(new ByteBufferBuilder(4096));
    /**
     * Cleared at the AFTER_SKY stage of each frame and set by the first begin after that, so the
     * depth copy runs at most once per frame.
     */
    private static boolean depthCopied;

    private OccludedGlow(String name, VertexFormat format, VertexFormat.Mode mode, int size, boolean crumbling,
                         boolean sort, Runnable setup, Runnable clear) {
        super(name, format, mode, size, crumbling, sort, setup, clear);
        // The constructor always throws, so no instance can be created; the class is used only
        // through its static members.
        throw new UnsupportedOperationException();
    }

    @SubscribeEvent
    public static void onStage(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
            depthCopied = false;
        }
    }

    /**
     * @return flat-color buffer, or {@code null} if {@code buffers} is not an
     *         outline source or there is no entity outline target.
     */
    public static VertexConsumer begin(MultiBufferSource buffers, ResourceLocation texture, int rgb) {
        if (!(buffers instanceof OutlineBufferSource)) {
            return null;
        }
        Minecraft mc = Minecraft.getInstance();
        RenderTarget entityTarget = mc.levelRenderer.entityTarget();
        if (entityTarget == null) {
            return null;
        }
        if (!depthCopied) {
            RenderTarget main = mc.getMainRenderTarget();
            // Gives the outline target a stencil buffer whenever the main target has one, before
            // depth is copied into it.
            if (main.isStencilEnabled() && !entityTarget.isStencilEnabled()) {
                entityTarget.enableStencil();
            }
            // Depth only (color untouched).
            entityTarget.copyDepthFrom(main);
            // Rebinds the main target for writing after the copy, with false leaving the viewport
            // as it is, so later drawing in the frame goes to the main target.
            main.bindWrite(false);
            depthCopied = true;
        }
        // Full alpha is forced onto the color: rgb 0x9A3CFF becomes argb 0xFF9A3CFF.
        return new Flat(BUFFERS.getBuffer(TYPE.apply(texture)), 0xFF000000 | rgb);
    }

    public static void end() {
        BUFFERS.endBatch();
    }

    /** Outline-format sink: flat color, keeps uv, ignores color/overlay/light/normal calls. */
    private record Flat(VertexConsumer out, int argb) implements VertexConsumer {
        /**
         * The fixed color is attached as each vertex is added; color, overlay, light and normal
         * values sent afterwards are dropped, since POSITION_TEX_COLOR holds only position, uv and
         * color.
         */
        @Override public VertexConsumer addVertex(float x, float y, float z) { out.addVertex(x, y, z).setColor(argb); return this; }
        @Override public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
        @Override public VertexConsumer setUv(float u, float v) { out.setUv(u, v); return this; }
        @Override public VertexConsumer setUv1(int u, int v) { return this; }
        @Override public VertexConsumer setUv2(int u, int v) { return this; }
        @Override public VertexConsumer setNormal(float x, float y, float z) { return this; }
    }
}
