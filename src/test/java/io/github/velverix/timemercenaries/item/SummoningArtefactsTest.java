/*
 * Checks three artefacts that each bring a creature into the world for a limited time. Each test
 * gets a fresh StandInGame and the given item stack from play, uses the item, finds the creature
 * on the player or within 5 blocks, and then ticks the game until the creature must be gone. The
 * llama test also checks that the held item's state changes only when the player dismounts, not
 * when the llama is summoned.
 */
package io.github.velverix.timemercenaries.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import io.github.velverix.timemercenaries.entity.BattleChicken;
import io.github.velverix.timemercenaries.entity.NomadicLlama;
import io.github.velverix.timemercenaries.item.artefacts.GolemancersCore;

import net.minecraft.server.StandInGame;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Walking stick, sword of chickening and golemancer's core: artefacts that summon a creature for a while. */
class SummoningArtefactsTest {
    private StandInGame game;

    /**
     * Returns the stack the player received so a test can change its tag before using it.
     */
    private ItemStack play(String name, String itemId) {
        game = new StandInGame();
        game.login(name);
        return game.give(itemId);
    }

    /**
     * Looks for creatures of that class inside the player's box grown by 5 in every direction.
     */
    private <T extends Entity> List<T> summoned(Class<T> type) {
        return game.level.m_45976_(type, game.player.m_20191_().m_82400_(5));
    }

    @Test
    void walkingStickSummonsAndMountsANomadicLlamaAndUsingAgainDismounts() {
        play("Nomad", "timemercenaries:walking_stick");
        game.useItem();
        // assertInstanceOf returns the cast value, so the llama is kept and later checked for
        // removal.
        NomadicLlama llama = assertInstanceOf(NomadicLlama.class, game.player.m_20202_());
        // Nothing is set on the item while the player is riding; the check flips only after the
        // second use dismounts.
        assertFalse(game.player.m_36335_().m_41519_(game.player.m_21205_().m_41720_()));
        game.useItem();
        assertFalse(game.player.m_20159_());
        assertTrue(game.player.m_36335_().m_41519_(game.player.m_21205_().m_41720_()));
        // One tick is enough for the riderless llama to be removed.
        game.tick();
        assertTrue(llama.m_213877_(), "a riderless llama leaves");
    }

    @Test
    void swordOfChickeningSummonsNuggetForThirtySeconds() {
        play("Chickener", "timemercenaries:sword_of_chickening");
        game.useItem();
        BattleChicken chicken = summoned(BattleChicken.class).get(0);
        assertEquals("Nugget", chicken.m_7755_().getString());
        assertTrue(chicken.m_21830_(game.player));
        // 600 ticks is 30 seconds at 20 ticks per second.
        game.tick(600);
        assertTrue(chicken.m_213877_());
    }

    @Test
    void golemancersCoreSummonsATemporaryGolemWithInfusedHealth() {
        ItemStack core = play("Golemancer", "timemercenaries:golemancers_core");
        GolemancersCore.setInfusionCount(core, 3);
        game.useItem();
        GolemancersCore.InfusedIronGolem golem = summoned(GolemancersCore.InfusedIronGolem.class).get(0);
        // Three infusions raise max health from 100 to 106, so each infusion adds 2 here.
        assertEquals(100.0F + 6.0F, golem.m_21233_());
        assertEquals(golem.m_21233_(), golem.m_21223_());
        assertTrue(golem.m_28876_(), "player-created");
        // A chunk reload recreates the golem from its type's id: still a golem that leaves.
        assertInstanceOf(GolemancersCore.InfusedIronGolem.class, ForgeRegistries.ENTITY_TYPES.getValue(ForgeRegistries.ENTITY_TYPES.getKey(golem.m_6095_())).m_20615_(game.level));
        // 1200 ticks is 60 seconds, after which the golem must have left.
        game.tick(1200);
        assertTrue(golem.m_213877_());
    }
}
