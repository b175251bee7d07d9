package io.github.velverix.timemercenaries.entity.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.LookControl;

/**
 * Replaces a mob's LookControl; m_8128_ is the only override.
 */
public class NoLookControl extends LookControl {

    public NoLookControl(Mob pMob) {
        super(pMob);
    }

    @Override
    public void m_8128_() {
        // Left empty so the mob never turns its head
    }
}
