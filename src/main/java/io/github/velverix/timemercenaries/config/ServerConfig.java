package io.github.velverix.timemercenaries.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/**
 * Holds the server-side options. The SERVER config loads after the data packs, so the mercenary
 * manager waits for isLoaded() before it registers mercenaries.
 */
public class ServerConfig {
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> DISABLED_MERCENARIES;

    private static boolean loaded = false;

    static {
        BUILDER.comment("Server Settings").push("Server");
        DISABLED_MERCENARIES = BUILDER.comment("Names of the mercenaries that are not registered (Vael runs the shop and quests).")
                .defineList("disabledMercenaries", List.of(), name -> name instanceof String);
        BUILDER.pop();
        SPEC = BUILDER.build();
    }

    public static void initServerConfig() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SPEC);
        FMLJavaModLoadingContext.get().getModEventBus().addListener(ServerConfig::onConfigLoad);
    }

    private static void onConfigLoad(final ModConfigEvent.Loading event) {
        if (event.getConfig().getSpec() == SPEC) loaded = true;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * Names not in the disabled list count as enabled, and everything does before the config loads.
     */
    public static boolean isMercenaryEnabled(String name) {
        return !loaded || !DISABLED_MERCENARIES.get().contains(name);
    }
}
