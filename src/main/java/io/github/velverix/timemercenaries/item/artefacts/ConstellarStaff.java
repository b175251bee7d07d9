/*
 * Item that, when used while pLevel.f_46443_ is false, adds up every enchantment level found
 * across the stacks from m_6167_() and m_6168_(). It turns that total into a damage value and
 * launches a FireboltProjectile carrying it along the player's look vector. A sound plays and a
 * 20-tick cooldown is set. The other overrides return fixed values, and the tooltip adds two
 * translated lines ahead of the inherited ones.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import io.github.velverix.timemercenaries.entity.projectile.FireboltProjectile;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConstellarStaff extends Item {

    public ConstellarStaff(Properties pProperties) {
        super(pProperties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(Level pLevel, Player pPlayer, @NotNull InteractionHand pUsedHand) {
        ItemStack heldStack = pPlayer.m_21120_(pUsedHand);

        if (!pLevel.f_46443_) {
            // Damage scales with the sum of all enchantment levels on held items and worn armour
            int totalEnchantmentLevels = 0;
            for (ItemStack stack : pPlayer.m_6167_()) {
                // m_44831_ gives a map whose integer values are summed, so a stack with no entries
                // adds 0 and a fully unenchanted loadout leaves the total at 0.
                totalEnchantmentLevels += EnchantmentHelper.m_44831_(stack).values().stream().mapToInt(Integer::intValue).sum();
            }
            for (ItemStack stack : pPlayer.m_6168_()) {
                totalEnchantmentLevels += EnchantmentHelper.m_44831_(stack).values().stream().mapToInt(Integer::intValue).sum();
            }

            // Base 5 plus half a point per level: a total of 7 levels gives 5 + 7 × 0.5 = 8.5, and
            // no enchantments gives exactly 5.
            float damage = 5.0F + (totalEnchantmentLevels * 0.5f);

            Vec3 look = pPlayer.m_20154_();
            // The spawn point is the player's m_20185_ and m_20189_ coordinates, with the m_20188_
            // height lowered by 0.1.
            FireboltProjectile firebolt = new FireboltProjectile(pLevel, pPlayer, pPlayer.m_20185_(), pPlayer.m_20188_() - 0.1, pPlayer.m_20189_());
            // Damage is set before m_7967_ adds the projectile, so the value is already in place
            // when it enters the level.
            firebolt.setDamage(damage);
            firebolt.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 2.0f, 0.5f);
            pLevel.m_7967_(firebolt);

            pLevel.m_6263_(null, pPlayer.m_20185_(), pPlayer.m_20186_(), pPlayer.m_20189_(), SoundEvents.f_11705_, SoundSource.PLAYERS, 1.0f, 1.0f);
            // The same m_36335_().m_41524_ call that the dice uses with its COOLDOWN_TICKS, here
            // with a 20-tick cooldown, set only inside the f_46443_ guard.
            pPlayer.m_36335_().m_41524_(this, 20);
        }
        // Returned on both sides, whether or not a projectile was launched.
        return InteractionResultHolder.m_19090_(heldStack);
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        return true;
    }
    @Override
    public boolean m_8120_(@NotNull ItemStack pStack) {
        return true;
    }
    @Override
    public int getEnchantmentValue(ItemStack stack) {
        // A fixed 50 for every stack, whatever its state.
        return 50;
    }
    @Override
    public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) {
        // Accepts any enchantment for any stack, with no check on the enchantment itself.
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.constellar_staff.effect").m_130940_(ChatFormatting.GOLD));
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.constellar_staff.flavor").m_130940_(ChatFormatting.LIGHT_PURPLE));
        // The custom lines are added first, so inherited tooltip entries appear below them.
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }
}
