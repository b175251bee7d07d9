// Stand-in for Minecraft's NbtIo: plain replacement so the mod's code runs; not the real API.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/** Binary form: type byte, name, payload (the layout the game uses for a root compound). */
public class NbtIo {
    public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(10);
        out.writeUTF("");
        writePayload(tag, out);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        byte type = in.readByte();
        if (type != 10) throw new IOException("Root tag must be a compound, got type " + type);
        in.readUTF();
        return (CompoundTag) readPayload(type, in, 0);
    }

    private static void writePayload(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof CompoundTag c) {
            for (var e : c.tags.entrySet()) {
                out.writeByte(e.getValue().m_7060_());
                out.writeUTF(e.getKey());
                writePayload(e.getValue(), out);
            }
            out.writeByte(0);
        } else if (tag instanceof ListTag l) {
            out.writeByte(l.isEmpty() ? 0 : l.elementType);
            out.writeInt(l.size());
            for (Tag t : l) writePayload(t, out);
        } else if (tag instanceof StringTag s) {
            out.writeUTF(s.value);
        } else if (tag instanceof ByteArrayTag b) {
            out.writeInt(b.data.length);
            out.write(b.data);
        } else if (tag instanceof ValueTag v) {
            switch (v.id) {
                case ValueTag.BYTE -> out.writeByte(v.number().byteValue());
                case ValueTag.SHORT -> out.writeShort(v.number().shortValue());
                case ValueTag.INT -> out.writeInt(v.number().intValue());
                case ValueTag.LONG -> out.writeLong(v.number().longValue());
                case ValueTag.FLOAT -> out.writeFloat(v.number().floatValue());
                case ValueTag.DOUBLE -> out.writeDouble(v.number().doubleValue());
                case ValueTag.INT_ARRAY -> {
                    int[] a = (int[]) v.value;
                    out.writeInt(a.length);
                    for (int i : a) out.writeInt(i);
                }
                case ValueTag.LONG_ARRAY -> {
                    long[] a = (long[]) v.value;
                    out.writeInt(a.length);
                    for (long l : a) out.writeLong(l);
                }
                default -> throw new IOException("Unknown tag type " + v.id);
            }
        } else {
            throw new IOException("Unknown tag " + tag);
        }
    }

    private static Tag readPayload(byte type, DataInput in, int depth) throws IOException {
        if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        switch (type) {
            case 10 -> {
                CompoundTag c = new CompoundTag();
                byte t;
                while ((t = in.readByte()) != 0) {
                    String key = in.readUTF();
                    c.tags.put(key, readPayload(t, in, depth + 1));
                }
                return c;
            }
            case 9 -> {
                byte t = in.readByte();
                int n = in.readInt();
                ListTag l = new ListTag();
                for (int i = 0; i < n; i++) l.add(readPayload(t, in, depth + 1));
                return l;
            }
            case 8 -> {
                return StringTag.m_129297_(in.readUTF());
            }
            case 7 -> {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                return new ByteArrayTag(b);
            }
            case ValueTag.BYTE -> {
                return new ValueTag(type, in.readByte());
            }
            case ValueTag.SHORT -> {
                return new ValueTag(type, in.readShort());
            }
            case ValueTag.INT -> {
                return new ValueTag(type, in.readInt());
            }
            case ValueTag.LONG -> {
                return new ValueTag(type, in.readLong());
            }
            case ValueTag.FLOAT -> {
                return new ValueTag(type, in.readFloat());
            }
            case ValueTag.DOUBLE -> {
                return new ValueTag(type, in.readDouble());
            }
            case ValueTag.INT_ARRAY -> {
                int[] a = new int[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readInt();
                return new ValueTag(type, a);
            }
            case ValueTag.LONG_ARRAY -> {
                long[] a = new long[in.readInt()];
                for (int i = 0; i < a.length; i++) a[i] = in.readLong();
                return new ValueTag(type, a);
            }
            default -> throw new IOException("Unknown tag type " + type);
        }
    }
}
