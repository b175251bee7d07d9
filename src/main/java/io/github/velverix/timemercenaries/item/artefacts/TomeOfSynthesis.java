/*
 * Moves an item's enchantments into the tome and later onto another item, driven by the use
 * handler m_7203_ with the tome in one hand and the other stack in the opposite hand. An empty
 * tome plus an enchanted item runs absorbEnchantments, which stores the item's enchantment list
 * under StoredEnchantments and overwrites the item's "Enchantments" entry with an empty list. A
 * loaded tome plus an unenchanted item runs applyEnchantments, which checks the target and every
 * stored enchantment before applying any, then removes the stored list. Each success charges
 * XP_COST through m_6749_ and starts a COOLDOWN_TICKS cooldown. The glint and the tooltip both
 * read the StoredEnchantments key.
 */
package io.github.velverix.timemercenaries.item.artefacts;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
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
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TomeOfSynthesis extends Item {

    /**
     * Serves as both the level threshold checked in the use handler and the amount passed negated
     * to m_6749_ after a success; the cost tooltip shows the same value.
     */
    private static final int XP_COST = 10;
    private static final int COOLDOWN_TICKS = 100; // 5 seconds
    /**
     * Whether this key exists on the tome's tag, not what list it holds, decides whether the tome
     * counts as loaded for the use handler, the glint and the tooltip.
     */
    private static final String TAG_STORED_ENCHANTS = "StoredEnchantments";

    public TomeOfSynthesis(Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level world, Player player, @NotNull InteractionHand usedHand) {
        ItemStack tomeStack = player.m_21120_(usedHand);
        // Either hand may hold the tome: with MAIN_HAND in use the other stack comes from
        // OFF_HAND, and the reverse.
        InteractionHand otherHand = (usedHand == InteractionHand.MAIN_HAND) ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack otherStack = player.m_21120_(otherHand);

        if (otherStack.m_41619_()) {
            if (!world.f_46443_) {
                player.m_213846_(Component.m_237113_("The other hand must hold an item.").m_130940_(ChatFormatting.RED));
            }
            return InteractionResultHolder.m_19100_(tomeStack);
        }

        // Players for whom m_7500_ holds skip this check and are never charged in the helpers
        // either.
        if (!player.m_7500_() && player.f_36078_ < XP_COST) {
            if (!world.f_46443_) {
                player.m_213846_(Component.m_237113_("Not enough experience levels.").m_130940_(ChatFormatting.RED));
            }
            return InteractionResultHolder.m_19100_(tomeStack);
        }

        // m_41782_ is checked first so that m_41784_ is reached only for stacks that already have
        // a tag.
        boolean tomeHasEnchants = tomeStack.m_41782_() && tomeStack.m_41784_().m_128441_(TAG_STORED_ENCHANTS);
        boolean otherHasEnchants = otherStack.m_41793_();

        // Exactly one of the two stacks must be enchanted, and which one it is decides the
        // direction; both or neither falls through to the refusal branch.
        if (!tomeHasEnchants && otherHasEnchants) {
            if (!world.f_46443_) {
                // Stacks change and messages are sent only when f_46443_ is false, while the sound
                // and the success result are returned for either value.
                absorbEnchantments(player, tomeStack, otherStack);
            }
            playSuccessSound(world, player);
            return InteractionResultHolder.m_19090_(tomeStack);
        } else if (tomeHasEnchants && !otherHasEnchants) {
            if (!world.f_46443_) {
                applyEnchantments(player, tomeStack, otherStack);
                // A successful apply clears the stored list, so a tome that still holds it was
                // refused.
                if (tomeStack.m_41784_().m_128441_(TAG_STORED_ENCHANTS)) {
                    return InteractionResultHolder.m_19100_(tomeStack);
                }
            }
            playSuccessSound(world, player);
            return InteractionResultHolder.m_19090_(tomeStack);
        } else {
            if (!world.f_46443_) {
                if (tomeHasEnchants) {
                    player.m_213846_(Component.m_237113_("Both items are enchanted. Cannot synthesize.").m_130940_(ChatFormatting.RED));
                } else {
                    player.m_213846_(Component.m_237113_("Neither item is enchanted.").m_130940_(ChatFormatting.RED));
                }
            }
            // Unlike the messages above, this failure sound is outside the f_46443_ guard, so it
            // is played for both values.
            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11797_, SoundSource.PLAYERS, 1.0F, 1.0F);
            return InteractionResultHolder.m_19100_(tomeStack);
        }
    }

    private void absorbEnchantments(Player player, ItemStack tomeStack, ItemStack sourceStack) {
        net.minecraft.nbt.ListTag enchantments = sourceStack.m_41785_();
        // Returning on an empty list keeps an empty StoredEnchantments list from ever being
        // written, which would otherwise mark the tome loaded with nothing to apply.
        if (enchantments.isEmpty()) return;

        tomeStack.m_41784_().m_128365_(TAG_STORED_ENCHANTS, enchantments.m_6426_());

        // The source keeps an "Enchantments" entry holding an empty list rather than losing the
        // key.
        if (sourceStack.m_41783_() != null) {
            sourceStack.m_41783_().m_128365_("Enchantments", new net.minecraft.nbt.ListTag());
        }

        if (!player.m_7500_()) player.m_6749_(-XP_COST);
        // Reached only after the list was stored, so both the charge and the cooldown happen only
        // on a real transfer.
        player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
    }

    private void applyEnchantments(Player player, ItemStack tomeStack, ItemStack targetStack) {
        CompoundTag tomeTag = tomeStack.m_41783_();
        // Guards direct calls; from the use handler the key was already confirmed present.
        if (tomeTag == null || !tomeTag.m_128441_(TAG_STORED_ENCHANTS)) return;

        // Refusals return before anything changes, so the stored list stays on the tome and the
        // use handler reads that as a failure.
        if (!targetStack.m_41792_()) {
            player.m_213846_(Component.m_237113_("This item cannot be enchanted.").m_130940_(ChatFormatting.RED));
            player.m_6330_(SoundEvents.f_11797_, SoundSource.PLAYERS, 1.0F, 1.0F);
            return;
        }

        ListTag storedEnchants = tomeTag.m_128437_(TAG_STORED_ENCHANTS, 10);
        Map<Enchantment, Integer> enchantsToApply = EnchantmentHelper.m_44882_(storedEnchants);

        // Every enchantment is checked before any is applied, so one refused entry leaves both the
        // target and the tome untouched.
        for (Enchantment enchant : enchantsToApply.keySet()) {
            if (!enchant.m_6081_(targetStack)) {
                // Level 1 is used only to build the name shown in the message.
                player.m_213846_(Component.m_237113_("Cannot apply " + enchant.m_44700_(1).getString() + " to this item.").m_130940_(ChatFormatting.RED));
                player.m_6330_(SoundEvents.f_11797_, SoundSource.PLAYERS, 1.0F, 1.0F);
                return;
            }
        }

        EnchantmentHelper.m_44865_(enchantsToApply, targetStack);
        // Removing the key is what tells the use handler this apply succeeded.
        tomeTag.m_128473_(TAG_STORED_ENCHANTS);

        if (!player.m_7500_()) player.m_6749_(-XP_COST);
        player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
    }

    private void playSuccessSound(Level world, Player player) {
        world.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    @Override
    public boolean m_5812_(@NotNull ItemStack stack) {
        // A stack without a tag cannot hold StoredEnchantments, so it is never drawn with a glint.
        if (!stack.m_41782_()) {
            return false; // No custom data, no glint.
        }
        assert stack.m_41783_() != null;
        return stack.m_41783_().m_128441_(TAG_STORED_ENCHANTS);
    }

    @Override
    public void m_7373_(@NotNull ItemStack stack, @Nullable Level world, @NotNull List<Component> tooltipComponents, @NotNull TooltipFlag isAdvanced) {
        super.m_7373_(stack, world, tooltipComponents, isAdvanced);

        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.tome_of_synthesis.effect").m_130940_(ChatFormatting.GOLD));
        tooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.tome_of_synthesis.flavor").m_130940_(ChatFormatting.DARK_PURPLE));
        tooltipComponents.add(Component.m_237110_("tooltip.timemercenaries.tome_of_synthesis.cost", XP_COST).m_130940_(ChatFormatting.RED));

        // Tooltip to show stored enchants
        if (stack.m_41782_() && Objects.requireNonNull(stack.m_41783_()).m_128441_(TAG_STORED_ENCHANTS)) {
            ListTag enchants = stack.m_41783_().m_128437_(TAG_STORED_ENCHANTS, 10); // Use stack's tag
            for (int i = 0; i < enchants.size(); i++) {
                CompoundTag enchantTag = enchants.m_128728_(i);
                // Entries whose id does not resolve in ForgeRegistries.ENCHANTMENTS are skipped
                // silently instead of failing the whole tooltip.
                Enchantment enchant = ForgeRegistries.ENCHANTMENTS.getValue(ResourceLocation.m_135820_(enchantTag.m_128461_("id")));
                if (enchant != null) {
                    int level = enchantTag.m_128451_("lvl");
                    MutableComponent component = enchant.m_44700_(level).m_6881_();
                    // Entries for which m_6589_ holds are shown in red and all others in gray.
                    tooltipComponents.add(component.m_130940_(enchant.m_6589_() ? ChatFormatting.RED : ChatFormatting.GRAY));
                }
            }
        }
    }
}
