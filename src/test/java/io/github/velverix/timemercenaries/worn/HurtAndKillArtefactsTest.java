/*
 * Puts three artefacts through real game calls, each test in a fresh game. The gilded grudge kills
 * a chicken, first in an added nether level and then in the default level. The forgeheart charm is
 * held in the off hand with and without a lava block. The volatile concoction casing is in hand
 * while the player takes damage with a seeded random source. Each test checks only the state left
 * afterwards: items in the level, the player's values and active effects.
 */
package io.github.velverix.timemercenaries.worn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velverix.timemercenaries.init.ItemInit;

import net.minecraft.core.BlockPos;
import net.minecraft.server.StandInGame;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Gilded Grudge kills, the Forgeheart Charm in lava and the Volatile Concoction Casing when hurt. */
class HurtAndKillArtefactsTest {
    @Test
    void grudgeKillInTheNetherDropsAGoldIngot() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.login("GrudgePlayer");
        // Adds a second level and moves the player into it, because the drop depends on where the
        // kill happens; the chicken is created in that same level.
        ServerLevel nether = game.server.addLevel(Level.f_46429_);
        player.m_8999_(nether, 0.0D, 64.0D, 0.0D, 0.0F, 0.0F);
        Chicken chicken = EntityType.CHICKEN.m_20615_(nether);
        chicken.m_6034_(1.0D, 64.0D, 0.0D);
        nether.m_7967_(chicken);
        game.give("timemercenaries:gilded_grudge");
        game.tick(); // the sword's attack modifier comes with the equipment change

        player.m_5706_(chicken);
        assertTrue(chicken.m_21224_());
        // The search runs over the nether level, not game.level, because that is where the kill
        // happened.
        assertTrue(nether.getAllEntities().stream().anyMatch(e -> e instanceof ItemEntity item && item.m_32055_().m_150930_(Items.f_42417_)));
    }

    @Test
    void charmInLavaPutsFireOutCancelsTheBurnAndRepairsWornGear() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.login("CharmPlayer");
        // Sets the lava block at the origin, then places the player inside it.
        game.level.m_7731_(new BlockPos(0, 0, 0), Blocks.f_49991_.m_49966_(), 3);
        player.m_6021_(0.5D, 0.0D, 0.5D);
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ItemInit.FORGEHEART_CHARM.get()));
        ItemStack chestplate = new ItemStack(Items.f_42619_);
        // The chestplate's value is set to 12 here and read back as 7 after one tick, a drop of 5
        // from a single repair pass.
        chestplate.m_41721_(12);
        player.m_8061_(EquipmentSlot.CHEST, chestplate);
        player.f_19797_ = 19; // repairs run on every 20th tick
        game.tick();
        // Health still reads 20 after a tick spent inside lava.
        assertEquals(20.0F, player.m_21223_());
        assertEquals(0, player.m_20094_());
        assertEquals(7, chestplate.m_41773_());
    }

    @Test
    void charmNeedsLavaAndGrudgeNeedsTheNether() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.login("DryPlayer");
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ItemInit.FORGEHEART_CHARM.get()));
        // Without lava the charm does not stop fire damage: 1 point taken leaves 19.
        player.m_6469_(player.m_269291_().onFire(), 1.0F);
        assertEquals(19.0F, player.m_21223_());

        Chicken chicken = EntityType.CHICKEN.m_20615_(game.level);
        game.level.m_7967_(chicken);
        game.give("timemercenaries:gilded_grudge");
        game.tick();
        player.m_5706_(chicken);
        assertTrue(chicken.m_21224_());
        // In the default level the same kill leaves no item entity at all, so the gold drop
        // depends on the nether.
        assertTrue(game.level.getAllEntities().stream().noneMatch(e -> e instanceof ItemEntity));
    }

    @Test
    void casingInHandMayGiveABeneficialEffectWhenHurt() {
        StandInGame game = new StandInGame();
        ServerPlayer player = game.login("CasingPlayer");
        game.give("timemercenaries:volatile_concoction_casing");
        player.m_217043_().m_188584_(109703L); // first draw 0.035: under the 10 % chance
        player.m_6469_(player.m_269291_().generic(), 1.0F);
        // Exactly one effect is expected, and its category must be BENEFICIAL.
        assertEquals(1, player.m_21220_().size());
        MobEffectInstance effect = player.m_21220_().iterator().next();
        assertEquals(MobEffectCategory.BENEFICIAL, effect.m_19544_().m_19483_());
    }
}
