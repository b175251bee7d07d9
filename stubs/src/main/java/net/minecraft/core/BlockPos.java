// Stand-in for Minecraft's BlockPos: plain replacement so the mod's code runs; not the real API.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.phys.Vec3;

public class BlockPos {
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos m_274446_(Vec3 vec) {
        return m_274561_(vec.f_82479_, vec.f_82480_, vec.f_82481_);
    }

    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos m_7494_() {
        return m_7918_(0, 1, 0);
    }

    public BlockPos m_7495_() {
        return m_7918_(0, -1, 0);
    }

    public BlockPos m_121945_(Direction direction) {
        return m_7918_(direction.stepX, direction.stepY, direction.stepZ);
    }

    public BlockPos m_7949_() {
        return this;
    }

    /** Every position of the box between the two corners, corners included. */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        int minX = Math.min(a.x, b.x), minY = Math.min(a.y, b.y), minZ = Math.min(a.z, b.z);
        int maxX = Math.max(a.x, b.x), maxY = Math.max(a.y, b.y), maxZ = Math.max(a.z, b.z);
        // Each step yields a new BlockPos, where the game's iterable reuses one mutable position,
        // so callers there must copy it before keeping it. Order is the same: x fastest, then y,
        // then z.
        return () -> new Iterator<>() {
            int cx = minX, cy = minY, cz = minZ;
            boolean done = false;

            @Override
            public boolean hasNext() {
                return !done;
            }

            @Override
            public BlockPos next() {
                if (done) throw new NoSuchElementException();
                BlockPos pos = new BlockPos(cx, cy, cz);
                if (++cx > maxX) {
                    cx = minX;
                    if (++cy > maxY) {
                        cy = minY;
                        if (++cz > maxZ) done = true;
                    }
                }
                return pos;
            }
        };
    }

    /** The matching position nearest to the center within the box, if any. */
    public static Optional<BlockPos> m_121930_(BlockPos center, int horizontal, int vertical, Predicate<BlockPos> test) {
        BlockPos best = null;
        long bestDist = Long.MAX_VALUE;
        // This picks the match with the smallest squared straight-line distance, with ties going
        // to the first one scanned. The game instead returns the first match in Manhattan-distance
        // order, so the two can pick different positions.
        for (BlockPos pos : m_121940_(center.m_7918_(-horizontal, -vertical, -horizontal), center.m_7918_(horizontal, vertical, horizontal))) {
            long dx = pos.x - center.x, dy = pos.y - center.y, dz = pos.z - center.z;
            long dist = dx * dx + dy * dy + dz * dz;
            if (dist < bestDist && test.test(pos)) {
                best = pos;
                bestDist = dist;
            }
        }
        return Optional.ofNullable(best);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
