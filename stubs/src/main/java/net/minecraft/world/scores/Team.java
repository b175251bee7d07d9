// Stand-in for Minecraft's Team: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.scores;

public abstract class Team {
    /** A team is allied only to itself; no team is allied to none. */
    public boolean m_83536_(Team other) {
        return other != null && this == other;
    }
}
