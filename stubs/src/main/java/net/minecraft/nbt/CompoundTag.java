// Stand-in for Minecraft's CompoundTag (this project's host).
package net.minecraft.nbt;

import java.io.*;
import java.util.*;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new HashMap<>();

    @Override public byte getId() { return TAG_COMPOUND; }
    public Set<String> getAllKeys() { return tags.keySet(); }
    public int size() { return tags.size(); }
    public boolean isEmpty() { return tags.isEmpty(); }
    public Tag get(String key) { return tags.get(key); }
    public boolean contains(String key) { return tags.containsKey(key); }
    /**
     * Types must match exactly here; Minecraft also treats type 99 as matching any numeric tag.
     */
    public boolean contains(String key, int type) { return contains(key) && tags.get(key).getId() == type; }
    public void remove(String key) { tags.remove(key); }

    public Tag put(String key, Tag value) { return tags.put(key, value); }
    public void putByte(String key, byte v) { put(key, new NumericTag(TAG_BYTE, v)); }
    public void putShort(String key, short v) { put(key, new NumericTag(TAG_SHORT, v)); }
    public void putInt(String key, int v) { put(key, new NumericTag(TAG_INT, v)); }
    public void putLong(String key, long v) { put(key, new NumericTag(TAG_LONG, v)); }
    public void putFloat(String key, float v) { put(key, FloatTag.valueOf(v)); }
    public void putDouble(String key, double v) { put(key, DoubleTag.valueOf(v)); }
    public void putBoolean(String key, boolean v) { putByte(key, (byte) (v ? 1 : 0)); }
    public void putString(String key, String v) { put(key, StringTag.valueOf(v)); }
    public void putByteArray(String key, byte[] v) { put(key, new ArrayTag(v)); }
    public void putIntArray(String key, int[] v) { put(key, new ArrayTag(v)); }

    // Four ints, most significant first.
    public void putUUID(String key, UUID id) {
        long m = id.getMostSignificantBits(), l = id.getLeastSignificantBits();
        putIntArray(key, new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l});
    }

    public boolean hasUUID(String key) { return getIntArray(key).length == 4; }

    public UUID getUUID(String key) {
        int[] a = getIntArray(key);
        if (a.length != 4) throw new IllegalArgumentException("Not a UUID: " + key);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    private NumericTag num(String key) { return tags.get(key) instanceof NumericTag n ? n : DoubleTag.valueOf(0); }
    public byte getByte(String key) { return (byte) getInt(key); }
    public short getShort(String key) { return (short) getInt(key); }
    public int getInt(String key) { return num(key).getAsInt(); }
    public long getLong(String key) { return num(key).getAsLong(); }
    public float getFloat(String key) { return (float) getDouble(key); }
    public double getDouble(String key) { return num(key).getAsDouble(); }
    public boolean getBoolean(String key) { return getByte(key) != 0; }
    public String getString(String key) { return tags.get(key) instanceof StringTag t ? t.getAsString() : ""; }
    public byte[] getByteArray(String key) { return tags.get(key) instanceof ArrayTag t && t.data instanceof byte[] a ? a : new byte[0]; }
    public int[] getIntArray(String key) { return tags.get(key) instanceof ArrayTag t && t.data instanceof int[] a ? a : new int[0]; }
    // The stored one (changes show through), else a new unstored one.
    public CompoundTag getCompound(String key) { return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }

    // The stored list if empty or of this element type, else a new one.
    public ListTag getList(String key, int type) {
        return tags.get(key) instanceof ListTag l && (l.isEmpty() || l.getElementType() == type) ? l : new ListTag();
    }

    @Override public CompoundTag copy() { return new CompoundTag().merge(this); }

    // Deep: nested compounds merge, other values are replaced by copies.
    public CompoundTag merge(CompoundTag other) {
        other.tags.forEach((k, v) -> {
            if (v instanceof CompoundTag c && tags.get(k) instanceof CompoundTag mine) mine.merge(c);
            else put(k, v.copy());
        });
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        for (String key : tags.keySet()) {
            out.writeByte(tags.get(key).getId());
            out.writeUTF(key);
            tags.get(key).write(out);
        }
        out.writeByte(TAG_END);
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag c && tags.equals(c.tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    /**
     * Prints Java's map form here, not the SNBT text Minecraft produces.
     */
    @Override public String toString() { return tags.toString(); }
}
