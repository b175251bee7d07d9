/*
 * Uses each combat artefact the way a player would. play builds a new game, logs in, spawns a
 * zombie at (0, 0, 5), gives the item and keeps the game and zombie in fields for the test body.
 * around finds entities of a type within 20 blocks of the player's bounding box, which is how
 * thrown projectiles and released mobs are found. Health checks count down from the zombie's 20.
 */
package io.github.velverix.timemercenaries.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import io.github.velverix.timemercenaries.entity.ThrownPrimalSpear;
import io.github.velverix.timemercenaries.entity.projectile.BeamProjectile;
import io.github.velverix.timemercenaries.entity.projectile.ChainProjectile;
import io.github.velverix.timemercenaries.entity.projectile.FireboltProjectile;
import io.github.velverix.timemercenaries.item.artefacts.PrimalHuntingSpear;

import net.minecraft.server.StandInGame;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.Test;

/** Hunting spear, constellar staff, rainbow timecrystal and chains of supremacy, used on a zombie five blocks ahead. */
class CombatArtefactsTest {
    /**
     * Both fields are replaced by every call to play, so each test must call play before it
     * touches them.
     */
    private StandInGame game;
    private Zombie zombie;

    /** The player at the origin looks along +z at a zombie five blocks away, holding the item. */
    private ItemStack play(String name, String itemId) {
        game = new StandInGame();
        game.login(name);
        zombie = EntityType.f_20501_.m_20615_(game.level);
        zombie.m_6034_(0, 0, 5);
        game.level.m_7967_(zombie);
        return game.give(itemId);
    }

    private <T extends Entity> List<T> around(Class<T> type) {
        // The player's box is grown by 20 on every side, which covers the zombie at z = 5 and any
        // projectile flying toward it.
        return game.level.m_45976_(type, game.player.m_20191_().m_82400_(20));
    }

    @Test
    void huntingSpearChargedThrowHitsAndMarksTheTargetThenMeleeDealsTheBonus() {
        ItemStack spear = play("Hunter", "timemercenaries:primal_hunting_spear");
        // A 20-tick charge is a full charge; the damage check below treats it as charge 1, dealing
        // 5 (20 − 5 = 15).
        game.releaseUsing(20);
        ThrownPrimalSpear thrown = around(ThrownPrimalSpear.class).get(0);
        assertTrue(thrown.m_36792_(), "a full charge throws a critical spear");
        assertEquals(spear, game.player.m_21205_(), "the spear stays in hand");
        game.tick(5);
        assertEquals(1, PrimalHuntingSpear.getSpearHitCount(zombie));
        assertEquals(15.0F, zombie.m_21223_(), "charge 1 deals 5");
        // A melee hit after one spear hit deals the fist's 1 plus 0.5 for the one recorded spear
        // hit: 15 − 1.5 = 13.5.
        game.player.m_5706_(zombie);
        assertEquals(15.0F - 1.0F - 0.5F, zombie.m_21223_(), "fist damage 1 plus 0.5 per earlier spear hit");
    }

    @Test
    void huntingSpearReleasedTooEarlyThrowsNothing() {
        play("Fumbler", "timemercenaries:primal_hunting_spear");
        // Releasing after only 4 ticks of use leaves no spear entity in range.
        game.releaseUsing(4);
        assertTrue(around(ThrownPrimalSpear.class).isEmpty());
    }

    @Test
    void constellarStaffFiresAFireboltWhoseDamageGrowsWithEnchantmentLevels() {
        ItemStack staff = play("Astromancer", "timemercenaries:constellar_staff");
        // Two enchantments at levels 3 and 1 give 4 levels in all; the bolt deals 5 plus 0.5 per
        // level, so 20 − 5 − 2 = 13.
        EnchantmentHelper.m_44865_(Map.of(Enchantments.f_44988_, 3, Enchantments.f_44989_, 1), staff);
        game.useItem();
        FireboltProjectile bolt = around(FireboltProjectile.class).get(0);
        while (!bolt.m_213877_()) game.tick();
        assertEquals(20.0F - 5.0F - 4 * 0.5F, zombie.m_21223_());
        assertTrue(zombie.m_6060_());
    }

    @Test
    void rainbowTimecrystalKeepsABeamWhileHeldAndDropsItOnRelease() {
        play("Prism", "timemercenaries:rainbow_timecrystal");
        game.useItem();
        // After 3 ticks the beam is registered for the player and has hurt and set fire to the
        // zombie in its path.
        game.tick(3);
        BeamProjectile beam = BeamProjectile.getBeamForPlayer(game.player);
        assertNotNull(beam);
        assertTrue(zombie.m_21223_() < zombie.m_21233_() && zombie.m_6060_(), "the beam hurts and burns what it crosses");
        // The same call is made on the client and the server player; afterwards the beam is gone
        // and the lookup for the player returns null.
        game.clientPlayer.m_21253_();
        game.player.m_21253_();
        assertTrue(beam.m_213877_());
        assertNull(BeamProjectile.getBeamForPlayer(game.player));
    }

    @Test
    void chainsOfSupremacyCaptureTheMobIntoTheItemAndReleaseIt() {
        ItemStack chains = play("Warden", "timemercenaries:chains_of_supremacy");
        game.useItem();
        assertEquals(1, around(ChainProjectile.class).size());
        game.tick(10);
        assertTrue(zombie.m_213877_());
        assertEquals("minecraft:zombie", chains.m_41783_().m_128461_("CapturedEntityID"));
        // The 10 ticks above plus these 190 make 200 ticks between the throw and the second use.
        game.tick(190); // the rest of the throw's cooldown
        // The second use releases the capture: exactly one zombie is nearby, it has the original
        // UUID, and CapturedEntityData is removed from the tag.
        game.useItem();
        List<Zombie> released = around(Zombie.class);
        assertEquals(1, released.size());
        assertEquals(zombie.m_20148_(), released.get(0).m_20148_());
        assertFalse(chains.m_41783_().m_128441_("CapturedEntityData"));
    }
}
