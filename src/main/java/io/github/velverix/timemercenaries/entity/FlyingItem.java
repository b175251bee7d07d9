/*
 * FlyingItem is a visual entity that keeps an item stack and a target entity's numeric id in
 * synced data. Each tick it moves straight toward the vertical middle of that target. The target
 * object is looked up lazily from the id. The speed is fixed on the first moving tick so the trip
 * takes about TRAVEL_TIME_TICKS. The entity ends through m_146870_ on arrival, when the target is
 * missing or fails m_6084_, or when its life runs out. Only the item goes into saved data; the
 * target id does not.
 */
package io.github.velverix.timemercenaries.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.NotNull;

/**
 * Purely visual. Both sides fly it and discard it on arrival, and the target is resolved from a
 * synced entity id.
 */
public class FlyingItem extends Entity {

    /**
     * The defaults come from m_8097_: an empty stack and target id 0.
     */
    private static final EntityDataAccessor<ItemStack> DATA_ITEM_STACK = SynchedEntityData.m_135353_(FlyingItem.class, EntityDataSerializers.f_135033_);
    private static final EntityDataAccessor<Integer> DATA_TARGET_ID = SynchedEntityData.m_135353_(FlyingItem.class, EntityDataSerializers.f_135028_);

    private Entity target;
    /**
     * This is checked and then decremented on each moving tick, so it allows at most 500 ticks of
     * travel even if the target keeps moving away.
     */
    private int life = 500;

    // The speed is calculated based on the target destination.
    private static final int TRAVEL_TIME_TICKS = 30; // The item will take 1.5 seconds to reach the target.
    /**
     * This flag makes the speed be computed once, from the distance at the first moving tick, not
     * re-derived as the gap shrinks.
     */
    private boolean initialDistanceCalculated = false;
    private double speed = 0; // This will be calculated dynamically.

    public FlyingItem(EntityType<?> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
    }

    public void setItem(ItemStack item) {
        this.m_20088_().m_135381_(DATA_ITEM_STACK, item.m_41777_());
    }

    public ItemStack getItem() {
        return this.m_20088_().m_135370_(DATA_ITEM_STACK);
    }

    /**
     * Only the id is stored, so each side resolves the entity itself in m_8119_. The id must be
     * set before the first tick.
     */
    public void setTarget(Entity entity) {
        this.m_20088_().m_135381_(DATA_TARGET_ID, entity.m_19879_());
    }

    @Override
    public void m_7350_(@NotNull EntityDataAccessor<?> pKey) {
        super.m_7350_(pKey);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        if (this.target == null) {
            int targetId = this.m_20088_().m_135370_(DATA_TARGET_ID);
            // Id 0 is the default and means no target. While the target stays null, the else
            // branch below ends the entity that same tick, so an item spawned without a target is
            // removed immediately.
            if (targetId != 0) {
                this.target = this.m_9236_().m_6815_(targetId);
            }
        }

        // Because of the post-decrement, the check uses the old value: life 1 still moves once and
        // then reaches 0.
        if (this.target != null && this.target.m_6084_() && this.life-- > 0) {
            Vec3 targetPos = this.target.m_20182_().m_82520_(0, this.target.m_20206_() / 2.0, 0);
            Vec3 currentPos = this.m_20182_();
            Vec3 moveVector = targetPos.m_82546_(currentPos);

            // On first frame after target is set, calculate the required speed.
            if (!initialDistanceCalculated) {
                // For example, a target 6 blocks away gives 6 / 30 = 0.2 per tick, so the trip
                // takes 30 ticks if the target stays put.
                this.speed = moveVector.m_82553_() / TRAVEL_TIME_TICKS;
                this.initialDistanceCalculated = true;
            }

            // Close enough? Despawn and play sound.
            if (moveVector.m_82556_() < 0.5) {
                this.m_9236_().m_7785_(this.m_20185_(), this.m_20186_(), this.m_20189_(), SoundEvents.f_11852_, this.m_5720_(), 0.4F, 2.0F, false);
                this.m_146870_();
                return;
            }

            // The direction is recomputed every tick, so the path bends toward a moving target,
            // while the step length stays at the first-tick speed.
            this.m_20256_(moveVector.m_82541_().m_82490_(this.speed));
            this.m_146884_(currentPos.m_82549_(this.m_20184_()));

        } else {
            this.m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
        this.m_20088_().m_135372_(DATA_ITEM_STACK, ItemStack.f_41583_);
        this.m_20088_().m_135372_(DATA_TARGET_ID, 0);
    }

    @Override
    protected void m_7378_(CompoundTag pCompound) {
        if (pCompound.m_128425_("Item", 10)) {
            this.setItem(ItemStack.m_41712_(pCompound.m_128469_("Item")));
        }
    }

    @Override
    protected void m_7380_(@NotNull CompoundTag pCompound) {
        // An empty stack is not written. On load, the missing key leaves the default empty stack
        // in place.
        if (!this.getItem().m_41619_()) {
            pCompound.m_128365_("Item", this.getItem().m_41739_(new CompoundTag()));
        }
    }

    @Override
    public @NotNull Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
