/*
 * Covers the stones that change an item held in the other hand. holdStoneAndTarget starts a game,
 * gives the stone with a 3.0 attack-damage addition on the off-hand slot under
 * BLACKSMITH_UPGRADE_UUID, and puts a new target stack in the off hand. infusedDamage reads the
 * target's main-hand attack-damage modifiers and sums only those with that UUID, so 3.0 means one
 * infusion was carried onto the weapon and 0.0 means none. The tests then check the lore line,
 * whether the stone was used up, and the refusal cases in which the stone must be kept.
 */
package io.github.velverix.timemercenaries.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velverix.timemercenaries.item.artefacts.GolemancersCore;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.StandInGame;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Refining stone and stone of cleansing: used with the item to change held in the other hand. */
class InfusionStonesTest {
    private StandInGame game;

    /** A player holding the stone (with the off-hand modifier a mission reward gives it) and the target in the off hand. */
    private ItemStack holdStoneAndTarget(String name, String stoneId, String targetId) {
        game = new StandInGame();
        game.login(name);
        ItemStack stone = game.give(stoneId);
        // The modifier is placed on the stone itself, and its UUID is the one infusedDamage later
        // filters by.
        stone.m_41643_(Attributes.f_22281_, new AttributeModifier(RefiningStone.BLACKSMITH_UPGRADE_UUID, "Hestra Infusion", 3.0, AttributeModifier.Operation.ADDITION), EquipmentSlot.OFFHAND);
        ItemStack target = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(targetId)));
        game.player.m_21008_(InteractionHand.OFF_HAND, target);
        return target;
    }

    private static double infusedDamage(ItemStack stack) {
        // Matching amounts are summed, so a stack with no modifier under that UUID reads 0.0.
        return stack.m_41638_(EquipmentSlot.MAINHAND).get(Attributes.f_22281_).stream()
                .filter(m -> m.m_22209_().equals(RefiningStone.BLACKSMITH_UPGRADE_UUID)).mapToDouble(AttributeModifier::m_22218_).sum();
    }

    @Test
    void refiningStoneInfusesTheOtherHandItemAndIsConsumed() {
        ItemStack sword = holdStoneAndTarget("Refiner", "timemercenaries:refining_stone", "timemercenaries:sword_of_chickening");
        game.useItem();
        assertEquals(3.0, infusedDamage(sword));
        // The first Lore entry of the display tag must name the infusion.
        assertTrue(sword.m_41737_("display").m_128437_("Lore", 8).m_128778_(0).contains("Hestra Infusion"));
        assertTrue(game.player.m_21205_().m_41619_(), "stone consumed");
    }

    @Test
    void refiningStoneUsedFromTheOffHandInfusesTheMainHandWeaponForTheMainHand() {
        ItemStack sword = holdStoneAndTarget("OffHandRefiner", "timemercenaries:refining_stone", "timemercenaries:sword_of_chickening");
        // The hands are swapped, putting the sword in the main hand and the stone in the off hand,
        // and the stone is then used directly with the off hand.
        ItemStack stone = game.player.m_21205_();
        game.player.m_21008_(InteractionHand.MAIN_HAND, sword);
        game.player.m_21008_(InteractionHand.OFF_HAND, stone);
        stone.m_41720_().m_7203_(game.level, game.player, InteractionHand.OFF_HAND);
        assertEquals(3.0, infusedDamage(sword));
    }

    @Test
    void stoneOfCleansingRemovesTheInfusion() {
        ItemStack sword = holdStoneAndTarget("Cleanser", "timemercenaries:refining_stone", "timemercenaries:sword_of_chickening");
        game.useItem();
        game.give("timemercenaries:stone_of_cleansing");
        game.useItem();
        assertEquals(0.0, infusedDamage(sword));
        // This passes when the sword has no tag at all, or a tag with no display entry.
        assertFalse(sword.m_41782_() && sword.m_41783_().m_128441_("display"), "lore line gone");
        assertTrue(game.player.m_21205_().m_41619_(), "cleansing stone consumed");
        // Nothing left to cleanse: refused, stone kept.
        ItemStack second = game.give("timemercenaries:stone_of_cleansing");
        game.useItem();
        assertEquals(1, second.m_41613_());
    }

    @Test
    void refiningStoneRaisesTheGolemancersCoreInfusionCount() {
        ItemStack core = holdStoneAndTarget("CoreRefiner", "timemercenaries:refining_stone", "timemercenaries:golemancers_core");
        // Using two stones on the core raises its count to 2 and adds no AttributeModifiers tag,
        // unlike the sword.
        game.useItem();
        game.give("timemercenaries:refining_stone");
        game.useItem();
        assertEquals(2, GolemancersCore.getInfusionCount(core));
        assertFalse(core.m_41783_().m_128441_("AttributeModifiers"));
    }

    @Test
    void refusalsKeepTheStone() {
        ItemStack target = holdStoneAndTarget("Refuser", "timemercenaries:refining_stone", "timemercenaries:sword_of_chickening");
        // A target stack of 2 is refused, and the stone's count stays at 1.
        target.m_41764_(2);
        game.useItem();
        assertEquals(1, game.player.m_21205_().m_41613_(), "a stack is refused");
        game.player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("timemercenaries:sword_of_chickening"))));
        // This fresh stone never gets the modifier from holdStoneAndTarget and is passed null
        // through m_41751_. It must be refused, leaving the new sword with 0.0.
        game.give("timemercenaries:refining_stone").m_41751_(null);
        game.useItem();
        assertEquals(1, game.player.m_21205_().m_41613_(), "an inert stone is refused");
        assertEquals(0.0, infusedDamage(game.player.m_21206_()));
    }
}
