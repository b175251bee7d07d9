// Stand-in for Forge's RegistryObject: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A registry entry by id; answers once the registry holds the id. */
public class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    private final ResourceKey<? extends Registry<?>> registryKey;
    private T value;

    private RegistryObject(ResourceLocation name, ResourceKey<? extends Registry<?>> registryKey) {
        this.name = name;
        this.registryKey = registryKey;
    }

    public static <T, U extends T> RegistryObject<U> create(ResourceLocation name, ResourceKey<? extends Registry<T>> registryKey) {
        return new RegistryObject<>(name, registryKey);
    }

    /**
     * Asks the registry until the id is found, then keeps that value; Forge instead sets a
     * RegistryObject's value from the registry as entries are added.
     */
    @SuppressWarnings("unchecked")
    private T lookup() {
        if (value == null) {
            value = (T) ForgeRegistry.of((ResourceKey<Registry<Object>>) registryKey).getValue(name);
        }
        return value;
    }

    @Override
    public T get() {
        T v = lookup();
        if (v == null) {
            throw new NullPointerException("Registry Object not present: " + name);
        }
        return v;
    }

    public boolean isPresent() {
        return lookup() != null;
    }

    public ResourceLocation getId() {
        return name;
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
