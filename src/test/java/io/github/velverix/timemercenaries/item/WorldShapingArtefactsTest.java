/*
 * Checks four artefacts that change blocks near the player or point toward them. Each test gets a
 * fresh StandInGame from play, places blocks with put, uses the item or breaks blocks, and reads
 * the result back with blockAt or from the spawned orb. Results are checked at fixed coordinates
 * around the origin. The heart tests rely on breaking a block first: the last ore broken is
 * remembered, and use with nothing remembered must spawn nothing and leave the item off cooldown.
 */
package io.github.velverix.timemercenaries.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velverix.timemercenaries.entity.projectile.GoldenOrbProjectile;
import io.github.velverix.timemercenaries.item.artefacts.HeartOfTheMountain;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.StandInGame;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Ocean soul, growth moss, hydro gem and heart of the mountain: artefacts that change or seek the blocks around the player. */
class WorldShapingArtefactsTest {
    private StandInGame game;

    private void play(String name, String itemId) {
        game = new StandInGame();
        game.login(name);
        game.give(itemId);
    }

    /**
     * Block type at a position, with the rest of its state left aside.
     */
    private Block blockAt(int x, int y, int z) {
        return game.level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    /**
     * Sets the block's default state with flag 3.
     */
    private void put(Block block, int x, int y, int z) {
        game.level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
    }

    @Test
    void oceanSoulPlacesWaterOnTheFaceLookedAt() {
        play("Oceanic", "timemercenaries:ocean_soul");
        // Stone under the origin is the face looked at, so water appears in the space above it at
        // (0, 0, 0).
        put(Blocks.f_50069_, 0, -1, 0);
        game.player.m_146926_(90.0F); // looking straight down
        game.useItem();
        assertEquals(Blocks.f_49990_, blockAt(0, 0, 0));
        assertTrue(game.player.m_36335_().m_41519_(game.player.m_21205_().m_41720_()));
    }

    @Test
    void growthMossTurnsStoneIntoAnOre() {
        play("Mossy", "timemercenaries:primordial_growth_moss");
        put(Blocks.f_50069_, 3, 0, 0);
        // Success is reported as CONSUME; a block that cannot become ore gives PASS below.
        assertEquals(InteractionResult.CONSUME, game.useItemOn(new BlockPos(3, 0, 0), Direction.UP));
        // The block's name is the failure message, showing what the stone became instead.
        assertTrue(game.level.m_8055_(new BlockPos(3, 0, 0)).m_204336_(HeartOfTheMountain.ORES), blockAt(3, 0, 0).toString());
        // A block outside the ore-replaceable tags is left alone.
        put(Blocks.f_50652_, 4, 0, 0);
        assertEquals(InteractionResult.PASS, game.useItemOn(new BlockPos(4, 0, 0), Direction.UP));
        assertEquals(Blocks.f_50652_, blockAt(4, 0, 0));
    }

    @Test
    void hydroGemBoneMealsThePlantsInRange() {
        play("Gardener", "timemercenaries:hydro_gem_of_evergrowth");
        // Area 9x3x9: 4 blocks either way horizontally and 1 vertically; (2, 0, 2) and (-4, 1, 4)
        // lie inside it.
        put(Blocks.OAK_SAPLING, 2, 0, 2);
        put(Blocks.OAK_SAPLING, -4, 1, 4);
        // x 5 is past the 4-block reach, so this sapling must stay.
        put(Blocks.OAK_SAPLING, 5, 0, 0);
        game.useItem();
        assertEquals(Blocks.OAK_LOG, blockAt(2, 0, 2));
        assertEquals(Blocks.OAK_LOG, blockAt(-4, 1, 4));
        assertEquals(Blocks.OAK_SAPLING, blockAt(5, 0, 0), "outside the 9x3x9 area");
        assertTrue(game.player.m_36335_().m_41519_(game.player.m_21205_().m_41720_()));
    }

    @Test
    void breakingAnOreRemembersItAndUseSendsAnOrbTowardTheNearestSameOre() {
        play("Miner", "timemercenaries:heart_of_the_mountain");
        // Breaking this iron ore makes it the remembered kind.
        put(Blocks.f_49996_, 1, 0, 0);
        put(Blocks.f_49997_, 0, 0, 3);  // a nearer ore of another kind
        // Two more of the same kind, 20 and 40 blocks away; the one at z -20 is nearer, so the orb
        // must head toward negative z.
        put(Blocks.f_49996_, 0, 0, -20);
        put(Blocks.f_49996_, 0, 0, 40);
        put(Blocks.f_50069_, 2, 0, 0);
        game.breakBlock(new BlockPos(1, 0, 0));
        game.breakBlock(new BlockPos(2, 0, 0)); // stone is no ore: the iron stays remembered
        game.useItem();
        GoldenOrbProjectile orb = game.level.m_45976_(GoldenOrbProjectile.class, game.player.m_20191_().m_82400_(3)).get(0);
        Vec3 motion = orb.m_20184_();
        // Negative z with almost no x motion means the orb is aimed at (0, 0, -20), not at the
        // nearer ore of another kind.
        assertTrue(motion.f_82481_ < 0 && Math.abs(motion.f_82479_) < 0.05, "heads for the iron ore 20 blocks north: " + motion);
        // A successful use starts a 400-tick cooldown.
        assertEquals(400, game.player.m_36335_().getRemaining(game.player.m_21205_().m_41720_()));
    }

    @Test
    void useWithNothingRememberedFailsWithoutCooldown() {
        play("Prospector", "timemercenaries:heart_of_the_mountain");
        put(Blocks.f_50069_, 1, 0, 0);
        game.breakBlock(new BlockPos(1, 0, 0)); // stone is no ore
        game.useItem();
        // No orb is spawned within 3 blocks.
        assertTrue(game.level.m_45976_(GoldenOrbProjectile.class, game.player.m_20191_().m_82400_(3)).isEmpty());
        // With nothing found, no cooldown is set, so the player can try again at once.
        assertFalse(game.player.m_36335_().m_41519_(game.player.m_21205_().m_41720_()));
    }
}
