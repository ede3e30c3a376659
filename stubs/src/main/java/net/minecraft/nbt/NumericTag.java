// Stand-in for Minecraft's NumericTag (this project's host).
package net.minecraft.nbt;

import java.io.*;

// It also plays ByteTag, ShortTag, IntTag and LongTag.
public class NumericTag implements Tag {
    private final byte id;
    private final Number data;

    NumericTag(byte id, Number data) { this.id = id; this.data = data; }

    @Override public byte getId() { return id; }
    @Override public NumericTag copy() { return this; }
    public long getAsLong() { return id < TAG_FLOAT ? data.longValue() : (long) Math.floor(data.doubleValue()); }
    /**
     * Cuts float and double to 32 bits, so 3e9 wraps; Minecraft clamps.
     */
    public int getAsInt() { return (int) getAsLong(); }
    public double getAsDouble() { return data.doubleValue(); }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (id) {
            case TAG_BYTE -> out.writeByte(data.intValue());
            case TAG_SHORT -> out.writeShort(data.intValue());
            case TAG_INT -> out.writeInt(data.intValue());
            case TAG_LONG -> out.writeLong(data.longValue());
            case TAG_FLOAT -> out.writeFloat(data.floatValue());
            default -> out.writeDouble(data.doubleValue());
        }
    }

    /**
     * Plain number; Minecraft prints SNBT suffixes such as 1b.
     */
    @Override public String toString() { return data.toString(); }
    @Override public boolean equals(Object o) { return o instanceof NumericTag n && n.id == id && n.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
}
