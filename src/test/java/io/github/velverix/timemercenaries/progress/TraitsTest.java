/*
 * Tests trait levelling and trait reset, first through the trait screen's buttons and then through
 * direct LevelTrait and ResetTraits packets. start sets the first recruit's EXP, which decides how
 * many trait points it has, and leaves the recruit screen open. The assertions read trait levels
 * and levels spent from the player data. They read the available and spent counts from the drawn
 * screen text.
 */
package io.github.velverix.timemercenaries.progress;

import static org.junit.jupiter.api.Assertions.*;

import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockTraitScreen;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.lore.Lore;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.network.PacketHandler;
import io.github.velverix.timemercenaries.utils.Utils;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.StandInGame;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Traits: a trait point levels a trait from the trait screen; the reset item resets them all. */
class TraitsTest {
    private StandInGame game;
    private PlayerData data;
    private String merc;

    /** A player past the tutorial whose first recruit has that EXP, on the recruit screen. */
    private void start(String name, int exp) {
        game = new StandInGame();
        game.login(name);
        data = PlayerData.getPlayerData(game.player);
        Lore.setPlayerLoreProgress(data, 1f);
        merc = MercenaryPlayerData.getRecruitsAvailable(data)[0];
        MercenaryPlayerData.setMercenaryExp(data, merc, exp);
        game.give("timemercenaries:dimensional_time_clock");
        game.useItem();
        game.printScreen();
    }

    /** Draws the open screen, then gives its first button whose tooltip starts with that text. */
    static Button tooltipButton(StandInGame game, String start) {
        game.printScreen();
        for (AbstractWidget widget : game.minecraft.f_91080_.m_6702_()) {
            if (widget instanceof Button button && button.getTooltip() != null
                    && button.getTooltip().getMessage().getString().startsWith(start)) return button;
        }
        throw new AssertionError("no button with tooltip " + start + " in\n" + game.printScreen());
    }

    private int trait(String trait) { return MercenaryPlayerData.getMercenaryTraitLevel(data, merc, trait); }

    /**
     * Trait is added to the tag only when it is not null; ResetTraits is sent with the mercenary
     * alone.
     */
    private void send(String action, String trait) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Mercenary", merc);
        if (trait != null) tag.m_128359_("Trait", trait);
        PacketHandler.sendToServer(action, tag);
    }

    @Test
    void aTraitPointLevelsATraitAndTheResetItemResetsThemAll() {
        start("TraitLeveler", 300); // level 3: two points
        TutorialTest.carry(game, new ItemStack(Items.f_42718_, 1));
        assertTrue(game.pressButton("Traits"));
        assertInstanceOf(DimensionalTimeClockTraitScreen.class, game.minecraft.f_91080_);
        // The two numbers under "Traits Available:" are the points left and the levels spent;
        // after the first level-up they read 1 and 1.
        assertTrue(game.printScreen().contains("Traits Available:\n  2\n  0"), game.printScreen());
        // A trait's button is found by its tooltip, which carries the current level, so after this
        // press the same button reads "Level 1".
        tooltipButton(game, "Speed Trait Level 0").press();
        assertEquals(1, trait("Speed"));
        assertEquals(1, MercenaryPlayerData.getMercenaryLevelsSpent(data, merc));
        assertTrue(game.printScreen().contains("Traits Available:\n  1\n  1"), game.printScreen());
        tooltipButton(game, "Speed Trait Level 1").press();
        assertEquals(2, trait("Speed"));

        // The reset button takes the single reset item and returns every spent point: the Speed
        // level and the levels spent go back to 0, and the count reads 2 and 0 again.
        tooltipButton(game, "1 Nether Star").press();
        assertEquals(0, trait("Speed"));
        assertEquals(0, MercenaryPlayerData.getMercenaryLevelsSpent(data, merc));
        assertEquals(0, Utils.countItemInInventory(Items.f_42718_, game.player));
        assertTrue(game.printScreen().contains("Traits Available:\n  2\n  0"), game.printScreen());
    }

    @Test
    void levellingNeedsAPointAndRoomBelowTheCapResettingNeedsTheItemAndSomethingToReset() {
        start("TraitRules", 100); // level 2: one point
        MercenaryPlayerData.setMercenaryTraitLevel(data, merc, "Greedy", 20);
        // At level 20 Greedy is not raised and the one point is kept, so Reliable can still use
        // it.
        send("LevelTrait", "Greedy");
        assertEquals(20, trait("Greedy"));
        send("LevelTrait", "Reliable");
        // The second request finds no point left, so Reliable stays at 1.
        send("LevelTrait", "Reliable");
        assertEquals(1, trait("Reliable"));
        // Without the reset item the reset does nothing and the level stays.
        send("ResetTraits", null); // no reset item
        assertEquals(1, trait("Reliable"));
        // Nothing levelled: the reset item is kept.
        MercenaryPlayerData.resetMercenaryTraits(data, merc);
        TutorialTest.carry(game, new ItemStack(Items.f_42718_, 1));
        send("ResetTraits", null);
        // Even with the item carried, a reset with nothing levelled leaves the item in the
        // inventory.
        assertEquals(1, Utils.countItemInInventory(Items.f_42718_, game.player));
    }
}
