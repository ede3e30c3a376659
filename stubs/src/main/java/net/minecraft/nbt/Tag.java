// Stand-in for Minecraft's Tag (this project's host).
package net.minecraft.nbt;

import java.io.*;

public interface Tag {
    /**
     * No long-array id.
     */
    byte TAG_END = 0, TAG_BYTE = 1, TAG_SHORT = 2, TAG_INT = 3, TAG_LONG = 4, TAG_FLOAT = 5, TAG_DOUBLE = 6,
            TAG_BYTE_ARRAY = 7, TAG_STRING = 8, TAG_LIST = 9, TAG_COMPOUND = 10, TAG_INT_ARRAY = 11;

    byte getId();
    Tag copy();
    // The payload only (no id, no name).
    void write(DataOutput out) throws IOException;
}
