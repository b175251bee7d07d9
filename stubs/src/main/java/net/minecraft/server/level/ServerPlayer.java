// Stand-in for Minecraft's ServerPlayer: plain replacement so the mod's code runs; not the real API.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The server's side of a player, with no network connection; it belongs to a server and a level. */
public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final PlayerAdvancements advancements;
    private BlockPos respawnPosition;
    private float respawnAngle;

    public ServerPlayer(MinecraftServer server, ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
        this.server = server;
        this.advancements = new PlayerAdvancements(this);
    }

    public void m_240418_(Component message, boolean overlay) { m_213846_(message); }

    public MinecraftServer m_20194_() { return server; }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    public PlayerAdvancements m_8960_() { return advancements; }

    /** The player's own respawn point (bed or anchor); null until one is set. */
    public BlockPos m_8961_() { return respawnPosition; }

    public float m_8962_() { return respawnAngle; }

    /** The level of the player's own respawn point. */
    public ResourceKey<Level> m_8963_() { return Level.f_46428_; }

    /** Moves the player, into the other level first when it is not the current one. */
    public void m_8999_(ServerLevel target, double x, double y, double z, float yRot, float xRot) {
        ServerLevel current = m_284548_();
        if (target != current) {
            m_8127_();
            if (current != null) current.removeEntity(this);
            setLevel(target);
            target.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
    }

    public void m_9174_(int levels) {
        this.f_36078_ = Math.max(0, levels);
    }

    public void m_8985_(int points) {
        this.f_36079_ = 0;
        this.f_36080_ = 0.0F;
        m_6756_(points);
    }
}
