// Stand-in for Minecraft's IntTag, written for this project's host (not Mojang's code).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    IntTag(int data) { this.data = data; }

    public static IntTag valueOf(int data) { return new IntTag(data); }

    @Override public byte getId() { return TAG_INT; }
    @Override public IntTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeInt(data); }
    @Override public Number getAsNumber() { return data; }
    @Override public String toString() { return String.valueOf(data); }
}
