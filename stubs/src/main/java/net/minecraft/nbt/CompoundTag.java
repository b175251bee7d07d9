// Stand-in for Minecraft's CompoundTag: plain replacement so the mod's code runs; not the real API.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class CompoundTag implements Tag {
    final Map<String, Tag> tags;

    public CompoundTag() {
        // A LinkedHashMap keeps keys in insertion order, so m_128431_ lists them as they were put.
        // The game's compound uses a plain hash map.
        this.tags = new LinkedHashMap<>();
    }

    // ---- writing ----

    public Tag m_128365_(String key, Tag value) {
        if (value == null) throw new NullPointerException("Invalid null NBT value with key " + key);
        return tags.put(key, value);
    }

    public void m_128405_(String key, int value) {
        tags.put(key, new ValueTag(ValueTag.INT, value));
    }

    public void m_128356_(String key, long value) {
        tags.put(key, new ValueTag(ValueTag.LONG, value));
    }

    public void m_128350_(String key, float value) {
        tags.put(key, new ValueTag(ValueTag.FLOAT, value));
    }

    public void m_128347_(String key, double value) {
        tags.put(key, new ValueTag(ValueTag.DOUBLE, value));
    }

    public void m_128379_(String key, boolean value) {
        tags.put(key, new ValueTag(ValueTag.BYTE, (byte) (value ? 1 : 0)));
    }

    public void m_128359_(String key, String value) {
        tags.put(key, StringTag.m_129297_(value));
    }

    public void m_128382_(String key, byte[] value) {
        tags.put(key, new ByteArrayTag(value));
    }

    public void m_128385_(String key, int[] value) {
        tags.put(key, new ValueTag(ValueTag.INT_ARRAY, value));
    }

    public void m_128362_(String key, UUID value) {
        tags.put(key, NbtUtils.m_129226_(value));
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    // ---- reading ----

    public Tag m_128423_(String key) {
        return tags.get(key);
    }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** Type 99 matches any number, as in the game. */
    public boolean m_128425_(String key, int type) {
        Tag tag = tags.get(key);
        if (tag == null) return false;
        int id = tag.m_7060_();
        return id == type || (type == 99 && id >= 1 && id <= 6);
    }

    public Set<String> m_128431_() {
        return tags.keySet();
    }

    public int m_128440_() {
        return tags.size();
    }

    public boolean m_128456_() {
        return tags.isEmpty();
    }

    private Number number(String key) {
        return tags.get(key) instanceof ValueTag v && v.isNumber() ? v.number() : 0;
    }

    public int m_128451_(String key) {
        return number(key).intValue();
    }

    public long m_128454_(String key) {
        return number(key).longValue();
    }

    public float m_128457_(String key) {
        return number(key).floatValue();
    }

    public double m_128459_(String key) {
        return number(key).doubleValue();
    }

    public boolean m_128471_(String key) {
        return number(key).byteValue() != 0;
    }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.value : "";
    }

    public byte[] m_128463_(String key) {
        return tags.get(key) instanceof ByteArrayTag t ? t.data : new byte[0];
    }

    public int[] m_128465_(String key) {
        return tags.get(key) instanceof ValueTag v && v.id == ValueTag.INT_ARRAY ? (int[]) v.value : new int[0];
    }

    public UUID m_128342_(String key) {
        return NbtUtils.m_129233_(tags.get(key));
    }

    /** The stored compound itself (changes reach this tag); a new empty one when missing. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The stored list itself when its elements have the given type (or it is empty); else a new empty list. */
    public ListTag m_128437_(String key, int elementType) {
        if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.elementType == elementType)) return list;
        return new ListTag();
    }

    // ---- Tag ----

    @Override
    public byte m_7060_() {
        return 10;
    }

    @Override
    public TagType<?> m_6458_() {
        return TagType.byId(10);
    }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        // Keys come out in insertion order and are never quoted. The game's text form sorts the
        // keys and quotes any key with a character other than a letter, digit or one of ._+-.
        tags.forEach((k, v) -> sb.append(sb.length() > 1 ? "," : "").append(k).append(':').append(v));
        return sb.append('}').toString();
    }
}
