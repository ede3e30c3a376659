// Stand-in for Minecraft's NbtIo (this project's host).
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

import static net.minecraft.nbt.Tag.*;

public class NbtIo {
    public static CompoundTag readCompressed(Path path, NbtAccounter acc) throws IOException {
        try (InputStream in = Files.newInputStream(path)) { return readCompressed(in, acc); }
    }

    // The root: id 10, an empty name, the payload.
    public static CompoundTag readCompressed(InputStream in, NbtAccounter acc) throws IOException {
        DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
        if (data.readByte() != TAG_COMPOUND) throw new IOException("Root tag must be a compound");
        data.readUTF();
        return (CompoundTag) read(TAG_COMPOUND, data);
    }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        try (OutputStream out = Files.newOutputStream(path)) { writeCompressed(tag, out); }
    }

    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
        data.writeByte(TAG_COMPOUND);
        data.writeUTF("");
        tag.write(data);
        data.close();
    }

    /**
     * Long arrays (id 12) fail as invalid, unlike Minecraft; nesting has no depth limit, where
     * Minecraft stops past 512.
     */
    private static Tag read(byte id, DataInput in) throws IOException {
        return switch (id) {
            case TAG_BYTE -> new NumericTag(id, in.readByte());
            case TAG_SHORT -> new NumericTag(id, in.readShort());
            case TAG_INT -> new NumericTag(id, in.readInt());
            case TAG_LONG -> new NumericTag(id, in.readLong());
            case TAG_FLOAT -> FloatTag.valueOf(in.readFloat());
            case TAG_DOUBLE -> DoubleTag.valueOf(in.readDouble());
            case TAG_STRING -> StringTag.valueOf(in.readUTF());
            case TAG_BYTE_ARRAY -> {
                byte[] a = new byte[in.readInt()];
                in.readFully(a);
                yield new ArrayTag(a);
            }
            case TAG_INT_ARRAY -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                yield new ArrayTag(a);
            }
            case TAG_LIST -> {
                byte type = in.readByte();
                ListTag list = new ListTag();
                for (int n = in.readInt(); n > 0; n--) list.add(read(type, in));
                yield list;
            }
            case TAG_COMPOUND -> {
                CompoundTag tag = new CompoundTag();
                for (byte type; (type = in.readByte()) != TAG_END; ) tag.put(in.readUTF(), read(type, in));
                yield tag;
            }
            default -> throw new IOException("Invalid tag id: " + id);
        };
    }
}
