/*
 * Tests how a night's sleep and the noon tick change the mercenaries. onMission writes a running
 * mission into all three places the test reads it from: the mission status, the stored time left
 * and the clock's countdown map. A test then changes the level's day time, makes the player sleep
 * or ticks past noon, and reads hunger and mission times back from the player data.
 */
package io.github.velverix.timemercenaries.progress;

import static org.junit.jupiter.api.Assertions.*;

import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.item.DimensionalTimeClock;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.module.Module;

import net.minecraft.core.BlockPos;
import net.minecraft.server.StandInGame;

import org.junit.jupiter.api.Test;

/** What a night's sleep and the noon tick do to the mercenaries. */
class TimeOfDayTest {
    private StandInGame game;
    private PlayerData data;

    private void start(String name) {
        game = new StandInGame();
        game.login(name);
        data = PlayerData.getPlayerData(game.player);
    }

    /** Puts the mercenary on a running mission with that many seconds left, as sending does. */
    private void onMission(String merc, int seconds) {
        MercenaryPlayerData.setMercenaryMissionStatus(data, merc, "Ongoing");
        MercenaryPlayerData.setMercenaryMissionTimeLeft(data, merc, seconds);
        // Adding the time on the clock fills the countdown map that is checked after the sleep.
        DimensionalTimeClock.addMercenaryTimeServer(game.player, merc, seconds);
    }

    private int hunger(String merc) { return MercenaryPlayerData.getMercenaryCurrentHunger(data, merc); }

    @Test
    void sleepingWithTheSleepingModuleTakesTimeOffRunningMissionsAndFeedsTheMercenaries() {
        start("Sleeper");
        // The tests index up to the third recruit, so at least three must be available.
        String[] mercs = MercenaryPlayerData.getRecruitsAvailable(data);
        onMission(mercs[0], 300);
        onMission(mercs[1], 100);
        MercenaryPlayerData.setMercenaryHunger(data, mercs[2], 5);
        // Day time 13000 lets the player go to bed.
        game.level.m_8615_(13000);

        game.player.m_5802_(BlockPos.m_274561_(0, 64, 0));
        game.tick(100);
        // After sleeping, the day time has moved on to 24000, the start of the next day.
        assertEquals(24000, game.level.m_46468_());
        assertEquals(300, data.missionTimeLeft.get(mercs[0]));   // no Sleeping Module: nothing
        assertEquals(5, hunger(mercs[2]));

        Module.setModule(data, "Sleeping Module", true);
        game.player.m_5802_(BlockPos.m_274561_(0, 64, 0));
        game.tick(100);
        // The sleep took 120 seconds off, from 300 to 180, in all three places; the mission with
        // 100 seconds left is used up and moves to EndMission.
        assertEquals(180, data.missionTimeLeft.get(mercs[0]));
        assertEquals(180, MercenaryPlayerData.getMercenaryMissionTimeLeft(data, mercs[0]));
        assertEquals(180, DimensionalTimeClock.mapMercenaryTimeLeft.get(mercs[0])); // the client clock's countdown
        assertEquals("EndMission", MercenaryPlayerData.getMercenaryMissionStatus(data, mercs[1]));
        // The same sleep fed the third mercenary 2 hunger, from 5 to 7.
        assertEquals(7, hunger(mercs[2]));
    }

    @Test
    void atNoonEveryMercenaryButVaelGetsOneHungerBackUpToTheMaximum() {
        start("NoonWatcher");
        String[] mercs = MercenaryPlayerData.getRecruitsAvailable(data);
        MercenaryPlayerData.setMercenaryHunger(data, mercs[0], 4);
        int full = hunger(mercs[1]);
        // Two ticks before noon of the second day: after one tick nothing has changed, and after
        // the second the day time reaches 30000, which is 6000 into the day.
        game.level.m_8615_(24000 + 5998);
        game.tick();
        assertEquals(4, hunger(mercs[0]));
        game.tick();
        assertEquals(5, hunger(mercs[0]));
        // A mercenary already at full hunger stays at its maximum.
        assertEquals(full, hunger(mercs[1]));
        game.tick();
        // A further tick after noon gives nothing more, so the hunger is restored once per noon.
        assertEquals(5, hunger(mercs[0]));
    }
}
