// Stand-in for Minecraft's ClipContext: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    public enum Block { COLLIDER, OUTLINE }

    public enum Fluid { NONE, ANY }

    private final Vec3 from;
    private final Vec3 to;
    /**
     * Nothing reads this mode in this stub; in Minecraft it picks the collider or outline shape.
     */
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 m_45702_() {
        return from;
    }

    public Vec3 m_45693_() {
        return to;
    }

    public Fluid getFluid() {
        return fluid;
    }
}
