/*
 * Declares the mod's creative mode tab through a deferred register, built from a component made
 * with the itemGroup.time_mercenary_tab key, a reference into the dimensional time clock item, and
 * a callback that passes the mod's items to the tab's output one by one. The static block runs
 * when the class is initialized, and each item is read through its ItemInit registry object inside
 * suppliers, so nothing is looked up until the tab itself is built.
 */
package io.github.velverix.timemercenaries.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;

@Mod.EventBusSubscriber(modid = "timemercenaries", bus = Mod.EventBusSubscriber.Bus.MOD)
public class CreativeTabInit {

    /**
     * Any access to TABS first runs the static block below, so by the time the register is handed
     * to an event bus the tab entry is already queued.
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.f_279569_, "timemercenaries");

    static {
        // The builder runs inside the supplier, so it waits until the registry fires; the clock's
        // registry object is then read at once for the method reference, because a bound receiver
        // is evaluated when the reference is created, so that item has to be registered before
        // this tab.
        TABS.register("time_mercenary_tab", () -> CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("itemGroup.time_mercenary_tab"))
                .m_257737_(ItemInit.DIMENSIONAL_TIME_CLOCK.get()::m_7968_)
                .m_257501_((params, output) -> {
                    // The output is given the items in exactly the order written here, and each
                    // get() runs only when this callback runs, not when the tab is built.
                    output.m_246326_(ItemInit.DIMENSIONAL_TIME_CLOCK.get());
                    output.m_246326_(ItemInit.TIMECRYSTRAL.get());
                    output.m_246326_(ItemInit.GREEN_TIMECRYSTRAL.get());
                    output.m_246326_(ItemInit.BLUE_TIMECRYSTRAL.get());
                    output.m_246326_(ItemInit.RED_TIMECRYSTRAL.get());
                    output.m_246326_(ItemInit.BROKEN_MODULE.get());
                    output.m_246326_(ItemInit.BROKEN_GREEN_MODULE.get());
                    output.m_246326_(ItemInit.BROKEN_BLUE_MODULE.get());
                    output.m_246326_(ItemInit.BROKEN_RED_MODULE.get());

                    output.m_246326_(ItemInit.VOID_WOVEN_GREAVES.get());
                    output.m_246326_(ItemInit.GILDED_GRUDGE.get());
                    output.m_246326_(ItemInit.OCEAN_SOUL.get());
                    output.m_246326_(ItemInit.PRIMORDIAL_GROWTH_MOSS.get());
                    output.m_246326_(ItemInit.DELIRIUM_CONCOCTION.get());
                    output.m_246326_(ItemInit.WALKING_STICK.get());
                    output.m_246326_(ItemInit.PRIMAL_HUNTING_SPEAR.get());
                    output.m_246326_(ItemInit.SWORD_OF_CHICKENING.get());
                    output.m_246326_(ItemInit.CONSTELLAR_STAFF.get());
                    output.m_246326_(ItemInit.THUNDER_IN_A_BOTTLE.get());
                    output.m_246326_(ItemInit.RAINBOW_TIMECRYSTAL.get());
                    output.m_246326_(ItemInit.CHAINS_OF_SUPREMACY.get());

                    output.m_246326_(ItemInit.CAP_OF_COMMERCE.get());
                    output.m_246326_(ItemInit.HEART_OF_THE_MOUNTAIN.get());
                    output.m_246326_(ItemInit.VOID_WOVEN_LEGGINGS.get());

                    output.m_246326_(ItemInit.TALISMAN_OF_THE_WILDS.get());
                    output.m_246326_(ItemInit.HELM_OF_THE_FIRST_EXPLORER.get());
                    output.m_246326_(ItemInit.HYDRO_GEM_OF_EVERGROWTH.get());
                    output.m_246326_(ItemInit.BRUTES_WAR_HORN.get());
                    output.m_246326_(ItemInit.VOLATILE_CONCOCTION_CASING.get());

                    output.m_246326_(ItemInit.TOME_OF_SYNTHESIS.get());
                    output.m_246326_(ItemInit.GUILD_BEARERS_SEAL.get());
                    output.m_246326_(ItemInit.TRANSMUTERS_GIZZARD.get());
                    output.m_246326_(ItemInit.RIFT_IN_A_BOTTLE.get());
                    output.m_246326_(ItemInit.DICE_OF_INFINITE_POSSIBILITIES.get());
                    output.m_246326_(ItemInit.EVERFULL_FEEDBAG.get());

                    output.m_246326_(ItemInit.REFINING_STONE.get());
                    output.m_246326_(ItemInit.STONE_OF_CLEANSING.get());
                    output.m_246326_(ItemInit.PRIMAL_INFUSION.get());
                    output.m_246326_(ItemInit.PRIMAL_HEARTWOOD.get());
                    output.m_246326_(ItemInit.GOLEMANCERS_CORE.get());
                    output.m_246326_(ItemInit.FORGEHEART_CHARM.get());
                    output.m_246326_(ItemInit.BEASTBINDER_WAND.get());
                    output.m_246326_(ItemInit.MANTLE_OF_THE_GROVE_WARDEN.get());
                }).m_257652_());
    }
}
