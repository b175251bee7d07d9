// Stand-in for Minecraft's DamageSources: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes damage sources of the common kinds. */
public class DamageSources {
    /**
     * Each call builds a new DamageSource, while Minecraft's DamageSources returns one cached
     * instance for each source that names no entity, so identity comparisons differ.
     */
    public DamageSource m_269425_() { return new DamageSource(DamageTypes.MAGIC); }

    public DamageSource m_269333_(LivingEntity attacker) { return new DamageSource(DamageTypes.MOB_ATTACK, attacker); }

    public DamageSource m_269418_(Entity arrow, Entity owner) { return new DamageSource(DamageTypes.ARROW, arrow, owner); }

    public DamageSource m_269299_(Entity projectile, LivingEntity owner) { return new DamageSource(DamageTypes.MOB_PROJECTILE, projectile, owner); }

    public DamageSource playerAttack(Player player) { return new DamageSource(DamageTypes.PLAYER_ATTACK, player); }

    public DamageSource thrown(Entity projectile, Entity owner) { return new DamageSource(DamageTypes.THROWN, projectile, owner); }

    public DamageSource generic() { return new DamageSource(DamageTypes.GENERIC); }

    public DamageSource fall() { return new DamageSource(DamageTypes.FALL); }

    public DamageSource fellOutOfWorld() { return new DamageSource(DamageTypes.f_268724_); }

    public DamageSource inFire() { return new DamageSource(DamageTypes.f_268631_); }

    public DamageSource onFire() { return new DamageSource(DamageTypes.f_268468_); }

    public DamageSource lava() { return new DamageSource(DamageTypes.f_268546_); }

    public DamageSource wither() { return new DamageSource(DamageTypes.WITHER); }

    public DamageSource lightningBolt() { return new DamageSource(DamageTypes.LIGHTNING_BOLT); }
}

