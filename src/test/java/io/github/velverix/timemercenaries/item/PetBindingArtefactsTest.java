/*
 * Right-clicks pet items on mobs through the game's interact call, then checks the resulting
 * attributes, health, pet flags and whether the held stack was used. spawn starts a new game, logs
 * in and places one mob. tamedWolf tames a wolf for the player or for another UUID, and
 * holdInfusion builds a primal infusion by parsing mission-reward JSON through MissionItem.CODEC
 * and placing it in the main hand. Binding by the beastbinder wand is read back through the pet
 * companion capability. The expected values rest on a wolf's max health of 8 and attack of 2, and
 * a chicken's max health of 4.
 */
package io.github.velverix.timemercenaries.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import io.github.velverix.timemercenaries.capability.PetCompanionCapability;
import io.github.velverix.timemercenaries.missions.MissionItem;

import java.util.UUID;

import net.minecraft.server.StandInGame;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Primal infusion, primal heartwood and beastbinder wand: right-clicks on the player's pets. */
class PetBindingArtefactsTest {
    private StandInGame game;

    /**
     * Each call replaces the game field, so only one spawn per test is possible, and it must come
     * before anything else uses the game.
     */
    private <T extends Mob> T spawn(String player, EntityType<T> type, double x) {
        game = new StandInGame();
        game.login(player);
        T mob = type.m_20615_(game.level);
        mob.m_6034_(x, 0.0D, 0.0D);
        game.level.m_7967_(mob);
        return mob;
    }

    /** A primal infusion in the main hand, built as a mission reward with these attributes. */
    private ItemStack holdInfusion() {
        // The default infusion gives +10 max health and +2 attack damage.
        return holdInfusion("{\"id\":\"minecraft:generic.max_health\",\"amount\":10},{\"id\":\"minecraft:generic.attack_damage\",\"amount\":2}");
    }

    private ItemStack holdInfusion(String attributes) {
        String json = "{\"item\":\"timemercenaries:primal_infusion\",\"attributes\":[" + attributes + "]}";
        // getOrThrow(false, ...) throws on a parse error, so malformed JSON fails the test at
        // once.
        ItemStack stack = MissionItem.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow(false, s -> {}).itemStack;
        game.player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** A tamed wolf next to the player; owner null means the player. */
    private Wolf tamedWolf(String player, UUID owner) {
        Wolf wolf = spawn(player, EntityType.WOLF, 2.0D);
        wolf.m_7105_(true);
        // A null owner binds the wolf to the player; a random UUID makes it someone else's pet.
        wolf.m_21816_(owner == null ? game.player.m_20148_() : owner);
        return wolf;
    }

    private static PetCompanionCapability.IPetCompanion pet(Mob mob) {
        return PetCompanionCapability.get(mob).orElseThrow();
    }

    @Test
    void infusionEmpowersOwnTamedPetHealsItAndIsConsumed() {
        Wolf wolf = tamedWolf("Infuser", null);
        // Health is lowered to 3 so that the heal shows: after the infusion, max health is 8 + 10
        // = 18, attack is 2 + 2 = 4, and health is raised to 18.
        wolf.m_21153_(3.0F);
        holdInfusion();
        game.interact(wolf);
        assertEquals(18.0D, wolf.m_21133_(Attributes.f_22276_));
        assertEquals(4.0D, wolf.m_21133_(Attributes.f_22281_));
        assertEquals(18.0F, wolf.m_21223_(), "healed to the new maximum");
        assertTrue(game.player.m_21205_().m_41619_(), "infusion consumed");
    }

    @Test
    void reinfusingReplacesTheModifierOnAnAttributeTheCleanseDoesNotList() {
        Wolf wolf = tamedWolf("Reinfuser", null);
        double followRange = wolf.m_21133_(Attributes.f_22277_);
        // The wolf is infused twice with +4 follow range; the result is the base plus 4, not plus
        // 8, so the second infusion replaces the first modifier rather than stacking on it.
        for (int i = 0; i < 2; i++) {
            holdInfusion("{\"id\":\"minecraft:generic.follow_range\",\"amount\":4}");
            game.interact(wolf);
            assertTrue(game.player.m_21205_().m_41619_(), "infusion consumed");
        }
        assertEquals(followRange + 4, wolf.m_21133_(Attributes.f_22277_));
    }

    @Test
    void wandBindsAnAnimalThatFollowsAndEmptyHandToggleSit() {
        // The chicken starts 20 blocks away; after binding, one tick must bring it within the
        // asserted distance.
        Chicken chicken = spawn("Binder", EntityType.CHICKEN, 20.0D);
        game.give("timemercenaries:beastbinder_wand");
        game.interact(chicken);
        assertTrue(pet(chicken).isPet());
        assertEquals(game.player.m_20148_(), pet(chicken).getOwner());
        assertTrue(chicken.m_21532_(), "kept from despawning");
        // After binding, no goal in the chicken's goal set wraps a PanicGoal.
        assertFalse(chicken.f_21345_.m_148105_().stream().anyMatch(g -> g.m_26015_() instanceof PanicGoal), "panic goal gone");
        game.tick();
        assertTrue(chicken.m_20280_(game.player) < 36.0D, "follows: pulled to the owner, at " + chicken.m_20182_());

        // With an empty main hand, the same interact toggles sitting; the player then moves to x =
        // −30, and after a tick the chicken must still be far away.
        game.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        game.interact(chicken);
        assertTrue(pet(chicken).isSitting());
        game.player.m_6021_(-30.0D, 0.0D, 0.0D);
        game.tick();
        assertTrue(chicken.m_20280_(game.player) > 400.0D, "sits: stays put");
    }

    @Test
    void heartwoodCleansesTheInfusionOfABoundPet() {
        Chicken chicken = spawn("Cleanser", EntityType.CHICKEN, 2.0D);
        game.give("timemercenaries:beastbinder_wand");
        game.interact(chicken);
        holdInfusion();
        // The chicken's max health is 4 + 10 = 14 after the infusion and returns to 4 after the
        // heartwood.
        game.interact(chicken);
        assertEquals(14.0D, chicken.m_21133_(Attributes.f_22276_));
        game.give("timemercenaries:primal_heartwood");
        game.interact(chicken);
        assertEquals(4.0D, chicken.m_21133_(Attributes.f_22276_));
        assertTrue(game.player.m_21205_().m_41619_(), "heartwood consumed");
    }

    @Test
    void othersPetsAndUninfusedPetsAreRefusedAndTheItemKept() {
        Wolf wolf = tamedWolf("Stranger", UUID.randomUUID());
        ItemStack infusion = holdInfusion();
        // With another owner's wolf, the infusion keeps its count of 1 and the wolf's max health
        // stays at 8.
        game.interact(wolf);
        assertEquals(1, infusion.m_41613_());
        assertEquals(8.0D, wolf.m_21133_(Attributes.f_22276_));

        // Now owned by the player but never infused, the wolf refuses the heartwood, whose count
        // stays at 1.
        wolf.m_21816_(game.player.m_20148_());
        ItemStack heartwood = game.give("timemercenaries:primal_heartwood");
        game.interact(wolf);
        assertEquals(1, heartwood.m_41613_());
    }
}
