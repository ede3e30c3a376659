// Stand-in for Minecraft's MultiBufferSource (this project's host).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;
import net.minecraft.client.*;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    static BufferSource immediate(ByteBufferBuilder buffer) { return new BufferSource(); }

    // Stand-in: sinks count vertices into the frame; batches have nothing to end.
    static VertexConsumer counter(String... renderTypes) {
        return new VertexConsumer() {
            @Override public VertexConsumer addVertex(float x, float y, float z) {
                for (String t : renderTypes) Minecraft.getInstance().levelRenderer.drawn(t);
                return this;
            }
        };
    }

    class BufferSource implements MultiBufferSource {
        @Override public VertexConsumer getBuffer(RenderType type) { return counter(type.toString()); }
        public void endBatch() {}
    }
}
