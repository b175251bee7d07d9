// Stand-in for Minecraft's Explosion: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;

/**
 * A blast of a radius: every non-air block within the radius is to blow and every entity within
 * twice the radius is reached. Rays, resistance, damage, knockback and fire are not rebuilt.
 */
public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, double x, double y, double z, float radius) {
        this.level = level;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
    }

    /** Finds what the blast reaches and posts ExplosionEvent.Detonate with it. */
    public void m_46061_() {
        int r = (int) Math.ceil(radius);
        BlockPos centre = new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = centre.m_7918_(dx, dy, dz);
                    if (dx * dx + dy * dy + dz * dz <= radius * radius && !level.m_8055_(pos).m_60795_()) toBlow.add(pos);
                }
            }
        }
        double reach = radius * 2.0;
        List<Entity> entities = level.m_6249_(source, new AABB(x - reach, y - reach, z - reach, x + reach, y + reach, z + reach), e -> true);
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(level, this, entities));
    }

    /** Removes the blocks still to blow. */
    public void m_46075_(boolean spawnParticles) {
        for (BlockPos pos : toBlow) level.m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
    }

    public List<BlockPos> m_46081_() {
        return toBlow;
    }
}
