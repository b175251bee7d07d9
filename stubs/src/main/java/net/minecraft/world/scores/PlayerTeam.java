// Stand-in for Minecraft's PlayerTeam: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.scores;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

/** A named team of entries (player names or entity UUID strings) with its colour and rules. */
public class PlayerTeam extends Team {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private boolean allowFriendlyFire = true;
    private boolean seeFriendlyInvisibles = true;
    private ChatFormatting color;

    public PlayerTeam(String name) {
        this.name = name;
    }

    public String m_5758_() {
        return name;
    }

    public Set<String> m_6809_() {
        return players;
    }

    public void m_83355_(boolean allowFriendlyFire) {
        this.allowFriendlyFire = allowFriendlyFire;
    }

    public void m_83362_(boolean seeFriendlyInvisibles) {
        this.seeFriendlyInvisibles = seeFriendlyInvisibles;
    }

    public void m_83351_(ChatFormatting color) {
        this.color = color;
    }
}
