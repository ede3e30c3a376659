// Stand-in for Minecraft's MultiBufferSource, written for this project's host (not Mojang's code).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    static BufferSource immediate(ByteBufferBuilder buffer) { return new BufferSource(buffer); }

    /** Batches by render type; a batch keeps nothing but its vertex count, reported to the frame when drawn. */
    class BufferSource implements MultiBufferSource {
        protected final ByteBufferBuilder sharedBuffer;
        private final Map<RenderType, Counter> pending = new LinkedHashMap<>();

        protected BufferSource(ByteBufferBuilder sharedBuffer) { this.sharedBuffer = sharedBuffer; }

        @Override public VertexConsumer getBuffer(RenderType type) { return pending.computeIfAbsent(type, t -> new Counter()); }

        public void endBatch() {
            for (RenderType type : pending.keySet().toArray(new RenderType[0])) endBatch(type);
        }

        public void endBatch(RenderType type) {
            Counter c = pending.remove(type);
            if (c == null || c.vertices == 0) return;
            type.setupRenderState();
            Minecraft.getInstance().levelRenderer.drawn(type.toString(), c.vertices);
            type.clearRenderState();
        }
    }

    /** A vertex sink that only counts. */
    final class Counter implements VertexConsumer {
        int vertices;

        @Override public VertexConsumer addVertex(float x, float y, float z) { vertices++; return this; }
        @Override public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
        @Override public VertexConsumer setUv(float u, float v) { return this; }
        @Override public VertexConsumer setUv1(int u, int v) { return this; }
        @Override public VertexConsumer setUv2(int u, int v) { return this; }
        @Override public VertexConsumer setNormal(float x, float y, float z) { return this; }
    }
}
