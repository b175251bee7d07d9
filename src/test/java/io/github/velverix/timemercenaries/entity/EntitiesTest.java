/*
 * Drives each mod entity through a StandInGame world. The player is logged in and one tick is run,
 * entities are placed and added to the level, and the test then ticks a set number of times before
 * checking health, targets, positions and whether an entity is still there. The tick counts are
 * part of what is tested: each assertion reads the state exactly that many ticks after the last
 * check, so adding or removing a tick call shifts every later expectation. Zombie health is
 * counted down from the vanilla 20 and chicken health from the vanilla 4, less the hits each
 * message names.
 */
package io.github.velverix.timemercenaries.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velverix.timemercenaries.capability.PetCompanionCapability;
import io.github.velverix.timemercenaries.entity.projectile.BeamProjectile;
import io.github.velverix.timemercenaries.entity.projectile.ChainProjectile;
import io.github.velverix.timemercenaries.entity.projectile.FireboltProjectile;
import io.github.velverix.timemercenaries.entity.projectile.GoldenOrbProjectile;
import io.github.velverix.timemercenaries.init.EntityInit;
import io.github.velverix.timemercenaries.missions.MissionItem;

import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.StandInGame;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Each entity of the mod from its spawn to its end, ticked by the stand-in game. */
class EntitiesTest {
    /**
     * Every test runs one tick after login before placing anything, so all later tick counts start
     * from a world that has already run once.
     */
    private static StandInGame start(String name) {
        StandInGame game = new StandInGame();
        game.login(name);
        game.tick();
        return game;
    }

