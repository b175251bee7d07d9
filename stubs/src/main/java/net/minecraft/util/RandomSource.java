// Stand-in for Minecraft's RandomSource: plain replacement so the mod's code runs; not the real API.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int m_188503_(int bound);

    double m_188500_();

    float m_188501_();

    void m_188584_(long seed);

    /**
     * Uses java.util.Random; the game's generator instead throws if two threads call it together.
     */
    static RandomSource m_216327_() {
        Random random = new Random();
        return new RandomSource() {
            @Override
            public int m_188503_(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public double m_188500_() {
                return random.nextDouble();
            }

            @Override
            public float m_188501_() {
                return random.nextFloat();
            }

            @Override
            public void m_188584_(long seed) {
                random.setSeed(seed);
            }
        };
    }
}
