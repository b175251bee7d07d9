// Stand-in for Minecraft's GoalSelector: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

/**
 * Runs goals each tick: running goals that can no longer continue stop; idle goals whose flags are
 * free (or held by a goal of larger priority number that may be interrupted) start when canUse
 * holds; then every running goal ticks.
 */
public class GoalSelector {
    private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
        @Override
        public boolean m_8036_() { return false; }
    });

    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

    public void m_25352_(int priority, Goal goal) {
        availableGoals.add(new WrappedGoal(priority, goal));
    }

    public void m_25363_(Goal goal) {
        for (WrappedGoal wrapped : availableGoals) {
            if (wrapped.m_26015_() == goal && wrapped.m_7620_()) wrapped.m_8041_();
        }
        availableGoals.removeIf(wrapped -> wrapped.m_26015_() == goal);
    }

    public Set<WrappedGoal> m_148105_() { return availableGoals; }

    public Stream<WrappedGoal> m_25386_() {
        return availableGoals.stream().filter(WrappedGoal::m_7620_);
    }

    public void m_25373_() {
        for (WrappedGoal wrapped : new ArrayList<>(availableGoals)) {
            if (wrapped.m_7620_() && !wrapped.m_8045_()) wrapped.m_8041_();
        }
        lockedFlags.entrySet().removeIf(e -> !e.getValue().m_7620_());
        for (WrappedGoal wrapped : new ArrayList<>(availableGoals)) {
            if (!wrapped.m_7620_() && canReplaceAll(wrapped) && wrapped.m_8036_()) {
                for (Goal.Flag flag : wrapped.m_7684_()) {
                    lockedFlags.getOrDefault(flag, NO_GOAL).m_8041_();
                    lockedFlags.put(flag, wrapped);
                }
                wrapped.m_8056_();
            }
        }
        for (WrappedGoal wrapped : new ArrayList<>(availableGoals)) {
            if (wrapped.m_7620_()) wrapped.m_8037_();
        }
    }

    private boolean canReplaceAll(WrappedGoal goal) {
        for (Goal.Flag flag : goal.m_7684_()) {
            if (!lockedFlags.getOrDefault(flag, NO_GOAL).m_26002_(goal)) return false;
        }
        return true;
    }
}
