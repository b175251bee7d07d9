/*
 * Declares every item of the timemercenaries namespace in one DeferredRegister, with one field per
 * item holding a RegistryObject handle. Each register call stores only a path and a supplier.
 * Forge runs the suppliers and fills the handles once ITEMS is attached to the mod event bus and
 * the item registry event fires, so calling get() on any handle before then fails. Plain crafting
 * materials are bare Item instances and the tools use their own classes. Every artefact shares the
 * property chain m_41487_(1) plus Rarity.EPIC.
 */
package io.github.velverix.timemercenaries.init;

import io.github.velverix.timemercenaries.item.DimensionalTimeClock;
import io.github.velverix.timemercenaries.item.PrimalHeartwood;
import io.github.velverix.timemercenaries.item.PrimalInfusion;
import io.github.velverix.timemercenaries.item.RefiningStone;
import io.github.velverix.timemercenaries.item.StoneOfCleansing;
import io.github.velverix.timemercenaries.item.artefacts.BeastbinderWand;
import io.github.velverix.timemercenaries.item.artefacts.BrutesWarHorn;
import io.github.velverix.timemercenaries.item.artefacts.CapOfCommerce;
import io.github.velverix.timemercenaries.item.artefacts.ChainsOfSupremacy;
import io.github.velverix.timemercenaries.item.artefacts.ConstellarStaff;
import io.github.velverix.timemercenaries.item.artefacts.DeliriumConcoction;
import io.github.velverix.timemercenaries.item.artefacts.DiceOfInfinitePossibilities;
import io.github.velverix.timemercenaries.item.artefacts.EverfullFeedbag;
import io.github.velverix.timemercenaries.item.artefacts.ForgeheartCharm;
import io.github.velverix.timemercenaries.item.artefacts.GildedGrudge;
import io.github.velverix.timemercenaries.item.artefacts.GolemancersCore;
import io.github.velverix.timemercenaries.item.artefacts.GuildBearersSeal;
import io.github.velverix.timemercenaries.item.artefacts.HeartOfTheMountain;
import io.github.velverix.timemercenaries.item.artefacts.HelmOfTheFirstExplorer;
import io.github.velverix.timemercenaries.item.artefacts.HydroGemOfEvergrowth;
import io.github.velverix.timemercenaries.item.artefacts.MantleOfTheGroveWarden;
import io.github.velverix.timemercenaries.item.artefacts.OceanSoul;
import io.github.velverix.timemercenaries.item.artefacts.PrimalHuntingSpear;
import io.github.velverix.timemercenaries.item.artefacts.PrimordialGrowthMoss;
import io.github.velverix.timemercenaries.item.artefacts.RainbowTimecrystal;
import io.github.velverix.timemercenaries.item.artefacts.RiftInABottle;
import io.github.velverix.timemercenaries.item.artefacts.SwordOfChickening;
import io.github.velverix.timemercenaries.item.artefacts.TalismanOfTheWilds;
import io.github.velverix.timemercenaries.item.artefacts.ThunderInABottle;
import io.github.velverix.timemercenaries.item.artefacts.TomeOfSynthesis;
import io.github.velverix.timemercenaries.item.artefacts.TransmutersGizzard;
import io.github.velverix.timemercenaries.item.artefacts.VoidWovenGreaves;
import io.github.velverix.timemercenaries.item.artefacts.VoidWovenLeggings;
import io.github.velverix.timemercenaries.item.artefacts.VolatileConcoctionCasing;
import io.github.velverix.timemercenaries.item.artefacts.WalkingStick;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static state. Static initialisers run in declaration order, so ITEMS must stay above
 * every field that registers into it. Otherwise those fields would call register on a null
 * reference while the class loads.
 */
public class ItemInit {

