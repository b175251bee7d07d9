/*
 * Checks six hand-used artefacts: a horn, dice, a feedbag, a tome, a gizzard and a bottled rift.
 * Each test gets a fresh StandInGame and the held stack from play, arranges mobs, off-hand items,
 * experience levels or blocks, then uses the item. It checks what changed and the cooldown in
 * ticks read through cooldown(). Several tests wait out that cooldown with game.tick(cooldown())
 * so that the next use is the first one allowed. The tome and rift tests also cover refusals that
 * leave items, levels and position as they were.
 */
package io.github.velverix.timemercenaries.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.StandInGame;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** War horn, dice, feedbag, tome, gizzard and rift bottle: used by hand, each changes the player or what is near. */
class UtilityArtefactsTest {
    private StandInGame game;

    private ItemStack play(String name, String itemId) {
        game = new StandInGame();
        game.login(name);
        return game.give(itemId);
    }

    /**
     * Builds a stack from a registry id, apart from anything in the player's inventory.
     */
    private static ItemStack stack(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)));
    }

    /**
     * Text of the newest message sent to the player; throws if there is none.
     */
    private String lastMessage() {
        return game.player.getMessages().get(game.player.getMessages().size() - 1).getString();
    }

    /**
     * Remaining cooldown ticks of the main-hand item, 0 when none is running.
     */
    private int cooldown() {
        return game.player.m_36335_().getRemaining(game.player.m_21205_().m_41720_());
    }

    @Test
    void brutesWarHornKnocksBackLivingEntitiesWithinEight() {
        play("Brute", "timemercenaries:brutes_war_horn");
        Zombie near = EntityType.f_20501_.m_20615_(game.level);
        near.m_6034_(4, 0, 0);
        Zombie far = EntityType.f_20501_.m_20615_(game.level);
        far.m_6034_(12, 0, 0);
        game.level.m_7967_(near);
        game.level.m_7967_(far);
        // The zombie at x 4 is within 8 blocks and is pushed; the one at x 12 is outside and keeps
        // a zero x velocity.
        game.releaseUsing(30);
        assertTrue(near.m_20184_().f_82479_ > 0, "pushed away from the player");
        assertEquals(0.0, far.m_20184_().f_82479_);
        // 300 ticks is 15 seconds.
        assertEquals(300, cooldown());
    }

    @Test
    void diceRunsOneOfItsEventsAndLocksForFifteenMinutes() {
        play("Gambler", "timemercenaries:dice_of_infinite_possibilities");
        game.level.f_46441_.m_188584_(19); // the level's roll for this seed is event 5: grant experience
        game.useItem();
        // The rolled event grants exactly 30 levels.
        assertEquals(30, game.player.f_36078_);
        assertEquals("You feel a surge of ancient knowledge!", lastMessage());
        // 18000 ticks is 15 minutes at 20 ticks per second.
        assertEquals(18000, cooldown());
    }

    @Test
    void everfullFeedbagRegeneratesAndBreedsNearbyAnimalsButNotOthersPets() {
        play("Herder", "timemercenaries:everfull_feedbag");
        Chicken chicken = EntityType.CHICKEN.m_20615_(game.level);
        Wolf strangersWolf = EntityType.WOLF.m_20615_(game.level);
        strangersWolf.m_7105_(true);
        // A random UUID matches no logged-in player, so this wolf is someone else's pet and must
        // be left out.
        strangersWolf.m_21816_(UUID.randomUUID());
        game.level.m_7967_(chicken);
        game.level.m_7967_(strangersWolf);
        game.useItem();
        // The chicken gets the effect at amplifier 2.
        assertEquals(2, chicken.m_21124_(MobEffects.f_19605_).m_19564_());
        assertTrue(chicken.m_27593_(), "in love");
        assertFalse(strangersWolf.m_21023_(MobEffects.f_19605_));
        // 400 ticks is 20 seconds.
        assertEquals(400, cooldown());
    }

    @Test
    void tomeOfSynthesisAbsorbsThenAppliesEnchantmentsForTenLevelsEach() {
        ItemStack tome = play("Scholar", "timemercenaries:tome_of_synthesis");
        ItemStack staff = stack("timemercenaries:constellar_staff");
        // Level 3 of one enchantment on the staff held in the off hand, ready to be absorbed.
        EnchantmentHelper.m_44865_(Map.of(Enchantments.f_44988_, 3), staff);
        game.player.m_21008_(InteractionHand.OFF_HAND, staff);
        // 25 levels; absorbing costs 10, leaving 15.
        game.player.f_36078_ = 25;
        game.useItem();
        assertFalse(staff.m_41793_());
        assertTrue(tome.m_41783_().m_128441_("StoredEnchantments"));
        assertEquals(15, game.player.f_36078_);
        ItemStack spear = stack("timemercenaries:primal_hunting_spear");
        game.player.m_21008_(InteractionHand.OFF_HAND, spear);
        game.useItem(); // still on cooldown: nothing moves
        assertTrue(tome.m_41783_().m_128441_("StoredEnchantments"));
        // Ticks exactly the remaining cooldown, so the following use is the first allowed one.
        game.tick(cooldown());
        game.useItem();
        // The stored level 3 moves onto the spear, the tome's tag is cleared and another 10 levels
        // go, from 15 to 5.
        assertEquals(3, EnchantmentHelper.m_44831_(spear).get(Enchantments.f_44988_));
        assertFalse(tome.m_41783_().m_128441_("StoredEnchantments"));
        assertEquals(5, game.player.f_36078_);
        // Too few levels now: refused, nothing moves.
        game.player.m_21008_(InteractionHand.OFF_HAND, staff);
        // Gives the staff an enchantment again so there is something to absorb; with 5 levels
        // against a cost of 10 the use is refused.
        EnchantmentHelper.m_44865_(Map.of(Enchantments.f_44988_, 1), staff);
        game.tick(cooldown());
        game.useItem();
        assertTrue(staff.m_41793_());
        assertEquals("Not enough experience levels.", lastMessage());
    }

    @Test
    void transmutersGizzardAbsorbsABlockDigestsAndEjectsTheNext() {
        ItemStack gizzard = play("Alchemist", "timemercenaries:transmuters_gizzard");
        // A stack of two, so one block remains after the gizzard takes one.
        game.player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Blocks.f_50652_, 2));
        game.useItem();
        assertEquals(1, game.player.m_21206_().m_41613_(), "one cobblestone absorbed");
        // 599 ticks is one short of the 600 the digestion needs.
        game.tick(599);
        game.useItem();
        assertEquals("The gizzard is still digesting...", lastMessage());
        game.tick(1);
        game.useItem();
        // After the last tick, use drops the digested result as an item within 3 blocks of the
        // player.
        ItemEntity ejected = game.level.m_45976_(ItemEntity.class, game.player.m_20191_().m_82400_(3)).get(0);
        assertEquals(Blocks.f_50080_.m_5456_(), ejected.m_32055_().m_41720_());
        // The state tag is removed, so the gizzard is empty for the next block.
        assertFalse(gizzard.m_41783_().m_128441_("GizzardState"));
    }

    @Test
    void riftInABottleAnchorsWhileSneakingAndTeleportsForTenLevelsAndAPearl() {
        ItemStack rift = play("Rifter", "timemercenaries:rift_in_a_bottle");
        // Anchor block at (10, 63, -3); sneaking while using it on its top face sets the anchor.
        game.level.m_7731_(new BlockPos(10, 63, -3), Blocks.f_50069_.m_49966_(), 3);
        game.player.m_20260_(true);
        game.useItemOn(new BlockPos(10, 63, -3), Direction.UP);
        // Setting the anchor starts a 6000-tick cooldown.
        assertEquals(6000, cooldown());
        game.player.m_20260_(false);
        game.player.m_150109_().m_36054_(new ItemStack(Items.f_42584_, 2));
        game.player.f_36078_ = 12;
        game.tick(cooldown());
        game.useItem();
        // The player lands on the centre of the anchor's top face: 10 + 0.5, 63 + 1, -3 + 0.5.
        assertEquals(10.5, game.player.m_20185_());
        assertEquals(64.0, game.player.m_20186_());
        assertEquals(-2.5, game.player.m_20189_());
        // 12 levels minus the cost of 10 leaves 2, and one of the two given items is used.
        assertEquals(2, game.player.f_36078_);
        assertEquals(1, game.player.m_150109_().f_35974_.stream().filter(s -> s.m_41720_() == Items.f_42584_).mapToInt(ItemStack::m_41613_).sum());
        // A teleport starts a 24000-tick cooldown, four times the anchoring one.
        assertEquals(24000, cooldown());
        // No levels left: refused, the player stays.
        game.player.m_6021_(0, 64, 0);
        game.useItem();
        assertEquals(0.0, game.player.m_20185_());
        // A refusal keeps the stored anchor.
        assertTrue(rift.m_41783_().m_128441_("RiftAnchorPos"));
    }
}
