// Stand-in for Minecraft's ByteArrayTag and IntArrayTag (this project's host).
package net.minecraft.nbt;

import java.io.*;
import java.util.*;

// Data is a byte[] or an int[].
class ArrayTag implements Tag {
    final Object data;

    ArrayTag(Object data) { this.data = data; }

    @Override public byte getId() { return data instanceof byte[] ? TAG_BYTE_ARRAY : TAG_INT_ARRAY; }
    @Override public ArrayTag copy() { return new ArrayTag(data instanceof byte[] b ? b.clone() : ((int[]) data).clone()); }

    @Override
    public void write(DataOutput out) throws IOException {
        if (data instanceof byte[] b) {
            out.writeInt(b.length);
            out.write(b);
        } else {
            out.writeInt(((int[]) data).length);
            for (int v : (int[]) data) out.writeInt(v);
        }
    }

    @Override public boolean equals(Object o) { return o instanceof ArrayTag t && Objects.deepEquals(t.data, data); }
    @Override public int hashCode() { return Arrays.deepHashCode(new Object[]{data}); }
}
