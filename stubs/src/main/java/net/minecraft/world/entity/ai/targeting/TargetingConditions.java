// Stand-in for Minecraft's TargetingConditions: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TargetingConditions {
    public static final TargetingConditions f_26872_ = m_148352_();

    private final boolean isCombat;
    private double range = -1.0D;
    private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    public static TargetingConditions m_148352_() { return new TargetingConditions(true); }

    public static TargetingConditions m_148353_() { return new TargetingConditions(false); }

    public TargetingConditions m_26883_(double range) {
        this.range = range;
        return this;
    }

    public TargetingConditions m_26888_(Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    public boolean m_26885_(LivingEntity attacker, LivingEntity target) {
        if (target == null || attacker == target || !target.m_6084_()) return false;
        if (isCombat && target instanceof Player p && (p.m_5833_() || p.m_7500_())) return false;
        if (selector != null && !selector.test(target)) return false;
        // Range is bare squared distance; the game also scales it by the target's visibility and
        // checks line of sight and alliances.
        return attacker == null || range < 0 || attacker.m_20280_(target) <= range * range;
    }
}
