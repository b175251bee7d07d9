// Stand-in for Minecraft's ItemEntity: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A stack lying in the level; a player touching it takes it once the pickup delay is over. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;
    private int age;
    private UUID thrower;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        this.item = stack;
    }

    public ItemStack m_32055_() { return item; }

    public void m_32045_(ItemStack stack) { this.item = stack; }

    public void m_32010_(int pickupDelay) { this.pickupDelay = pickupDelay; }

    public boolean m_32063_() { return pickupDelay > 0; }

    public void m_32052_(UUID thrower) { this.thrower = thrower; }

    public UUID thrower() { return thrower; }

    @Override
    public void m_8119_() {
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (pickupDelay > 0) pickupDelay--;
        // The game also merges nearby matching stacks and has never-despawn and never-pickup
        // values; here age just despawns at 6000.
        if (m_9236_() != null && !m_9236_().f_46443_ && ++age >= 6000) m_146870_();
    }

    @Override
    public void m_6123_(Player player) {
        // Unlike the game, no owner check is made, so any player may take the stack once the delay
        // ends.
        if (m_9236_() == null || m_9236_().f_46443_ || pickupDelay > 0 || item.m_41619_()) return;
        player.m_150109_().m_36054_(item);
        if (item.m_41619_()) m_146870_();
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Age", age);
        tag.m_128405_("PickupDelay", pickupDelay);
        if (thrower != null) tag.m_128362_("Thrower", thrower);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
        pickupDelay = tag.m_128451_("PickupDelay");
        if (tag.m_128441_("Thrower")) thrower = tag.m_128342_("Thrower");
        item = tag.m_128441_("Item") ? ItemStack.m_41712_(tag.m_128469_("Item")) : ItemStack.f_41583_;
        if (item.m_41619_()) m_146870_();
    }
}
