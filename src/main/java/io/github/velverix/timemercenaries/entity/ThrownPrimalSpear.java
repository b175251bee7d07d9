/*
 * Projectile thrown from an item stack: the constructor copies the stack's enchantment levels into
 * enchantmentMap, and m_5790_ later combines that map, the damage field and a per-target hit count
 * kept by PrimalHuntingSpear into the damage, push and fire applied to each entity struck.
 * hitEntityIds links m_5603_ and m_5790_: m_5603_ refuses entities already listed, and m_5790_
 * adds each struck entity and calls m_146870_ once the list outgrows m_36796_. m_8119_ counts
 * ticks in life and calls m_146870_ from 600 on. m_7380_ and m_7378_ carry only the enchantment
 * map through the "Enchantments" tag, not damage, life or hitEntityIds.
 */
package io.github.velverix.timemercenaries.entity;

import io.github.velverix.timemercenaries.init.EntityInit;
import io.github.velverix.timemercenaries.item.artefacts.PrimalHuntingSpear;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class ThrownPrimalSpear extends AbstractArrow {

    /**
     * Base damage before bonuses, 2.0 unless setDamage is called; m_5790_ also divides it by 5 for
     * the punch multiplier, so it changes knockback as well as damage.
     */
    private float damage = 2.0f;

    /**
     * Counts m_8119_ calls; m_7380_ does not write it, so a reloaded spear starts again from 0.
     */
    private int life = 0;

    /**
     * Maps each enchantment to its level and is replaced as a whole by setEnchantments and
     * m_7378_; an absent enchantment reads as level 0 through getOrDefault in every lookup.
     */
    private Map<Enchantment, Integer> enchantmentMap = new HashMap<>();

    // Ids of the entities already hit, so a piercing spear hits each one once.
    private final Set<Integer> hitEntityIds = new HashSet<>();

    public ThrownPrimalSpear(EntityType<? extends ThrownPrimalSpear> pEntityType, Level pLevel){
        super(pEntityType, pLevel);
    }
    public ThrownPrimalSpear(Level pLevel, LivingEntity pShooter, ItemStack pStack) {
        super(EntityInit.THROWN_PRIMAL_SPEAR.get(), pShooter, pLevel);
        this.setEnchantments(pStack);
    }

    public void setDamage(float pDamage){
        damage = pDamage;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        life += 1;
        // Checked after incrementing, so m_146870_ is first called on the 600th m_8119_ call and
        // again on every call after it.
        if(life >= 600){
            this.m_146870_();
        }

        if(this.m_9236_().f_46443_ && this.m_6060_()) {
            this.m_9236_().m_7106_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0, 0.0, 0.0);
        }
    }

    public void setEnchantments(ItemStack stack){
        // Replaces any earlier map rather than merging, so calling this twice keeps only the
        // second stack's levels.
        enchantmentMap = EnchantmentHelper.m_44831_(stack);
        int piercingLevel = enchantmentMap.getOrDefault(Enchantments.f_44961_, 0);
        if(piercingLevel > 0){
            // The level is narrowed to a byte; level 0 skips the call and leaves the superclass
            // value as it was.
            this.m_36767_((byte) (piercingLevel));
        }

        int flameLevel = enchantmentMap.getOrDefault(Enchantments.f_44990_, 0);
        if(flameLevel > 0){
            // 30 * 20 = 600 goes to m_20254_ for any flameLevel of 1 or more, whatever the level.
            this.m_20254_(30 * 20);
        }
    }

    @Override
    protected boolean m_5603_(@NotNull Entity pTarget) {
        // Short-circuit order: the id lookup runs only when the superclass accepts the target.
        return super.m_5603_(pTarget) && !hitEntityIds.contains(pTarget.m_19879_());
    }

    @Override
    protected void m_5790_(@NotNull EntityHitResult pResult) {
        // The id is recorded before damage is tried, so an entity whose m_6469_ returns false
        // still counts toward the m_36796_ limit below and is refused afterwards.
        hitEntityIds.add(pResult.m_82443_().m_19879_());

        float finalDamage = damage;

        Entity hitEntity = pResult.m_82443_();
        Entity owner = this.m_19749_();

        int powerLevel = enchantmentMap.getOrDefault(Enchantments.f_44988_, 0);
        if(powerLevel > 0){
            // Level 3 adds 3 * 0.5 + 0.5 = 2.0.
            finalDamage += powerLevel * 0.5f + 0.5f; // +1 at level 1
        }

        int impalingLevel = enchantmentMap.getOrDefault(Enchantments.f_44956_, 0);
        if(impalingLevel > 0 && hitEntity instanceof LivingEntity && ((LivingEntity) hitEntity).m_20070_()){
            // Level 2 adds 5.0, but only against a LivingEntity whose m_20070_() is true; any
            // other entity gets no bonus.
            finalDamage += ((impalingLevel) * 2.5f);
        }

        if(hitEntity instanceof LivingEntity target){
            int currentStacks = PrimalHuntingSpear.getSpearHitCount(target);
            currentStacks ++;
            PrimalHuntingSpear.incrementSpearHitCount(target);

            // The bonus uses the count read before incrementing: a target with 2 earlier spear
            // hits gives currentStacks 3 and +1.0, while a first hit adds 0.
            float bonusDamage = (currentStacks - 1) * 0.5f;
            finalDamage += bonusDamage; // +0.5 for each spear
        }

        // Worked total: damage 2.0, power level 1 (+1.0) and one earlier hit (+0.5) give 3.5. Push
        // and fire follow only when m_6469_ returns true.
        if(hitEntity.m_6469_(this.m_269291_().m_269418_(this, owner), finalDamage)) {
            int punchLevel = enchantmentMap.getOrDefault(Enchantments.f_44989_, 0);
            if (punchLevel > 0) {
                // Base punch strength scales with the enchantment level
                double basePunchStrength = 0.6 * punchLevel;
                // Multiplier grows with the spear damage, capped at 5 (reached at 20 damage)
                double damageMultiplier = Math.min(1.0 + (this.damage / 5.0), 5);
                // Example: damage 8 gives a multiplier of 1 + 8/5 = 2.6, and punchLevel 2 gives
                // 0.6 * 2 * 2.6 = 3.12; it reads the damage field, not finalDamage, so the bonuses
                // above do not raise it.
                double finalPunchStrength = basePunchStrength * damageMultiplier;

                // Horizontal flight direction scaled by the punch strength
                Vec3 pushVector = this.m_20184_().m_82542_(1, 0, 1)
                        .m_82541_()
                        .m_82490_(finalPunchStrength);

                if (pushVector.m_82556_() > 0) {
                    // The vertical argument is the constant 0.1 whatever the punch strength.
                    hitEntity.m_5997_(pushVector.f_82479_, 0.1, pushVector.f_82481_);
                }
            }

            int fireEnchant = enchantmentMap.getOrDefault(Enchantments.f_44990_, 0);
            if(fireEnchant > 0){
                hitEntity.m_20254_(5);
            }
        }

        // The spear flies on until it has hit one entity more than its m_36796_; the damage above
        // has been dealt either way.
        if(this.m_36796_() >= hitEntityIds.size()) return;

        // Example: with m_36796_() at 2 the spear returns early after the first and second hits,
        // and the third hit makes the size 3 and reaches this call; at 0 the first hit already
        // does.
        this.m_146870_();
    }

    @Override
    public void m_7380_(@NotNull CompoundTag pCompound) {
        super.m_7380_(pCompound);

        // An empty map writes nothing, and a later m_7378_ then keeps whatever map the entity
        // already holds.
        if (!this.enchantmentMap.isEmpty()) {
            // The stack only carries the data: EnchantmentHelper writes the map onto it, and its
            // m_41785_ list is stored under "Enchantments".
            ItemStack tempStack = new ItemStack(Items.f_41852_);
            EnchantmentHelper.m_44865_(this.enchantmentMap, tempStack);
            pCompound.m_128365_("Enchantments", tempStack.m_41785_());
        }
    }

    @Override
    public void m_7378_(@NotNull CompoundTag pCompound) {
        super.m_7378_(pCompound);

        // The map is replaced only when "Enchantments" is present with type 9; otherwise the
        // current map stays, which is empty for an entity built with the two-argument constructor.
        if (pCompound.m_128425_("Enchantments", 9)) {
            ListTag listTag = pCompound.m_128437_("Enchantments", 10);
            this.enchantmentMap = EnchantmentHelper.m_44882_(listTag);
        }
    }

    @Override
    protected @NotNull ItemStack m_7941_() {
        return ItemStack.f_41583_;
    }
}
