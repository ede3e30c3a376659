// Stand-in for Minecraft's StringTag (this project's host).
package net.minecraft.nbt;

import java.io.*;

public class StringTag implements Tag {
    private final String data;

    private StringTag(String data) { this.data = data; }

    public static StringTag valueOf(String data) { return new StringTag(java.util.Objects.requireNonNull(data)); }

    @Override public byte getId() { return TAG_STRING; }
    @Override public StringTag copy() { return this; }
    @Override public void write(DataOutput out) throws IOException { out.writeUTF(data); }
    public String getAsString() { return data; }
    /**
     * Quotes the text without escaping it, unlike Minecraft's, which escapes.
     */
    @Override public String toString() { return '"' + data + '"'; }
    @Override public boolean equals(Object o) { return o instanceof StringTag s && s.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
}
