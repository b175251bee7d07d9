// Stand-in for Minecraft's Mob: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

/** A living entity with goals and a target; its goal selectors run on every server tick. */
public class Mob extends LivingEntity {
    public final GoalSelector f_21345_ = new GoalSelector();
    public final GoalSelector f_21346_ = new GoalSelector();
    protected LookControl f_21365_;
    protected PathNavigation f_21344_;
    private LivingEntity target;
    private boolean persistenceRequired;
    private Entity leashHolder;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21365_ = new LookControl(this);
        this.f_21344_ = new PathNavigation(this, level);
        if (level != null && !level.f_46443_) m_8099_();
    }

    @Override
    protected AttributeSupplier.Builder defaultAttributes() {
        return m_21552_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D).m_22266_(Attributes.f_22282_);
    }

    protected void m_8099_() {
    }

    @Override
    protected void m_6140_() {
        // Both selectors run a full tick on every call in this stub; Minecraft runs a full tick
        // only every other tick and in between only ticks the running goals, and it also steps
        // move and jump control.
        f_21346_.m_25373_();
        f_21345_.m_25373_();
        f_21344_.m_7638_();
        f_21365_.m_8128_();
    }

    public PathNavigation m_21573_() { return f_21344_; }

    public LookControl m_21563_() { return f_21365_; }

    public int m_8132_() { return 40; }

    public LivingEntity m_5448_() { return target; }

    /** Posts LivingChangeTargetEvent; a cancel keeps the old target, a listener may swap the new one. */
    public void m_6710_(LivingEntity newTarget) {
        LivingChangeTargetEvent event = new LivingChangeTargetEvent(this, newTarget);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        this.target = event.getNewTarget();
    }

    public void m_21530_() { this.persistenceRequired = true; }

    public boolean m_21532_() { return persistenceRequired; }

    public boolean m_21523_() { return leashHolder != null; }

    public Entity m_21524_() { return leashHolder; }

    public void m_21463_(Entity holder, boolean broadcast) { this.leashHolder = holder; }

    public void m_21455_(boolean broadcast, boolean dropLead) { this.leashHolder = null; }

    public boolean m_6573_(Player player) { return !m_21523_(); }

    @Override
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Leash handling is skipped in this stub; Minecraft's Mob checks for a lead before falling
        // through to m_6071_.
        return m_6071_(player, hand);
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("PersistenceRequired", persistenceRequired);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        persistenceRequired = tag.m_128471_("PersistenceRequired");
    }
}