    /**
     * The level's whole entity list is filtered by class at call time, so the result is a
     * snapshot: entities spawned later, such as the portal's drops, only appear in a new call.
     * Calling get(0) on an empty result throws, which fails the test.
     */
    private static <T extends Entity> List<T> all(StandInGame game, Class<T> type) {
        return game.level.getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * The position is set before the entity is added to the level, so it enters the world at these
     * coordinates; the same instance is returned so callers can keep a typed reference.
     */
    private static <T extends Entity> T add(StandInGame game, T entity, double x, double y, double z) {
        entity.m_6034_(x, y, z);
        game.level.m_7967_(entity);
        return entity;
    }

    /**
     * Plain vanilla zombies serve as both targets and attackers, starting at full health of 20.
     */
    private static Zombie zombie(StandInGame game, double x, double y, double z) {
        return add(game, EntityType.f_20501_.m_20615_(game.level), x, y, z);
    }

    @Test
    void portalInSendModeSwallowsTheFlyingItem() {
        StandInGame game = start("EntPortalSend");
        // Send mode: the flying item is only looked up after 21 ticks, by which point the portal
        // has produced it from the stack of three.
        Portal.playPortalAnimation(game.player, new ItemStack(Items.f_42415_, 3));
        Portal portal = all(game, Portal.class).get(0);
        game.tick(21);
        FlyingItem item = all(game, FlyingItem.class).get(0);
        assertEquals(Items.f_42415_, item.getItem().m_41720_());
        // The distance is sampled here and again ten ticks later; a smaller second value shows the
        // item is moving toward the portal.
        double distance = item.m_20280_(portal);
        game.tick(10);
        assertTrue(item.m_20280_(portal) < distance, "the item flies toward the portal");
        game.tick(25);
        assertTrue(item.m_213877_(), "the item is gone into the portal");
        // The timeline after the call: the item is present at tick 21 and gone by tick 56, and the
        // portal and all flying items are gone by tick 86 (21 + 10 + 25 + 30).
        game.tick(30);
        assertTrue(portal.m_213877_());
        assertTrue(all(game, FlyingItem.class).isEmpty() && all(game, Portal.class).isEmpty());
    }

    @Test
    void portalInRewardModeDropsItemsSummonsEntitiesThenPaysAllTheExperience() {
        StandInGame game = start("EntPortalReward");
        MissionItem[] rewards = {new MissionItem(2, Items.f_42415_), new MissionItem(1, EntityType.CHICKEN, new ItemStack(Items.f_42404_))};
        // Reward mode with a multiplier of 3 and 100 experience: the entry of 2 items becomes one
        // drop of 6 (2 × 3), and the single chicken entry becomes 3 chickens.
        Portal.playPortalAnimation(game.player, rewards, 3, 100, Portal.PortalType.BLUE);
        Portal portal = all(game, Portal.class).get(0);
        game.tick(21);
        ItemEntity drop = all(game, ItemEntity.class).get(0);
        assertEquals(6, drop.m_32055_().m_41613_());
        // A positive dot product between the drop's motion and the vector from the portal to the
        // player means the drop moves toward the player.
        assertTrue(drop.m_20184_().m_82526_(game.player.m_20182_().m_82546_(portal.m_20182_())) > 0, "thrown toward the player");
        game.tick(11);
        assertEquals(3, all(game, Chicken.class).size());
        // The order is checked here: at 32 ticks the items and chickens are out, but no experience
        // orb exists yet.
        assertTrue(all(game, ExperienceOrb.class).isEmpty());
        game.tick(300);
        assertTrue(portal.m_213877_());
        // The orb values are summed because the 100 experience may be split across several orbs;
        // only the total must match.
        assertEquals(100, all(game, ExperienceOrb.class).stream().mapToInt(ExperienceOrb::m_20801_).sum());
    }

    @Test
    void battleChickenFollowsDefendsAndAssistsItsOwnerThenGoes() {
        StandInGame game = start("EntChickenOwner");
        ServerPlayer owner = game.player;
        // The owner is set before the chicken is added, so it is already tame and owned when it
        // first ticks, 20 blocks away.
        BattleChicken chicken = EntityInit.BATTLE_CHICKEN.get().m_20615_(game.level);
        chicken.setOwner(owner);
        add(game, chicken, 20, 0, 0);
        assertTrue(chicken.m_21824_() && chicken.m_21830_(owner));
        game.tick();
        assertTrue(chicken.m_20280_(owner) < 1, "it came to its owner");

        Zombie prey = zombie(game, 0.5, 0, 0);
        // The owner hits the prey for 1, then one tick passes: the chicken takes the prey as its
        // target and strikes it for 2, giving 20 − 1 − 2 = 17.
        prey.m_6469_(owner.m_269291_().playerAttack(owner), 1f);
        game.tick();
        assertSame(prey, chicken.m_5448_());
        assertEquals(17f, prey.m_21223_(), "hit by the owner, then by the chicken");

        Zombie attacker = zombie(game, -0.5, 0, 0);
        // Once the owner is hurt by the attacker, the chicken's target switches from the prey to
        // the attacker within one tick.
        owner.m_6469_(owner.m_269291_().m_269333_(attacker), 1f);
        game.tick();
        assertSame(attacker, chicken.m_5448_());
        // After 600 more ticks the chicken must be gone.
        game.tick(600);
        assertTrue(chicken.m_213877_());
    }

    @Test
    void nomadicLlamaRunsStraightAheadWithItsRiderAndGoesAfterItsTimeOrOnDismount() {
        StandInGame game = start("EntLlamaRider");
        NomadicLlama llama = add(game, EntityInit.NOMADIC_LLAMA.get().m_20615_(game.level), 0, 0, 0);
        // The llama faces 90 degrees; its motion must equal the direction for that facing scaled
        // to 0.8, within 1e-9.
        llama.m_146922_(90f);
        game.player.m_7998_(llama, true);
        game.tick();
        Vec3 ahead = Vec3.m_82498_(0, 90f).m_82490_(0.8);
        assertTrue(llama.m_20184_().m_82554_(ahead) < 1e-9, "runs along its facing: " + llama.m_20184_());
        // While ridden, the speed attribute is 0.175 × 3.5 = 0.6125.
        assertEquals(0.175 * 3.5, llama.m_21133_(Attributes.f_22279_), 1e-9);
        // One tick plus 199 gives 200 ticks of riding, after which the llama is gone and the
        // player is no longer riding.
        game.tick(199);
        assertTrue(llama.m_213877_());
        assertFalse(game.player.m_20159_());

        NomadicLlama second = add(game, EntityInit.NOMADIC_LLAMA.get().m_20615_(game.level), 0, 0, 0);
        game.player.m_7998_(second, true);
        game.tick(5);
        // The second path: dismounting after 5 ticks ends the llama on the very next tick instead
        // of waiting out its time.
        game.player.m_8127_();
        game.tick();
        assertTrue(second.m_213877_());
    }

    /** A primal hunting spear with that enchantment at level 1, thrown along +z at that speed. */
    private static ThrownPrimalSpear throwSpear(StandInGame game, Enchantment enchantment, float speed) {
        // The enchantment is written onto the stack before the spear is built from it, so the
        // entity is created from an already enchanted stack.
        ItemStack stack = game.give("timemercenaries:primal_hunting_spear");
        EnchantmentHelper.m_44865_(Map.of(enchantment, 1), stack);
        ThrownPrimalSpear spear = new ThrownPrimalSpear(game.level, game.player, stack);
        // The direction is (0, 0, 1) with no spread, so the spear flies straight along +z toward
        // the targets the tests place at z = 1 or z = 3.
        spear.m_6686_(0, 0, 1, speed, 0f);
        game.level.m_7967_(spear);
        return spear;
    }

    @Test
    void thrownSpearHitsAndSetsOnFireWithFlame() {
        StandInGame game = start("EntSpear");
        ThrownPrimalSpear spear = throwSpear(game, Enchantments.f_44990_, 1.5f);
        Zombie target = zombie(game, 0, 0, 3);
        game.tick(3);
        // At speed 1.5 the spear reaches the zombie at z = 3 within 3 ticks; with Flame this gives
        // 20 − 2 − 1 = 17.
        assertEquals(17f, target.m_21223_(), "2 from the spear, 1 from the first burn");
        assertTrue(target.m_6060_());
        assertTrue(spear.m_213877_());
    }

    @Test
    void piercingSpearHitsEachTargetOnce() {
        StandInGame game = start("EntPierce");
        // A slow throw at 0.2: after 10 ticks it has hit the zombie at z = 1 once (20 − 2 = 18)
        // and is still in the world.
        ThrownPrimalSpear spear = throwSpear(game, Enchantments.f_44961_, 0.2f);
        Zombie target = zombie(game, 0, 0, 1);
        game.tick(10);
        assertEquals(18f, target.m_21223_());
        assertFalse(spear.m_213877_(), "one more target to go");
    }

    @Test
    void fireboltHitsWithDamageAndFireOrBurnsOutAfterFortyTicks() {
        StandInGame game = start("EntFirebolt");
        FireboltProjectile bolt = new FireboltProjectile(game.level, game.player, 0, 1, 0);
        bolt.m_6686_(0, 0, 1, 1f, 0f);
        game.level.m_7967_(bolt);
        Zombie target = zombie(game, 0, 0, 3);
        // The bolt reaches the zombie at z = 3 within 4 ticks: 20 − 1 − 1 = 18.
        game.tick(4);
        assertEquals(18f, target.m_21223_(), "1 from the bolt, 1 from the first burn");
        assertTrue(target.m_6060_());
        assertTrue(bolt.m_213877_());

        // This bolt is fired along −z, away from every target, so only its lifetime can end it: it
        // is present after 39 ticks and gone on the 40th.
        FireboltProjectile miss = new FireboltProjectile(game.level, game.player, 0, 1, 0);
        miss.m_6686_(0, 0, -1, 1f, 0f);
        game.level.m_7967_(miss);
        game.tick(39);
        assertFalse(miss.m_213877_());
        game.tick();
        assertTrue(miss.m_213877_());
    }

    @Test
    void beamFollowsItsOwnerHitsWithItsEffectAndEndsWhenTheUseStops() {
        StandInGame game = start("EntBeam");
        // The player is moved to (50, 0, 50) so that the zombie sits 5 blocks ahead along +z,
        // clear of anything else.
        game.player.m_6034_(50, 0, 50);
        game.give("timemercenaries:rainbow_timecrystal");
        game.player.m_6672_(InteractionHand.MAIN_HAND);
        BeamProjectile beam = BeamProjectile.createBeamForPlayer(game.player);
        // The beam is set up with its own start and end positions, the colour 0xC0C0C0 and 2,
        // while the timecrystal is in use.
        beam.setup(beam.getStartPos(), beam.getEndPos(), 0xC0C0C0, 2);
        Zombie target = zombie(game, 50, 0, 55);
        game.tick();
        // One tick gives 20 − 2 − 1 = 17, and the weakness effect remains on the zombie after the
        // hit.
        assertEquals(17f, target.m_21223_(), "2 from the beam, 1 from the first burn");
        assertTrue(target.m_21023_(MobEffects.f_19613_), "weakness stays on the target");
        assertTrue(beam.m_20280_(game.player) < 4, "the beam is where its owner is: " + beam);
        // Stopping the use ends the beam on the next tick.
        game.player.m_5810_();
        game.tick();
        assertTrue(beam.m_213877_());
    }

    @Test
    void chainCapturesTheMobItHitsIntoTheHeldChains() {
        StandInGame game = start("EntChain");
        // The chains stack is kept so that its tag can be read after the capture.
        ItemStack chains = game.give("timemercenaries:chains_of_supremacy");
        ChainProjectile chain = new ChainProjectile(game.level, game.player);
        chain.m_6686_(0, 0, 1, 1.5f, 0f);
        game.level.m_7967_(chain);
        Zombie target = zombie(game, 0, 0, 3);
        // Within 3 ticks at speed 1.5 both the zombie and the chain are gone, and the zombie's
        // type id is stored under CapturedEntityID in the held stack's tag.
        game.tick(3);
        assertTrue(target.m_213877_() && chain.m_213877_());
        assertEquals("minecraft:zombie", chains.m_41783_().m_128461_("CapturedEntityID"));
        assertTrue(game.player.m_36335_().m_41519_(chains.m_41720_()));
    }

    @Test
    void goldenOrbFliesToTheOreAndGoes() {
        StandInGame game = start("EntGoldenOrb");
        GoldenOrbProjectile orb = new GoldenOrbProjectile(game.level, game.player);
        orb.m_146884_(game.player.m_146892_());
        BlockPos ore = new BlockPos(6, -3, 4);
        // The orb starts at a point taken from the player and is aimed at the ore block below and
        // ahead.
        orb.shootTowards(ore);
        game.level.m_7967_(orb);
        // The flight takes exactly 40 ticks: the orb is present at 39 and gone at 40, ending
        // within 1e-6 of the vector built from the ore position.
        game.tick(39);
        assertFalse(orb.m_213877_());
        game.tick();
        assertTrue(orb.m_213877_());
        assertTrue(orb.m_20182_().m_82554_(Vec3.m_82512_(ore)) < 1e-6, "ends at the ore: " + orb);
    }

    @Test
    void petGoalsComeBackWhenTheBoundAnimalJoinsAgainThenFollowDefendAndSit() {
        StandInGame game = start("EntPetOwner");
        ServerPlayer owner = game.player;
        // Save-and-reload path: a bound chicken is written to a tag and removed, and a fresh
        // chicken is loaded from that tag, so its pet behaviour must be rebuilt from the restored
        // data.
        Chicken unloaded = boundChicken(game, owner, 30);
        CompoundTag saved = unloaded.m_20240_(new CompoundTag());
        game.level.removeEntity(unloaded);
        Chicken pet = EntityType.CHICKEN.m_20615_(game.level);
        pet.m_20258_(saved);
        add(game, pet, 30, 0, 0);
        assertTrue(pet.m_21532_(), "kept from despawning");
        game.tick();
        // Placed 30 blocks out, the pet must come within the asserted distance of its owner in a
        // single tick.
        assertTrue(pet.m_20280_(owner) < 36, "followed its owner: " + pet);

        // The attacker is placed 0.3 beside the pet; once the owner is hurt by it, the pet targets
        // it and hits it for 1, leaving 19.
        Zombie attacker = zombie(game, pet.m_20185_() + 0.3, 0, pet.m_20189_());
        owner.m_6469_(owner.m_269291_().m_269333_(attacker), 1f);
        game.tick();
        assertSame(attacker, pet.m_5448_());
        assertEquals(19f, attacker.m_21223_());

        // The sitting flag is set directly on the capability; the owner then moves to x = 40, and
        // the pet's position must stay exactly the same over 5 ticks.
        PetCompanionCapability.get(pet).orElseThrow().setSitting(true);
        Vec3 seat = pet.m_20182_();
        owner.m_6034_(40, 0, 0);
        game.tick(5);
        assertEquals(seat, pet.m_20182_(), "a sitting pet stays");
    }

    @Test
    void petTurnsNeitherOnItsOwnerNorOnItsOwnersOtherPet() {
        StandInGame game = start("EntPetFriendly");
        ServerPlayer owner = game.player;
        // Two pets of the same owner stand 0.3 apart and each takes a hit of 1 from the owner.
        // Over 3 ticks neither takes a target, and both stay at 4 − 1 = 3, so neither struck the
        // owner or the other pet.
        Chicken pet = boundChicken(game, owner, 1);
        Chicken other = boundChicken(game, owner, 1.3);
        pet.m_6469_(owner.m_269291_().playerAttack(owner), 1f);
        other.m_6469_(owner.m_269291_().playerAttack(owner), 1f);
        game.tick(3);
        assertNull(pet.m_5448_());
        assertNull(other.m_5448_());
        assertEquals(3f, pet.m_21223_());
        assertEquals(3f, other.m_21223_());
    }

    private static Chicken boundChicken(StandInGame game, ServerPlayer owner, double x) {
        Chicken chicken = EntityType.CHICKEN.m_20615_(game.level);
        // The capability is filled in before the chicken is added, so it joins the level already
        // bound to the owner's UUID.
        PetCompanionCapability.IPetCompanion cap = PetCompanionCapability.get(chicken).orElseThrow();
        cap.setPet(true);
        cap.setOwner(owner.m_20148_());
        return add(game, chicken, x, 0, 0);
    }
}
