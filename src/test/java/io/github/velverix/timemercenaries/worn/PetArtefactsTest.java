/*
 * Spawns wolves owned by the logged-in player and checks the buffs from two artefacts: the
 * talisman of the wilds held in hand and the mantle of the grove warden worn on the chest. Each
 * test sets f_19797_ one below the artefact's period, so a single game tick runs the periodic pet
 * search. Removing the mantle is checked without that wait.
 */
package io.github.velverix.timemercenaries.worn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import io.github.velverix.timemercenaries.init.EffectInit;
import io.github.velverix.timemercenaries.init.ItemInit;

import net.minecraft.server.StandInGame;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** Talisman of the Wilds and Mantle of the Grove Warden: effects from owned pets near the player. */
class PetArtefactsTest {
    /**
     * The wolf is tied to game.player's id and placed at (x, 0, 0). Both tests keep it within a
     * few blocks of the player at the origin.
     */
    private static void ownedWolf(StandInGame game, double x) {
        Wolf wolf = EntityType.WOLF.m_20615_(game.level);
        wolf.m_7105_(true);
        wolf.m_21816_(game.player.m_20148_());
        wolf.m_6034_(x, 0.0D, 0.0D);
        game.level.m_7967_(wolf);
    }

    @Test
    void talismanInHandGivesStrengthNearAnOwnedWolf() {
        StandInGame game = new StandInGame();
        game.login("TalismanPlayer");
        game.give("timemercenaries:talisman_of_the_wilds");
        ownedWolf(game, 5.0D);
        game.player.f_19797_ = 499; // the wolf search runs on every 500th tick of the player
        game.tick();
        // With one owned wolf 5 blocks away, the value read is 2.
        assertEquals(2, game.player.m_21124_(MobEffects.f_19600_).m_19564_());
    }

    @Test
    void mantleScalesSymbiosisByNearbyPetsAndLosesItWhenTakenOff() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.login("MantlePlayer");
        player.m_8061_(EquipmentSlot.CHEST, new ItemStack(ItemInit.MANTLE_OF_THE_GROVE_WARDEN.get()));
        ownedWolf(game, 3.0D);
        ownedWolf(game, -3.0D);
        player.f_19797_ = 599; // the pet count runs every 600th tick
        game.tick();
        // Worked example: two wolves give 1 here, which is level 2. Health is then 20 + 2 × 2 = 24
        // and attack is 1 + 2 × 0.5 = 2.
        assertEquals(1, player.m_21124_(EffectInit.SYMBIOSIS.get()).m_19564_());
        assertEquals(24.0D, player.m_21133_(Attributes.f_22276_)); // +2 health per level
        assertEquals(2.0D, player.m_21133_(Attributes.f_22281_)); // +0.5 attack per level

        // Taking the mantle off takes effect on the next tick, with no need to wait for the
        // 600-tick period.
        player.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        game.tick();
        assertFalse(player.m_21023_(EffectInit.SYMBIOSIS.get()));
        assertEquals(20.0D, player.m_21133_(Attributes.f_22276_));
    }
}
