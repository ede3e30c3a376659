// Stand-in for Minecraft's ShortTag, written for this project's host (not Mojang's code).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;

    ShortTag(short data) { this.data = data; }

    public static ShortTag valueOf(short data) { return new ShortTag(data); }

    @Override public byte getId() { return TAG_SHORT; }
    @Override public ShortTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeShort(data); }
    @Override public Number getAsNumber() { return data; }
    @Override public String toString() { return data + "s"; }
}
