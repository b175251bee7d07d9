/*
 * Serves as the mod's entry point, which the loader constructs once and which wires everything up
 * in that constructor. It attaches the item, tab, sound, entity and effect registries to the mod
 * event bus. It registers client configuration only on the client side, then sets up the server
 * configuration and the network channel. It adds mod-bus listeners for capabilities and entity
 * attributes. Only on the load-complete event does it fill the trait and quest tables.
 */
package io.github.velverix.timemercenaries;

import io.github.velverix.timemercenaries.capability.PetCompanionCapability;
import io.github.velverix.timemercenaries.capability.PlayerCapability;
import io.github.velverix.timemercenaries.client.handler.ClientHandler;
import io.github.velverix.timemercenaries.config.ServerConfig;
import io.github.velverix.timemercenaries.init.CreativeTabInit;
import io.github.velverix.timemercenaries.init.EffectInit;
import io.github.velverix.timemercenaries.init.EntityInit;
import io.github.velverix.timemercenaries.init.ItemInit;
import io.github.velverix.timemercenaries.init.SoundInit;
import io.github.velverix.timemercenaries.mercenary.Quest;
import io.github.velverix.timemercenaries.mercenary.Trait;
import io.github.velverix.timemercenaries.network.PacketHandler;

import java.io.Serializable;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(TimeMercenaries.MOD_ID)
public class TimeMercenaries {
    public static final String MOD_ID = "timemercenaries";
    public static final String MOD_VERSION = "0.14.3";
    /**
     * Save-data format version number kept as a public constant for other code to compare against.
     */
    public static final int NBTVersion = 5;

    public TimeMercenaries() {
        // Every registry and listener below goes onto this one mod event bus, so all of them must
        // be attached here, during construction.
        final IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();

        ItemInit.ITEMS.register(bus);
        CreativeTabInit.TABS.register(bus);

        SoundInit.SOUNDS.register(bus);
        EntityInit.ENTITIES.register(bus);
        EffectInit.MOB_EFFECTS.register(bus);

        // Wrapping the method reference as a Serializable SafeRunnable lets DistExecutor run
        // ClientHandler.registerConfigs only on the client distribution.
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> (DistExecutor.SafeRunnable & Serializable) ClientHandler::registerConfigs);

        ServerConfig.initServerConfig();
        PacketHandler.register();

        // The listeners below are only registered here; they run later, when the bus posts the
        // matching lifecycle or registration events.
        bus.addListener(this::timeMercenariesInit);
        bus.addListener(PlayerCapability::register);
        // The pet companion interface is registered as a capability type here, while the player
        // capability uses its own register method.
        bus.addListener((RegisterCapabilitiesEvent event) -> event.register(PetCompanionCapability.IPetCompanion.class));
        bus.addListener(EntityInit::registerAttributes);
    }

    /**
     * Runs on FMLLoadCompleteEvent, after loading has finished, so anything that reads the trait
     * or quest tables should run after this point.
     */
    private void timeMercenariesInit(final FMLLoadCompleteEvent e) {
        Trait.populateTraits();
        Quest.populateQuests();
    }
}
