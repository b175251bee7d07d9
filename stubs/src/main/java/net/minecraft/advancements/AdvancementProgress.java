// Stand-in for Minecraft's AdvancementProgress: plain replacement so the mod's code runs; not the real API.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Which criteria of one advancement a player has been granted. */
public class AdvancementProgress {
    private final Set<String> criteria;
    private final Set<String> done = new LinkedHashSet<>();

    public AdvancementProgress(Advancement advancement) {
        this.criteria = advancement.getCriteria();
    }

    /** True when the criterion exists and was not yet granted. */
    public boolean grant(String criterion) {
        return criteria.contains(criterion) && done.add(criterion);
    }

    /** True when the criterion had been granted. */
    public boolean revoke(String criterion) {
        return done.remove(criterion);
    }

    public boolean m_8193_() {
        return !criteria.isEmpty() && done.containsAll(criteria);
    }

    public boolean m_8206_() {
        return !done.isEmpty();
    }

    public Iterable<String> m_8219_() {
        List<String> remaining = new ArrayList<>(criteria);
        remaining.removeAll(done);
        return remaining;
    }

    public Iterable<String> m_8220_() {
        return new ArrayList<>(done);
    }

    @Override
    public String toString() {
        return "AdvancementProgress" + done + "/" + criteria;
    }
}
