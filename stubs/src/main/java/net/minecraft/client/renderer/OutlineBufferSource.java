// Stand-in for Minecraft's OutlineBufferSource, written for this project's host (not Mojang's code).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

/** Buffers for a glowing entity: each draw whose type has an outline also feeds the outline batch. */
public class OutlineBufferSource implements MultiBufferSource {
    private final MultiBufferSource.BufferSource bufferSource;
    private final MultiBufferSource.BufferSource outlineBufferSource = MultiBufferSource.immediate(new ByteBufferBuilder(1536));
    private int color = 0xFFFFFFFF;

    public OutlineBufferSource(MultiBufferSource.BufferSource bufferSource) { this.bufferSource = bufferSource; }

    public void setColor(int r, int g, int b, int a) { color = a << 24 | r << 16 | g << 8 | b; }

    @Override public VertexConsumer getBuffer(RenderType type) {
        if (type.isOutline()) return new Tee(outlineBufferSource.getBuffer(type), null, color);
        VertexConsumer main = bufferSource.getBuffer(type);
        return type.outline().<VertexConsumer>map(o -> new Tee(outlineBufferSource.getBuffer(o), main, color)).orElse(main);
    }

    public void endOutlineBatch() { outlineBufferSource.endBatch(); }

    /** Writes each vertex to the outline sink in the outline colour, and to the main sink as given. */
    private record Tee(VertexConsumer outline, VertexConsumer main, int color) implements VertexConsumer {
        @Override public VertexConsumer addVertex(float x, float y, float z) {
            outline.addVertex(x, y, z).setColor(color);
            if (main != null) main.addVertex(x, y, z);
            return this;
        }
        @Override public VertexConsumer setColor(int r, int g, int b, int a) { if (main != null) main.setColor(r, g, b, a); return this; }
        @Override public VertexConsumer setUv(float u, float v) { outline.setUv(u, v); if (main != null) main.setUv(u, v); return this; }
        @Override public VertexConsumer setUv1(int u, int v) { if (main != null) main.setUv1(u, v); return this; }
        @Override public VertexConsumer setUv2(int u, int v) { if (main != null) main.setUv2(u, v); return this; }
        @Override public VertexConsumer setNormal(float x, float y, float z) { if (main != null) main.setNormal(x, y, z); return this; }
    }
}
