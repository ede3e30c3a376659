// Stand-in for Minecraft's ByteTag, written for this project's host (not Mojang's code).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    ByteTag(byte data) { this.data = data; }

    public static ByteTag valueOf(byte data) { return new ByteTag(data); }

    public static ByteTag valueOf(boolean b) { return new ByteTag((byte) (b ? 1 : 0)); }

    @Override public byte getId() { return TAG_BYTE; }
    @Override public ByteTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeByte(data); }
    @Override public Number getAsNumber() { return data; }
    @Override public String toString() { return data + "b"; }
}
