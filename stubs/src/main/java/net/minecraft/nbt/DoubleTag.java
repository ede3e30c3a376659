// Stand-in for Minecraft's DoubleTag, written for this project's host (not Mojang's code).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;

    DoubleTag(double data) { this.data = data; }

    public static DoubleTag valueOf(double data) { return new DoubleTag(data); }

    @Override public int getAsInt() { return (int) Math.floor(data); }
    @Override public long getAsLong() { return (long) Math.floor(data); }

    @Override public byte getId() { return TAG_DOUBLE; }
    @Override public DoubleTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeDouble(data); }
    @Override public Number getAsNumber() { return data; }
    @Override public String toString() { return data + "d"; }
}
