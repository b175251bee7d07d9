// Stand-in for Minecraft's EntityType: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    /** The game's own entity types by id; the entity type registry takes them from here. */
    private static final Map<String, EntityType<?>> VANILLA = new LinkedHashMap<>();

    /**
     * No type here sets a tracking range, an update interval or no-save, so all report 5, 3 and
     * saved. In the game several differ: for example, lightning is never saved and items update
     * every 20 ticks.
     */
    public static final EntityType<IronGolem> f_20460_ = vanilla("iron_golem", Builder.<IronGolem>m_20704_(IronGolem::new, MobCategory.MISC).m_20699_(1.4F, 2.7F));
    public static final EntityType<LightningBolt> f_20465_ = vanilla("lightning_bolt", Builder.<LightningBolt>m_20704_(LightningBolt::new, MobCategory.MISC).m_20699_(0.0F, 0.0F));
    public static final EntityType<WanderingTrader> f_20494_ = vanilla("wandering_trader", Builder.<WanderingTrader>m_20704_(WanderingTrader::new, MobCategory.CREATURE).m_20699_(0.6F, 1.95F));
    public static final EntityType<Zombie> f_20501_ = vanilla("zombie", Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    /**
     * These types create bare PathfinderMob instances, so checks for the game's own skeleton,
     * creeper, fish or other mob classes will not match them.
     */
    public static final EntityType<PathfinderMob> f_20524_ = vanilla("skeleton", Builder.<PathfinderMob>m_20704_(PathfinderMob::new, MobCategory.MONSTER).m_20699_(0.6F, 1.99F));
    public static final EntityType<PathfinderMob> f_20558_ = vanilla("creeper", Builder.<PathfinderMob>m_20704_(PathfinderMob::new, MobCategory.MONSTER).m_20699_(0.6F, 1.7F));
    public static final EntityType<PathfinderMob> f_20514_ = vanilla("polar_bear", Builder.<PathfinderMob>m_20704_(PathfinderMob::new, MobCategory.CREATURE).m_20699_(1.4F, 1.4F));
    public static final EntityType<PathfinderMob> f_20511_ = vanilla("piglin", Builder.<PathfinderMob>m_20704_(PathfinderMob::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<PathfinderMob> f_20513_ = vanilla("pillager", Builder.<PathfinderMob>m_20704_(PathfinderMob::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F));
    public static final EntityType<PathfinderMob> f_20480_ = vanilla("cod", Builder.<PathfinderMob>m_20704_(PathfinderMob::new, MobCategory.WATER_AMBIENT).m_20699_(0.5F, 0.3F));
    public static final EntityType<PathfinderMob> f_147034_ = vanilla("glow_squid", Builder.<PathfinderMob>m_20704_(PathfinderMob::new, MobCategory.WATER_CREATURE).m_20699_(0.8F, 0.8F));
    public static final EntityType<PathfinderMob> f_20556_ = vanilla("tropical_fish", Builder.<PathfinderMob>m_20704_(PathfinderMob::new, MobCategory.WATER_AMBIENT).m_20699_(0.5F, 0.4F));
    public static final EntityType<PathfinderMob> f_20519_ = vanilla("salmon", Builder.<PathfinderMob>m_20704_(PathfinderMob::new, MobCategory.WATER_AMBIENT).m_20699_(0.7F, 0.4F));
    public static final EntityType<PathfinderMob> f_20489_ = vanilla("pufferfish", Builder.<PathfinderMob>m_20704_(PathfinderMob::new, MobCategory.WATER_AMBIENT).m_20699_(0.7F, 0.7F));
    public static final EntityType<PathfinderMob> f_20516_ = vanilla("squid", Builder.<PathfinderMob>m_20704_(PathfinderMob::new, MobCategory.WATER_CREATURE).m_20699_(0.8F, 0.8F));
    public static final EntityType<PathfinderMob> f_20490_ = vanilla("turtle", Builder.<PathfinderMob>m_20704_(PathfinderMob::new, MobCategory.CREATURE).m_20699_(1.2F, 0.4F));
    public static final EntityType<PathfinderMob> f_20559_ = vanilla("dolphin", Builder.<PathfinderMob>m_20704_(PathfinderMob::new, MobCategory.WATER_CREATURE).m_20699_(0.9F, 0.6F));
    public static final EntityType<PathfinderMob> f_217013_ = vanilla("tadpole", Builder.<PathfinderMob>m_20704_(PathfinderMob::new, MobCategory.CREATURE).m_20699_(0.4F, 0.3F));
    public static final EntityType<PathfinderMob> f_147039_ = vanilla("axolotl", Builder.<PathfinderMob>m_20704_(PathfinderMob::new, MobCategory.WATER_CREATURE).m_20699_(0.75F, 0.42F));
    public static final EntityType<Chicken> CHICKEN = vanilla("chicken", Builder.<Chicken>m_20704_(Chicken::new, MobCategory.CREATURE).m_20699_(0.4F, 0.7F));
    public static final EntityType<Wolf> WOLF = vanilla("wolf", Builder.<Wolf>m_20704_(Wolf::new, MobCategory.CREATURE).m_20699_(0.6F, 0.85F));
    public static final EntityType<Llama> LLAMA = vanilla("llama", Builder.<Llama>m_20704_(Llama::new, MobCategory.CREATURE).m_20699_(0.9F, 1.87F));
    public static final EntityType<ItemEntity> ITEM = vanilla("item", Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = vanilla("experience_orb", Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F));
    public static final EntityType<ThrownPotion> POTION = vanilla("potion", Builder.<ThrownPotion>m_20704_(ThrownPotion::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    /**
     * The player type is built with the defaults, so it reports as saved with range 5 and interval
     * 3. The game's player type is not saved, cannot be summoned, and uses range 32 and interval
     * 2.
     */
    public static final EntityType<Player> PLAYER = vanilla("player", Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F));

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;
    private final int clientTrackingRange;
    private final int updateInterval;
    private final boolean serialize;
    private final boolean fireImmune;
    private final String name;
    private String descriptionId;

    private EntityType(Builder<T> builder, String name) {
        this.factory = builder.factory;
        this.category = builder.category;
        this.width = builder.width;
        this.height = builder.height;
        this.clientTrackingRange = builder.clientTrackingRange;
        this.updateInterval = builder.updateInterval;
        this.serialize = builder.serialize;
        this.fireImmune = builder.fireImmune;
        this.name = name;
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(name);
        VANILLA.put("minecraft:" + name, type);
        return type;
    }

    public static ResourceLocation m_20613_(EntityType<?> type) {
        return ForgeRegistries.ENTITY_TYPES.getKey(type);
    }

    public static Optional<EntityType<?>> m_20632_(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        if (key == null) return Optional.empty();
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(key);
        return type != null && key.equals(m_20613_(type)) ? Optional.of(type) : Optional.empty();
    }

    public T m_20615_(Level level) {
        return factory == null ? null : factory.m_20721_(this, level);
    }

    public T m_262496_(ServerLevel level, BlockPos pos, MobSpawnType spawnType) {
        T entity = m_20615_(level);
        if (entity == null) return null;
        // Yaw is always 0 and the spawn type is ignored. The game picks a random yaw, runs a mob's
        // spawn setup and also adds its passengers.
        entity.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
        level.m_7967_(entity);
        return entity;
    }

    public String m_20675_() {
        if (descriptionId == null) {
            ResourceLocation key = m_20613_(this);
            // An unregistered type gets entity.minecraft. plus its builder name, recomputed on
            // each call. The game gives such a type one fixed placeholder id instead.
            if (key == null) return "entity.minecraft." + name;
            descriptionId = "entity." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }

    public Component m_20676_() {
        return Component.m_237115_(m_20675_());
    }

    public MobCategory m_20674_() { return category; }

    public float m_20678_() { return width; }

    public float m_20679_() { return height; }

    public int m_20681_() { return clientTrackingRange; }

    public int m_20682_() { return updateInterval; }

    public boolean m_20584_() { return serialize; }

    public boolean m_20672_() { return fireImmune; }

    @Override
    public String toString() {
        return "EntityType[" + name + "]";
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;
        private int clientTrackingRange = 5;
        private int updateInterval = 3;
        private boolean serialize = true;
        private boolean fireImmune;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) {
            return new Builder<>(null, category);
        }

        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> m_20702_(int range) {
            this.clientTrackingRange = range;
            return this;
        }

        public Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        public Builder<T> m_20716_() {
            this.serialize = false;
            return this;
        }

        public Builder<T> m_20719_() {
            this.fireImmune = true;
            return this;
        }

        public EntityType<T> m_20712_(String name) {
            return new EntityType<>(this, name);
        }
    }
}
