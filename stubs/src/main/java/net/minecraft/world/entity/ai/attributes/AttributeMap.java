// Stand-in for Minecraft's AttributeMap: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.google.common.collect.Multimap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/** The attribute instances of one entity: only the attributes its supplier lists exist. */
public class AttributeMap {
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        for (Map.Entry<Attribute, Double> e : supplier.baseValues().entrySet()) {
            AttributeInstance instance = new AttributeInstance(e.getKey());
            instance.m_22100_(e.getValue());
            instances.put(e.getKey(), instance);
        }
    }

    public AttributeInstance m_22146_(Attribute attribute) {
        return instances.get(attribute);
    }

    public boolean m_22171_(Attribute attribute) {
        return instances.containsKey(attribute);
    }

    public boolean m_22154_(Attribute attribute, UUID id) {
        AttributeInstance instance = instances.get(attribute);
        return instance != null && instance.m_22111_(id) != null;
    }

    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.m_22135_();
    }

    public double m_22185_(Attribute attribute) {
        AttributeInstance instance = instances.get(attribute);
        if (instance == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return instance.m_22115_();
    }

    public Collection<AttributeInstance> instances() {
        return instances.values();
    }

    public void m_22178_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = instances.get(attribute);
            if (instance != null) {
                instance.m_22120_(modifier.m_22209_());
                instance.m_22118_(modifier);
            }
        });
    }

    public void m_22161_(Multimap<Attribute, AttributeModifier> modifiers) {
        modifiers.forEach((attribute, modifier) -> {
            AttributeInstance instance = instances.get(attribute);
            if (instance != null) instance.m_22130_(modifier);
        });
    }

    public ListTag save() {
        ListTag list = new ListTag();
        for (AttributeInstance instance : instances.values()) list.add(instance.save());
        return list;
    }

    public void load(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            // Names are matched against the description id that the save writes, and an unknown
            // name is skipped silently; Minecraft saves and looks up the registry id and logs a
            // warning for unknown names.
            String name = tag.m_128461_("Name");
            for (AttributeInstance instance : instances.values()) {
                if (instance.m_22099_().m_22087_().equals(name)) instance.load(tag);
            }
        }
    }
}
