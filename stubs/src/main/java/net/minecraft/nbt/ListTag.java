// Stand-in for Minecraft's ListTag (this project's host).
package net.minecraft.nbt;

import java.io.*;
import java.util.*;

/**
 * Only get, size and add are backed here, so set and remove throw UnsupportedOperationException,
 * while Minecraft's list supports both.
 */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override public int size() { return list.size(); }
    @Override public Tag get(int i) { return list.get(i); }
    public byte getElementType() { return list.isEmpty() ? TAG_END : list.get(0).getId(); }

    // Every element has the type of the first one.
    @Override
    public void add(int i, Tag tag) {
        if (!list.isEmpty() && tag.getId() != getElementType())
            throw new UnsupportedOperationException("Tag " + tag.getId() + " in a list of " + getElementType());
        list.add(i, tag);
    }

    private Tag at(int i) { return i >= 0 && i < size() ? list.get(i) : null; }
    public CompoundTag getCompound(int i) { return at(i) instanceof CompoundTag c ? c : new CompoundTag(); }
    public double getDouble(int i) { return at(i) instanceof DoubleTag t ? t.getAsDouble() : 0; }
    public float getFloat(int i) { return at(i) instanceof FloatTag t ? (float) t.getAsDouble() : 0; }
    public String getString(int i) { return at(i) instanceof StringTag t ? t.getAsString() : ""; }

    @Override public byte getId() { return TAG_LIST; }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.copy());
        return copy;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        out.writeByte(getElementType());
        out.writeInt(list.size());
        for (Tag t : list) t.write(out);
    }
}
