/*
 * Declares every entity type of the mod in one deferred register and supplies attributes for the
 * living ones. Each type is built lazily inside a supplier from its constructor reference and a
 * mob category, then a chain of builder calls ending in a name string. Other classes read the
 * types through these RegistryObject fields, which only resolve after registration, and
 * registerAttributes has to cover each living type listed here.
 */
package io.github.velverix.timemercenaries.init;

import io.github.velverix.timemercenaries.entity.BattleChicken;
import io.github.velverix.timemercenaries.entity.Carorot;
import io.github.velverix.timemercenaries.entity.FlyingItem;
import io.github.velverix.timemercenaries.entity.Human;
import io.github.velverix.timemercenaries.entity.NomadicLlama;
import io.github.velverix.timemercenaries.entity.Portal;
import io.github.velverix.timemercenaries.entity.ThrownPrimalSpear;
import io.github.velverix.timemercenaries.entity.projectile.BeamProjectile;
import io.github.velverix.timemercenaries.entity.projectile.ChainProjectile;
import io.github.velverix.timemercenaries.entity.projectile.FireboltProjectile;
import io.github.velverix.timemercenaries.entity.projectile.GoldenOrbProjectile;
import io.github.velverix.timemercenaries.item.artefacts.GolemancersCore;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EntityInit {

    /**
     * Namespaced under timemercenaries, so the first argument of each register call becomes the
     * type's id, for example timemercenaries:flying_item.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "timemercenaries");

    /**
     * MISC is used for the types that are not creatures: the thrown and projectile entities, the
     * portal, the flying item and the golem; the llama, chicken, carorot and human are CREATURE.
     */
    public static final RegistryObject<EntityType<FlyingItem>> FLYING_ITEM =
            ENTITIES.register("flying_item", () -> EntityType.Builder.<FlyingItem>m_20704_(FlyingItem::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(6)
                    .m_20717_(20)
                    .m_20712_("flying_item"));

    public static final RegistryObject<EntityType<Portal>> PORTAL =
            ENTITIES.register("portal", () -> EntityType.Builder.<Portal>m_20704_(Portal::new, MobCategory.MISC)
                    .m_20699_(3.0f, 0.1f)
                    .m_20702_(10)
                    .m_20712_("portal"));

    public static final RegistryObject<EntityType<NomadicLlama>> NOMADIC_LLAMA =
            ENTITIES.register("nomadic_llama", () -> EntityType.Builder.<NomadicLlama>m_20704_(NomadicLlama::new, MobCategory.CREATURE)
                    .m_20699_(0.9f, 1.87f)
                    .m_20712_("nomadic_llama"));

    /**
     * The registry id is thrown_spear while the string passed to the last builder call is
     * thrown_primal_spear; the registry id is the one that forms this type's key.
     */
    public static final RegistryObject<EntityType<ThrownPrimalSpear>> THROWN_PRIMAL_SPEAR =
            ENTITIES.register("thrown_spear", () -> EntityType.Builder.<ThrownPrimalSpear>m_20704_(ThrownPrimalSpear::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20702_(15)
                    .m_20717_(20)
                    .m_20712_("thrown_primal_spear"));

    public static final RegistryObject<EntityType<BattleChicken>> BATTLE_CHICKEN =
            ENTITIES.register("battle_chicken", () -> EntityType.Builder.<BattleChicken>m_20704_(BattleChicken::new, MobCategory.CREATURE)
                    .m_20699_(0.4f, 0.7f)
                    .m_20712_("battle_chicken"));

    public static final RegistryObject<EntityType<FireboltProjectile>> FIREBOLT_PROJECTILE =
            ENTITIES.register("firebolt_projectile", () -> EntityType.Builder.<FireboltProjectile>m_20704_(FireboltProjectile::new, MobCategory.MISC)
                    .m_20699_(0.3125f, 0.3125f)
                    .m_20712_("firebolt_projectile"));

    public static final RegistryObject<EntityType<BeamProjectile>> BEAM_PROJECTILE =
            ENTITIES.register("beam_projectile", () -> EntityType.Builder.<BeamProjectile>m_20704_(BeamProjectile::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20716_()
                    .m_20719_()
                    .m_20702_(64)
                    .m_20717_(1)
                    .m_20712_("beam_projectile"));

    public static final RegistryObject<EntityType<ChainProjectile>> CHAIN_PROJECTILE =
            ENTITIES.register("chain_projectile", () -> EntityType.Builder.<ChainProjectile>m_20704_(ChainProjectile::new, MobCategory.MISC)
                    .m_20699_(0.25f, 0.25f)
                    .m_20702_(8)
                    .m_20717_(10)
                    .m_20712_("chain_projectile"));

    public static final RegistryObject<EntityType<GoldenOrbProjectile>> GOLDEN_ORB_PROJECTILE =
            ENTITIES.register("golden_orb_projectile", () -> EntityType.Builder.<GoldenOrbProjectile>m_20704_(GoldenOrbProjectile::new, MobCategory.MISC)
                    .m_20699_(0.5f, 0.5f)
                    .m_20702_(8)
                    .m_20717_(5)
                    .m_20712_("golden_orb_projectile"));

    public static final RegistryObject<EntityType<Carorot>> CAROROT =
            ENTITIES.register("carorot", () -> EntityType.Builder.<Carorot>m_20704_(Carorot::new, MobCategory.CREATURE)
                    .m_20699_(0.4f, 0.5f)
                    .m_20712_("carorot"));

    public static final RegistryObject<EntityType<Human>> HUMAN =
            ENTITIES.register("human", () -> EntityType.Builder.<Human>m_20704_(Human::new, MobCategory.CREATURE)
                    .m_20699_(0.6f, 1.8f)
                    .m_20712_("human"));

    /**
     * The type is the nested class InfusedIronGolem from GolemancersCore, which ClientModEvents
     * draws with the vanilla IronGolemRenderer.
     */
    public static final RegistryObject<EntityType<GolemancersCore.InfusedIronGolem>> INFUSED_IRON_GOLEM =
            ENTITIES.register("infused_iron_golem", () -> EntityType.Builder.<GolemancersCore.InfusedIronGolem>m_20704_(GolemancersCore.InfusedIronGolem::new, MobCategory.MISC)
                    .m_20699_(1.4f, 2.7f)
                    .m_20712_("infused_iron_golem"));

    /**
     * Gives the living entity types their attributes; a living entity cannot spawn without them.
     */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Five types are listed, the same five whose entities are living mobs; the projectiles,
        // portal and flying item get no attributes here.
        event.put(BATTLE_CHICKEN.get(), BattleChicken.createAttributes().m_22265_());
        // The llama and the golem reuse the static attribute builders of the vanilla Llama and
        // IronGolem classes, so they start from those vanilla mobs' base values.
        event.put(NOMADIC_LLAMA.get(), Llama.m_30818_().m_22265_());
        event.put(CAROROT.get(), Carorot.createCarorotAttributes().m_22265_());
        // Carorot and Human supply their own attribute factories, and every builder is finished
        // with the same final call before being put into the event.
        event.put(HUMAN.get(), Human.createHumanAttributes().m_22265_());
        event.put(INFUSED_IRON_GOLEM.get(), IronGolem.m_28883_().m_22265_());
    }
}
