// Stand-in for Minecraft's ListTag, written for this project's host (not Mojang's code).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;
    private byte type;

    public ListTag() { this(new ArrayList<>(), (byte) 0); }

    ListTag(List<Tag> list, byte type) {
        this.list = list;
        this.type = type;
    }

    public byte getElementType() { return type; }

    @Override public int size() { return list.size(); }
    @Override public Tag get(int i) { return list.get(i); }

    @Override
    public Tag set(int i, Tag tag) {
        Tag old = list.get(i);
        if (!setTag(i, tag)) throw mismatch(tag);
        return old;
    }

    @Override
    public void add(int i, Tag tag) {
        if (!addTag(i, tag)) throw mismatch(tag);
    }

    @Override
    public Tag remove(int i) {
        Tag old = list.remove(i);
        if (list.isEmpty()) type = 0;
        return old;
    }

    @Override
    public void clear() {
        list.clear();
        type = 0;
    }

    public boolean setTag(int i, Tag tag) {
        if (!accepts(tag)) return false;
        list.set(i, tag);
        return true;
    }

    public boolean addTag(int i, Tag tag) {
        if (!accepts(tag)) return false;
        list.add(i, tag);
        return true;
    }

    private boolean accepts(Tag tag) {
        if (tag.getId() == TAG_END) return false;
        if (type == 0) {
            type = tag.getId();
            return true;
        }
        return type == tag.getId();
    }

    private UnsupportedOperationException mismatch(Tag tag) {
        return new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
    }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public int getInt(int i) { return i >= 0 && i < size() && list.get(i) instanceof IntTag t ? t.getAsInt() : 0; }
    public double getDouble(int i) { return i >= 0 && i < size() && list.get(i) instanceof DoubleTag t ? t.getAsDouble() : 0; }
    public float getFloat(int i) { return i >= 0 && i < size() && list.get(i) instanceof FloatTag t ? t.getAsFloat() : 0; }

    public String getString(int i) {
        if (i < 0 || i >= size()) return "";
        Tag t = list.get(i);
        return t.getId() == TAG_STRING ? t.getAsString() : t.toString();
    }

    @Override public byte getId() { return TAG_LIST; }

    @Override
    public ListTag copy() {
        List<Tag> out = new ArrayList<>(list.size());
        for (Tag t : list) out.add(t.copy());
        return new ListTag(out, type);
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? TAG_END : type);
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof ListTag l && list.equals(l.list));
    }

    @Override public int hashCode() { return list.hashCode(); }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) b.append(i == 0 ? "" : ",").append(list.get(i));
        return b.append(']').toString();
    }
}
