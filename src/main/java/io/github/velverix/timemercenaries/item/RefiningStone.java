package io.github.velverix.timemercenaries.item;

import com.google.common.collect.Multimap;

import io.github.velverix.timemercenaries.item.artefacts.GolemancersCore;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Consumes one stone to infuse the item held in the other hand. The fixed UUID below is the only
 * way infusions are recognised later.
 */
public class RefiningStone extends Item {

    // A fixed UUID and name identifying the modifier added by this item.
    public static final UUID BLACKSMITH_UPGRADE_UUID = UUID.fromString("115e6b2a-8432-42eb-9cb4-123d797da100");
    public static final String BLACKSMITH_UPGRADE_NAME = "Hestra Infusion";

    public RefiningStone(Item.Properties pProperties) {
        super(pProperties);
    }

    /**
     * Handles right-clicking a block in the world by running the same logic as using the item in the air.
     */
    @Override
    public @NotNull InteractionResult m_6225_(UseOnContext pContext) {
        // Throws if the context carries no player.
        return this.m_7203_(pContext.m_43725_(), Objects.requireNonNull(pContext.m_43723_()), pContext.m_43724_()).m_19089_();
    }

    /**
     * Handles right-clicking the item. The item to refine must be held in the other hand.
     * A Golemancer's Core gains one infusion level; any other item receives the stone's
     * attribute modifiers under a fixed UUID, replacing any previous infusion.
     */
    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level pLevel, Player pPlayer, @NotNull InteractionHand pUsedHand) {
        ItemStack stoneStack = pPlayer.m_21120_(pUsedHand);
        ItemStack targetStack = pPlayer.m_21120_(pUsedHand == InteractionHand.MAIN_HAND ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND);

        // Only a single target item can be refined, never a whole stack.
        if (targetStack.m_41613_() > 1) {
            if (!pLevel.f_46443_) {
                pPlayer.m_213846_(Component.m_237113_("The Refining Stone can only be used on a single item, not a stack.").m_130940_(ChatFormatting.RED));
            }
            return InteractionResultHolder.m_19100_(stoneStack); // Fail without consuming
        }

        // Nothing is held in the other hand.
        if (targetStack.m_41619_()) {
            if (!pLevel.f_46443_) {
                pPlayer.m_213846_(Component.m_237113_("You must hold the item to upgrade in your main or off-hand.").m_130940_(ChatFormatting.RED));
            }
            return InteractionResultHolder.m_19100_(stoneStack);
        }

        // Check for items that cannot be refined.
        if (targetStack.m_41720_() instanceof RefiningStone) {
            if (!pLevel.f_46443_) {
                pPlayer.m_213846_(Component.m_237113_("You can't refine this item.").m_130940_(ChatFormatting.RED));
            }
            return InteractionResultHolder.m_19100_(stoneStack);
        }

        // The Golemancer's Core gets an extra infusion level instead of modifiers.
        if (targetStack.m_41720_() instanceof GolemancersCore) {
            if (!pLevel.f_46443_) {
                // Each use adds exactly one level; no upper bound is applied here.
                int currentInfusions = GolemancersCore.getInfusionCount(targetStack);
                GolemancersCore.setInfusionCount(targetStack, currentInfusions + 1);

                pLevel.m_5594_(null, pPlayer.m_20183_(), SoundEvents.f_11671_, SoundSource.PLAYERS, 1.0F, 0.8F);
                pLevel.m_5594_(null, pPlayer.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0F, 1.5F);

                if (!pPlayer.m_7500_()) {
                    stoneStack.m_41774_(1);
                }
                pPlayer.m_213846_(Component.m_237113_("The Golemancer's Core resonates with power! Infusion Level: " + (currentInfusions + 1)).m_130940_(ChatFormatting.GREEN));
                return InteractionResultHolder.m_19092_(stoneStack, pLevel.m_5776_());
            }
            // On the client side nothing is changed and the stone is not consumed; only the result
            // is returned.
            return InteractionResultHolder.m_19092_(stoneStack, pLevel.m_5776_());
        }

        // Apply the stone's modifiers to the target item.
        if (!pLevel.f_46443_) {
            EquipmentSlot slot;
            if (targetStack.m_41720_() instanceof ArmorItem armor) {
                slot = armor.m_40402_();
            } else {
                slot = EquipmentSlot.MAINHAND;
            }

            CompoundTag stoneTag = stoneStack.m_41783_();
            // NBT type 9 is a list. A stone without an explicit modifier list fails here, before
            // the target is touched.
            if (stoneTag == null || !stoneTag.m_128425_("AttributeModifiers", 9)) {
                pPlayer.m_213846_(Component.m_237113_("This refining stone is inert.").m_130940_(ChatFormatting.RED));
                return InteractionResultHolder.m_19100_(stoneStack);
            }

            // This must run before hasAttrList. Every infusion modifier shares one UUID, so
            // leftovers from a previous infusion would otherwise stack with the new ones. If they
            // were the only entries, the list is removed and the defaults below are copied again.
            clearAllUpgrades(targetStack);

            // Once an explicit list exists the default modifiers are no longer applied, so copy them in first.
            if (!hasAttrList(targetStack)) {
                Multimap<Attribute, AttributeModifier> base = targetStack.m_41638_(slot);
                for (Map.Entry<Attribute, AttributeModifier> e : base.entries()) {
                    targetStack.m_41643_(e.getKey(), e.getValue(), slot);
                }
            }
            // Clears any existing infusion line first, so re-infusing leaves one lore line.
            addInfusionTooltip(targetStack);


            // Only the stone's modifiers for the off-hand slot are read; entries for other slots
            // are ignored.
            Multimap<Attribute, AttributeModifier> modifiers = stoneStack.m_41638_(EquipmentSlot.OFFHAND);
            for (Map.Entry<Attribute, AttributeModifier> entry : modifiers.entries()) {
                AttributeModifier.Operation operation = entry.getValue().m_22217_();
                // Amount and operation are kept, but UUID and name are replaced so every infused
                // modifier can be found and removed as one group.
                AttributeModifier modifier = new AttributeModifier(BLACKSMITH_UPGRADE_UUID, BLACKSMITH_UPGRADE_NAME, entry.getValue().m_22218_(), operation);
                targetStack.m_41643_(entry.getKey(), modifier, slot);
            }

            pLevel.m_5594_(null, pPlayer.m_20183_(), SoundEvents.f_11671_, SoundSource.PLAYERS, 1.0F, 1.2F);
            if (!pPlayer.m_150110_().f_35937_) {
                stoneStack.m_41774_(1);
            }
        }
        return InteractionResultHolder.m_19092_(stoneStack, pLevel.m_5776_());
    }

    /**
     * Removes every modifier carrying the infusion UUID and keeps all others in their order.
     */
    private void clearAllUpgrades(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128425_("AttributeModifiers", 9)) return;

        // NBT type 10 is a compound. Any entry without a UUID makes requireNonNull throw.
        ListTag oldList = tag.m_128437_("AttributeModifiers", 10);
        ListTag newList = new ListTag();

        // Copy all modifiers *except* our fixed-UUID one
        for (int i = 0; i < oldList.size(); i++) {
            CompoundTag modifierTag = oldList.m_128728_(i);
            UUID uuid = NbtUtils.m_129233_(Objects.requireNonNull(modifierTag.m_128423_("UUID")));
            if (!BLACKSMITH_UPGRADE_UUID.equals(uuid)) {
                newList.add(modifierTag);
            }
        }

        // Write back or delete the tag entirely if empty
        if (newList.isEmpty()) {
            tag.m_128473_("AttributeModifiers");
            // If nothing else is left, the tag is dropped so the stack carries no empty tag.
            if (tag.m_128456_()) {
                stack.m_41751_(null);
            }
        } else {
            tag.m_128365_("AttributeModifiers", newList);
        }
    }

    /**
     * Quick helper to see if an item already has an explicit attribute-modifier list in its NBT.
     */
    private static boolean hasAttrList(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128425_("AttributeModifiers", 9);
    }

    /**
     * Adds a visual indicator to the item's lore.
     */
    private void addInfusionTooltip(ItemStack stack) {
        // Called before adding, so the line is never duplicated.
        clearInfusionTooltip(stack);

        CompoundTag displayTag = stack.m_41698_("display");
        // NBT type 8 is a string. An absent Lore gives an empty list, so this also works on an
        // item without lore.
        ListTag loreList = displayTag.m_128437_("Lore", 8);

        Component loreComponent = Component.m_237113_("Hestra Infusion").m_130940_(ChatFormatting.GOLD);

        // Lore lines are stored as serialized JSON components
        String loreJson = Component.Serializer.m_130703_(loreComponent);
        loreList.add(StringTag.m_129297_(loreJson));

        displayTag.m_128365_("Lore", loreList);
    }

    /**
     * Removes the visual indicator from the item's lore.
     */
    private void clearInfusionTooltip(ItemStack stack) {
        // Removes only lore lines whose JSON exactly equals the generated infusion line. The text
        // and colour must match addInfusionTooltip.
        if (stack.m_41782_() && stack.m_41784_().m_128441_("display")) {
            CompoundTag displayTag = stack.m_41737_("display");
            assert displayTag != null;
            if (!displayTag.m_128425_("Lore", 9)) return;

            ListTag oldLore = displayTag.m_128437_("Lore", 8);
            ListTag newLore = new ListTag();

            Component infusionComponent = Component.m_237113_("Hestra Infusion").m_130940_(ChatFormatting.GOLD);
            String infusionJson = Component.Serializer.m_130703_(infusionComponent);

            // Re-add all lore lines *except* our specific one
            for (int i = 0; i < oldLore.size(); i++) {
                if (!oldLore.m_128778_(i).equals(infusionJson)) {
                    newLore.add(oldLore.get(i));
                }
            }

            // Empty lore and then empty display tags are removed rather than left behind.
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
        // Appended after the default tooltip lines.
        pTooltipComponents.add(Component.m_237115_("tooltip.timemercenaries.refining_stone").m_130940_(ChatFormatting.GOLD));
    }
}
