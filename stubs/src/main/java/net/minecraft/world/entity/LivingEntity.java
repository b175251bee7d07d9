// Stand-in for Minecraft's LivingEntity: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEquipmentChangeEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Health, attributes, effects, equipment, item use and the last attacker. Damage lowers absorption
 * after LivingHurtEvent, then health after LivingDamageEvent; at zero health LivingDeathEvent is posted. Armor and
 * invulnerability frames are not applied.
 */
public class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorption;
    private boolean dead;
    private int deathTime;
    public InteractionHand f_20912_ = InteractionHand.MAIN_HAND;
    public boolean f_20911_;
    private LivingEntity lastHurtByMob;
    private LivingEntity lastHurtMob;
    private int lastHurtByMobTimestamp;
    private int lastHurtMobTimestamp;
    public float f_20885_;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private BlockPos sleepingPos;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = type == null ? null : DefaultAttributes.m_22297_(type);
        this.attributes = new AttributeMap(supplier != null ? supplier : defaultAttributes().m_22265_());
        this.health = m_21233_();
    }

    /** Attributes used when no supplier was registered for the entity's type. */
    protected AttributeSupplier.Builder defaultAttributes() {
        return m_21183_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_()
                .m_22266_(Attributes.f_22276_)
                .m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_)
                .m_22266_(Attributes.f_22285_);
    }

    @Override
    protected void m_8097_() {
    }

    // ---- tick ----

    @Override
    public void m_8119_() {
        super.m_8119_();
        updateUsingItem();
        if (!m_213877_()) m_8107_();
        detectEquipmentUpdates();
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (m_21224_()) m_6153_();
        m_21217_();
    }

    @Override
    protected void m_6088_() { m_6469_(m_269291_().fellOutOfWorld(), 4.0F); }

    public void m_8107_() {
        if (m_9236_() == null || !m_9236_().f_46443_) m_6140_();
    }

    protected void m_6140_() {
    }

    protected void m_6153_() {
        deathTime++;
        if (deathTime >= 20 && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    // ---- attributes and health ----

    public AttributeMap m_21204_() { return attributes; }

    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }

    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    public double m_21172_(Attribute attribute) { return attributes.m_22185_(attribute); }

    public float m_21223_() { return health; }

    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    /**
     * Healing posts no LivingHealEvent in this stub, whereas Forge lets listeners change or cancel
     * the amount before health is raised.
     */
    public void m_5634_(float amount) {
        if (health > 0.0F) m_21153_(health + amount);
    }

    public float m_6103_() { return absorption; }

    public void m_7911_(float amount) { this.absorption = Math.max(0.0F, amount); }

    public boolean m_21224_() { return health <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    @Override
    public boolean m_6087_() { return !m_213877_(); }

    @Override
    public boolean m_6094_() { return m_6084_(); }

    // ---- damage ----

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source)) return false;
        if (m_9236_() != null && m_9236_().f_46443_) return false;
        if (m_21224_()) return false;
        if (m_21023_(MobEffects.f_19607_) && (source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268631_)
                || source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268468_)
                || source.m_276093_(net.minecraft.world.damagesource.DamageTypes.f_268546_))) {
            return false;
        }
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        amount = event.getAmount();
        if (amount <= 0.0F) return false;
        float afterAbsorption = Math.max(amount - absorption, 0.0F);
        m_7911_(absorption - (amount - afterAbsorption));
        LivingDamageEvent damage = new LivingDamageEvent(this, source, afterAbsorption);
        afterAbsorption = MinecraftForge.EVENT_BUS.post(damage) ? 0.0F : damage.getAmount();
        if (afterAbsorption > 0.0F) m_21153_(health - afterAbsorption);
        if (source.m_7639_() instanceof LivingEntity attacker) {
            m_6703_(attacker);
            attacker.m_21335_(this);
        }
        if (m_21224_()) m_6667_(source);
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (dead) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        dead = true;
        if (!m_6125_()) return;
        m_7625_(source, source.m_7639_() instanceof Player);
        // Looting is always passed as 0 in this stub, whereas Minecraft with Forge takes the level
        // from the killer.
        m_7472_(source, 0, source.m_7639_() instanceof Player);
    }

    protected boolean m_6125_() { return true; }

    protected boolean m_6124_() { return true; }

    /** Drops from the entity's loot table; there are no loot tables here. */
    protected void m_7625_(DamageSource source, boolean recentlyHit) {
    }

    /** Drops of this kind of entity. */
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
    }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // Jump Boost does not shorten the fall in this stub, unlike Minecraft, which subtracts its
        // level from the distance before multiplying.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        return m_6469_(source, damage);
    }

    /** Pushes away from (x, z), less by the knockback resistance. */
    public void m_147240_(double strength, double x, double z) {
        // No LivingKnockBackEvent is posted in this stub, so listeners cannot change or cancel the
        // push the way Forge allows.
        if (m_21051_(Attributes.f_22278_) != null) strength *= 1.0D - m_21133_(Attributes.f_22278_);
        if (strength <= 0.0D) return;
        double length = Math.sqrt(x * x + z * z);
        if (length == 0.0D) return;
        double dx = x / length * strength, dz = z / length * strength;
        var motion = m_20184_();
        m_20334_(motion.f_82479_ / 2.0D - dx, m_20096_() ? Math.min(0.4D, motion.f_82480_ / 2.0D + strength) : motion.f_82480_, motion.f_82481_ / 2.0D - dz);
    }

    public LivingEntity m_21188_() { return lastHurtByMob; }

    public void m_6703_(LivingEntity attacker) {
        this.lastHurtByMob = attacker;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    public int m_21213_() { return lastHurtByMobTimestamp; }

    public int m_21215_() { return lastHurtMobTimestamp; }

    public LivingEntity m_21214_() { return lastHurtMob; }

    public void m_21335_(Entity target) {
        if (target instanceof LivingEntity living) this.lastHurtMob = living;
        this.lastHurtMobTimestamp = f_19797_;
    }

    public boolean m_7327_(Entity target) {
        float damage = attributes.m_22171_(Attributes.f_22281_) ? (float) m_21133_(Attributes.f_22281_) : 0.0F;
        // Only the attack damage attribute is dealt here; the enchantment bonus, knockback and
        // fire aspect that Minecraft's mobs add on a hit are not applied.
        boolean hurt = target.m_6469_(m_269291_().m_269333_(this), damage);
        if (hurt) m_21335_(target);
        return hurt;
    }

    // ---- effects ----

    public boolean m_7292_(MobEffectInstance instance) { return m_147207_(instance, null); }

    public boolean m_147207_(MobEffectInstance instance, Entity source) {
        MobEffectInstance existing = activeEffects.get(instance.m_19544_());
        if (existing == null) {
            // Adding, replacing or removing an effect posts no MobEffectEvent in this stub, unlike
            // Forge, and the entity's right to receive the effect is not checked.
            activeEffects.put(instance.m_19544_(), instance);
            instance.m_19544_().m_19478_(this, attributes, instance.m_19564_());
            return true;
        }
        int oldAmplifier = existing.m_19564_();
        if (existing.m_19558_(instance)) {
            existing.m_19544_().m_6385_(this, attributes, oldAmplifier);
            existing.m_19544_().m_19478_(this, attributes, existing.m_19564_());
            return true;
        }
        return false;
    }

    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance removed = activeEffects.remove(effect);
        if (removed != null) effect.m_6385_(this, attributes, removed.m_19564_());
        return removed != null;
    }

    public boolean m_21219_() {
        boolean any = !activeEffects.isEmpty();
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) m_21195_(effect);
        return any;
    }

    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    public MobEffectInstance m_21124_(MobEffect effect) { return activeEffects.get(effect); }

    public Collection<MobEffectInstance> m_21220_() { return activeEffects.values(); }

    public Map<MobEffect, MobEffectInstance> m_21221_() { return activeEffects; }

    protected void m_21217_() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (activeEffects.get(instance.m_19544_()) == instance && !instance.m_19552_(this)) {
                m_21195_(instance.m_19544_());
            }
        }
    }

    // ---- equipment and hands ----

    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    public Iterable<ItemStack> m_6167_() {
        return List.of(m_6844_(EquipmentSlot.MAINHAND), m_6844_(EquipmentSlot.OFFHAND));
    }

    public Iterable<ItemStack> m_6168_() {
        return List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }

    /** Posts LivingEquipmentChangeEvent and moves the stacks' attribute modifiers when a slot changed. */
    protected void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack current = m_6844_(slot);
            ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            if (sameStack(last, current)) continue;
            MinecraftForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(this, slot, last, current));
            if (!last.m_41619_()) attributes.m_22161_(last.m_41638_(slot));
            if (!current.m_41619_()) attributes.m_22178_(current.m_41638_(slot));
            lastEquipment.put(slot, current.m_41619_() ? ItemStack.f_41583_ : current.m_41777_());
        }
    }

    private static boolean sameStack(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
        return a.m_41720_() == b.m_41720_() && a.m_41613_() == b.m_41613_() && Objects.equals(a.m_41783_(), b.m_41783_());
    }

    public void m_6674_(InteractionHand hand) { m_21011_(hand, false); }

    public void m_21011_(InteractionHand hand, boolean updateSelf) {
        this.f_20912_ = hand;
        this.f_20911_ = true;
    }

    @Override
    public void m_5616_(float yHeadRot) { this.f_20885_ = yHeadRot; }

    @Override
    public float m_6080_() { return f_20885_; }

    // ---- using items ----

    public void m_6672_(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_6117_()) return;
        this.useItem = stack;
        this.useItemRemaining = stack.m_41720_().m_8105_(stack);
        this.usedHand = hand;
    }

    public boolean m_6117_() { return !useItem.m_41619_(); }

    public ItemStack m_21211_() { return useItem; }

    public int m_21212_() { return useItemRemaining; }

    public int m_21252_() { return m_6117_() ? useItem.m_41720_().m_8105_(useItem) - useItemRemaining : 0; }

    public InteractionHand m_7655_() { return usedHand; }

    public void m_21253_() {
        if (m_6117_()) {
            ItemStack stack = useItem;
            stack.m_41720_().m_5551_(stack, m_9236_(), this, useItemRemaining);
        }
        m_5810_();
    }

    public void m_5810_() {
        this.useItem = ItemStack.f_41583_;
        this.useItemRemaining = 0;
    }

    private void updateUsingItem() {
        if (!m_6117_()) return;
        if (m_21120_(usedHand) != useItem) {
            m_5810_();
            return;
        }
        useItem.m_41720_().m_5929_(m_9236_(), this, useItem, useItemRemaining);
        // When the use time runs out this stub only stops using the item; Minecraft also calls the
        // item's finishing use and puts the result in the hand.
        if (--useItemRemaining <= 0) m_5810_();
    }

    // ---- sleeping ----

    public boolean m_5803_() { return sleepingPos != null; }

    public void m_5802_(BlockPos pos) { this.sleepingPos = pos; }

    public void m_5796_() { this.sleepingPos = null; }

    // ---- save / load ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only health, absorption, attributes and effects are saved in this stub; Minecraft also
        // writes hurt and death times, the hurt-by timestamp, the sleeping position and the brain.
        tag.m_128350_("Health", health);
        tag.m_128350_("AbsorptionAmount", absorption);
        tag.m_128365_("Attributes", attributes.save());
        if (!activeEffects.isEmpty()) {
            ListTag list = new ListTag();
            for (MobEffectInstance instance : activeEffects.values()) {
                ResourceLocation key = ForgeRegistries.MOB_EFFECTS.getKey(instance.m_19544_());
                if (key == null) continue;
                CompoundTag et = new CompoundTag();
                et.m_128359_("Id", key.toString());
                et.m_128405_("Amplifier", instance.m_19564_());
                et.m_128405_("Duration", instance.m_19557_());
                et.m_128379_("Ambient", instance.m_19571_());
                et.m_128379_("ShowParticles", instance.m_19572_());
                et.m_128379_("ShowIcon", instance.m_19575_());
                list.add(et);
            }
            tag.m_128365_("ActiveEffects", list);
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128425_("Attributes", 9)) attributes.load(tag.m_128437_("Attributes", 10));
        m_7911_(tag.m_128457_("AbsorptionAmount"));
        if (tag.m_128425_("ActiveEffects", 9)) {
            ListTag list = tag.m_128437_("ActiveEffects", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag et = list.m_128728_(i);
                MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(et.m_128461_("Id")));
                if (effect != null) {
                    // Loaded effects go through m_7292_ here, unlike Minecraft, which puts them
                    // straight into the effect map.
                    m_7292_(new MobEffectInstance(effect, et.m_128451_("Duration"), et.m_128451_("Amplifier"),
                            et.m_128471_("Ambient"), et.m_128471_("ShowParticles"), et.m_128471_("ShowIcon")));
                }
            }
        }
        if (tag.m_128441_("Health")) m_21153_(tag.m_128457_("Health"));
    }
}
