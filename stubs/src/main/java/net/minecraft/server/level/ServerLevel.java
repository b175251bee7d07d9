// Stand-in for Minecraft's ServerLevel: plain replacement so the mod's code runs; not the real API.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.SleepFinishedTimeEvent;

/** The server side of a level, owned by a MinecraftServer. Particles sent to clients go nowhere. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final Set<ChunkPos> forcedChunks = new HashSet<>();
    private BlockPos sharedSpawnPos = new BlockPos(0, 64, 0);

    private int sleepTicks;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    /** A tick; once every player has slept 100 ticks, SleepFinishedTimeEvent sets the time to the next morning and all wake up. */
    @Override
    public void tick() {
        super.tick();
        List<ServerPlayer> players = m_6907_();
        sleepTicks = !players.isEmpty() && players.stream().allMatch(ServerPlayer::m_5803_) ? sleepTicks + 1 : 0;
        if (sleepTicks >= 100) {
            long dayTime = m_46468_();
            SleepFinishedTimeEvent event = new SleepFinishedTimeEvent(this, dayTime + 24000L - dayTime % 24000L, dayTime);
            MinecraftForge.EVENT_BUS.post(event);
            m_8615_(event.getNewTime());
            players.forEach(ServerPlayer::m_5796_);
            sleepTicks = 0;
        }
    }

    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof ServerPlayer p) {
                players.add(p);
            }
        }
        return players;
    }

    public Entity m_8791_(UUID uuid) {
        for (Entity e : entities) {
            if (e.m_20148_().equals(uuid)) {
                return e;
            }
        }
        return null;
    }

    public boolean m_47205_(Entity entity) {
        return m_7967_(entity);
    }

    /** Returns how many particles would have been sent. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        return count;
    }

    /** The server's scoreboard, shared by its levels. */
    @Override
    public Scoreboard m_6188_() {
        return server.m_129896_();
    }

    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    /** Chunks are not generated here; the chunk only names its position. */
    public ChunkAccess m_6522_(int x, int z, ChunkStatus status, boolean create) {
        return new ChunkAccess(new ChunkPos(x, z));
    }

    /** Returns whether the forced state changed. */
    public boolean m_8602_(int x, int z, boolean forced) {
        ChunkPos pos = new ChunkPos(x, z);
        return forced ? forcedChunks.add(pos) : forcedChunks.remove(pos);
    }

    public BlockPos m_220360_() {
        return sharedSpawnPos;
    }

    public void m_8733_(BlockPos pos, float angle) {
        this.sharedSpawnPos = pos;
    }
}
