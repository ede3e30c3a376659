// Stand-in for Minecraft's FriendlyByteBuf (this project's host).
package net.minecraft.network;

import io.netty.buffer.*;

// Its own heap buffer (Minecraft's wraps the source).
public class FriendlyByteBuf extends UnpooledHeapByteBuf {
    // Starts with a copy of the source's readable bytes.
    public FriendlyByteBuf(ByteBuf source) {
        super(UnpooledByteBufAllocator.DEFAULT, Math.max(256, source.readableBytes()), Integer.MAX_VALUE);
        writeBytes(source, source.readerIndex(), source.readableBytes());
    }
}
