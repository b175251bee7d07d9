/*
 * Holds the deferred register for the mod's mob effects and its single entry, the symbiosis
 * effect, built through Symbiosis's no-argument constructor.
 */
package io.github.velverix.timemercenaries.init;

import io.github.velverix.timemercenaries.effect.Symbiosis;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class EffectInit {
    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "timemercenaries");

    /**
     * Other code reads the effect through this field, which resolves only after the register has
     * fired.
     */
    public static final RegistryObject<MobEffect> SYMBIOSIS =
            MOB_EFFECTS.register("symbiosis", Symbiosis::new);

}
