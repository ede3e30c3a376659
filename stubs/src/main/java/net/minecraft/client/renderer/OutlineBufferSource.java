// Stand-in for Minecraft's OutlineBufferSource (this project's host).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;

public class OutlineBufferSource implements MultiBufferSource {
    private final BufferSource bufferSource;

    public OutlineBufferSource(BufferSource bufferSource) { this.bufferSource = bufferSource; }

    @Override public VertexConsumer getBuffer(RenderType type) { return type.outline ? MultiBufferSource.counter(type.toString(), "outline") : bufferSource.getBuffer(type); }
}
