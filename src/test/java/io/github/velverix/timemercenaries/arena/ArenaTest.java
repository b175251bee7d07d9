/*
 * Drives the arena in a fresh game for each test. enterArena logs a player in, looks up the arena
 * level and teleports the player there. inArena then reads the arena's entities, and hurt deals
 * damage credited to the player. The Carorot tests read the private boss bar by reflection to
 * check who watches it and how far its progress has dropped. The team battle tests call the static
 * team setup before building a manager on the arena level, tick it by hand and read the HUD's
 * static battle flag. The rules test compares block, damage and explosion handling in the arena
 * and in the overworld.
 */
package io.github.velverix.timemercenaries.arena;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.client.screen.lene.NPCLeneDialogScreen;
import io.github.velverix.timemercenaries.entity.Carorot;
import io.github.velverix.timemercenaries.entity.Human;
import io.github.velverix.timemercenaries.entity.goal.CarorotChargeGoal;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.StandInGame;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

/**
 * The arena group: Lene's dialog starts the Carorot fight, a team battle starts, ticks and ends, and
 * the arena's rules. No route in the code leads a player to the arena, so the tests send the player
 * there with the arena's own teleport.
 */
class ArenaTest {
    /**
     * Replaced by every enterArena call, so each test works on its own world; every test calls
     * enterArena before touching it.
     */
    private StandInGame game;
    /**
     * The level fetched by the arena dimension key, which inArena searches and the rules test
     * edits directly.
     */
    private ServerLevel arena;

    /** A new game with the player in the arena hub (the first visit builds the hub and spawns Lene). */
    private void enterArena(String name) {
        game = new StandInGame();
        game.login(name);
        // The level is looked up before the teleport, and the teleport needs game.player, which
        // exists only after login.
        arena = game.server.m_129880_(ArenaDimension.ARENA_DIMENSION_KEY);
        ArenaDimension.teleportPlayerToArenaMainHubSpawn(game.player);
    }

