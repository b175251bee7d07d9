package io.github.velverix.timemercenaries.client.data;

import io.github.velverix.timemercenaries.init.SoundInit;
import io.github.velverix.timemercenaries.mercenary.Mercenary;

/**
 * Client-side state for a mercenary's XP bar: a width from 0 to 48 px and the level number to
 * show, which tick() moves through one level segment at a time.
 */
public class ScreenData
{
    public boolean isAnimatingXp = false;
    private long animationStartTime;
    private long currentAnimationDurationMs = BASE_ANIMATION_DURATION_MS;
    private static final long BASE_ANIMATION_DURATION_MS = 1500L;
    private static final long LEVEL_UP_PAUSE_MS = 300L;
    private static final int MAX_XP_BAR_WIDTH = 48;

    private int xpBarStartWidth;
    private int xpBarTargetWidth;
    private int currentXpBarWidth = 0;
    private int xpSoundTickCounter;
    private int predictedTargetXp;
    private int levelsToAnimate;

    /**
     * Set by both start methods and never cleared in this class, so after the first animation the
     * getters keep returning the animated values instead of server data.
     */
    private boolean isBarWidthComputed;

    private int mercenaryLevelToShow = 0;
    private MercenaryData mercenaryData;

    public ScreenData() {
        this.isBarWidthComputed = false;
    }

    /**
     * Total XP is the current level's threshold plus experience within it; a level-1 mercenary
     * with no experience counts as 0. Each level crossed becomes one full-bar segment in tick().
     */
    public void startXpAnimation(MercenaryData mercenaryData, int totalXpGained) {
        // 1. Calculate predicted absolute XP and level changes.
        int predictedCurrentXp = (mercenaryData.level <= 1 && mercenaryData.experience <= 0) ? 0 :
                Mercenary.getRequiredExpLevel(mercenaryData.level) + mercenaryData.experience;

        predictedTargetXp = predictedCurrentXp + totalXpGained;

        int startLevel = Mercenary.getLevel(predictedCurrentXp);
        int finalLevel = Mercenary.getLevel(predictedTargetXp);
        levelsToAnimate = finalLevel - startLevel;

        // 2. Calculate the start and target widths from the predicted XP.
        int currentLevelRequiredXp = Mercenary.getRequiredExpLevel(startLevel);
        int currentLevelNextXp = Mercenary.getRequiredExpLevel(startLevel + 1);
        int currentLevelTotalXp = currentLevelNextXp - currentLevelRequiredXp;

        // A span of 0 or less would divide by zero, so the bar then starts empty. Example: 30 of
        // 100 XP into the level gives (int)(48 * 0.3) = 14 px.
        float startPercentage = (currentLevelTotalXp > 0) ?
                (float)(predictedCurrentXp - currentLevelRequiredXp) / currentLevelTotalXp : 0;

        this.xpBarStartWidth = (int) (MAX_XP_BAR_WIDTH * startPercentage);
        this.currentXpBarWidth = this.xpBarStartWidth;

        // Always fill to the end of the first level bar.
        this.xpBarTargetWidth = MAX_XP_BAR_WIDTH;

        // If no levels are gained, calculate the fill to the FINAL XP amount for the initial tick.
        this.mercenaryLevelToShow = startLevel;

        // With no level crossed, the only segment stops at the final fill instead of the full bar.
        if (this.levelsToAnimate <= 0) {
            int finalLevelRequiredXp = Mercenary.getRequiredExpLevel(finalLevel);
            int finalLevelNextXp = Mercenary.getRequiredExpLevel(finalLevel + 1);
            int finalLevelTotalXp = finalLevelNextXp - finalLevelRequiredXp;

            float finalPercentage = (finalLevelTotalXp > 0) ?
                    (float)(predictedTargetXp - finalLevelRequiredXp) / finalLevelTotalXp : 1.0f;

            this.xpBarTargetWidth = (int) (MAX_XP_BAR_WIDTH * finalPercentage);
        }

        // 3. Start the animation with the calculated state.
        this.isAnimatingXp = true;
        currentAnimationDurationMs = BASE_ANIMATION_DURATION_MS;
        this.animationStartTime = System.currentTimeMillis();
        this.isBarWidthComputed = true;
        this.xpSoundTickCounter = 0;
        this.mercenaryData =mercenaryData;
    }

    /**
     * Always animates exactly one level down, starting from this level's fill and emptying the
     * bar.
     */
    public void startXpDelevelAnimation(MercenaryData mercenaryData)
    {
        // 1. Calculate predicted absolute XP and level changes for deleveling.
        this.predictedTargetXp = Mercenary.getRequiredExpLevel(mercenaryData.level - 1) + mercenaryData.experience;

        // Animate down one level.
        this.levelsToAnimate = -1;

        // 2. Calculate the START and TARGET widths for the single level bar animation.
        int startLevelRequiredXp = Mercenary.getRequiredExpLevel(mercenaryData.level);
        int startLevelNextXp = Mercenary.getRequiredExpLevel(mercenaryData.level + 1);
        int startLevelTotalXp = startLevelNextXp - startLevelRequiredXp;
        float startPercentage = (startLevelTotalXp > 0) ? (float)mercenaryData.experience / startLevelTotalXp : 0;
        this.xpBarStartWidth = (int) (MAX_XP_BAR_WIDTH * startPercentage);
        this.currentXpBarWidth = this.xpBarStartWidth;

        // For deleveling, the target fill is always empty.
        this.xpBarTargetWidth = 0;

        // 3. Set the initial state for the animation.
        this.mercenaryLevelToShow = mercenaryData.level;
        this.isAnimatingXp = true;
        this.currentAnimationDurationMs = BASE_ANIMATION_DURATION_MS;
        this.animationStartTime = System.currentTimeMillis();
        this.isBarWidthComputed = true;
        this.mercenaryData = mercenaryData;
    }

