/*
 * Tests the clock's tutorial: each step moves lore progress on only when its condition holds. The
 * timed steps are completed by calling the CompleteLoreStep handler directly, in place of waiting
 * for the button's wall-clock countdown. The steps tested are an item payment, a climb, a descent,
 * a block overhead, three kills made with the clock held, and a final item. carry is shared with
 * the other tests to put items in both the server and client inventories.
 */
package io.github.velverix.timemercenaries.progress;

import static org.junit.jupiter.api.Assertions.*;

import io.github.velverix.timemercenaries.client.handler.ButtonHandler;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockRecruitScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockTutorialScreen;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.lore.Lore;
import io.github.velverix.timemercenaries.utils.Utils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.StandInGame;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** The clock's tutorial: a step's condition moves it on through CompleteLoreStep; a failed one leaves it. */
class TutorialTest {
    private StandInGame game;
    private PlayerData data;

    private void start(String name) {
        game = new StandInGame();
        game.login(name);
        data = PlayerData.getPlayerData(game.player);
        game.give("timemercenaries:dimensional_time_clock");
        game.useItem();
        game.printScreen();
    }

    /** Adds a stack to the server player's inventory and copies that inventory to the client, as the game's sync does. */
    static void carry(StandInGame game, ItemStack stack) {
        // Only the server inventory is changed here; the loop below copies it slot by slot to the
        // client.
        game.player.m_150109_().m_36054_(stack);
        for (int i = 0; i < game.player.m_150109_().m_6643_(); i++) {
            // Each slot gets a copy of the stack, so the client and server inventories do not
            // share stack objects.
            game.clientPlayer.m_150109_().m_6836_(i, game.player.m_150109_().m_8020_(i).m_41777_());
        }
    }

    private float progress() { return Lore.getPlayerLoreProgress(data); }

    /** For the timed steps: the action the step button sends once its wall-clock countdown is over. */
    private void sendStep() { ButtonHandler.handleCompleteLoreStep(null); }

    private void kill(boolean byPlayer) {
        // A zombie is spawned and then dealt 1000 damage, either as a player attack or from a
        // generic source, so the test controls whether the kill is credited to the player.
        Zombie zombie = EntityType.f_20501_.m_20615_(game.level);
        game.level.m_7967_(zombie);
        zombie.m_6469_(byPlayer ? game.player.m_269291_().playerAttack(game.player) : game.player.m_269291_().generic(), 1000F);
    }

    @Test
    void everyStepMovesOnWhenItsConditionHoldsAndTheLastOpensTheRecruitScreen() {
        start("TutorialWalker");
        assertInstanceOf(DimensionalTimeClockTutorialScreen.class, game.minecraft.f_91080_);
        // With none of the needed item carried, the first step's button is not pressable.
        assertFalse(game.findButton("Power Up!").f_93623_);
        carry(game, new ItemStack(Items.f_42451_, 10));
        // Using the clock again rebuilds the screen, so the button sees the items that were just
        // carried.
        game.useItem();
        game.printScreen();
        assertTrue(game.pressButton("Power Up!"));
        assertEquals(0.1f, progress());
        // All 10 carried items are taken by the step.
        assertEquals(0, Utils.countItemInInventory(Items.f_42451_, game.player));
        assertTrue(game.printScreen().contains("Calibrate Signal"), game.printScreen());
        game.tick(); // the screen's countdown shows the step's translated hint while the player is too low
        assertTrue(game.printScreen().contains("[Climb higher (inactive)]"), game.printScreen());

        // Progress goes up by 0.1 for each step: y 210 passes the climb step, y -10 passes the
        // depth step, and a block placed at y 65 over the player at y 64 passes the next step.
        game.player.m_6021_(0, 210, 0);
        sendStep();
        assertEquals(0.2f, progress());
        game.player.m_6021_(0, -10, 0);
        sendStep();
        assertEquals(0.3f, progress());
        game.player.m_6021_(0, 64, 0);
        game.level.m_7731_(BlockPos.m_274561_(0, 65, 0), Blocks.f_49990_.m_49966_(), 3);
        sendStep();
        assertEquals(0.4f, progress());

        // Kills count only while the clock is held, up to three.
        game.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        kill(true);
        assertEquals(0, Lore.getPlayerLoreCount(data));
        game.give("timemercenaries:dimensional_time_clock");
        // Four kills with the clock held leave the count at 3, so it stops at three.
        for (int i = 0; i < 4; i++) kill(true);
        assertEquals(3, Lore.getPlayerLoreCount(data));
        assertTrue(game.printScreen().contains("3 / 3"), game.printScreen());
        assertTrue(game.pressButton("Finish Ritual"));
        assertEquals(0.5f, progress());

        // Signing the contract takes progress from 0.5 straight to 1.0 and opens the recruit
        // screen.
        carry(game, new ItemStack(Items.f_42516_, 1));
        game.useItem();
        game.printScreen();
        assertTrue(game.pressButton("Sign Contract"));
        assertEquals(1.0f, progress());
        assertInstanceOf(DimensionalTimeClockRecruitScreen.class, game.minecraft.f_91080_);
    }

    @Test
    void aStepWhoseConditionFailsStaysAndTakesNothing() {
        start("TutorialStuck");
        // Nine of the item are one short of the ten that the passing run paid, so the step fails
        // and all nine stay.
        carry(game, new ItemStack(Items.f_42451_, 9));
        sendStep();
        assertEquals(0.0f, progress());
        assertEquals(9, Utils.countItemInInventory(Items.f_42451_, game.player));
        // At y 199 neither the height step nor the depth step holds, no block is placed overhead,
        // and no contract item is carried, so each of the four steps fails.
        game.player.m_6021_(0, 199, 0);
        for (float step : new float[] {0.1f, 0.2f, 0.3f, 0.5f}) {
            Lore.setPlayerLoreProgress(data, step);
            sendStep();
            assertEquals(step, progress());
        }
        // A kill not credited to the player does not count; two kills are not enough.
        Lore.setPlayerLoreProgress(data, 0.4f);
        // The generic-damage kill is not credited to the player, so only the two player kills
        // count, and three are needed.
        kill(false);
        kill(true);
        kill(true);
        assertEquals(2, Lore.getPlayerLoreCount(data));
        sendStep();
        assertEquals(0.4f, progress());
    }
}
