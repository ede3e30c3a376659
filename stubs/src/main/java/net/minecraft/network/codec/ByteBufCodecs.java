// Stand-in for Minecraft's ByteBufCodecs (this project's host).
package net.minecraft.network.codec;

import io.netty.buffer.*;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);

    // 7 bits a byte, low first, the high bit set while more follow.
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((b, v) -> {
        for (; (v & ~0x7F) != 0; v >>>= 7) b.writeByte(v & 0x7F | 0x80);
        b.writeByte(v);
    }, b -> {
        int v = 0;
        for (int shift = 0; shift < 35; shift += 7) {
            byte in = b.readByte();
            v |= (in & 0x7F) << shift;
            if (in >= 0) return v;
        }
        throw new IllegalStateException("VarInt too big");
    });
}
