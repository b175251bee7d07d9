// Stand-in for Minecraft's MinecraftServer: plain replacement so the mod's code runs; not the real API.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

/**
 * An integrated server in the same thread: its levels by dimension (the overworld is made at
 * construction), the player list, advancements and a tick count. Work handed to it runs at once.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Scoreboard scoreboard = new Scoreboard();
    private int tickCount;

    public MinecraftServer() {
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
    }

    /** Adds (or returns the existing) level of that dimension. */
    public ServerLevel addLevel(ResourceKey<Level> dimension) {
        return levels.computeIfAbsent(dimension, d -> new ServerLevel(this, d));
    }

    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    public Iterable<ServerLevel> m_129785_() {
        return new ArrayList<>(levels.values());
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    public Scoreboard m_129896_() {
        return scoreboard;
    }

    public int m_129921_() {
        return tickCount;
    }

    public boolean m_6982_() {
        return false;
    }

    /** One server tick: the count goes up and every level ticks. */
    public void tick() {
        tickCount++;
        for (ServerLevel level : m_129785_()) {
            level.tick();
        }
    }

    public void execute(Runnable task) {
        task.run();
    }

    public CompletableFuture<Void> submit(Runnable task) {
        task.run();
        return CompletableFuture.completedFuture(null);
    }
}
