/*
 * Builds the arena dimension and moves players in and out of it. The first teleport into a level
 * whose ArenaData flag is false runs generateMainHub, which builds the walled hub around the
 * target and then the arena box at its fixed origin through generateArena; only after that is the
 * flag set. On entry from another dimension, PlayerData records where the player was, and
 * teleportPlayerBack reads it to send them home, falling back to travelToOverworldSpawn. The event
 * handlers block edits by restricted players, turn lethal arena damage into a heal and respawn,
 * and keep explosions from removing blocks or hitting Human entities.
 */
package io.github.velverix.timemercenaries.arena;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.entity.Carorot;
import io.github.velverix.timemercenaries.entity.Human;

import java.util.List;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;

public class ArenaDimension {

    public static final ResourceKey<Level> ARENA_DIMENSION_KEY = ResourceKey.m_135785_(
            Registries.f_256858_,
            new ResourceLocation("timemercenaries", "arena")
    );

    /**
     * Hub bounds, relative to the position passed to generateMainHub. The floor loops stop before
     * xmax and zmax, covering -50..49 (100 by 100), while the wall loops include both ends, so the
     * walls at +50 stand one block past the last floor row.
     */
    private static final int xmin = -50;
    private static final int xmax = 50;
    private static final int zmin = -50;
    private static final int zmax = 50;
    private static final int ymin = 0;
    private static final int ymax = 5;

    /**
     * Corners of the box last built by generateArena; they are null until it runs in this process,
     * since they live only in these static fields and not in ArenaData.
     */
    public static BlockPos arenaFrontBottomLeft;
    public static BlockPos arenaBackTopRight;

    public static BlockPos arenaHubSpawnPoint = new BlockPos(0, 1, 0);

    private static final int arenaWidth = 20;
    private static final int arenaLength = 30;
    private static final int arenaHeight = 10;



    public static BlockPos arenaStructureSpawnPoint = new BlockPos(0, 10, 0);
    /**
     * With the origin at (0, 10, 0) this is (10, 12, 3): midway across the 20-block width, two
     * above the arena floor and three in from the near wall at z = 0.
     */
    public static BlockPos arenaTeamBlueBattleSpawnPoint = new BlockPos(
            arenaStructureSpawnPoint.m_123341_() + 10,
            arenaStructureSpawnPoint.m_123342_() + 2,
            arenaStructureSpawnPoint.m_123343_() + 3
    );

    /**
     * Mirrors blue along z: 0 + 30 - 3 = 27, three in from the far wall at z = 30. Both points are
     * computed once at class initialization, so reassigning arenaStructureSpawnPoint later leaves
     * them unchanged.
     */
    public static BlockPos arenaTeamRedBattleSpawnPoint = new BlockPos(
            arenaStructureSpawnPoint.m_123341_() + 10,
            arenaStructureSpawnPoint.m_123342_() + 2,
            arenaStructureSpawnPoint.m_123343_() + arenaLength - 3
    );

