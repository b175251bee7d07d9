/*
 * Runs one arena battle on the server for a given ServerLevel. setupAndStartBattle runs the whole
 * sequence: it removes any leftover fighters, picks two different setups from the static
 * possibleTeams table, spawns their mobs around the blue and red spawn points, then puts them on
 * the ArenaRed and ArenaBlue scoreboard teams, adds targeting goals and broadcasts START with both
 * id lists to the arena dimension. Each tick call prunes dead members, counts down 2400 ticks, and
 * ends the battle when a side is wiped out or time runs out; cleanup then discards survivors and
 * broadcasts END. A separate pair of static id sets, filled from those packets on the client,
 * answers which team an entity id belongs to.
 */
package io.github.velverix.timemercenaries.arena;

import io.github.velverix.timemercenaries.entity.goal.AttackOtherTeamGoal;
import io.github.velverix.timemercenaries.network.PacketHandler;
import io.github.velverix.timemercenaries.network.SyncArenaTeamBattlePacket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.network.PacketDistributor;

public class ArenaTeamBattleManager {
    private final ServerLevel world;
    private final Scoreboard scoreboard;
    /**
     * Found or created in the constructor, so neither is null afterwards.
     */
    private PlayerTeam teamRed, teamBlue;
    public static final int BATTLE_DURATION_TICKS = 2400;
    /**
     * startBattle resets it to 2400; each tick takes one off until it reaches 0, where it stays.
     */
    private int battleTimerTicks = BATTLE_DURATION_TICKS;

    /**
     * Each setup maps an entity type to how many to spawn, and the table is shared by all
     * instances. selectTeams needs at least two entries: with one its loop never ends, and with
     * none nextInt throws.
     */
    public static List<Map<EntityType<?>, Integer>> possibleTeams = new ArrayList<>();

    /**
     * Mobs currently fighting on each side; tick removes dead ones and cleanup discards the rest
     * and empties the lists.
     */
    private final List<Mob> teamRedMembers = new ArrayList<>();
    private final List<Mob> teamBlueMembers = new ArrayList<>();

    /**
     * Indices into possibleTeams set by selectTeams and read by spawnTeams, so selectTeams must
     * run first.
     */
    private int currentRedIndex;
    private int currentBlueIndex;

    public ArenaTeamBattleManager(ServerLevel world) {
        this.world = world;
        this.scoreboard = world.m_6188_();

        initializeTeams(); // Prepare scoreboard teams
    }

    /**
     * Prepares the scoreboard teams (Red & Blue).
     */
    private void initializeTeams() {
        // Reuses an existing team with this name and creates one only when the lookup returns
        // null.
        teamRed = scoreboard.m_83489_("ArenaRed");
        if (teamRed == null) teamRed = scoreboard.m_83492_("ArenaRed");

        teamBlue = scoreboard.m_83489_("ArenaBlue");
        if (teamBlue == null) teamBlue = scoreboard.m_83492_("ArenaBlue");

        teamRed.m_83355_(false);
        teamRed.m_83362_(true);
        teamBlue.m_83355_(false);
        teamBlue.m_83362_(true);

        // Both teams get the same two flag settings above, then their own colour.
        teamRed.m_83351_(ChatFormatting.RED);
        teamBlue.m_83351_(ChatFormatting.BLUE);
    }

    /**
     * Starts the battle by assigning teams and setting AI targets.
     */
    public void startBattle() {
        // Resetting first gives every started battle the full 2400 ticks, even if an earlier one
        // ran the counter down.
        battleTimerTicks = BATTLE_DURATION_TICKS;

        // --- Assign Red Team and set goals ---
        for (Mob mob : teamRedMembers) {
            scoreboard.m_6546_(mob.m_20149_(), teamRed);
            mob.m_146915_(true);

            // Set AI goals to target the other team
            mob.f_21346_.m_25352_(1, new HurtByTargetGoal((PathfinderMob) mob));
            // Priority 1 (retaliation) outranks priority 2 (attacking the other team), since lower
            // numbers win in a goal selector.
            mob.f_21346_.m_25352_(2, new AttackOtherTeamGoal(mob));
        }

        // --- Assign Blue Team and set goals ---
        for (Mob mob : teamBlueMembers) {
            scoreboard.m_6546_(mob.m_20149_(), teamBlue);
            mob.m_146915_(true);

            // Set AI goals to target the other team
            mob.f_21346_.m_25352_(1, new HurtByTargetGoal((PathfinderMob) mob));
            mob.f_21346_.m_25352_(2, new AttackOtherTeamGoal(mob));
        }

        // Ids are collected after the spawns, so the packet lists only the mobs that actually
        // spawned; the constructor takes red before blue.
        List<Integer> redIds = teamRedMembers.stream().map(Entity::m_19879_).collect(Collectors.toList());
        List<Integer> blueIds = teamBlueMembers.stream().map(Entity::m_19879_).collect(Collectors.toList());
        SyncArenaTeamBattlePacket startPacket = new SyncArenaTeamBattlePacket(
                SyncArenaTeamBattlePacket.BattleState.START, redIds, blueIds);
        broadcastPacketToArena(startPacket);
    }

