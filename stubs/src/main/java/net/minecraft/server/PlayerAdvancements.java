// Stand-in for Minecraft's PlayerAdvancements: plain replacement so the mod's code runs; not the real API.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

/** One player's progress on each advancement, started on first look-up. */
public class PlayerAdvancements {
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

    public PlayerAdvancements(ServerPlayer player) {
        this.player = player;
    }

    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    public boolean m_135988_(Advancement advancement, String criterion) {
        return m_135996_(advancement).grant(criterion);
    }

    public boolean m_135998_(Advancement advancement, String criterion) {
        return m_135996_(advancement).revoke(criterion);
    }

    /** Sends changed progress to the client; there is no client connection to send to here. */
    public void m_135992_(ServerPlayer player) {
    }
}
