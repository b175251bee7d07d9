// Stand-in for Forge's SleepFinishedTimeEvent: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.event.level;

import net.minecraft.server.level.ServerLevel;

/** Posted when everyone has slept; the level's time jumps to getNewTime(). */
public class SleepFinishedTimeEvent extends LevelEvent {
    private final long minTime;
    private long newTime;

    public SleepFinishedTimeEvent(ServerLevel level, long newTime, long minTime) {
        super(level);
        this.newTime = newTime;
        this.minTime = minTime;
    }

    public long getNewTime() {
        return newTime;
    }

    public boolean setTimeAddition(long newTimeIn) {
        if (minTime > newTimeIn) return false;
        this.newTime = newTimeIn;
        return true;
    }
}