    //CREATE THE ITEM REGISTER
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "timemercenaries");

    // ITEMS \\

    public static final RegistryObject<Item> DIMENSIONAL_TIME_CLOCK = ITEMS.register("dimensional_time_clock", DimensionalTimeClock::new);

    /**
     * The field name and the registry path differ here. Java code reaches the item through
     * TIMECRYSTRAL, while models, recipes and lang entries key on the path timecrystal under the
     * timemercenaries namespace. Each supplier builds a fresh Item.Properties, so no properties
     * object is shared between items.
     */
    public static final RegistryObject<Item> TIMECRYSTRAL = ITEMS.register("timecrystal",
            () -> new Item(new Item.Properties()));

    /**
     * The green, blue and red variants are identical bare items that differ only in field and
     * registry path. Any behaviour they have comes from code or data that refers to these handles
     * or paths.
     */
    public static final RegistryObject<Item> GREEN_TIMECRYSTRAL = ITEMS.register("green_timecrystal",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> BLUE_TIMECRYSTRAL = ITEMS.register("blue_timecrystal",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> RED_TIMECRYSTRAL = ITEMS.register("red_timecrystal",
            () -> new Item(new Item.Properties()));

    /**
     * The four broken modules follow the same pattern as the crystals: plain Item with default
     * properties and no class of their own.
     */
    public static final RegistryObject<Item> BROKEN_MODULE = ITEMS.register("broken_module",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> BROKEN_GREEN_MODULE = ITEMS.register("broken_green_module",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> BROKEN_BLUE_MODULE = ITEMS.register("broken_blue_module",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> BROKEN_RED_MODULE = ITEMS.register("broken_red_module",
            () -> new Item(new Item.Properties()));

    /**
     * RefiningStone gets a default Item.Properties, unlike STONE_OF_CLEANSING below, which adds
     * m_41487_(64) before construction.
     */
    public static final RegistryObject<Item> REFINING_STONE = ITEMS.register("refining_stone", () -> new RefiningStone(new Item.Properties()));

    public static final RegistryObject<Item> STONE_OF_CLEANSING = ITEMS.register("stone_of_cleansing", () -> new StoneOfCleansing(new Item.Properties().m_41487_(64)));

    /**
     * PRIMAL_INFUSION takes default properties while PRIMAL_HEARTWOOD below adds m_41487_(64).
     * Changing one of these pairs does not affect the other.
     */
    public static final RegistryObject<Item> PRIMAL_INFUSION = ITEMS.register("primal_infusion", () -> new PrimalInfusion(new Item.Properties()));

    public static final RegistryObject<Item> PRIMAL_HEARTWOOD = ITEMS.register("primal_heartwood", () -> new PrimalHeartwood(new Item.Properties().m_41487_(64)));

    //      ARTEFACTS       \\

    public static final RegistryObject<Item> VOID_WOVEN_GREAVES =
            ITEMS.register("void_woven_greaves", () -> new VoidWovenGreaves(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * GILDED_GRUDGE adds m_41486_() after the shared artefact chain. FORGEHEART_CHARM is the only
     * other artefact that does so, so a change to that extra setting has to be made in both
     * places.
     */
    public static final RegistryObject<Item> GILDED_GRUDGE =
            ITEMS.register("gilded_grudge", () -> new GildedGrudge(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_()));

    public static final RegistryObject<Item> OCEAN_SOUL =
            ITEMS.register("ocean_soul", () -> new OceanSoul(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * Rarity.EPIC is the vanilla rarity tier, which the game uses to colour an item's name. Every
     * artefact in this section passes it.
     */
    public static final RegistryObject<Item> PRIMORDIAL_GROWTH_MOSS =
            ITEMS.register("primordial_growth_moss", () -> new PrimordialGrowthMoss(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> DELIRIUM_CONCOCTION =
            ITEMS.register("delirium_concoction", () -> new DeliriumConcoction(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * The constructor inside each lambda runs only when Forge invokes the supplier during
     * registration, not when ItemInit loads. An exception thrown by an artefact constructor
     * therefore surfaces during item registration rather than at class load.
     */
    public static final RegistryObject<Item> WALKING_STICK =
            ITEMS.register("walking_stick", () -> new WalkingStick(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> PRIMAL_HUNTING_SPEAR =
            ITEMS.register("primal_hunting_spear", () -> new PrimalHuntingSpear(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> SWORD_OF_CHICKENING =
            ITEMS.register("sword_of_chickening", () -> new SwordOfChickening(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> CONSTELLAR_STAFF =
            ITEMS.register("constellar_staff", () -> new ConstellarStaff(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> THUNDER_IN_A_BOTTLE =
            ITEMS.register("thunder_in_a_bottle", () -> new ThunderInABottle(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * rainbow_timecrystal is a separate entry from timecrystal and its colour variants above. It
     * uses its own class and the artefact property chain, so it is not one of the bare materials.
     */
    public static final RegistryObject<Item> RAINBOW_TIMECRYSTAL =
            ITEMS.register("rainbow_timecrystal", () -> new RainbowTimecrystal(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> CHAINS_OF_SUPREMACY =
            ITEMS.register("chains_of_supremacy", () -> new ChainsOfSupremacy(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> CAP_OF_COMMERCE =
          ITEMS.register("cap_of_commerce", () -> new CapOfCommerce(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> HEART_OF_THE_MOUNTAIN =
            ITEMS.register("heart_of_the_mountain", () -> new HeartOfTheMountain(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * VOID_WOVEN_LEGGINGS and VOID_WOVEN_GREAVES are distinct classes under distinct paths. Each
     * is registered and referenced on its own.
     */
    public static final RegistryObject<Item> VOID_WOVEN_LEGGINGS =
        ITEMS.register("void_woven_leggings", () -> new VoidWovenLeggings(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> TALISMAN_OF_THE_WILDS =
            ITEMS.register("talisman_of_the_wilds", () -> new TalismanOfTheWilds(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> HELM_OF_THE_FIRST_EXPLORER =
            ITEMS.register("helm_of_the_first_explorer", () -> new HelmOfTheFirstExplorer(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> HYDRO_GEM_OF_EVERGROWTH =
        ITEMS.register("hydro_gem_of_evergrowth", () -> new HydroGemOfEvergrowth(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> BRUTES_WAR_HORN =
            ITEMS.register("brutes_war_horn", () -> new BrutesWarHorn(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> VOLATILE_CONCOCTION_CASING =
            ITEMS.register("volatile_concoction_casing", () -> new VolatileConcoctionCasing(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> TOME_OF_SYNTHESIS =
            ITEMS.register("tome_of_synthesis", () -> new TomeOfSynthesis(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * Registry paths must be unique within this register. A second register call with an existing
     * path is rejected by DeferredRegister and stops registration.
     */
    public static final RegistryObject<Item> GUILD_BEARERS_SEAL =
        ITEMS.register("guild_bearers_seal", () -> new GuildBearersSeal(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> TRANSMUTERS_GIZZARD =
            ITEMS.register("transmuters_gizzard", () -> new TransmutersGizzard(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> RIFT_IN_A_BOTTLE =
            ITEMS.register("rift_in_a_bottle", () -> new RiftInABottle(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> DICE_OF_INFINITE_POSSIBILITIES =
            ITEMS.register("dice_of_infinite_possibilities", () -> new DiceOfInfinitePossibilities(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> EVERFULL_FEEDBAG =
        ITEMS.register("everfull_feedbag", () -> new EverfullFeedbag(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    public static final RegistryObject<Item> GOLEMANCERS_CORE =
        ITEMS.register("golemancers_core", () -> new GolemancersCore(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * Like GILDED_GRUDGE, FORGEHEART_CHARM appends m_41486_() after m_41487_(1) and Rarity.EPIC.
     * The order of these chained property calls does not change the resulting item, since each
     * call sets its own property.
     */
    public static final RegistryObject<Item> FORGEHEART_CHARM =
            ITEMS.register("forgeheart_charm", () -> new ForgeheartCharm(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC).m_41486_()));

    public static final RegistryObject<Item> BEASTBINDER_WAND =
        ITEMS.register("beastbinder_wand", () -> new BeastbinderWand(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /**
     * This is the last artefact registered. A new entry appended after it needs its class imported
     * above, a unique lowercase path and, if it is an artefact, the same m_41487_(1) and
     * Rarity.EPIC chain as the others.
     */
    public static final RegistryObject<Item> MANTLE_OF_THE_GROVE_WARDEN = ITEMS.register(
        "mantle_of_the_grove_warden",
        () -> new MantleOfTheGroveWarden(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));


}
