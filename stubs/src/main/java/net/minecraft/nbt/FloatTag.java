// Stand-in for Minecraft's FloatTag, written for this project's host (not Mojang's code).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float data;

    FloatTag(float data) { this.data = data; }

    public static FloatTag valueOf(float data) { return new FloatTag(data); }

    @Override public int getAsInt() { return (int) Math.floor(data); }
    @Override public long getAsLong() { return (long) Math.floor(data); }

    @Override public byte getId() { return TAG_FLOAT; }
    @Override public FloatTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeFloat(data); }
    @Override public Number getAsNumber() { return data; }
    @Override public String toString() { return data + "f"; }
}
