/*
 * Defines boots made of ModArmorMaterials.VOID_WOVEN that always glint, take no durability damage
 * and refuse Enchantments.f_44967_ at the enchanting table. Two static handlers hold the worn
 * effects and take Forge events: one cancels a LivingFallEvent, and the other catches
 * DamageTypes.f_268724_ damage to a player, cancels it, moves the player to the level's Y from
 * m_141928_, restores health and grants two effects. Both handlers check the FEET slot against
 * ItemInit.VOID_WOVEN_GREAVES, so they react only while that item is worn.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import io.github.velverix.timemercenaries.init.ItemInit;
import io.github.velverix.timemercenaries.item.ModArmorMaterials;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VoidWovenGreaves extends ArmorItem {

    public VoidWovenGreaves(Properties properties) {
        super(ModArmorMaterials.VOID_WOVEN, Type.BOOTS, properties);
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack stack) {
        return true;
    }

    /**
     * Every stack reports as not damageable, whatever its tag holds.
     */
    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    public boolean m_8120_(@NotNull ItemStack stack) {
        return true;
    }

    @Override
    public int getEnchantmentValue(ItemStack stack) {
        return 15;
    }

    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Only this one enchantment is blocked, and only at the enchanting table; all others
        // follow the ArmorItem rules.
        if (enchantment == Enchantments.f_44967_) {
            return false;
        }
        return super.canApplyAtEnchantingTable(stack, enchantment);
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, @NotNull TooltipFlag isAdvanced) {
        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.void_woven_greaves.effect.line1").m_130940_(ChatFormatting.GOLD));
        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.void_woven_greaves.effect.line2").m_130940_(ChatFormatting.GOLD));
        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.void_woven_greaves.flavor").m_130940_(ChatFormatting.DARK_PURPLE));

        // Calling super last puts the custom lines above any lines the parent adds.
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
    }

    public static void handleVoidWovenGreavesFallEffect(LivingFallEvent event) {
        var entity = event.getEntity();
        var feetItem = entity.m_6844_(EquipmentSlot.FEET);
        // Compares the item, not the stack, so any stack of the greaves in the FEET slot cancels
        // the event.
        if (feetItem.m_41720_() == ItemInit.VOID_WOVEN_GREAVES.get()) {
            event.setCanceled(true);
        }
    }

    public static void handleVoidWovenGreavesVoidEffect(LivingHurtEvent event, ServerPlayer player) {
        DamageSource source = event.getSource();
        var feetItem = player.m_6844_(EquipmentSlot.FEET);

        // Both conditions are required: other damage types, or this type without the boots worn,
        // leave the event untouched.
        if (source.m_276093_(DamageTypes.f_268724_) && feetItem.m_41720_() == ItemInit.VOID_WOVEN_GREAVES.get()) {
            event.setCanceled(true);
            ServerLevel currentLevel = player.m_284548_();
            int topY = currentLevel.m_141928_();
            // Horizontal position, yaw and pitch are kept; only Y changes, to the value from
            // m_141928_ of the player's current level.
            player.m_8999_(currentLevel, player.m_20185_(), topY, player.m_20189_(), player.m_146908_(), player.m_146909_());
            // Set after the move, so the moved player starts with f_19789_ at zero.
            player.f_19789_ = 0.0F;
            player.m_21153_(player.m_21233_());
            // At 20 ticks per second these durations are 120 and 60 seconds, with amplifiers 4 and
            // 0.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 2400, 4));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 1200, 0));
            player.m_5496_(SoundEvents.f_11852_, 1.0F, 1.0F);
        }
    }
}
