// Stand-in for Minecraft's Player: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A player: inventory, abilities, experience, food, item cooldowns and the messages it was shown
 * (kept in order so the host can print them).
 */
public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    private final List<Component> messages = new ArrayList<>();
    private boolean spectator;
    public int f_36078_;
    public int f_36079_;
    public float f_36080_;

    public Player(Level level, UUID uuid, String name) {
        super(EntityType.PLAYER, level);
        this.uuid = uuid;
        this.name = name;
    }

    @Override
    protected AttributeSupplier.Builder defaultAttributes() {
        return m_36340_();
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0D).m_22268_(Attributes.f_22279_, 0.1D)
                .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        cooldowns.tick();
    }

    /** Ticks the carried stacks, then touches the items and orbs near the player, which picks them up. */
    @Override
    public void m_8107_() {
        super.m_8107_();
        if (m_9236_() != null) inventory.m_36068_();
        if (m_9236_() == null || m_9236_().f_46443_ || m_21224_() || m_5833_()) return;
        for (Entity e : m_9236_().m_6249_(this, m_20191_().m_82377_(1.0D, 0.5D, 1.0D), Entity::m_6084_)) {
            e.m_6123_(this);
        }
    }

    /** Attacks with the main hand: damage from the attack damage attribute, then, on a hit, the held item's hurtEnemy. */
    public void m_5706_(Entity target) {
        // Unlike the game, no attack-cooldown scaling, critical hits, enchantment bonus,
        // knockback, sweeping or food exhaustion apply.
        if (!target.m_6469_(m_269291_().playerAttack(this), (float) m_21133_(Attributes.f_22281_))) return;
        m_21335_(target);
        ItemStack stack = m_21205_();
        if (!m_9236_().f_46443_ && !stack.m_41619_() && target instanceof LivingEntity living) stack.m_41720_().m_7579_(stack, living, this);
    }

    // ---- identity and messages ----

    public String playerName() { return name; }

    @Override
    public Component m_7755_() { return Component.m_237113_(name); }

    @Override
    public String m_6302_() { return name; }

    public void m_213846_(Component message) { messages.add(message); }

    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }

    public List<Component> getMessages() { return messages; }

    // ---- game mode ----

    public Abilities m_150110_() { return abilities; }

    public boolean m_7500_() { return abilities.f_35937_; }

    @Override
    public boolean m_5833_() { return spectator; }

    public void setSpectator(boolean spectator) { this.spectator = spectator; }

    public boolean m_36341_() { return m_6144_(); }

    /**
     * Position, direction and stack are ignored; when the flag is off, the game still allows
     * stacks whose adventure-mode tags permit the block.
     */
    public boolean m_36204_(BlockPos pos, Direction direction, ItemStack stack) { return abilities.f_35938_; }

    // ---- inventory and equipment ----

    public Inventory m_150109_() { return inventory; }

    public ItemCooldowns m_36335_() { return cooldowns; }

    public FoodData m_36324_() { return foodData; }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.m_36056_();
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.f_35977_, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    @Override
    public Iterable<ItemStack> m_6168_() { return inventory.f_35975_; }

    public boolean m_36356_(ItemStack stack) { return inventory.m_36054_(stack); }

    /** Drops the stack in front of the player as an item entity in the level. */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3D, m_20189_(), stack);
        // No throw velocity is set, unlike the game, which tosses the item along the look
        // direction or randomly.
        item.m_32010_(40);
        if (includeThrowerName) item.m_32052_(m_20148_());
        if (m_9236_() != null) m_9236_().m_7967_(item);
        return item;
    }

    // ---- experience ----

    public void m_6749_(int levels) {
        // The game also plays a level-up sound on every fifth level gained; this stub plays none.
        f_36078_ += levels;
        if (f_36078_ < 0) {
            f_36078_ = 0;
            f_36080_ = 0.0F;
            f_36079_ = 0;
        }
    }

    public void m_6756_(int points) {
        f_36080_ += (float) points / (float) m_36323_();
        // The game also adds the points to the player's score; this stub keeps no score.
        f_36079_ = Math.max(0, f_36079_ + points);
        while (f_36080_ < 0.0F) {
            float lost = f_36080_ * (float) m_36323_();
            if (f_36078_ > 0) {
                m_6749_(-1);
                f_36080_ = 1.0F + lost / (float) m_36323_();
            } else {
                m_6749_(-1);
                f_36080_ = 0.0F;
            }
        }
        while (f_36080_ >= 1.0F) {
            f_36080_ = (f_36080_ - 1.0F) * (float) m_36323_();
            m_6749_(1);
            f_36080_ /= (float) m_36323_();
        }
    }

    public int m_36323_() {
        if (f_36078_ >= 30) return 112 + (f_36078_ - 30) * 9;
        return f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    // ---- sound ----

    @Override
    public SoundSource m_5720_() { return SoundSource.PLAYERS; }

    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Sound output is not rebuilt.
    }

    // ---- save / load ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128405_("XpLevel", f_36078_);
        tag.m_128405_("XpTotal", f_36079_);
        tag.m_128350_("XpP", f_36080_);
        // Food timer and exhaustion, abilities, score and ender chest contents are not saved,
        // unlike the game's player.
        tag.m_128405_("foodLevel", foodData.m_38702_());
        tag.m_128350_("foodSaturationLevel", foodData.m_38722_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        f_36078_ = tag.m_128451_("XpLevel");
        f_36079_ = tag.m_128451_("XpTotal");
        f_36080_ = tag.m_128457_("XpP");
        if (tag.m_128441_("foodLevel")) {
            foodData.m_38705_(tag.m_128451_("foodLevel"));
            foodData.m_38717_(tag.m_128457_("foodSaturationLevel"));
        }
    }
}
