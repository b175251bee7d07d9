/*
 * Builds the arena dimension's structures and moves players into it. On the first visit only,
 * teleportPlayerToDimension loads and forces the destination chunk, runs generateMainHub, releases
 * the chunk and marks the ArenaData flag dirty. generateMainHub builds a walled floor around the
 * position, spawns a Human through spawnLene and calls generateArena 8 blocks higher.
 * generateArena stores the arena's corners in the static fields. fightCarorot spawns a Carorot
 * next to the player and shows its boss bar to them.
 */
package io.github.velverix.timemercenaries.dimension;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.entity.Carorot;
import io.github.velverix.timemercenaries.entity.Human;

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

public class ArenaDimension {

    public static final ResourceKey<Level> Arena_Dimension_Key = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("timemercenaries", "arena"));
    /**
     * These are assigned by generateArena and are plain statics, not stored in ArenaData.
     */
    public static BlockPos arenaFrontBottomLeft;
    public static BlockPos arenaBackTopRight;

    public static void generateMainHub(ServerLevel world, BlockPos position) {
        if (Admin.ADMIN_CONSOLE_LOG) System.out.println("Generating Arena Dimension Main Hub");

        // Generate an RectangularPrism
        int xmin = -50, xmax = 50;
        int zmin = -50, zmax = 50;
        // Offsets are relative to position. With ymin 0 the walls start at floor height and rise 6
        // blocks (y 0 to 5).
        int ymin = 0, ymax = 5;

        // Generate base.
        for (int x = xmin; x < xmax; x++) {
            // The floor covers offsets -50 to 49 on x and z, 100 by 100 blocks. The wall loops
            // below run to 50 inclusive, so the ring at ±50 closes the last edge.
            for (int z = zmin; z < zmax; z++) {
                // Flag 3 updates neighbours and sends the change to clients.
                world.m_7731_(position.m_7918_(x, ymin, z), Blocks.f_50069_.m_49966_(),3);
            }
        }

        // Generate walls.
        for (int x = xmin; x <= xmax; x++) {
            for (int y = ymin; y <= ymax; y++) {
                world.m_7731_(position.m_7918_(x, y, zmin), Blocks.f_50069_.m_49966_(),3);
                world.m_7731_(position.m_7918_(x, y, zmax), Blocks.f_50069_.m_49966_(),3);
            }
        }
        for (int z = zmin; z <= zmax; z++) {
            for (int y = ymin; y <= ymax; y++) {
                world.m_7731_(position.m_7918_(xmin, y, z), Blocks.f_50069_.m_49966_(),3);
                world.m_7731_(position.m_7918_(xmax, y, z), Blocks.f_50069_.m_49966_(),3);
            }
        }

        // The NPC stands 2 blocks in on x and z and 2 blocks up, inside the hub.
        Human.spawnLene(world, new BlockPos(position.m_123341_() + 2, position.m_123342_() + 2, position.m_123343_() + 2));

        // At +8 the arena's floor clears the hub walls, which top out at +5.
        generateArena(world, new BlockPos(position.m_123341_(), position.m_123342_() + 8, position.m_123343_()));

    }

    public static void generateArena(ServerLevel world, BlockPos position) {
        // Generate an RectangularPrism
        int arenaWidth = 20, arenaLength = 30, arenaHeight = 10;
        // Spans are inclusive. For a position at x 100, the loops cover x 100 to 120, which is 21
        // columns.
        int xmin = position.m_123341_(), xmax = position.m_123341_() + arenaWidth;
        int zmin = position.m_123343_(), zmax = position.m_123343_() + arenaLength;
        int ymin = position.m_123342_(), ymax = position.m_123342_() + arenaHeight;

        arenaFrontBottomLeft = new BlockPos(xmin, ymin, zmin);
        arenaBackTopRight = new BlockPos(xmax, ymax, zmax);

        // Generate base and roof.
        for (int x = xmin; x <= xmax; x++) {
            for (int z = zmin; z <= zmax; z++) {
                world.m_7731_(new BlockPos(x, ymin, z), Blocks.f_50542_.m_49966_(),3);
                world.m_7731_(new BlockPos(x, ymax, z), Blocks.f_50058_.m_49966_(),3);
            }
        }

        // Generate walls.
        for (int x = xmin; x <= xmax; x++) {
            // Walls start one row above the floor so they don't overwrite it. The top row repeats
            // the roof block.
            for (int y = ymin + 1; y <= ymax; y++) {
                world.m_7731_(new BlockPos(x, y, zmin), Blocks.f_50058_.m_49966_(),3);
                world.m_7731_(new BlockPos(x, y, zmax), Blocks.f_50058_.m_49966_(),3);
            }
        }
        for (int z = zmin; z <= zmax; z++) {
            for (int y = ymin + 1; y <= ymax; y++) {
                world.m_7731_(new BlockPos(xmin, y, z), Blocks.f_50058_.m_49966_(),3);
                world.m_7731_(new BlockPos(xmax, y, z), Blocks.f_50058_.m_49966_(),3);
            }
        }

    }

    public static void teleportPlayerToDimension(ServerPlayer player, ResourceKey<Level> dimensionKey, BlockPos position) {
        // This throws if the player has no server. An unknown dimension gives null, and then
        // nothing happens.
        ServerLevel targetWorld = Objects.requireNonNull(player.m_20194_()).m_129880_(dimensionKey);
        if (targetWorld != null) {
            ArenaData arenaData = ArenaData.getOrCreateData(targetWorld);
            if (!arenaData.isArenaMainHubGenerated()) {
                ChunkPos chunkPos = new ChunkPos(position);
                // The chunk is loaded and kept forced while the hub is placed, then released.
                targetWorld.m_6522_(chunkPos.f_45578_, chunkPos.f_45579_, ChunkStatus.f_62326_, true);
                targetWorld.m_8602_(chunkPos.f_45578_, chunkPos.f_45579_, true);
                generateMainHub(targetWorld, position);
                targetWorld.m_8602_(chunkPos.f_45578_, chunkPos.f_45579_, false);

                arenaData.setArenaMainHubGenerated(true);
                // Marking dirty makes the true flag get written on save, so later visits skip
                // generation.
                arenaData.m_77762_();
            }
            // The player lands 2 blocks above the position, on the hub floor, and keeps their
            // current rotation.
            player.m_8999_(targetWorld, position.m_123341_(), position.m_123342_() + 2, position.m_123343_(), player.m_146908_(), player.m_146909_());
            if (Admin.ADMIN_CONSOLE_LOG) System.out.println("Teleported " + player.m_6302_() + " to Arena Main Hub.");
        }

    }

    public static void fightCarorot(ServerPlayer player) {
        ServerLevel targetWorld = Objects.requireNonNull(player.m_20194_()).m_129880_(Arena_Dimension_Key);

        // The Carorot appears one block off on x and z at the player's height.
        Carorot npc = Carorot.spawnCarorot(targetWorld, new BlockPos(player.m_146903_() + 1, player.m_146904_(), player.m_146907_() + 1), player);
        npc.addBossBarForPlayer(player);
    }
}
