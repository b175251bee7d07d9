// Stand-in for Minecraft's TamableAnimal: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

/** An animal with a tame flag, an owner by UUID and a sit order. */
public abstract class TamableAnimal extends Animal {
    /**
     * The tame flag, owner and sit order are plain fields here, while Minecraft's TamableAnimal
     * keeps the flag and owner in synced entity data.
     */
    private boolean tame;
    private UUID ownerUUID;
    private boolean orderedToSit;
    private boolean inSittingPose;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public boolean m_21824_() { return tame; }

    public void m_7105_(boolean tame) { this.tame = tame; }

    public UUID m_21805_() { return ownerUUID; }

    public void m_21816_(UUID ownerUUID) { this.ownerUUID = ownerUUID; }

    public LivingEntity m_269323_() {
        if (ownerUUID == null || m_9236_() == null) return null;
        return m_9236_().m_46003_(ownerUUID);
    }

    public boolean m_21830_(LivingEntity entity) {
        return entity != null && entity.m_20148_().equals(ownerUUID);
    }

    public boolean m_21827_() { return orderedToSit; }

    public void m_21839_(boolean orderedToSit) { this.orderedToSit = orderedToSit; }

    public boolean m_21825_() { return inSittingPose; }

    public void m_21837_(boolean inSittingPose) { this.inSittingPose = inSittingPose; }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (ownerUUID != null) tag.m_128362_("Owner", ownerUUID);
        tag.m_128379_("Sitting", orderedToSit);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Owner")) {
            ownerUUID = tag.m_128342_("Owner");
            tame = true;
        }
        orderedToSit = tag.m_128471_("Sitting");
        inSittingPose = orderedToSit;
    }
}
