// Stand-in for Forge's ForgeMod: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.common;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Forge's own registry entries; the loader registers them on the mod bus with the mod's. */
public class ForgeMod {
    private static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.Keys.ATTRIBUTES, "forge");

    /** Added to a living entity's step height. */
    public static final RegistryObject<Attribute> STEP_HEIGHT_ADDITION =
            ATTRIBUTES.register("step_height_addition", () -> new Attribute("forge.step_height", 0.0D, -512.0D, 512.0D));

    public static void register(IEventBus modBus) {
        ATTRIBUTES.register(modBus);
    }
}
