/*
 * Walks one new player through the first moments of the mod in a StandInGame. It counts the mod's
 * registry entries and checks that both capabilities are registered, logs a player in and reads
 * the fresh data tag, confirms the mercenary, mission and module definitions reached the client
 * managers, then uses the clock and expects the tutorial screen. The counts are fixed, so adding
 * an item, entity type, mission or module means updating the matching number here.
 */
package io.github.velverix.timemercenaries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velverix.timemercenaries.capability.PetCompanionCapability;
import io.github.velverix.timemercenaries.capability.PlayerCapability;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockTutorialScreen;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.mercenary.MercenaryManager;
import io.github.velverix.timemercenaries.missions.MissionManager;
import io.github.velverix.timemercenaries.module.ModuleManager;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.StandInGame;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

import org.junit.jupiter.api.Test;

/** The start as the README's command runs it: the mod loads, a new player logs in and uses the clock. */
class StartTest {
    private static long modEntries(IForgeRegistry<?> registry) {
        // Only ids in the timemercenaries namespace are counted, so vanilla and other mods'
        // entries never change the totals.
        return registry.getKeys().stream().filter(id -> id.m_135827_().equals("timemercenaries")).count();
    }

    @Test
    void newPlayerUsesTheClockAndSeesTheTutorial() {
        StandInGame game = new StandInGame();
        assertEquals(43, modEntries(ForgeRegistries.ITEMS));
        assertEquals(12, modEntries(ForgeRegistries.ENTITY_TYPES));
        assertTrue(ForgeRegistries.MOB_EFFECTS.containsKey(new ResourceLocation("timemercenaries", "symbiosis")));
        assertTrue(ForgeRegistries.SOUND_EVENTS.containsKey(new ResourceLocation("timemercenaries", "mission_finished")));
        assertTrue(PlayerCapability.PLAYER_DATA.isRegistered() && PetCompanionCapability.CAPABILITY.isRegistered());

        game.login("StartPlayer");
        PlayerData data = PlayerData.getPlayerData(game.player);
        // A fresh player's tag carries Version 5 and lore progress 0, the state in which using the
        // clock leads to the tutorial below.
        assertEquals(5, data.getCompoundTag().m_128451_("Version"));
        assertEquals(0f, data.getCompoundTag().m_128469_("Lore").m_128457_("Progress"));
        // The three definition syncs reached the client managers.
        assertEquals(5, MercenaryManager.getMercenaryManager().getEnabledMercenaries().size());
        assertEquals(45, MissionManager.getMissionManager().getAllMissions().size());
        assertEquals(27, ModuleManager.getModuleManager().getAllModules().size());
        assertEquals(5, Mercenary.getMercenariesName().size());

        game.give("timemercenaries:dimensional_time_clock");
        game.useItem();
        // Both the type of the client's current screen and its printed text are checked, so the
        // right screen with the wrong content still fails.
        assertInstanceOf(DimensionalTimeClockTutorialScreen.class, game.minecraft.f_91080_);
        assertTrue(game.printScreen().contains("The Clock Is Dormant"), game.printScreen());
    }
}