    /**
     * Called every tick to check victory/draw conditions and timer.
     */
    public void tick() {
        // Read before pruning so the draw branch can tell whether anyone was fighting at the start
        // of this tick; an idle manager with empty lists then broadcasts nothing.
        boolean wasActive = !teamBlueMembers.isEmpty() || !teamRedMembers.isEmpty();
        teamBlueMembers.removeIf(mob -> !mob.m_6084_());

        teamRedMembers.removeIf(mob -> !mob.m_6084_());

        // Decrement the timer if the battle is ongoing
        if (battleTimerTicks > 0) {
            battleTimerTicks--;
        }

        // 1. Check for victory conditions (based on remaining players)
        if (teamRedMembers.isEmpty() && !teamBlueMembers.isEmpty()) {
            System.out.println("Team Blue wins!");
            cleanup();
        }
        else if (teamBlueMembers.isEmpty() && !teamRedMembers.isEmpty()) {
            System.out.println("Team Red wins!");
            cleanup();
        }
        else if (teamRedMembers.isEmpty()) {
            System.out.println("The battle is a draw!");
            cleanup();
            if (wasActive) {
                broadcastPacketToArena(new SyncArenaTeamBattlePacket(
                        SyncArenaTeamBattlePacket.BattleState.END, Collections.emptyList(), Collections.emptyList()));
            }
        }
        // 2. Check for timer expiration
        else if (battleTimerTicks <= 0) {
            System.out.println("Time's up! Calculating winner...");
            determineWinnerByHealth();
            cleanup();
        }
    }

    /**
     * Cleans up after the battle ends.
     */
    public void cleanup() {
        // With nothing to remove, this returns without broadcasting END.
        if (teamBlueMembers.isEmpty() && teamRedMembers.isEmpty()) {
            return;
        }

        for (Mob mob: teamBlueMembers) {
            // Each mob leaves its scoreboard team before m_146870_ is called on it.
            scoreboard.m_6519_(mob.m_20149_(), teamBlue);
            mob.m_146870_();
        }

        for (Mob mob: teamRedMembers) {
            scoreboard.m_6519_(mob.m_20149_(), teamRed);
            mob.m_146870_();
        }

        // Emptying the lists makes a second cleanup call do nothing.
        teamRedMembers.clear();
        teamBlueMembers.clear();
        SyncArenaTeamBattlePacket endPacket = new SyncArenaTeamBattlePacket(
                SyncArenaTeamBattlePacket.BattleState.END, Collections.emptyList(), Collections.emptyList());
        broadcastPacketToArena(endPacket);
    }

    // Centralized method for broadcasting to the arena dimension
    private void broadcastPacketToArena(SyncArenaTeamBattlePacket packet) {
        // Sends to every player in the arena dimension; any exception is caught and printed, so a
        // failed send does not stop the tick or cleanup that called it.
        try {
            PacketHandler.INSTANCE.send(PacketDistributor.DIMENSION.with(() -> ArenaDimension.ARENA_DIMENSION_KEY), packet);
        } catch (Exception e) {
            System.err.println("Packet broadcast failed: " + e);
        }
    }

    public void spawnTeams() {
        // Blue spawns first, from currentBlueIndex. Each copy is placed at the spawn point's
        // height with x and z each shifted by m_188503_(5) - 2.
        for (Map.Entry<EntityType<?>, Integer> entry : possibleTeams.get(currentBlueIndex).entrySet()) {
            for (int i = 0; i < entry.getValue(); i++) {
                BlockPos spawnPos = ArenaDimension.arenaTeamBlueBattleSpawnPoint.m_7918_(world.f_46441_.m_188503_(5) - 2, 0, world.f_46441_.m_188503_(5) - 2);
                // A null spawn result is skipped, so the member list holds only mobs that exist;
                // the cast throws if a type does not produce a Mob.
                Mob spawnedMob = (Mob) entry.getKey().m_262496_(world, spawnPos, MobSpawnType.COMMAND);
                if (spawnedMob != null) {
                    teamBlueMembers.add(spawnedMob);
                }
            }
        }

        for (Map.Entry<EntityType<?>, Integer> entry : possibleTeams.get(currentRedIndex).entrySet()) {
            for (int i = 0; i < entry.getValue(); i++) {
                BlockPos spawnPos = ArenaDimension.arenaTeamRedBattleSpawnPoint.m_7918_(world.f_46441_.m_188503_(5) - 2, 0, world.f_46441_.m_188503_(5) - 2);
                Mob spawnedMob = (Mob) entry.getKey().m_262496_(world, spawnPos, MobSpawnType.COMMAND);
                if (spawnedMob != null) {
                    teamRedMembers.add(spawnedMob);
                }
            }
        }
    }

