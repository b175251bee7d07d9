package io.github.velverix.timemercenaries.item.artefacts;

import io.github.velverix.timemercenaries.init.EffectInit;
import io.github.velverix.timemercenaries.init.ItemInit;
import io.github.velverix.timemercenaries.item.ModArmorMaterials;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements the Mantle of the Grove Warden (See Docs)
 */
public class MantleOfTheGroveWarden extends ArmorItem {

    /**
     * 30 × 20 = 600 ticks, or 30 seconds between checks.
     */
    private static final int CHECK_INTERVAL_TICKS = 30*20;
    /**
     * 620 ticks is 31 seconds, one second longer than the check interval, so the effect is
     * refreshed before it runs out.
     */
    private static final int BUFF_DURATION_TICKS = 31*20;
    /**
     * The player's bounding box is grown by 10 blocks in every direction.
     */
    private static final int SCAN_RADIUS = 10;
    /**
     * This caps the effect amplifier at 9.
     */
    private static final int MAX_PETS = 10;

    public MantleOfTheGroveWarden(Properties pProperties) {
        super(ModArmorMaterials.WARDEN, Type.CHESTPLATE, pProperties);
    }

    /**
     * Server-side tick for this item
     * Checks if the player has the mantle on
     * Then counts the number of pets in {@link #SCAN_RADIUS} blocks of the player
     * Applies the SYMBIOSIS status effect if at least one pet is nearby (See Docs)
     * @param stack The stack being ticked
     * @param level The level the stack is in
     * @param entity The entity holding the stack
     * @param itemSlot The slot where the stack is in
     * @param isSelected Whether the stack is currently selected in the hotbar
     */
    @Override
    public void m_6883_(@NotNull ItemStack stack, @NotNull Level level, @NotNull Entity entity, int itemSlot, boolean isSelected) {
        // Client-side ticks and non-player holders do nothing.
        if (level.m_5776_() || !(entity instanceof Player player)) {
            return;
        }

        // Runs on a fixed interval to prevent checks every tick
        if (player.f_19797_ % CHECK_INTERVAL_TICKS == 0) {
            // Only run checks if the player is wearing this exact chestplate
            if (player.m_6844_(EquipmentSlot.CHEST) != stack) return;

            // Count the number of owned pets nearby the player
            int petCount = countOwnedPetsNearby(player, SCAN_RADIUS);

            // With no pets nearby, no effect is applied, and any existing one runs out within 31
            // seconds.
            if (petCount > 0) {
                // Apply the status effect. Amplifier is petCount-1 because level 1 is amp 0. Non-zero duration so no flickering
                player.m_7292_(new MobEffectInstance(EffectInit.SYMBIOSIS.get(), BUFF_DURATION_TICKS, petCount - 1, true, false, true));
            }
        }
    }

    /**
     * Counts the number of owned pets in radius of the player, up to a max of {@link #MAX_PETS}
     * @param player The player whose pets we are counting around
     * @param radius The radius in blocks from the center of the player to check for pets
     * @return The number of pets nearby
     */
    public static int countOwnedPetsNearby(Player player, double radius) {
        AABB searchBox = player.m_20191_().m_82400_(radius);
        List<LivingEntity> nearbyEntities = player.m_9236_().m_6443_(LivingEntity.class, searchBox,
                entity -> entity.m_6084_() && entity != player && isOwnedByPlayer(entity, player)
        );
        // For example, 14 pets count as 10, giving amplifier 9.
        return Math.min(nearbyEntities.size(), MAX_PETS);
    }

    /**
     * Checks if the given {@code Entity e} is owned by the given {@code Player player}
     * Returns true either if the entity is a vanilla tamed animal or a beastbound mob
     * @param e The entity that we are checking if the owner is the same as the player
     * @param player The player to check if they are the same as the entity's owner
     * @return True if the entity is owned by the player
     */
    public static boolean isOwnedByPlayer(Entity e, Player player) {
        // A vanilla pet counts only if it is tamed and owned by this exact player.
        if (e instanceof TamableAnimal tame && tame.m_21824_() && tame.m_21830_(player)) {
            return true;
        }
        // Any other mob counts only when the binder wand's check accepts it for this player.
        return e instanceof Mob mob && BeastbinderWand.isMobBound(player, mob);
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, @NotNull TooltipFlag isAdvanced) {
        // Unlike the other artefacts, these lines are added before the superclass lines.
        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.mantle_of_the_grove_warden.effect").m_130940_(ChatFormatting.GOLD));
        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.mantle_of_the_grove_warden.flavor").m_130940_(ChatFormatting.GREEN));
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
    }

    /**
     * When an equipment change event occurs, checks if the player took off this specific chestplate
     * If yes, immediately removes the SYMBIOSIS status effect that may be active
     * @param event The EquipmentChangeEvent to check for
     */
    public static void handleUnequipEventEffect(LivingEquipmentChangeEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;

        // Changes to any other slot never remove the effect.
        if (event.getSlot() != EquipmentSlot.CHEST) return; // Exit early if the player didn't change their chest slot item

        ItemStack from = event.getFrom();
        ItemStack to = event.getTo();

        boolean wasMantle = from.m_41720_() == ItemInit.MANTLE_OF_THE_GROVE_WARDEN.get();
        boolean isMantle = to.m_41720_() == ItemInit.MANTLE_OF_THE_GROVE_WARDEN.get();

        // Swapping one mantle for another keeps the effect. Moving from a mantle to anything else
        // removes SYMBIOSIS, whatever its source.
        if (wasMantle && !isMantle) {
            player.m_21195_(EffectInit.SYMBIOSIS.get());
        }
    }
}