    private <T> List<T> inArena(Class<T> type) {
        // Searches every entity of the arena level, not just those near the player, and returns a
        // read-only list typed to the class asked for.
        return arena.getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    private void hurt(Entity entity, float amount) {
        // Every hit in this class is credited to game.player through a player-attack source,
        // including the hits the player takes himself in the rules test.
        entity.m_6469_(game.player.m_269291_().playerAttack(game.player), amount);
    }

    private static ServerBossEvent bossBar(Carorot carorot) throws ReflectiveOperationException {
        // getDeclaredField throws if the field is renamed, and the throws clause turns that into a
        // failed test instead of a silent skip.
        Field field = Carorot.class.getDeclaredField("bossEvent");
        // Lets the reflective read go through whatever access the field is declared with.
        field.setAccessible(true);
        return (ServerBossEvent) field.get(carorot);
    }

    @Test
    void lenesFightButtonSpawnsCarorotWithItsBossBarAndPhases() throws Exception {
        enterArena("LeneVisitor");
        assertSame(arena, game.player.m_9236_());
        Human lene = inArena(Human.class).get(0);
        assertEquals("Lene", lene.m_7755_().getString());

        // Interacting with Lene must open her dialog on the client, and the "Fight Carorot" button
        // is what spawns the boss.
        game.interact(lene);
        assertInstanceOf(NPCLeneDialogScreen.class, game.minecraft.f_91080_);
        assertTrue(game.printScreen().contains("welcome to the Arena !"), game.printScreen());
        assertTrue(game.pressButton("Fight Carorot"));

        Carorot carorot = inArena(Carorot.class).get(0);
        // The boss appears at a fixed spot in the hub, (1, 3, 1), and not next to the player.
        assertEquals(new BlockPos(1, 3, 1), carorot.m_20183_());
        ServerBossEvent bar = bossBar(carorot);
        // Only the player who pressed the button is added to the bar's viewers.
        assertEquals(List.of(game.player), List.copyOf(bar.m_8324_()));

        // A 25-point hit leaves the bar at 0.5, which fits a 50-health boss. The following tick
        // moves it into phase 2 with charge damage 10.
        hurt(carorot, 25);
        game.tick();
        assertEquals(0.5f, bar.m_142717_());
        assertEquals(2, carorot.currentBattlePhase);
        assertEquals(10f, carorot.chargeDamage);
        assertTrue(game.player.f_19864_); // thrown away from the boss

        // Another 13 points, 38 lost in all, take it into phase 3 and raise charge damage from 10
        // to 16.
        hurt(carorot, 13);
        game.tick();
        assertEquals(3, carorot.currentBattlePhase);
        assertEquals(16f, carorot.chargeDamage);

        // Phase 3 chains three teleport-charges: after the first two, Carorot is back behind the player at once.
        CarorotChargeGoal charge = new CarorotChargeGoal(carorot, game.player);
        // Carorot is placed one block from the player (x + 1), so the first update finds the
        // player in range.
        carorot.m_6021_(game.player.m_20185_() + 1, game.player.m_20186_(), game.player.m_20189_());
        charge.m_8037_(); // in range: teleports behind the player
        // The first round lasts chargeDelay + chargeDuration updates, and each later round one
        // update more.
        int ticks = carorot.chargeDelay + carorot.chargeDuration;
        for (int done = 1; done <= 3; done++) {
            // Before each round Carorot is moved 20 blocks away, so finding it near the player
            // afterwards can only come from a teleport.
            carorot.m_6021_(game.player.m_20185_() + 20, game.player.m_20186_(), game.player.m_20189_());
            for (int i = 0; i < ticks; i++) charge.m_8037_();
            ticks = carorot.chargeDelay + carorot.chargeDuration + 1;
            // done < 3 holds for rounds 1 and 2 only, so the third charge must leave Carorot away
            // from the player.
            assertEquals(done < 3, carorot.m_20280_(game.player) < 9, "teleported after charge " + done);
        }

        // A 100-point hit is more than the boss has left, and the bar must lose its viewer without
        // waiting for a tick.
        hurt(carorot, 100);
        assertTrue(bar.m_8324_().isEmpty());
    }

    @Test
    void carorotRemovedAliveTakesItsBossBarAway() throws Exception {
        enterArena("LeneLeaver");
        game.interact(inArena(Human.class).get(0));
        assertTrue(game.pressButton("Fight Carorot"));
        Carorot carorot = inArena(Carorot.class).get(0);
        // Carorot leaves the world while still alive, and the bar must drop the player all the
        // same.
        carorot.m_146870_();
        assertTrue(bossBar(carorot).m_8324_().isEmpty());
    }

    @Test
    void teamBattleStartsTicksAndEndsWhenATeamIsWipedOut() {
        enterArena("BattleWatcher");
        // The possible teams are filled through a static call before setupAndStartBattle in every
        // battle test.
        ArenaTeamBattleManager.populatePossibleTeams();
        ArenaTeamBattleManager manager = new ArenaTeamBattleManager(arena);
        manager.setupAndStartBattle();

        Scoreboard scoreboard = arena.m_6188_();
        // Human is filtered out so that Lene is not counted as a fighter.
        List<Mob> fighters = inArena(Mob.class).stream().filter(m -> !(m instanceof Human)).toList();
        assertFalse(fighters.isEmpty());
        assertTrue(ArenaTeamBattleHUD.isBattleActive);
        for (Mob mob : fighters) {
            // Each fighter must sit on the ArenaRed or the ArenaBlue scoreboard team, and the
            // manager's own color lookup by entity id must agree.
            boolean red = scoreboard.m_83500_(mob.m_20149_()) == scoreboard.m_83489_("ArenaRed");
            assertTrue(red || scoreboard.m_83500_(mob.m_20149_()) == scoreboard.m_83489_("ArenaBlue"));
            assertEquals(red ? ArenaTeamBattleManager.TeamColor.RED : ArenaTeamBattleManager.TeamColor.BLUE,
                    ArenaTeamBattleManager.getTeamColor(mob.m_19879_()));
        }

        game.tick(); // each fighter takes a target off its own team
        manager.tick();
        assertTrue(ArenaTeamBattleHUD.isBattleActive);
        // After one tick every fighter has a target, and no target shares its team.
        assertTrue(fighters.stream().allMatch(m -> m.m_5448_() != null && !m.m_5647_().m_83536_(m.m_5448_().m_5647_())));
        // Only the red fighters are hit, so blue is the one team left standing.
        fighters.stream().filter(m -> scoreboard.m_83500_(m.m_20149_()) == scoreboard.m_83489_("ArenaRed")).forEach(m -> hurt(m, 1000));
        // This tick finds the red team wiped out and ends the battle.
        manager.tick();

        assertFalse(ArenaTeamBattleHUD.isBattleActive);
        assertTrue(fighters.stream().noneMatch(Entity::m_6084_)); // the red team died, the blue one is taken away
        // Ending empties the ArenaBlue scoreboard team and forgets the fighters' colors, so a
        // former fighter reads NONE.
        assertTrue(scoreboard.m_83489_("ArenaBlue").m_6809_().isEmpty());
        assertEquals(ArenaTeamBattleManager.TeamColor.NONE, ArenaTeamBattleManager.getTeamColor(fighters.get(0).m_19879_()));
    }

    @Test
    void aDrawEndsTheBattleOnTheClients() {
        enterArena("DrawWatcher");
        ArenaTeamBattleManager.populatePossibleTeams();
        ArenaTeamBattleManager manager = new ArenaTeamBattleManager(arena);
        manager.setupAndStartBattle();
        // Both teams fall before the next manager tick, so that tick finds no team left, and the
        // draw must still clear the HUD flag.
        inArena(Mob.class).stream().filter(m -> !(m instanceof Human)).forEach(m -> hurt(m, 1000));
        manager.tick();
        assertFalse(ArenaTeamBattleHUD.isBattleActive);
    }

    @Test
    void aBattleAfterOneThatRanOutOfTimeGetsTheFullTime() {
        enterArena("TimeKeeper");
        ArenaTeamBattleManager.populatePossibleTeams();
        ArenaTeamBattleManager manager = new ArenaTeamBattleManager(arena);
        manager.setupAndStartBattle();
        // Exactly BATTLE_DURATION_TICKS manager ticks run the clock out, with both teams still
        // standing.
        for (int i = 0; i < ArenaTeamBattleManager.BATTLE_DURATION_TICKS; i++) manager.tick();
        assertFalse(ArenaTeamBattleHUD.isBattleActive);

        // Started on the same manager, the second battle must still be active after one tick,
        // which would fail if the spent time carried over.
        manager.setupAndStartBattle();
        manager.tick();
        assertTrue(ArenaTeamBattleHUD.isBattleActive);
    }

    @Test
    void arenaRulesGuardBlocksLifeAndTerrainOnlyInTheArena() {
        enterArena("RuleTester");
        BlockPos floor = new BlockPos(5, 1, 5);
        BlockPos above = floor.m_7494_();

        // Blocks: a player without admin rights can neither break nor place; an admin can; elsewhere anyone can.
        assertFalse(game.breakBlock(floor));
        assertFalse(game.placeBlock(above, Blocks.f_50652_.m_49966_()));
        // The refused break leaves the floor block in place, and the refused place leaves the
        // space above empty.
        assertSame(Blocks.f_50069_, arena.m_8055_(floor).m_60734_());
        assertTrue(arena.m_8055_(above).m_60795_());
        // Admin rights are an entry for the player in Admin.administratorsMap. The entry is
        // removed right after, because the later checks expect a plain player.
        Admin.administratorsMap.put(game.player, new Admin.Admin_Config());
        assertTrue(game.placeBlock(above, Blocks.f_50652_.m_49966_()));
        Admin.administratorsMap.remove(game.player);
        // A placement by a mob is not checked.
        assertFalse(MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(arena, above, Blocks.f_50652_.m_49966_(), EntityType.f_20501_.m_20615_(arena))));

        // Life: a hit that would kill refills health and sends the player to the arena's origin; a lesser hit lands.
        game.player.m_6021_(7, 2, 7);
        hurt(game.player, 100);
        // After the 100-point hit, health is back at its maximum rather than at zero.
        assertEquals(game.player.m_21233_(), game.player.m_21223_());
        assertEquals(new BlockPos(0, 2, 0), game.player.m_20183_());
        assertSame(arena, game.player.m_9236_());
        hurt(game.player, 5);
        // A 5-point hit on a full-health player leaves exactly max health minus 5.
        assertEquals(game.player.m_21233_() - 5, game.player.m_21223_());
        ArenaDimension.teleportPlayerBack(game.player); // to where the player stood before the arena
        assertSame(game.level, game.player.m_9236_());

        // Terrain: an explosion in the arena breaks nothing; the same one in the overworld does.
        arena.m_254849_(null, 5.5, 2, 5.5, 3, Level.ExplosionInteraction.TNT);
        assertSame(Blocks.f_50069_, arena.m_8055_(floor).m_60734_());
        // The same block is set in the overworld first, so both explosions meet the same block at
        // the same spot.
        game.level.m_7731_(floor, Blocks.f_50069_.m_49966_(), 3);
        game.level.m_254849_(null, 5.5, 2, 5.5, 3, Level.ExplosionInteraction.TNT);
        assertTrue(game.level.m_8055_(floor).m_60795_());

        ArenaDimension.travelToOverworldSpawn(game.player);
        // Back in the overworld a player without admin rights can place again, and the block
        // really lands.
        assertTrue(game.placeBlock(above, Blocks.f_50652_.m_49966_()));
        assertSame(Blocks.f_50652_, game.level.m_8055_(above).m_60734_());
    }
}