    /**
     * Lays a one-block floor at the position's own y, then four walls six blocks high (y offsets 0
     * to 5 inclusive) on the bounds, spawns Lene two blocks in on x and z and one above the floor,
     * and builds the arena at its fixed origin.
     */
    public static void generateMainHub(ServerLevel world, BlockPos position) {
        if(Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Generating Arena Dimension Main Hub");

        for (int x = xmin; x < xmax; x++) {
            for (int z = zmin; z < zmax; z++) {
                world.m_7731_(position.m_7918_(x, 0, z), Blocks.f_50069_.m_49966_(), 3);
            }
        }

        for (int x = xmin; x <= xmax; x++) {
            for (int y = ymin; y <= ymax; y++) {
                world.m_7731_(position.m_7918_(x, y, zmin), Blocks.f_50069_.m_49966_(), 3);
                world.m_7731_(position.m_7918_(x, y, zmax), Blocks.f_50069_.m_49966_(), 3);
            }
        }

        for (int z = zmin; z <= zmax; z++) {
            for (int y = ymin; y <= ymax; y++) {
                world.m_7731_(position.m_7918_(xmin, y, z), Blocks.f_50069_.m_49966_(), 3);
                world.m_7731_(position.m_7918_(xmax, y, z), Blocks.f_50069_.m_49966_(), 3);
            }
        }

        Human.spawnLene(world, new BlockPos(position.m_123341_() + 2, position.m_123342_() + 1, position.m_123343_() + 2));

        generateArena(world, arenaStructureSpawnPoint);
    }


    /**
     * Builds a closed box from the origin with inclusive loops, so w 20, l 30, h 10 span 21 by 11
     * by 31 blocks: one block type for the floor at dy 0, another for the ceiling at dy h and all
     * four walls. For origin (0, 10, 0) the corners are (0, 10, 0) and (20, 20, 30), leaving an
     * interior of dx 1..19, dy 1..9, dz 1..29.
     */
    public static void generateArena(ServerLevel world, BlockPos origin) {
        int w = arenaWidth;
        int l = arenaLength;
        int h = arenaHeight;

        arenaFrontBottomLeft = origin;
        arenaBackTopRight = origin.m_7918_(w, h, l);

        for (int dx = 0; dx <= w; dx++) {
            for (int dz = 0; dz <= l; dz++) {
                world.m_7731_(origin.m_7918_(dx, 0, dz), Blocks.f_50542_.m_49966_(), 3);
                world.m_7731_(origin.m_7918_(dx, h, dz), Blocks.f_50058_.m_49966_(), 3);
            }
        }

        // Walls start at dy 1 so they leave the floor intact; at dy h they rewrite the ceiling's
        // edge blocks with the same block.
        for (int dx = 0; dx <= w; dx++) {
            for (int dy = 1; dy <= h; dy++) {
                world.m_7731_(origin.m_7918_(dx, dy, 0), Blocks.f_50058_.m_49966_(), 3);
                world.m_7731_(origin.m_7918_(dx, dy, l), Blocks.f_50058_.m_49966_(), 3);
            }
        }

        for (int dz = 0; dz <= l; dz++) {
            for (int dy = 1; dy <= h; dy++) {
                world.m_7731_(origin.m_7918_(0, dy, dz), Blocks.f_50058_.m_49966_(), 3);
                world.m_7731_(origin.m_7918_(w, dy, dz), Blocks.f_50058_.m_49966_(), 3);
            }
        }
    }


    public static void teleportPlayerToArenaMainHubSpawn(ServerPlayer player) {
        teleportPlayerToDimension(player, ARENA_DIMENSION_KEY, arenaHubSpawnPoint);
    }

    /**
     * Does nothing if the server has no level for dimensionKey. Generation runs before the flag is
     * set, so if generateMainHub throws, the flag stays false and the build is tried again on the
     * next entry.
     */
    public static void teleportPlayerToDimension(ServerPlayer player, ResourceKey<Level> dimensionKey, BlockPos position) {
        ServerLevel targetWorld = Objects.requireNonNull(player.m_20194_()).m_129880_(dimensionKey);
        if (targetWorld != null) {
            ArenaData arenaData = ArenaData.getOrCreateData(targetWorld);
            if (!arenaData.isArenaMainHubGenerated()) {
                // The chunk holding the target, e.g. chunk (0, 0) for the hub spawn (0, 1, 0), is
                // requested and wrapped in m_8602_ true and false calls around generateMainHub.
                ChunkPos chunkPos = new ChunkPos(position);
                targetWorld.m_6522_(chunkPos.f_45578_, chunkPos.f_45579_, ChunkStatus.f_62326_, true);
                targetWorld.m_8602_(chunkPos.f_45578_, chunkPos.f_45579_, true);
                generateMainHub(targetWorld, position);
                targetWorld.m_8602_(chunkPos.f_45578_, chunkPos.f_45579_, false);
                arenaData.setArenaMainHubGenerated(true);
                arenaData.m_77762_();
            }

            // The return point is stored before teleporting, so it records where the player came
            // from; a player already in the arena keeps the one stored on the way in.
            PlayerData playerData = PlayerData.getPlayerData(player);
            if (playerData != null && !player.m_9236_().m_46472_().equals(ARENA_DIMENSION_KEY)) playerData.setPlayerCurrentLocation(player);

            // The player arrives two blocks above the target, so the hub spawn (0, 1, 0) puts them
            // at y 3, two above the hub floor laid at y 1.
            player.m_8999_(targetWorld, position.m_123341_(), position.m_123342_() + 2, position.m_123343_(), player.m_146908_(), player.m_146909_());

            if(Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Teleported " + player.m_6302_() + " to Arena Main Hub.");
        }
    }

    /**
     * Sends the player to the dimension and position PlayerData saved on entry. Without
     * PlayerData, or when the stored dimension names no loaded level, they go to the overworld
     * spawn instead; the saved position is read as x, y, z from indexes 0 to 2, so the list needs
     * at least three entries.
     */
    public static void teleportPlayerBack(ServerPlayer player) {
        PlayerData playerData = PlayerData.getPlayerData(player);
        if (playerData == null) {
            travelToOverworldSpawn(player);
            return;
        }

        ResourceLocation location = new ResourceLocation(playerData.getPlayerLastDimension());
        ResourceKey<Level> returnDimension = ResourceKey.m_135785_(Registries.f_256858_, location);

        ServerLevel targetWorld = Objects.requireNonNull(player.m_20194_()).m_129880_(returnDimension);
        if (targetWorld == null) {
            travelToOverworldSpawn(player);
            return;
        }

        List<Double> position = playerData.getPlayerReturnPosition();

        player.m_8999_(targetWorld, position.get(0), position.get(1), position.get(2), player.m_146908_(), player.m_146909_());
    }

    /**
     * Does nothing if the overworld level is missing. Adding 0.5 centres the player on the block,
     * so spawn (10, 64, -5) gives (10.5, 64, -4.5).
     */
    public static void travelToOverworldSpawn(ServerPlayer player) {
        ServerLevel overworld = Objects.requireNonNull(player.m_20194_()).m_129880_(Level.f_46428_);
        if (overworld == null) return;

        BlockPos spawnPos = player.m_8961_();
        float spawnAngle = player.m_8962_();

        // With no personal respawn point in the overworld, falls back to the overworld shared
        // spawn, facing angle 0.
        if (spawnPos == null || !Level.f_46428_.equals(player.m_8963_())) {
            spawnPos = overworld.m_220360_();
            spawnAngle = 0.0f;
        }

        player.m_8999_(overworld, spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5, spawnAngle, 0.0f);
    }

    /**
     * Spawns Carorot in the arena level whatever dimension the player is in, at the player's x +
     * 1, same y, z + 1, and shows its boss bar to that player.
     */
    public static void fightCarorot(ServerPlayer player) {
        ServerLevel targetWorld = Objects.requireNonNull(player.m_20194_()).m_129880_(ARENA_DIMENSION_KEY);
        Carorot npc = Carorot.spawnCarorot(targetWorld, new BlockPos(player.m_146903_() + 1, player.m_146904_(), player.m_146907_() + 1), player);
        npc.addBossBarForPlayer(player);
    }

    /**
     * Returns true only when it cancels the break. A level without a server returns false and
     * leaves the event alone; the cast requires the breaking player to be a ServerPlayer.
     */
    public static boolean handleBlockBreakInArena(BlockEvent.BreakEvent event) {
        MinecraftServer server = event.getLevel().m_7654_();
        if (server == null) return false;

        if (Objects.equals(server.m_129880_(ArenaDimension.ARENA_DIMENSION_KEY), event.getLevel()) &&
                Admin.hasPlayerDimensionRestriction((ServerPlayer) event.getPlayer())) {
            event.setCanceled(true);
            return true;
        }

        return false;
    }

    public static void handleBlockPlaceInArena(BlockEvent.EntityPlaceEvent event) {
        MinecraftServer server = event.getLevel().m_7654_();
        assert server != null;
        // Only placements by a ServerPlayer are checked.
        if (Objects.equals(server.m_129880_(ArenaDimension.ARENA_DIMENSION_KEY), event.getLevel()) &&
                event.getEntity() instanceof ServerPlayer serverPlayer &&
                Admin.hasPlayerDimensionRestriction(serverPlayer)) {
            event.setCanceled(true);
        }
    }

    /**
     * Damage that would leave m_21223_() at 0 or less is cancelled: at 4 health, damage 6 gives -2
     * and damage 4 gives 0, both cancelled. The player is healed to m_21233_() and sent to (0, 0,
     * 0), arriving at (0, 2, 0); being already in the arena, their saved return point is kept. If
     * the hub flag were still false, the hub would be built around (0, 0, 0).
     */
    public static void handleDeathInArena(LivingDamageEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (player.m_9236_().m_46472_().equals(ARENA_DIMENSION_KEY)) {
                float healthAfterDamage = player.m_21223_() - event.getAmount();

                if (healthAfterDamage <= 0.0f) {
                    event.setCanceled(true);
                    player.m_21153_(player.m_21233_());
                    teleportPlayerToDimension(player, ARENA_DIMENSION_KEY, new BlockPos(0, 0, 0));
                }
            }
        }
    }

    /**
     * Acts only when level.m_5776_() is false. Clearing the block list means the blast removes no
     * arena blocks; Human entities are dropped from the entity list while every other entity,
     * players included, stays in it.
     */
    public static void handleExplosionInArena(ExplosionEvent.Detonate event) {
        Level level = event.getLevel();
        if (!level.m_5776_()) {
            if (level.m_46472_().equals(ARENA_DIMENSION_KEY)) {
                event.getAffectedBlocks().clear();

                event.getAffectedEntities().removeIf(entity -> entity instanceof Human);
            }
        }
    }

}
