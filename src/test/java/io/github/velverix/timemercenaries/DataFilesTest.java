/*
 * Boots a StandInGame and checks the loaded data against what the code needs. The first test looks
 * up the shopkeeper, Chaos and a fixed list of module names, then walks every registered mercenary
 * for bribe items and mission lists. The second checks that every item in the timemercenaries
 * namespace, and the clock's key binding name, has a translation. A missing translation shows up
 * because translating a key that has no entry returns the key itself.
 */
package io.github.velverix.timemercenaries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.mercenary.Shopkeeper;
import io.github.velverix.timemercenaries.module.Module;

import java.util.List;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.server.StandInGame;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** The data files load through the mod's own managers and hold every name the code asks for. */
class DataFilesTest {
    /**
     * Each name is passed as the assertion message, so a module renamed in a data file but not
     * here fails with the missing name.
     */
    private static final List<String> MODULES = List.of("Coin Module", "Divination Module", "Dice Module",
            "D-Infinite Module", "Heroic Difficulty Module", "Scouting Module", "Skipping Module", "Planner Module",
            "Experience Tracker Module", "Risk Evaluation Module", "Advanced Risk Evaluation Module",
            "Nutritional Analysis Module", "Caravaneer Module", "Caravaneer Questing Module", "Dual Boot Module",
            "Multi-Dice Module", "D100 Module", "Mythic Difficulty Module", "Dimensional Glitch Module",
            "Multi-EXP Module", "EXP-All Module", "Sleeping Module", "Dimensional Modulator",
            "Green Module Installer", "Blue Module Installer", "Red Module Installer", "Chaotic Module");

    @Test
    void everyNameTheCodeNeedsIsLoaded() {
        // Constructing the game is what loads the data; the instance is not kept because every
        // lookup afterwards goes through static registries.
        new StandInGame();
        assertInstanceOf(Shopkeeper.class, Mercenary.getMercenary("Vael"));
        assertNotNull(Mercenary.getMercenary("Chaos"));
        for (String module : MODULES) assertNotNull(Module.getModule(module), module);
        // Every plain mercenary can be bribed and has missions in every rarity its levels reach.
        for (Map.Entry<String, Mercenary> entry : Mercenary.getMercenariesEntrySet()) {
            Mercenary mercenary = entry.getValue();
            // Shopkeepers such as Vael are skipped, since the bribe and mission rules below apply
            // only to mercenaries that take missions.
            if (mercenary instanceof Shopkeeper) continue;
            assertTrue(!mercenary.bribeItems.isEmpty(), entry.getKey());
            // Five lists, one per mission rarity, and each must hold at least two missions.
            assertEquals(5, mercenary.missionRarityList.size());
            mercenary.missionRarityList.forEach(missions -> assertTrue(missions.size() >= 2, entry.getKey()));
        }
    }

    @Test
    void everyItemNameTranslates() {
        new StandInGame();
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            // Items from other namespaces are skipped, so only this mod's entries need
            // translations.
            if (!ForgeRegistries.ITEMS.getKey(item).m_135827_().equals("timemercenaries")) continue;
            String key = item.getDescriptionId();
            // A key with no translation comes back unchanged as its own text, so equality here
            // means the language file lacks that entry.
            assertNotEquals(key, Component.m_237115_(key).getString());
        }
        // The key binding is not an item, so its name is checked on its own.
        assertNotEquals("key.timemercenaries.useDimensionalTimeClockKey",
                Component.m_237115_("key.timemercenaries.useDimensionalTimeClockKey").getString());
    }
}
