/*
 * Runs a charm's effect while the player holds it, or wears it as a curio when the curios mod is
 * loaded. Each inventory tick of a charm stack held by a player checks that equipment and calls
 * charmTick. On the server, while m_20077_() is true, charmTick calls m_7311_(0), and every 20th
 * tick it lowers the damage on damageable items. handleForgeheartCharmEffect is a static hook that
 * a LivingHurtEvent handler must call with the hurt player. It cancels three damage types under
 * the same equipment and m_20077_ conditions.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import io.github.velverix.timemercenaries.compat.CuriosCompat;
import io.github.velverix.timemercenaries.init.ItemInit;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.ModList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ForgeheartCharm extends Item {

    public ForgeheartCharm(Properties pProperties) {
        super(pProperties);
    }

    /**
     * Assumes the caller has already confirmed the charm is equipped; the method itself does no
     * equipment check.
     */
    private void charmTick(Level level, Player player) {
        if (level.f_46443_) return;

        if (player.m_20077_()) {
            player.m_7311_(0); // Put out fire

            // Repair damaged items periodically
            if (player.f_19797_ % 20 == 0) {
                // The list is filled first, from main hand, off hand, then each f_35975_ stack
                // whose m_41763_() is true, and repaired afterwards in one loop.
                List<ItemStack> itemsToRepair = new ArrayList<>();

                if (player.m_21205_().m_41763_()) {
                    itemsToRepair.add(player.m_21205_());
                }

                if (player.m_21206_().m_41763_()) {
                    itemsToRepair.add(player.m_21206_());
                }

                player.m_150109_().f_35975_.forEach(itemStack -> {
                    if (itemStack.m_41763_()) {
                        itemsToRepair.add(itemStack);
                    }
                });

                for (ItemStack repairable : itemsToRepair) {
                    if (repairable.m_41773_() > 0) {
                        // Each entry loses up to 5 damage, clamped at zero: damage 12 becomes 7,
                        // and damage 3 becomes 0.
                        repairable.m_41721_(Math.max(0, repairable.m_41773_() - 5));
                    }
                }
            }
        }
    }

    /**
     * Called once per stack, so the equipment test looks at hands and curios rather than pSlotId;
     * a charm lying in an ordinary slot drives the effect only while some charm is held or worn.
     */
    @Override
    public void m_6883_(@NotNull ItemStack pStack, @NotNull Level pLevel, @NotNull Entity pEntity, int pSlotId, boolean pIsSelected) {
        if (pEntity instanceof Player player) {
            if(isItemEquipped(player)) {
                charmTick(pLevel, player);
            }
        }
    }
    private static boolean isItemEquipped(Player player) {
        if (player.m_21205_().m_150930_(ItemInit.FORGEHEART_CHARM.get()) ||
        player.m_21206_().m_150930_(ItemInit.FORGEHEART_CHARM.get())) {
            return true;
        }
        // The curios lookup happens only when that mod is loaded, so CuriosCompat is not touched
        // otherwise.
        if (ModList.get().isLoaded("curios")) {
            return (CuriosCompat.hasItemEquippedAsCurio(player, ItemInit.FORGEHEART_CHARM.get()));
        }
        return false;
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        pTooltipComponents.add(
                Component.m_237115_("tooltip.timemercenaries.forgeheart_charm.effect")
                        .m_130940_(ChatFormatting.GOLD)
        );
        pTooltipComponents.add(
                Component.m_237115_("tooltip.timemercenaries.forgeheart_charm.flavor")
                        .m_130940_(ChatFormatting.GRAY)
        );
    }

    public static void handleForgeheartCharmEffect(LivingHurtEvent event, Player player) {
        if (event.getSource().m_276093_(DamageTypes.f_268631_) ||
                event.getSource().m_276093_(DamageTypes.f_268546_) ||
                event.getSource().m_276093_(DamageTypes.f_268468_)) {
            // Cancelling needs all three conditions: one of the listed damage types, an equipped
            // charm, and m_20077_() true at the moment of the hit.
            boolean hasCharm = isItemEquipped(player);
            if (hasCharm && player.m_20077_()) {
                event.setCanceled(true);
            }
        }
    }
}
