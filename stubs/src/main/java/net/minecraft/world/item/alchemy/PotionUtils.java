// Stand-in for Minecraft's PotionUtils: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item.alchemy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** A stack's custom effects: the tag's "CustomPotionEffects" list of {forge:id, Amplifier, Duration}. */
public class PotionUtils {
    private static final String TAG = "CustomPotionEffects";

    public static ItemStack m_43552_(ItemStack stack, Collection<MobEffectInstance> effects) {
        if (effects.isEmpty()) return stack;
        CompoundTag root = stack.m_41784_();
        ListTag list = root.m_128437_(TAG, 10);
        for (MobEffectInstance effect : effects) {
            ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(effect.m_19544_());
            if (id == null) continue;
            // Entries keep only the effect id, amplifier and duration; vanilla also saves the
            // ambient, particle and icon flags.
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("forge:id", id.toString());
            entry.m_128405_("Amplifier", effect.m_19564_());
            entry.m_128405_("Duration", effect.m_19557_());
            list.add(entry);
        }
        root.m_128365_(TAG, list);
        return stack;
    }

    public static List<MobEffectInstance> m_43571_(ItemStack stack) {
        List<MobEffectInstance> result = new ArrayList<>();
        CompoundTag root = stack.m_41783_();
        if (root == null || !root.m_128425_(TAG, 9)) return result;
        ListTag list = root.m_128437_(TAG, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(entry.m_128461_("forge:id"));
            MobEffect effect = id == null ? null : ForgeRegistries.MOB_EFFECTS.getValue(id);
            if (effect != null) result.add(new MobEffectInstance(effect, entry.m_128451_("Duration"), entry.m_128451_("Amplifier")));
        }
        return result;
    }
}
