// Stand-in for Minecraft's ListTag: plain replacement so the mod's code runs; not the real API.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    byte elementType;

    public ListTag() {
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    private void checkType(Tag tag) {
        if (tag.m_7060_() == 0) throw new UnsupportedOperationException("Invalid TagEnd added to ListTag");
        if (elementType == 0 || list.isEmpty()) {
            elementType = tag.m_7060_();
        } else if (elementType != tag.m_7060_()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + elementType);
        }
    }

    @Override
    public Tag set(int index, Tag tag) {
        // Clearing the type when the list holds one element lets that element be replaced by a tag
        // of another type. The game's ListTag keeps its type and throws
        // UnsupportedOperationException instead.
        if (list.size() == 1) elementType = 0;
        checkType(tag);
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        checkType(tag);
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag old = list.remove(index);
        if (list.isEmpty()) elementType = 0;
        return old;
    }

    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public String m_128778_(int index) {
        if (index < 0 || index >= list.size()) return "";
        Tag tag = list.get(index);
        return tag instanceof StringTag s ? s.value : tag.toString();
    }

    @Override
    public byte m_7060_() {
        return 9;
    }

    @Override
    public TagType<?> m_6458_() {
        return TagType.byId(9);
    }

    @Override
    public ListTag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListTag l && l.list.equals(list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) sb.append(i == 0 ? "" : ",").append(list.get(i));
        return sb.append(']').toString();
    }
}
