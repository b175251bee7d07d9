// Stand-in for Minecraft's numeric and int/long array tags: plain replacement so the mod's code runs; not the real API.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.Objects;

/** One class for the tags the mod never names: byte, short, int, long, float, double, int[] and long[]. */
final class ValueTag implements Tag {
    static final byte BYTE = 1, SHORT = 2, INT = 3, LONG = 4, FLOAT = 5, DOUBLE = 6, INT_ARRAY = 11, LONG_ARRAY = 12;

    final byte id;
    final Object value;

    ValueTag(byte id, Object value) {
        this.id = id;
        this.value = value;
    }

    boolean isNumber() {
        return value instanceof Number;
    }

    Number number() {
        return (Number) value;
    }

    @Override
    public byte m_7060_() {
        return id;
    }

    @Override
    public TagType<?> m_6458_() {
        return TagType.byId(id);
    }

    @Override
    public Tag m_6426_() {
        if (value instanceof int[] a) return new ValueTag(id, a.clone());
        if (value instanceof long[] a) return new ValueTag(id, a.clone());
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ValueTag t) || t.id != id) return false;
        if (value instanceof int[] a) return Arrays.equals(a, (int[]) t.value);
        if (value instanceof long[] a) return Arrays.equals(a, (long[]) t.value);
        return Objects.equals(value, t.value);
    }

    @Override
    public int hashCode() {
        if (value instanceof int[] a) return Arrays.hashCode(a);
        if (value instanceof long[] a) return Arrays.hashCode(a);
        return Objects.hashCode(value) * 31 + id;
    }

    @Override
    public String toString() {
        return switch (id) {
            case BYTE -> value + "b";
            case SHORT -> value + "s";
            case LONG -> value + "L";
            case FLOAT -> value + "f";
            case DOUBLE -> value + "d";
            // Arrays.toString puts a space after each comma, so this prints "[I;1, 2]" where the
            // game prints "[I;1,2]".
            case INT_ARRAY -> "[I;" + Arrays.toString((int[]) value).replace("[", "").replace("]", "") + "]";
            case LONG_ARRAY -> "[L;" + Arrays.toString((long[]) value).replace("[", "").replace("]", "") + "]";
            default -> String.valueOf(value);
        };
    }
}
