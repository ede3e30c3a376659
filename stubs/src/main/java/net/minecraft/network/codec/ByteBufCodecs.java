// Stand-in for Minecraft's ByteBufCodecs, written for this project's host (not Mojang's code).
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((b, v) -> b.writeByte(v), ByteBuf::readByte);
    StreamCodec<ByteBuf, Short> SHORT = StreamCodec.of((b, v) -> b.writeShort(v), ByteBuf::readShort);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);

    /** 7 bits a byte, low first, high bit set while more follow (at most 5 bytes). */
    StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of((b, v) -> {
        int value = v;
        while ((value & ~0x7F) != 0) {
            b.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        b.writeByte(value);
    }, b -> {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte in = b.readByte();
            value |= (in & 0x7F) << shift;
            if ((in & 0x80) == 0) return value;
        }
    });

    StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);

    /** Byte length as a VarInt, then UTF-8 bytes; at most {@code maxLength} chars. */
    static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
        return StreamCodec.of((b, s) -> {
            if (s.length() > maxLength)
                throw new IllegalStateException("String too big (was " + s.length() + " characters, max " + maxLength + ")");
            byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
            VAR_INT.encode(b, bytes.length);
            b.writeBytes(bytes);
        }, b -> {
            int len = VAR_INT.decode(b);
            if (len > maxLength * 3)
                throw new IllegalStateException("The received encoded string buffer length is longer than maximum allowed (" + len + " > " + maxLength * 3 + ")");
            if (len < 0) throw new IllegalStateException("The received encoded string buffer length is less than zero! Weird string!");
            if (len > b.readableBytes())
                throw new IllegalStateException("Not enough bytes in buffer, expected " + len + ", but got " + b.readableBytes());
            byte[] bytes = new byte[len];
            b.readBytes(bytes);
            String s = new String(bytes, StandardCharsets.UTF_8);
            if (s.length() > maxLength)
                throw new IllegalStateException("The received string length is longer than maximum allowed (" + s.length() + " > " + maxLength + ")");
            return s;
        });
    }
}
