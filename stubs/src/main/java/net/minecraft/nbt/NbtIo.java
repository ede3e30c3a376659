// Stand-in for Minecraft's NbtIo (binary NBT, gzip when "compressed"), written for this project's host (not Mojang's code).
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class NbtIo {
    public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
        try (InputStream in = Files.newInputStream(path)) {
            return readCompressed(in, accounter);
        }
    }

    public static CompoundTag readCompressed(InputStream in, NbtAccounter accounter) throws IOException {
        DataInputStream data = new DataInputStream(new BufferedInputStream(new GZIPInputStream(in)));
        return read(data, accounter);
    }

    public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
        try (OutputStream out = Files.newOutputStream(path)) {
            writeCompressed(tag, out);
        }
    }

    public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
        DataOutputStream data = new DataOutputStream(new BufferedOutputStream(new GZIPOutputStream(out)));
        write(tag, data);
        data.flush();
        data.close();
    }

    /** Root form: type byte, empty name, payload. */
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        writeUnnamedTag(tag, out);
    }

    public static void writeUnnamedTag(Tag tag, DataOutput out) throws IOException {
        out.writeByte(tag.getId());
        if (tag.getId() != Tag.TAG_END) {
            out.writeUTF("");
            tag.write(out);
        }
    }

    /** No name: type byte, then payload; null writes a lone TAG_END. */
    public static void writeAnyTag(Tag tag, DataOutput out) throws IOException {
        out.writeByte(tag == null ? Tag.TAG_END : tag.getId());
        if (tag != null) tag.write(out);
    }

    /** Reads what writeAnyTag wrote; null for a lone TAG_END. */
    public static Tag readAnyTag(DataInput in, NbtAccounter accounter) throws IOException {
        byte id = in.readByte();
        return id == Tag.TAG_END ? null : readPayload(id, in, accounter);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        return read(in, NbtAccounter.unlimitedHeap());
    }

    public static CompoundTag read(DataInput in, NbtAccounter accounter) throws IOException {
        Tag tag = readUnnamedTag(in, accounter);
        if (tag instanceof CompoundTag c) return c;
        throw new IOException("Root tag must be a named compound tag");
    }

    public static Tag readUnnamedTag(DataInput in, NbtAccounter accounter) throws IOException {
        byte id = in.readByte();
        if (id == Tag.TAG_END) return null;
        in.readUTF();
        return readPayload(id, in, accounter);
    }

    static Tag readPayload(byte id, DataInput in, NbtAccounter acc) throws IOException {
        switch (id) {
            case Tag.TAG_BYTE: acc.accountBytes(9); return ByteTag.valueOf(in.readByte());
            case Tag.TAG_SHORT: acc.accountBytes(10); return ShortTag.valueOf(in.readShort());
            case Tag.TAG_INT: acc.accountBytes(12); return IntTag.valueOf(in.readInt());
            case Tag.TAG_LONG: acc.accountBytes(16); return LongTag.valueOf(in.readLong());
            case Tag.TAG_FLOAT: acc.accountBytes(12); return FloatTag.valueOf(in.readFloat());
            case Tag.TAG_DOUBLE: acc.accountBytes(16); return DoubleTag.valueOf(in.readDouble());
            case Tag.TAG_STRING: {
                String s = in.readUTF();
                acc.accountBytes(36 + 2L * s.length());
                return StringTag.valueOf(s);
            }
            case Tag.TAG_BYTE_ARRAY: {
                int n = in.readInt();
                acc.accountBytes(24 + (long) n);
                byte[] a = new byte[n];
                in.readFully(a);
                return new ByteArrayTag(a);
            }
            case Tag.TAG_INT_ARRAY: {
                int n = in.readInt();
                acc.accountBytes(24 + 4L * n);
                int[] a = new int[n];
                for (int i = 0; i < n; i++) a[i] = in.readInt();
                return new IntArrayTag(a);
            }
            case Tag.TAG_LONG_ARRAY: {
                int n = in.readInt();
                acc.accountBytes(24 + 8L * n);
                long[] a = new long[n];
                for (int i = 0; i < n; i++) a[i] = in.readLong();
                return new LongArrayTag(a);
            }
            case Tag.TAG_LIST: {
                acc.pushDepth();
                try {
                    byte type = in.readByte();
                    int n = in.readInt();
                    if (type == Tag.TAG_END && n > 0) throw new IOException("Missing type on ListTag");
                    acc.accountBytes(37 + 4L * n);
                    List<Tag> list = new ArrayList<>(Math.min(n, 512));
                    for (int i = 0; i < n; i++) list.add(readPayload(type, in, acc));
                    return new ListTag(list, type);
                } finally {
                    acc.popDepth();
                }
            }
            case Tag.TAG_COMPOUND: {
                acc.pushDepth();
                try {
                    acc.accountBytes(48);
                    Map<String, Tag> map = new HashMap<>();
                    byte type;
                    while ((type = in.readByte()) != Tag.TAG_END) {
                        String key = in.readUTF();
                        acc.accountBytes(28 + 2L * key.length());
                        map.put(key, readPayload(type, in, acc));
                    }
                    return new CompoundTag(map);
                } finally {
                    acc.popDepth();
                }
            }
            default:
                throw new IOException("Invalid tag id: " + id);
        }
    }
}
