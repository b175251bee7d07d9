// Stand-in for Minecraft's Entity: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.INBTSerializable;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;

public abstract class Entity implements ICapabilityProvider {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    public enum RemovalReason { KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION }

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    protected final SynchedEntityData entityData;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();

    private double x, y, z;
    public double f_19854_, f_19855_, f_19856_;
    private double motionX, motionY, motionZ;
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    private AABB bb;

    public int f_19797_;
    /** Ticks left in which damage is not taken again; set by the game after a hit, read and reset by the mod. */
    public int f_19802_;
    /** Marks that the motion changed and the client must be told. */
    public boolean f_19864_;
    private boolean glowingTag;
    public float f_19789_;
    private int remainingFireTicks;
    private boolean onGround;
    private boolean shiftKeyDown;
    private boolean swimming;
    private float maxUpStep = 0.6F;
    private boolean noGravity;
    private boolean invulnerable;
    private boolean customNameVisible;
    private Component customName;
    private RemovalReason removalReason;
    private final Set<String> tags = new HashSet<>();
    private CompoundTag persistentData;

    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();

    private final Map<ResourceLocation, ICapabilityProvider> capabilities = new LinkedHashMap<>();
    private boolean capsValid = true;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.entityData = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0, 0, 0);
        gatherCapabilities();
    }

    /** Posts AttachCapabilitiesEvent so listeners attach their providers, as on creation in the game. */
    protected void gatherCapabilities() {
        AttachCapabilitiesEvent<Entity> event = new AttachCapabilitiesEvent<>(Entity.class, this);
        MinecraftForge.EVENT_BUS.post(event);
        capabilities.putAll(event.getCapabilities());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        if (!capsValid) return LazyOptional.empty();
        for (ICapabilityProvider provider : capabilities.values()) {
            LazyOptional<T> result = provider.getCapability(cap, side);
            if (result != null && result.isPresent()) return result;
        }
        return LazyOptional.empty();
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        return getCapability(cap, null);
    }

    /**
     * This only blocks later lookups. LazyOptionals handed out earlier stay present, whereas Forge
     * invalidates them and runs their listeners.
     */
    public void invalidateCaps() { capsValid = false; }

    public void reviveCaps() { capsValid = true; }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public void m_7350_(EntityDataAccessor<?> key) {
    }

    public SynchedEntityData m_20088_() { return entityData; }

    public EntityType<?> m_6095_() { return type; }

    public int m_19879_() { return id; }

    public UUID m_20148_() { return uuid; }

    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    public String m_6302_() { return uuid.toString(); }

    public String m_20149_() { return uuid.toString(); }

    /** The scoreboard team this entity's UUID is an entry of, or null. */
    public net.minecraft.world.scores.Team m_5647_() {
        return level == null ? null : level.m_6188_().m_83500_(m_20149_());
    }

    public void m_146915_(boolean glowing) { this.glowingTag = glowing; }

    public Level m_9236_() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    // ---- tick ----

    public void m_8119_() {
        this.m_6075_();
    }

    public void m_6075_() {
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
        f_19859_ = yRot; f_19860_ = xRot;
        // Fire-immune types burn down one tick at a time here, and water never puts fire out. In
        // the game, a fire-immune entity loses four ticks per tick, water extinguishes it, and the
        // periodic fire hit is skipped while in lava.
        if (remainingFireTicks > 0) {
            if (remainingFireTicks % 20 == 0 && (type == null || !type.m_20672_())) m_6469_(m_269291_().onFire(), 1.0F);
            remainingFireTicks--;
        }
        if (m_20077_() && (type == null || !type.m_20672_())) {
            m_20254_(15);
            m_6469_(m_269291_().lava(), 4.0F);
        }
        if (level != null && y < level.m_141937_() - 64) m_6088_();
        f_19797_++;
    }

    // ---- position, rotation, motion ----

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public double m_20227_(double scale) { return y + m_20206_() * scale; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x; this.y = y; this.z = z;
        float w = m_20205_() / 2.0F, h = m_20206_();
        this.bb = new AABB(x - w, y, z - w, x + w, y + h, z + w);
    }

    public int m_146903_() { return (int) Math.floor(x); }

    public int m_146904_() { return (int) Math.floor(y); }

    public int m_146907_() { return (int) Math.floor(z); }

    /** Moves by the vector; collisions are not rebuilt. */
    public void m_6478_(MoverType type, Vec3 movement) {
        m_6034_(x + movement.f_82479_, y + movement.f_82480_, z + movement.f_82481_);
    }

    public void m_146884_(Vec3 pos) { m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_); }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        f_19854_ = x; f_19855_ = y; f_19856_ = z;
    }

    public void m_6021_(double x, double y, double z) {
        m_7678_(x, y, z, yRot, xRot);
    }

    public float m_20205_() { return type == null ? 0.6F : type.m_20678_(); }

    public float m_20206_() { return type == null ? 1.8F : type.m_20679_(); }

    public float m_20192_() { return m_20206_() * 0.85F; }

    public double m_20188_() { return y + m_20192_(); }

    public Vec3 m_146892_() { return new Vec3(x, m_20188_(), z); }

    public AABB m_20191_() { return bb; }

    public void m_20011_(AABB bb) { this.bb = bb; }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    public RandomSource m_217043_() { return f_19796_; }

    public void m_274367_(float maxUpStep) { this.maxUpStep = maxUpStep; }

    public float m_274421_() { return maxUpStep; }

    public void m_5616_(float yHeadRot) {
    }

    /**
     * This gives the body yaw. The game's base entity returns 0 here, and only living entities
     * keep a head yaw.
     */
    public float m_6080_() { return yRot; }

    public Vec3 m_20154_() {
        return m_20252_(xRot, yRot);
    }

    protected final Vec3 m_20252_(float xRot, float yRot) {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(-yRot);
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor == EntityAnchorArgument.Anchor.EYES ? m_146892_() : m_20182_();
        double dx = target.f_82479_ - from.f_82479_;
        double dy = target.f_82480_ - from.f_82480_;
        double dz = target.f_82481_ - from.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        m_146926_((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
        // Yaw is not wrapped here. A target along -x with slightly negative z gives atan2 near
        // -180, so -270 results, where the game wraps it to 90.
        m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
    }

    public Vec3 m_20184_() { return new Vec3(motionX, motionY, motionZ); }

    public void m_20256_(Vec3 motion) { m_20334_(motion.f_82479_, motion.f_82480_, motion.f_82481_); }

    public void m_20334_(double x, double y, double z) {
        this.motionX = x; this.motionY = y; this.motionZ = z;
    }

    public void m_5997_(double x, double y, double z) {
        m_20334_(motionX + x, motionY + y, motionZ + z);
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public boolean m_20096_() { return onGround; }

    public void m_6853_(boolean onGround) { this.onGround = onGround; }

    public boolean m_20068_() { return noGravity; }

    public void m_20242_(boolean noGravity) { this.noGravity = noGravity; }

    public void m_20331_(boolean invulnerable) { this.invulnerable = invulnerable; }

    public boolean m_20147_() { return invulnerable; }

    public boolean m_6673_(DamageSource source) {
        // The source is ignored, unlike the game. Invulnerability blocks even sources that bypass
        // it or come from a creative player, and a fire-immune type gets no shield from fire
        // damage through this check.
        return m_213877_() || invulnerable;
    }

    // ---- environment: water and lava are read from the level's blocks; there is no rain here ----

    public boolean m_20069_() {
        // Only a plain water block at the feet counts. The game checks fluid over the whole
        // bounding box, so waterlogged blocks and partial immersion count there; the same holds
        // for the lava check below.
        return level != null && level.m_8055_(m_20183_()).m_60734_() == Blocks.f_49990_;
    }

    public boolean m_20070_() { return m_20069_(); }

    public boolean m_5842_() {
        return level != null && level.m_8055_(new BlockPos((int) Math.floor(x), (int) Math.floor(m_20188_()), (int) Math.floor(z))).m_60734_() == Blocks.f_49990_;
    }

    public boolean m_6069_() { return swimming; }

    public void m_20282_(boolean swimming) { this.swimming = swimming; }

    public boolean m_20077_() {
        return level != null && level.m_8055_(m_20183_()).m_60734_() == Blocks.f_49991_;
    }

    public boolean m_6144_() { return shiftKeyDown; }

    public void m_20260_(boolean shiftKeyDown) { this.shiftKeyDown = shiftKeyDown; }

    public boolean m_6047_() { return m_6144_(); }

    public void m_6123_(net.minecraft.world.entity.player.Player player) {
    }

    /** A player right-clicks this entity; plain entities do nothing with it. */
    public net.minecraft.world.InteractionResult m_6096_(net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand) {
        return net.minecraft.world.InteractionResult.PASS;
    }

    public boolean m_5833_() { return false; }

    public boolean m_6087_() { return false; }

    public boolean m_6094_() { return false; }

    public boolean m_6000_(double x, double y, double z) { return true; }

    public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Sound output is not rebuilt.
    }

    public void m_146850_(GameEvent event) {
        // Game events have no listeners here.
    }

    public DamageSources m_269291_() { return new DamageSources(); }

    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    // ---- fire ----

    public void m_20254_(int seconds) {
        int ticks = seconds * 20;
        // Fire protection gives no reduction here, unlike the game, where a living entity's armour
        // shortens the time before this comparison.
        if (remainingFireTicks < ticks) remainingFireTicks = ticks;
    }

    public void m_7311_(int ticks) { this.remainingFireTicks = ticks; }

    public int m_20094_() { return remainingFireTicks; }

    /**
     * Fire immunity is ignored here, unlike the game, which never reports a fire-immune entity as
     * burning.
     */
    public boolean m_6060_() { return remainingFireTicks > 0; }

    // ---- removal ----

    protected void m_6088_() { m_146870_(); }

    public boolean m_6084_() { return !m_213877_(); }

    public boolean m_213877_() { return removalReason != null; }

    public void m_142687_(RemovalReason reason) {
        if (removalReason == null) removalReason = reason;
        // This dismounts for every reason. The game stops this entity riding only when the reason
        // destroys it, so an entity unloaded with a chunk or player stays mounted.
        m_20153_();
        m_8127_();
        onRemovedFromWorld();
    }

    /** Forge's hook: the entity has left its level. */
    public void onRemovedFromWorld() {
    }

    public void m_146870_() { m_142687_(RemovalReason.DISCARDED); }

    // ---- names, tags ----

    public Component m_7755_() {
        return customName != null ? customName : m_6095_() == null ? Component.m_237113_(getClass().getSimpleName()) : m_6095_().m_20676_();
    }

    public boolean m_8077_() { return customName != null; }

    public void m_6593_(Component name) { this.customName = name; }

    public void m_20340_(boolean visible) { this.customNameVisible = visible; }

    public Set<String> m_19880_() { return tags; }

    public boolean m_20049_(String tag) { return tags.add(tag); }

    public boolean m_20137_(String tag) { return tags.remove(tag); }

    // ---- passengers ----

    public Entity m_20202_() { return vehicle; }

    public boolean m_20159_() { return vehicle != null; }

    /** A tick while riding; riding movement is not rebuilt. */
    public void m_6083_() {
    }

    public List<Entity> m_20197_() { return passengers; }

    public boolean m_7998_(Entity vehicle, boolean force) {
        // The force flag is ignored and the game's ride checks are skipped, so an entity can mount
        // its own passenger here.
        if (vehicle == this || vehicle == null || vehicle == this.vehicle) return false;
        if (m_20159_()) m_8127_();
        this.vehicle = vehicle;
        vehicle.m_20348_(this);
        return true;
    }

    public void m_8127_() {
        if (vehicle != null) {
            Entity old = vehicle;
            vehicle = null;
            old.m_20351_(this);
        }
    }

    public void m_20153_() {
        new ArrayList<>(passengers).forEach(Entity::m_8127_);
    }

    protected void m_20348_(Entity passenger) {
        passengers.add(passenger);
    }

    protected void m_20351_(Entity passenger) {
        passengers.remove(passenger);
    }

    // ---- items ----

    public ItemEntity m_19983_(ItemStack stack) {
        return m_5552_(stack, 0.0F);
    }

    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        // No pickup delay is set and Forge's drop capture is skipped. The game gives the item the
        // default delay.
        if (stack.m_41619_() || level == null || level.f_46443_) return null;
        ItemEntity item = new ItemEntity(level, x, y + yOffset, z, stack);
        level.m_7967_(item);
        return item;
    }

    public Packet<ClientGamePacketListener> m_5654_() { return null; }

    // ---- save / load ----

    public CompoundTag m_20240_(CompoundTag tag) {
        // Position, motion, rotation, custom name and glowing are neither written nor read here,
        // so loading leaves them as they were. The game saves and restores all of them.
        tag.m_128350_("FallDistance", f_19789_);
        tag.m_128405_("Fire", remainingFireTicks);
        tag.m_128379_("OnGround", onGround);
        tag.m_128379_("Invulnerable", invulnerable);
        tag.m_128362_("UUID", uuid);
        if (customNameVisible) tag.m_128379_("CustomNameVisible", true);
        if (noGravity) tag.m_128379_("NoGravity", true);
        if (!tags.isEmpty()) {
            ListTag list = new ListTag();
            for (String t : tags) list.add(StringTag.m_129297_(t));
            tag.m_128365_("Tags", list);
        }
        if (persistentData != null) tag.m_128365_("ForgeData", persistentData.m_6426_());
        CompoundTag caps = serializeCaps();
        if (caps != null) tag.m_128365_("ForgeCaps", caps);
        m_7380_(tag);
        return tag;
    }

    public void m_20258_(CompoundTag tag) {
        f_19789_ = tag.m_128457_("FallDistance");
        remainingFireTicks = tag.m_128451_("Fire");
        onGround = tag.m_128471_("OnGround");
        invulnerable = tag.m_128471_("Invulnerable");
        if (tag.m_128441_("UUID")) uuid = tag.m_128342_("UUID");
        customNameVisible = tag.m_128471_("CustomNameVisible");
        noGravity = tag.m_128471_("NoGravity");
        if (tag.m_128425_("Tags", 9)) {
            tags.clear();
            ListTag list = tag.m_128437_("Tags", 8);
            for (int i = 0; i < list.size(); i++) tags.add(list.m_128778_(i));
        }
        if (tag.m_128425_("ForgeData", 10)) persistentData = tag.m_128469_("ForgeData");
        if (tag.m_128425_("ForgeCaps", 10)) deserializeCaps(tag.m_128469_("ForgeCaps"));
        m_7378_(tag);
    }

    @SuppressWarnings("unchecked")
    private CompoundTag serializeCaps() {
        CompoundTag out = new CompoundTag();
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : capabilities.entrySet()) {
            if (e.getValue() instanceof INBTSerializable<?> s) {
                out.m_128365_(e.getKey().toString(), ((INBTSerializable<Tag>) s).serializeNBT());
            }
        }
        return out.m_128456_() ? null : out;
    }

    @SuppressWarnings("unchecked")
    private void deserializeCaps(CompoundTag in) {
        for (Map.Entry<ResourceLocation, ICapabilityProvider> e : capabilities.entrySet()) {
            String key = e.getKey().toString();
            if (e.getValue() instanceof INBTSerializable<?> s && in.m_128441_(key)) {
                ((INBTSerializable<Tag>) s).deserializeNBT(in.m_128423_(key));
            }
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + ", " + x + ", " + y + ", " + z + "]";
    }
}
