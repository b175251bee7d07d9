/*
 * Pairs an item stack with a count kept outside the stack, which tooltips scale by a multiplier.
 * The constructors build the stack from an item or take one given, and can add enchantments or a
 * potion to it. getName resolves the label shown in tooltips.
 */
package io.github.velverix.timemercenaries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class MissionItem {
    public final ItemStack itemStack;
    public static final ResourceLocation questionMarkTexture = new ResourceLocation("timemercenaries", "textures/gui/question_mark.png");
    /**
     * The required or rewarded amount, scaled by the multiplier in Mission.getItemTooltips.
     */
    public final int number;

    public MissionItem(int number, Item item) {
        this.itemStack = item.m_7968_();
        this.number = number;
    }
    public MissionItem(int number, ItemStack itemStack) {
        this.itemStack = itemStack;
        this.number = number;
    }
    public MissionItem(int number, Item item, Enchantment[] enchantments, int[] enchantmentLevel) {
        this.itemStack = item.m_7968_();
        this.number = number;
        Map<Enchantment, Integer> enchantMap = new HashMap<>();
        // The two arrays are read in parallel and the loop follows enchantments, so
        // enchantmentLevel needs at least as many entries; a repeated enchantment keeps the last
        // level given.
        for (int i = 0; i < enchantments.length; i++) {
            enchantMap.put(enchantments[i], enchantmentLevel[i]);
        }
        EnchantmentHelper.m_44865_(enchantMap, this.itemStack);
    }

    public MissionItem(int number, Item item, Potion potion) {
        this.itemStack = item.m_7968_();
        this.number = number;
        PotionUtils.m_43549_(this.itemStack, potion);

    }
    public String getName(){
        // The name comes from one of two sources chosen by m_41788_; the second is resolved as a
        // translatable component.
        if(itemStack.m_41788_()) return itemStack.m_41786_().getString();
        else return Component.m_237115_(this.itemStack.m_41778_()).getString();
    }

}
