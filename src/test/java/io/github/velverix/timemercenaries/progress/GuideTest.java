/*
 * Tests that the guide reached from the clock shows the player's own data. The test edits the
 * server-side player data directly: it finishes the tutorial, writes statistics for Mira and
 * installs one module. It then opens the guide through the clock's buttons and reads the drawn
 * screen text and button tooltips. Other tests reuse showSection to move between guide sections.
 */
package io.github.velverix.timemercenaries.progress;

import static org.junit.jupiter.api.Assertions.*;

import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockRecruitScreen;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.lore.Lore;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.module.Module;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.StandInGame;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** The guide opened from the clock shows the player's own statistics, rewards and modules. */
class GuideTest {
    /** Shows that section of the guide (the section shown last stays shown when the guide reopens). */
    static void showSection(StandInGame game, String section) {
        // The screen is drawn before the lookup so that the button search sees the widgets of the
        // current section.
        game.printScreen();
        // The section button is pressed only when its flag is set, so asking for the section
        // already on show does not fail.
        if (game.findButton(section).f_93623_) game.pressButton(section);
        game.printScreen();
    }

    @Test
    void theGuidePagesShowThePlayersData() {
        StandInGame game = new StandInGame();
        game.login("GuideReader");
        PlayerData data = PlayerData.getPlayerData(game.player);
        // A lore progress of 1 marks the tutorial as finished, so using the clock opens the
        // recruit screen and not the tutorial.
        Lore.setPlayerLoreProgress(data, 1f);
        CompoundTag stats = MercenaryPlayerData.getMercenaryTag(data, "Mira").m_128469_("Statistics");
        // Four common missions started with three successes should appear as "Common: 3 / 4 (" on
        // Mira's page; the text after the bracket is not checked.
        stats.m_128405_("CommonStarted", 4);
        stats.m_128405_("CommonSuccess", 3);
        stats.m_128405_("Deaths", 2);
        Module.setModule(data, "Dimensional Modulator", true);
        game.give("timemercenaries:dimensional_time_clock");
        // Using the clock opens the recruit screen, which is also the screen that Back returns to
        // at the end.
        game.useItem();
        game.printScreen();
        assertTrue(game.pressButton("Time Mercenaries Guide"));
        showSection(game, "Getting Started");
        assertTrue(game.printScreen().contains("Welcome to the Guide section of this mod."), game.printScreen());

        showSection(game, "Mercenaries");
        while (game.findButton("Previous").f_93623_) game.pressButton("Previous");
        while (!game.printScreen().contains("\n  Mira\n")) assertTrue(game.pressButton("Next"), game.printScreen());
        String page = game.printScreen();
        assertTrue(page.contains("Common: 3 / 4 (") && page.contains("Deaths: 2"), page);

        assertTrue(game.pressButton(">"));
        game.printScreen();
        // The expected tooltip text is the display name of a string item stack, so the check holds
        // whatever that name is.
        String string = new ItemStack(ModulesTest.item("string")).m_41786_().getString();
        assertTrue(game.printScreen().contains("(tooltip: " + string + ")"), game.printScreen()); // a Mira mission reward

        showSection(game, "Modules");
        // The tooltips show install state: an installed module's tooltip ends with "INSTALLED !",
        // and one not yet installed lists the items it needs.
        assertTrue(TraitsTest.tooltipButton(game, "Dimensional Modulator").getTooltip().getMessage().getString().endsWith("INSTALLED !"));
        assertTrue(TraitsTest.tooltipButton(game, "Dice Module").getTooltip().getMessage().getString().contains("Items Needed to install"));

        assertTrue(game.pressButton("Back"));
        assertInstanceOf(DimensionalTimeClockRecruitScreen.class, game.minecraft.f_91080_);
    }
}
