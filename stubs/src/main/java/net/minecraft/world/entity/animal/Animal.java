// Stand-in for Minecraft's Animal: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.animal;

import java.util.UUID;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** An ageable mob with food and a love timer. */
public abstract class Animal extends AgeableMob {
    private int inLove;
    private UUID loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public boolean m_6898_(ItemStack stack) { return false; }

    public boolean m_5957_() { return inLove <= 0; }

    public void m_27595_(Player player) {
        this.inLove = 600;
        if (player != null) this.loveCause = player.m_20148_();
    }

    public boolean m_27593_() { return inLove > 0; }

    public int m_27591_() { return inLove; }

    public UUID loveCause() { return loveCause; }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (inLove > 0) inLove--;
    }
}