    /**
     * Call once per client tick. Progress comes from wall-clock time, so a segment's length does
     * not depend on the tick rate.
     */
    public void tick() {
        if (!this.isAnimatingXp) {
            return;
        }

        long elapsedTime = System.currentTimeMillis() - this.animationStartTime;
        // During the 300 ms pause after a level change, animationStartTime lies ahead of now, so
        // progress stays at 0 until the pause ends.
        float progress = Math.max(0.0f, Math.min(1.0f, (float)elapsedTime / currentAnimationDurationMs));

        this.currentXpBarWidth = (int)(this.xpBarStartWidth + (this.xpBarTargetWidth - this.xpBarStartWidth) * progress);

        // The tick sound plays every 4th tick only while a level change is pending, with pitch
        // rising from 1.0 to 1.5. The final partial segment is silent.
        if (this.levelsToAnimate != 0) {
            xpSoundTickCounter++;
            if (xpSoundTickCounter % 4 == 0) {
                float pitch = 1.0f + progress * 0.5f;
                SoundInit.playXpTickSound(1.0f, pitch);
            }
        }

        if (progress >= 1.0f) {
            if (levelsToAnimate > 0) {
                SoundInit.playLevelUpSound(1.0F, 1.0F);
                SoundInit.playMercenaryVoiceline(this.mercenaryData.name, "level_up");
                mercenaryLevelToShow++;
                levelsToAnimate--; // Decrement for each level up
                // Each later segment is 250 ms shorter, down to 500 ms: 1500, 1250, 1000, 750,
                // 500, 500.
                currentAnimationDurationMs = Math.max(500, currentAnimationDurationMs - 250);
                animationStartTime = System.currentTimeMillis() + LEVEL_UP_PAUSE_MS;
                xpBarStartWidth = 0;

                if (levelsToAnimate > 0) {
                    // If there are more full level-ups, the next target is the full bar.
                    xpBarTargetWidth = MAX_XP_BAR_WIDTH;
                } else {
                    // If this was the last full level, the next target is the final fill percentage.
                    int finalLevel = Mercenary.getLevel(predictedTargetXp);
                    int finalLevelRequiredXp = Mercenary.getRequiredExpLevel(finalLevel);
                    int finalLevelNextXp = Mercenary.getRequiredExpLevel(finalLevel + 1);
                    int finalLevelTotalXp = finalLevelNextXp - finalLevelRequiredXp;
                    float finalPercentage = (finalLevelTotalXp > 0) ?
                            (float)(predictedTargetXp - finalLevelRequiredXp) / finalLevelTotalXp : 1.0f;
                    xpBarTargetWidth = (int) (MAX_XP_BAR_WIDTH * finalPercentage);
                }
            } else if (levelsToAnimate < 0) {
                SoundInit.playLevelDownSound(1.0F, 1.0F);
                SoundInit.playMercenaryVoiceline(this.mercenaryData.name, "death");
                mercenaryLevelToShow--;
                levelsToAnimate++;
                currentAnimationDurationMs = Math.max(500, currentAnimationDurationMs - 250);
                animationStartTime = System.currentTimeMillis() + LEVEL_UP_PAUSE_MS;

                xpBarStartWidth = MAX_XP_BAR_WIDTH;

                if (levelsToAnimate < 0) {
                    // If there are more levels to lose, the next target is an empty bar.
                    xpBarTargetWidth = 0;
                } else {
                    // This was the last level to lose; the next target is the final fill percentage.
                    int finalLevel = Mercenary.getLevel(predictedTargetXp);
                    int finalLevelRequiredXp = Mercenary.getRequiredExpLevel(finalLevel);
                    int finalLevelNextXp = Mercenary.getRequiredExpLevel(finalLevel + 1);
                    int finalLevelTotalXp = finalLevelNextXp - finalLevelRequiredXp;
                    float finalPercentage = (finalLevelTotalXp > 0) ?
                            (float)(predictedTargetXp - finalLevelRequiredXp) / finalLevelTotalXp : 0.0f;
                    xpBarTargetWidth = (int) (MAX_XP_BAR_WIDTH * finalPercentage);
                }
            }

            else {
                // The animation ends only once a segment completes with no level change left.
                this.isAnimatingXp = false;
            }
        }
    }

    /**
     * Reads the server level only before any animation has started. After that it returns the last
     * animated level.
     */
    public int getMercenaryLevelToShow(MercenaryData mercenaryData) {
        // In the idle state, take the level from the server data.
        if (!isAnimatingXp && !isBarWidthComputed) {
            this.mercenaryLevelToShow = mercenaryData.level;
        }

        return this.mercenaryLevelToShow;
    }

    public int getCurrentXpBarWidth(MercenaryData mercenaryData) {
        // In the idle state, calculate the bar width directly from the server data.
        if (!isAnimatingXp && !isBarWidthComputed) {
            // A nextLevelExperience of 0 or less shows a full bar. Example: 25 of 100 gives
            // (int)(48 * 0.25) = 12 px.
            float xpPercentage = (mercenaryData.nextLevelExperience > 0)
                    ? (float)mercenaryData.experience / mercenaryData.nextLevelExperience
                    : 1.0f;
            this.currentXpBarWidth = (int)(MAX_XP_BAR_WIDTH * xpPercentage);
        }

        return this.currentXpBarWidth;
    }

}
