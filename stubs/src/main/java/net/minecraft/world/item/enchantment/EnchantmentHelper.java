// Stand-in for Minecraft's EnchantmentHelper: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Reads and writes a stack's enchantments: the tag's "Enchantments" list of {id, lvl}. */
public class EnchantmentHelper {

    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        // Vanilla reads an enchanted book's StoredEnchantments list instead; this stub reads only
        // the Enchantments list, for books too.
        return m_44882_(stack.m_41785_());
    }

    public static Map<Enchantment, Integer> m_44882_(ListTag list) {
        Map<Enchantment, Integer> result = new LinkedHashMap<>();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(entry.m_128461_("id"));
            Enchantment enchantment = id == null ? null : ForgeRegistries.ENCHANTMENTS.getValue(id);
            // Vanilla clamps lvl to 0–255; here it is taken as stored.
            if (enchantment != null) result.put(enchantment, entry.m_128451_("lvl"));
        }
        return result;
    }

    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        for (Map.Entry<Enchantment, Integer> e : enchantments.entrySet()) {
            ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(e.getKey());
            if (id == null) continue;
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("id", id.toString());
            entry.m_128405_("lvl", e.getValue());
            list.add(entry);
        }
        if (list.isEmpty()) {
            stack.m_41749_("Enchantments");
        } else {
            stack.m_41784_().m_128365_("Enchantments", list);
        }
    }
}
