// Stand-in for Minecraft's Scoreboard: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.Map;

/** Teams by name and the team of each entry; an entry is on one team at most. Objectives are not kept. */
public class Scoreboard {
    private final Map<String, PlayerTeam> teams = new HashMap<>();
    private final Map<String, PlayerTeam> teamsByEntry = new HashMap<>();

    public PlayerTeam m_83489_(String name) {
        return teams.get(name);
    }

    public PlayerTeam m_83492_(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        PlayerTeam team = new PlayerTeam(name);
        teams.put(name, team);
        return team;
    }

    /** Moves the entry to the team (off its old team first). */
    public boolean m_6546_(String entry, PlayerTeam team) {
        PlayerTeam old = teamsByEntry.get(entry);
        if (old != null) m_6519_(entry, old);
        teamsByEntry.put(entry, team);
        return team.m_6809_().add(entry);
    }

    public void m_6519_(String entry, PlayerTeam team) {
        if (teamsByEntry.get(entry) != team) throw new IllegalStateException("Player is either on another team or not on any team. Cannot remove from team '" + team.m_5758_() + "'.");
        teamsByEntry.remove(entry);
        team.m_6809_().remove(entry);
    }

    public PlayerTeam m_83500_(String entry) {
        return teamsByEntry.get(entry);
    }
}
