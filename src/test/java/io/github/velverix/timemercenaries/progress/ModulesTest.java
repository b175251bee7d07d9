/*
 * Tests module unlocking, first through the guide's module grid and then through direct
 * UnlockModule packets. The packet route skips the guide's button states, so it checks the
 * server's own rules. Those rules cover required modules further up the tree, taking the full cost
 * and never unlocking a module twice. Each test builds a player past the tutorial who carries the
 * items listed in start.
 */
package io.github.velverix.timemercenaries.progress;

import static org.junit.jupiter.api.Assertions.*;

import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.lore.Lore;
import io.github.velverix.timemercenaries.module.Module;
import io.github.velverix.timemercenaries.network.PacketHandler;
import io.github.velverix.timemercenaries.utils.Utils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.StandInGame;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

/** Modules: unlocked from the guide's module grid for their cost once the required modules are in. */
class ModulesTest {
    private StandInGame game;
    private PlayerData data;

    /**
     * Each item is given as a pair of item id and count, so stacks has an even length, for example
     * "redstone", 16; an odd length would run past the end of the array.
     */
    private void start(String name, Object... stacks) {
        game = new StandInGame();
        game.login(name);
        data = PlayerData.getPlayerData(game.player);
        Lore.setPlayerLoreProgress(data, 1f);
        game.give("timemercenaries:dimensional_time_clock");
        for (int i = 0; i < stacks.length; i += 2) TutorialTest.carry(game, new ItemStack(item((String) stacks[i]), (int) stacks[i + 1]));
    }

    /**
     * Only ids in the minecraft namespace are looked up; GuideTest also uses this to build item
     * stacks.
     */
    static Item item(String id) { return ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", id)); }

    /**
     * The count is taken from the server player, where the cost is removed.
     */
    private int count(String id) { return Utils.countItemInInventory(item(id), game.player); }

    private boolean active(String module) { return Module.isModuleActive(data, module); }

    @Test
    void unlockingFromTheGuideTakesTheCostAndTheModuleShowsInTheMissionScreen() {
        start("ModuleUnlocker", "redstone", 16, "iron_ingot", 8, "quartz", 16, "gold_ingot", 4);
        game.useItem();
        game.printScreen();
        assertTrue(game.pressButton("Time Mercenaries Guide"));
        GuideTest.showSection(game, "Modules");
        // Before the Dimensional Modulator is installed, the Dice Module button is not pressable.
        assertFalse(TraitsTest.tooltipButton(game, "Dice Module").f_93623_);
        assertTrue(TraitsTest.tooltipButton(game, "Dimensional Modulator").press());
        assertTrue(active("Dimensional Modulator"));
        // The Dimensional Modulator took every redstone and iron ingot carried, which were 16 and
        // 8.
        assertEquals(0, count("redstone") + count("iron_ingot"));
        assertTrue(TraitsTest.tooltipButton(game, "Dimensional Modulator").getTooltip().getMessage().getString().endsWith("INSTALLED !"));
        assertTrue(TraitsTest.tooltipButton(game, "Dice Module").press());
        assertTrue(active("Dice Module"));
        // The Dice Module took all 16 quartz; the 4 gold ingots are never checked.
        assertEquals(0, count("quartz"));

        game.useItem();
        game.printScreen();
        assertTrue(game.pressButton("Recruit"));
        // With the Dice Module installed, the mission screen shows an active reroll button with
        // one reroll left.
        assertTrue(TraitsTest.tooltipButton(game, "Reroll mission\n1 rerolls left.").f_93623_);
    }

    private void unlock(String module) {
        CompoundTag tag = new CompoundTag();
        // The module is sent by its index written as a string, not by its name.
        tag.m_128359_("Module", String.valueOf(Module.getModule(module).index));
        PacketHandler.sendToServer("UnlockModule", tag);
    }

    @Test
    void anUnlockNeedsEveryRequiredModuleUpTheTreeAndTheFullCostAndHappensOnce() {
        start("ModuleRules", "quartz_block", 16, "emerald", 15, "ender_pearl", 4);
        // Multi-Dice needs Dice and the Green installer; Dice needs the Dimensional Modulator.
        Module.setModule(data, "Dice Module", true);
        Module.setModule(data, "Green Module Installer", true);
        // Both direct requirements are set, but Dice itself needs the Dimensional Modulator, so
        // the unlock is refused and all 16 quartz blocks stay.
        unlock("Multi-Dice Module");
        assertFalse(active("Multi-Dice Module"));
        assertEquals(16, count("quartz_block"));
        Module.setModule(data, "Dimensional Modulator", true);
        unlock("Multi-Dice Module");
        // The second request must not charge again: 16 quartz blocks drop to 8 only once.
        unlock("Multi-Dice Module");
        assertTrue(active("Multi-Dice Module"));
        // Multi-Dice also took 8 of the 15 emeralds, which leaves the 7 mentioned below.
        assertEquals(8, count("quartz_block"));

        // Divination costs 4 ender pearls and 8 emeralds: with the 7 emeralds left nothing is taken.
        unlock("Divination Module");
        assertFalse(active("Divination Module"));
        assertEquals(4, count("ender_pearl"));
        // One emerald goes straight into the server inventory, which brings the total to exactly
        // the 8 that are needed.
        game.player.m_150109_().m_36054_(new ItemStack(item("emerald"), 1));
        unlock("Divination Module");
        assertTrue(active("Divination Module"));
    }
}
