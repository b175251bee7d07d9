// Stand-in for Minecraft's Level: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * A world: block states and block entities by position, its entities, game time and day time.
 * Sounds and particles do nothing; there is no physics, lighting or generation.
 */
public class Level {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final Scoreboard scoreboard = new Scoreboard();
    private long gameTime;
    private long dayTime;

    public Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.f_46443_ = isClientSide;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** The server this level belongs to; null on a client level. */
    public MinecraftServer m_7654_() {
        // Always null in this stub, even on a level that is not client-side, while a Minecraft
        // server level returns its server.
        return null;
    }

    // ---- time ----

    public long m_46467_() {
        return gameTime;
    }

    public long m_46468_() {
        return dayTime;
    }

    public void m_8615_(long time) {
        this.dayTime = time;
    }

    /** One game tick: time advances and every entity ticks; removed entities leave the level. */
    public void tick() {
        gameTime++;
        dayTime++;
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.m_213877_()) {
                entity.m_8119_();
            }
        }
        entities.removeIf(Entity::m_213877_);
    }

    // ---- blocks ----

    public int m_141937_() {
        // This is fixed for every dimension here, while Minecraft takes the minimum build height
        // from the dimension type, so the nether's starts at 0.
        return -64;
    }

    public int m_141928_() {
        return 384;
    }

    public int m_143344_() {
        return 384;
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        // Any position never set reads as air here, even outside the build height, while Minecraft
        // returns void air there.
        return state == null ? Blocks.f_50016_.m_49966_() : state;
    }

    /** Stores the state (air clears the position); the flags are ignored. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockPos key = pos.m_7949_();
        if (state.m_60795_()) {
            blocks.remove(key);
        } else {
            blocks.put(key, state);
        }
        BlockEntity be = blockEntities.get(key);
        if (be != null && be.m_58900_().m_60734_() != state.m_60734_()) {
            blockEntities.remove(key);
        }
        return true;
    }

    /**
     * dropBlock is ignored, so nothing drops in this stub, while Minecraft spawns the block's
     * drops when it is true.
     */
    public boolean m_46961_(BlockPos pos, boolean dropBlock) {
        boolean had = !m_8055_(pos).m_60795_();
        m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        return had;
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.m_58899_().m_7949_(), blockEntity);
    }

    /** Every player may build everywhere here. */
    public boolean m_7966_(Player player, BlockPos pos) {
        return true;
    }

    /** True when no solid block overlaps the box (entities are not considered). */
    public boolean m_45756_(Entity entity, AABB box) {
        // Each cell counts as a full cube when its block is solid and as empty otherwise, while
        // Minecraft tests each block's collision shape.
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++) {
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++) {
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    if (m_8055_(new BlockPos(x, y, z)).m_60734_().isSolid()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Walks from the start to the end in steps of 0.05 and returns the first cell holding a
     * solid block (or any non-air block when fluids count), else a miss at the end.
     */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_();
        Vec3 to = ctx.m_45693_();
        Vec3 delta = to.m_82546_(from);
        double length = delta.m_82553_();
        int steps = Math.max(1, (int) Math.ceil(length / 0.05));
        BlockPos previous = BlockPos.m_274446_(from);
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(delta.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274446_(point);
            BlockState state = m_8055_(pos);
            // The context's block mode is not read: every solid block stops the ray as a whole
            // cell, whatever its shape.
            boolean hit = state.m_60734_().isSolid()
                    || (ctx.getFluid() == ClipContext.Fluid.ANY && state.m_60734_().isLiquid());
            if (hit) {
                // The hit point is the sample point, up to 0.05 past the face, not the exact
                // crossing of the block face that Minecraft reports.
                return new BlockHitResult(point, faceEntered(previous, pos, delta), pos, i == 0);
            }
            previous = pos;
        }
        return BlockHitResult.m_82426_(to, nearest(-delta.f_82479_, -delta.f_82480_, -delta.f_82481_), BlockPos.m_274446_(to));
    }

    private static Direction faceEntered(BlockPos from, BlockPos to, Vec3 delta) {
        int dx = to.m_123341_() - from.m_123341_();
        int dy = to.m_123342_() - from.m_123342_();
        int dz = to.m_123343_() - from.m_123343_();
        if (dx == 0 && dy == 0 && dz == 0) {
            return nearest(-delta.f_82479_, -delta.f_82480_, -delta.f_82481_);
        }
        return nearest(-dx, -dy, -dz);
    }

    /** The direction along the largest component of (x, y, z). */
    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ay >= ax && ay >= az) {
            return y >= 0 ? Direction.UP : Direction.DOWN;
        }
        if (ax >= az) {
            return x >= 0 ? Direction.EAST : Direction.WEST;
        }
        return z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /** Looks entries of a registry up by id in the registry of that key. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> HolderGetter<T> m_246945_(ResourceKey<? extends Registry<? extends T>> registry) {
        ForgeRegistry<T> entries = ForgeRegistry.of((ResourceKey) registry);
        return id -> Optional.ofNullable(entries.getValue(id));
    }

    // ---- entities ----

    /** Adds the entity unless a listener of EntityJoinLevelEvent cancels it. */
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) {
            return false;
        }
        entity.setLevel(this);
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    public List<Entity> getAllEntities() {
        return new ArrayList<>(entities);
    }

    public Entity m_6815_(int id) {
        for (Entity e : entities) {
            if (e.m_19879_() == id) {
                return e;
            }
        }
        return null;
    }

    public List<? extends Player> m_6907_() {
        List<Player> players = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof Player p) {
                players.add(p);
            }
        }
        return players;
    }

    public Player m_46003_(UUID uuid) {
        for (Player p : m_6907_()) {
            if (p.m_20148_().equals(uuid)) {
                return p;
            }
        }
        return null;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (filter.test(t)) {
                    found.add(t);
                }
            }
        }
        return found;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    /** An explosion here: it detonates, then (unless NONE) removes the blocks still to blow. */
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        explosion.m_46061_();
        // BLOCK, MOB and TNT all remove the blocks here, while in Minecraft the game rules decide
        // for MOB and TNT, and blocks may drop.
        if (interaction != ExplosionInteraction.NONE) explosion.m_46075_(true);
        return explosion;
    }

    // ---- scoreboard ----

    public Scoreboard m_6188_() {
        return scoreboard;
    }

    // ---- effects that have no output here ----

    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }
}
