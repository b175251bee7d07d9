// Stand-in for Minecraft's Enchantment: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item.enchantment;

import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** An enchantment: its maximum level, whether it is a curse, and which items its category takes. */
public class Enchantment {
    private final int maxLevel;
    private final boolean curse;
    private final Predicate<Item> category;

    public Enchantment(int maxLevel, boolean curse, Predicate<Item> category) {
        this.maxLevel = maxLevel;
        this.curse = curse;
        this.category = category;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public boolean m_6589_() {
        return curse;
    }

    /** The category test alone. */
    public boolean canEnchantItem(Item item) {
        return category.test(item);
    }

    /** Whether the stack's item accepts this enchantment (the item may widen or narrow its category). */
    public boolean m_6081_(ItemStack stack) {
        return stack.m_41720_().canApplyAtEnchantingTable(stack, this);
    }

    public String getDescriptionId() {
        ResourceLocation id = ForgeRegistries.ENCHANTMENTS.getKey(this);
        return id == null ? "enchantment.unregistered" : "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }

    public Component m_44700_(int level) {
        MutableComponent name = Component.m_237115_(getDescriptionId());
        name.m_130940_(curse ? ChatFormatting.RED : ChatFormatting.GRAY);
        if (level != 1 || maxLevel != 1) {
            name.m_130946_(" ").m_7220_(Component.m_237115_("enchantment.level." + level));
        }
        return name;
    }
}
