// Stand-in for Minecraft's AttributeInstance: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/** Base value plus modifiers; the value is computed on each read. */
public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();

    public AttributeInstance(Attribute attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.m_22082_();
    }

    public Attribute m_22099_() { return attribute; }

    public double m_22115_() { return baseValue; }

    public void m_22100_(double baseValue) { this.baseValue = baseValue; }

    public Set<AttributeModifier> m_22122_() { return new HashSet<>(modifiers.values()); }

    public AttributeModifier m_22111_(UUID id) { return modifiers.get(id); }

    public boolean m_22109_(AttributeModifier modifier) { return modifiers.containsKey(modifier.m_22209_()); }

    public void m_22118_(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.m_22209_(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void m_22125_(AttributeModifier modifier) {
        m_22118_(modifier);
        permanent.add(modifier.m_22209_());
    }

    public void m_22130_(AttributeModifier modifier) { m_22120_(modifier.m_22209_()); }

    public void m_22120_(UUID id) {
        modifiers.remove(id);
        permanent.remove(id);
    }

    public boolean m_22127_(UUID id) {
        boolean had = permanent.remove(id);
        if (had) modifiers.remove(id);
        return had;
    }

    public void m_22132_() {
        modifiers.clear();
        permanent.clear();
    }

    public double m_22135_() {
        double added = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) added += m.m_22218_();
        }
        double result = added;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) result += added * m.m_22218_();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) result *= 1.0D + m.m_22218_();
        }
        return attribute.m_6740_(result);
    }

    /** Base value and permanent modifiers; transient ones are not saved. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", attribute.m_22087_());
        // Base here and Amount below are written as string tags, while Minecraft writes both as
        // double tags.
        tag.m_128359_("Base", Double.toString(baseValue));
        ListTag list = new ListTag();
        for (UUID id : permanent) {
            AttributeModifier m = modifiers.get(id);
            CompoundTag mt = new CompoundTag();
            mt.m_128362_("UUID", id);
            mt.m_128359_("Name", m.m_22214_());
            mt.m_128359_("Amount", Double.toString(m.m_22218_()));
            mt.m_128405_("Operation", m.m_22217_().ordinal());
            list.add(mt);
        }
        tag.m_128365_("Modifiers", list);
        return tag;
    }

    public void load(CompoundTag tag) {
        baseValue = Double.parseDouble(tag.m_128461_("Base"));
        ListTag list = tag.m_128437_("Modifiers", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag mt = list.m_128728_(i);
            AttributeModifier m = new AttributeModifier(mt.m_128342_("UUID"), mt.m_128461_("Name"),
                    Double.parseDouble(mt.m_128461_("Amount")), AttributeModifier.Operation.values()[mt.m_128451_("Operation")]);
            m_22120_(m.m_22209_());
            m_22125_(m);
        }
    }
}
