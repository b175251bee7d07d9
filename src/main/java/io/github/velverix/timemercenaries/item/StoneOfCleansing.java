/*
 * Undoes the refining stone's infusion on the item held in the other hand by removing both of its
 * traces: attribute modifiers carrying the shared fixed UUID from RefiningStone, and the gold lore
 * line. The use handler checks the target, then on the server-side branch asks hasInfusion, and
 * only on a hit runs clearAllUpgrades and clearInfusionTooltip, plays sounds and uses up one
 * stone. Unlike the refining stone, a stack of several items is accepted, and the edit applies to
 * that stack's shared tag.
 */
package io.github.velverix.timemercenaries.item;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StoneOfCleansing extends Item {

    public StoneOfCleansing(Item.Properties pProperties) {
        super(pProperties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level pLevel, Player pPlayer, @NotNull InteractionHand pUsedHand) {
        ItemStack cleansingStoneStack = pPlayer.m_21120_(pUsedHand);
        ItemStack targetStack = pPlayer.m_21120_(pUsedHand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);

        // An empty other hand fails without using up the stone, and the message is sent only under
        // the same level check that guards every change.
        if (targetStack.m_41619_()) {
            if (!pLevel.f_46443_) {
                pPlayer.m_213846_(Component.m_237113_("Hold the item to cleanse in your other hand.").m_130940_(ChatFormatting.YELLOW));
            }
            return InteractionResultHolder.m_19100_(cleansingStoneStack);
        }

        if (!pLevel.f_46443_) {
            // Detection looks only at the modifier list, so an item with the lore line but no
            // infusion modifier is reported as having nothing to cleanse and its lore stays.
            if (hasInfusion(targetStack)) {
                clearAllUpgrades(targetStack);
                clearInfusionTooltip(targetStack);

                pLevel.m_5594_(null, pPlayer.m_20183_(), SoundEvents.f_11998_, SoundSource.PLAYERS, 1.0F, 0.8F);
                pLevel.m_5594_(null, pPlayer.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 0.7F, 1.5F);

                // One stone is used up per successful cleanse unless the player abilities flag is
                // set.
                if (!pPlayer.m_150110_().f_35937_) {
                    cleansingStoneStack.m_41774_(1);
                }
                pPlayer.m_213846_(Component.m_237113_("The Hestra Infusion has been cleansed from your item!").m_130940_(ChatFormatting.GREEN));
                return InteractionResultHolder.m_19090_(cleansingStoneStack);
            } else {
                pPlayer.m_213846_(Component.m_237113_("This item has no Hestra Infusion to cleanse.").m_130940_(ChatFormatting.RED));
                return InteractionResultHolder.m_19100_(cleansingStoneStack);
            }
        }

        // The other side of the level check changes nothing and returns the stone with the same
        // sided result the refining stone uses.
        return InteractionResultHolder.m_19092_(cleansingStoneStack, pLevel.m_5776_());
    }

    // Checks whether the item carries the infusion modifier
    private boolean hasInfusion(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Type id 9 is an NBT list and 10 a compound, so these steps read the stack's explicit
        // modifier list, one compound per modifier.
        if (tag == null || !tag.m_128425_("AttributeModifiers", 9)) return false;
        ListTag list = tag.m_128437_("AttributeModifiers", 10);
        for(int i = 0; i < list.size(); i++) {
            CompoundTag modifierTag = list.m_128728_(i);
            UUID uuid = NbtUtils.m_129233_(modifierTag.m_128423_("UUID"));
            if (RefiningStone.BLACKSMITH_UPGRADE_UUID.equals(uuid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the modifier list without entries whose UUID is the infusion UUID; for example,
     * three entries with one infusion leave two, which are written back.
     */
    private void clearAllUpgrades(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128425_("AttributeModifiers", 9)) return;

        ListTag oldList = tag.m_128437_("AttributeModifiers", 10);
        ListTag newList = new ListTag();

        for (int i = 0; i < oldList.size(); i++) {
            CompoundTag modifierTag = oldList.m_128728_(i);
            UUID uuid = NbtUtils.m_129233_(Objects.requireNonNull(modifierTag.m_128423_("UUID")));
            // Keep all modifiers that are NOT the infusion one
            if (!RefiningStone.BLACKSMITH_UPGRADE_UUID.equals(uuid)) {
                newList.add(modifierTag);
            }
        }

        // If only infusion entries were present, the key is removed so the item's default
        // modifiers apply again, and an emptied tag is cleared from the stack.
        if (newList.isEmpty()) {
            tag.m_128473_("AttributeModifiers");
            if (tag.m_128456_()) {
                stack.m_41751_(null);
            }
        } else {
            tag.m_128365_("AttributeModifiers", newList);
        }
    }

    /**
     * Lines are matched by comparing the stored JSON string with a freshly serialized gold "Hestra
     * Infusion" component, so the text and style here must stay identical to
     * RefiningStone.addInfusionTooltip or nothing will match.
     */
    private void clearInfusionTooltip(ItemStack stack) {
        if (stack.m_41782_() && stack.m_41784_().m_128441_("display")) {
            CompoundTag displayTag = stack.m_41737_("display");
            if (displayTag == null || !displayTag.m_128425_("Lore", 9)) return;

            ListTag oldLore = displayTag.m_128437_("Lore", 8);
            ListTag newLore = new ListTag();

            Component infusionComponent = Component.m_237113_("Hestra Infusion").m_130940_(ChatFormatting.GOLD);
            String infusionJson = Component.Serializer.m_130703_(infusionComponent);

            // Every matching line is dropped, so repeated copies are all removed while other lore
            // keeps its order.
            for (int i = 0; i < oldLore.size(); i++) {
                if (!oldLore.m_128778_(i).equals(infusionJson)) {
                    newLore.add(oldLore.get(i));
                }
            }

            // Empty lore and then an empty display compound are deleted rather than left behind as
            // empty tags.
            if (newLore.isEmpty()) {
                displayTag.m_128473_("Lore");
                if (displayTag.m_128456_()) {
                    stack.m_41749_("display");
                }
            } else {
                displayTag.m_128365_("Lore", newLore);
            }
        }
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
        // Adds a gold line from the translation key after the default tooltip.
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.stone_of_cleansing.effect").m_130940_(ChatFormatting.GOLD));
    }
}
