// Stand-in for Minecraft's FollowOwnerGoal: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

/** Heads for the owner when farther than the start distance; teleports beside it beyond 12 blocks. */
public class FollowOwnerGoal extends Goal {
    private final TamableAnimal tamable;
    private final double speedModifier;
    private final float startDistance;
    private final float stopDistance;
    private LivingEntity owner;

    /**
     * canFly is ignored here, while Minecraft uses it in its teleport block checks.
     */
    public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance, boolean canFly) {
        this.tamable = tamable;
        this.speedModifier = speedModifier;
        this.startDistance = startDistance;
        this.stopDistance = stopDistance;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity o = tamable.m_269323_();
        if (o == null || o.m_5833_() || tamable.m_21827_()) return false;
        if (tamable.m_20280_(o) < (double) (startDistance * startDistance)) return false;
        this.owner = o;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return owner != null && !tamable.m_21827_() && tamable.m_20280_(owner) > (double) (stopDistance * stopDistance);
    }

    @Override
    public void m_8041_() {
        owner = null;
        tamable.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        tamable.m_21563_().m_24960_(owner, 10.0F, tamable.m_8132_());
        if (tamable.m_21523_() || tamable.m_20159_()) return;
        if (tamable.m_20280_(owner) >= 144.0D) {
            // Lands on the owner's exact spot, while Minecraft tries random nearby positions that
            // pass block checks and may not teleport.
            tamable.m_7678_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), tamable.m_146908_(), tamable.m_146909_());
            tamable.m_21573_().m_26573_();
        } else {
            tamable.m_21573_().m_5624_(owner, speedModifier);
        }
    }
}