    /**
     * Selects two random, different team setups as participants for the battle.
     */
    public void selectTeams() {
        // Both indices are reset to -1 before the new draw.
        currentRedIndex = -1;
        currentBlueIndex = -1;

        Random random = new Random();
        // Red is drawn once, then blue is redrawn until it differs; with six entries that takes on
        // average 1.2 draws.
        currentRedIndex = random.nextInt(possibleTeams.size());
        do {
            currentBlueIndex = random.nextInt(possibleTeams.size());
        } while (currentBlueIndex == currentRedIndex);
    }

    public static void populatePossibleTeams() {
        possibleTeams.clear();
        // Six single-type setups, spawning 10, 5, 10, 3, 5 and 5 mobs.
        possibleTeams.add(Map.of(EntityType.f_20501_, 10));
        possibleTeams.add(Map.of(EntityType.f_20524_, 5));
        possibleTeams.add(Map.of(EntityType.f_20558_, 10));
        possibleTeams.add(Map.of(EntityType.f_20514_, 3));
        possibleTeams.add(Map.of(EntityType.f_20511_, 5));
        possibleTeams.add(Map.of(EntityType.f_20513_, 5));
    }

    /**
     * The order matters. cleanup removes the previous fighters and sends END, selectTeams sets the
     * indices that spawnTeams reads, and startBattle needs the filled member lists.
     */
    public void setupAndStartBattle() {
        cleanup();
        selectTeams();
        spawnTeams();
        startBattle();
    }

    /**
     * NONE is the answer for ids in neither set.
     */
    public enum TeamColor {
        NONE, RED, BLUE
    }

    /**
     * Static and separate from the instance member lists; they are only filled through
     * initializeTeams(List, List), which the HUD calls on START.
     */
    private static final Set<Integer> redTeamEntityIds = new HashSet<>();
    private static final Set<Integer> blueTeamEntityIds = new HashSet<>();

    /**
     * Takes blue before red, which is the opposite of the packet constructor's order.
     */
    public static void initializeTeams(List<Integer> blueIds, List<Integer> redIds) {
        blueTeamEntityIds.clear();
        redTeamEntityIds.clear();

        blueTeamEntityIds.addAll(blueIds);
        redTeamEntityIds.addAll(redIds);
    }

    public static void clearTeams() {
        blueTeamEntityIds.clear();
        redTeamEntityIds.clear();
    }

    /**
     * Blue is checked first, so an id in both sets reports BLUE; after clearTeams every id reports
     * NONE.
     */
    public static TeamColor getTeamColor(int entityId) {
        if (blueTeamEntityIds.contains(entityId)) {
            return TeamColor.BLUE;
        }
        if (redTeamEntityIds.contains(entityId)) {
            return TeamColor.RED;
        }
        return TeamColor.NONE;
    }

    /**
     * Calculates and prints the winner based on total team health at the end of the timer.
     */
    private void determineWinnerByHealth() {
        // Only prints the result; it changes no state and sends no packet.
        double redTeamHealthPercent = calculateTeamHealthPercent(teamRedMembers);
        double blueTeamHealthPercent = calculateTeamHealthPercent(teamBlueMembers);

        System.out.println("Red Team Health: " + redTeamHealthPercent + "%");
        System.out.println("Blue Team Health: " + blueTeamHealthPercent + "%");

        // Equal percentages, including both zero, print a draw.
        if (redTeamHealthPercent > blueTeamHealthPercent) {
            System.out.println("Team Red wins by health!");
        } else if (blueTeamHealthPercent > redTeamHealthPercent) {
            System.out.println("Team Blue wins by health!");
        } else {
            System.out.println("The battle is a draw by health!");
        }
    }

    /**
     * Calculates the remaining health of a team as a percentage of its total maximum health.
     *
     * @param teamMembers The list of Mob members on a team.
     * @return The team's current health in percent, or 0 if the team is empty.
     */
    private double calculateTeamHealthPercent(List<Mob> teamMembers) {
        if (teamMembers.isEmpty()) {
            return 0.0D;
        }

        // Health is pooled across the team, so a mob with a larger maximum weighs more; members at
        // 10/20 and 5/20 give 15/40 = 37.5%.
        double currentHealthSum = teamMembers.stream()
                .mapToDouble(mob -> mob.m_21223_())
                .sum();

        double maxHealthSum = teamMembers.stream()
                .mapToDouble(mob -> mob.m_21233_())
                .sum();

        // The guard returns 0 instead of dividing when the summed maximum health is 0.
        return maxHealthSum > 0 ? (currentHealthSum / maxHealthSum) * 100.0D : 0.0D;
    }
}
