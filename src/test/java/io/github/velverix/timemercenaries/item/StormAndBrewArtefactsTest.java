/*
 * Checks two artefacts that act on use: one throws a splash potion that must land and affect the
 * thrower, and one calls lightning onto the player and nearby mobs. Each test builds a fresh
 * StandInGame through play, which logs a named player in and hands over the item before any world
 * setup. The tests then place blocks or zombies, use the item, and tick the game until the thrown
 * or summoned entity has acted. Every test ends by checking the same held-item state right after
 * use.
 */
package io.github.velverix.timemercenaries.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.StandInGame;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Delirium concoction and thunder in a bottle: a thrown harmful brew and lightning around the player. */
class StormAndBrewArtefactsTest {
    private StandInGame game;

    /**
     * A new game per call keeps tests apart; login must come before give so the item goes to the
     * logged-in player.
     */
    private void play(String name, String itemId) {
        game = new StandInGame();
        game.login(name);
        game.give(itemId);
    }

    /**
     * Puts a zombie at height 0 and returns it so the test can compare its health before and after
     * the strike.
     */
    private Zombie zombieAt(double x, double z) {
        Zombie zombie = EntityType.f_20501_.m_20615_(game.level);
        zombie.m_6034_(x, 0, z);
        game.level.m_7967_(zombie);
        return zombie;
    }

    @Test
    void deliriumConcoctionThrowsAHarmfulSplashPotionThatLands() {
        play("Brewer", "timemercenaries:delirium_concoction");
        // A solid block under the player gives the potion something to break on right at the
        // thrower's feet.
        game.level.m_7731_(new BlockPos(0, -1, 0), Blocks.f_50069_.m_49966_(), 3);
        game.player.m_6034_(0.5, 0, 0.5);
        // Pitch 90 aims straight down, so the potion falls onto the block just placed.
        game.player.m_146926_(90.0F);
        game.useItem();
        // Searches a box grown by 3 around the player; get(0) throws if no potion was spawned.
        ThrownPotion potion = game.level.m_45976_(ThrownPotion.class, game.player.m_20191_().m_82400_(3)).get(0);
        assertEquals(Items.f_42736_, potion.m_7846_().m_41720_());
        List<MobEffectInstance> effects = PotionUtils.m_43571_(potion.m_7846_());
        assertEquals(1, effects.size());
        assertEquals(MobEffectCategory.HARMFUL, effects.get(0).m_19544_().m_19483_());
        // At most 20 ticks, stopping as soon as the potion is gone, so a potion that never lands
        // fails the next assertion.
        for (int i = 0; i < 20 && !potion.m_213877_(); i++) game.tick();
        assertTrue(potion.m_213877_(), "the potion broke on the ground");
        // The thrower carrying the potion's single effect proves the splash covered the spot it
        // was thrown from.
        assertTrue(game.player.m_21023_(effects.get(0).m_19544_()), "the thrower stands in the splash");
        assertTrue(game.player.m_36335_().m_41519_(game.player.m_21205_().m_41720_()));
    }

    @Test
    void thunderInABottleStrikesThePlayerAndEveryLivingEntityWithinTen() {
        play("Stormcaller", "timemercenaries:thunder_in_a_bottle");
        Zombie near = zombieAt(5.5, 0.5);
        Zombie far = zombieAt(15.5, 0.5);
        game.useItem();
        List<LightningBolt> bolts = game.level.m_45976_(LightningBolt.class, game.player.m_20191_().m_82400_(30));
        // Two bolts: one on the player and one on the zombie at x 5.5; the zombie at x 15.5 gets
        // none.
        assertEquals(2, bolts.size());
        // One tick lets the bolts deal their damage and set the fire checked next.
        game.tick();
        assertTrue(near.m_21223_() < near.m_21233_() && near.m_6060_(), "struck and burning");
        assertEquals(far.m_21233_(), far.m_21223_());
        assertTrue(game.player.m_36335_().m_41519_(game.player.m_21205_().m_41720_()));
    }
}
