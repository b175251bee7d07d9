// Stand-in for Forge's ForgeRegistry: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.registries;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * One registry: id to value and back. Every registry (Forge's and e.g. creative tabs) lives in
 * one table by its key. A registry for a vanilla holder class (Items, Blocks, ...) fills itself on
 * first use with that class's constants: by the holder's static id map if it has one, else by
 * field name.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private static final Map<ResourceKey<?>, ForgeRegistry<?>> REGISTRIES = new LinkedHashMap<>();

    private final ResourceKey<Registry<V>> key;
    private final Class<?> valueType;
    private final String vanillaHolder;
    private final Map<ResourceLocation, V> byId = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private Class<?> holder;
    private Field idMap;
    private int idMapSeen = -1;
    private boolean vanillaComplete;

    private ForgeRegistry(ResourceKey<Registry<V>> key, Class<?> valueType, String vanillaHolder) {
        this.key = key;
        this.valueType = valueType;
        this.vanillaHolder = vanillaHolder;
    }

    static synchronized <V> ForgeRegistry<V> create(ResourceKey<Registry<V>> key, Class<?> valueType, String vanillaHolder) {
        ForgeRegistry<V> registry = new ForgeRegistry<>(key, valueType, vanillaHolder);
        REGISTRIES.put(key, registry);
        return registry;
    }

    /** The registry with this key; one without vanilla constants is made when first asked for. */
    @SuppressWarnings("unchecked")
    public static synchronized <V> ForgeRegistry<V> of(ResourceKey<? extends Registry<V>> key) {
        ForgeRegistries.ITEMS.getClass(); // Forge's registries exist before any other is made
        return (ForgeRegistry<V>) REGISTRIES.computeIfAbsent(key,
                k -> new ForgeRegistry<>((ResourceKey<Registry<V>>) k, Object.class, null));
    }

    public static synchronized List<ForgeRegistry<?>> all() {
        return new ArrayList<>(REGISTRIES.values());
    }

    /**
     * Adds the holder's constants not taken yet. Runs on every use, since the holder may still be
     * initializing (its constants then come in over several calls).
     */
    private synchronized void fillVanilla() {
        if (vanillaHolder == null || vanillaComplete) return;
        try {
            if (holder == null) {
                holder = Class.forName(vanillaHolder);
                idMap = findIdMap(holder);
            }
            vanillaComplete = idMap != null ? fillFromIdMap() : fillFromFields();
        } catch (ClassNotFoundException e) {
            vanillaComplete = true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A static map in the holder whose values are this registry's type (id or "path" to value). */
    private Field findIdMap(Class<?> holder) {
        for (Field f : holder.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || !Map.class.isAssignableFrom(f.getType())) continue;
            if (f.getGenericType() instanceof ParameterizedType pt) {
                Type v = pt.getActualTypeArguments()[1];
                Type raw = v instanceof ParameterizedType vp ? vp.getRawType() : v;
                if (raw instanceof Class<?> c && valueType.isAssignableFrom(c)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }

    /** Never complete: the map may still grow while the holder initializes. */
    private boolean fillFromIdMap() throws IllegalAccessException {
        Map<?, ?> map = (Map<?, ?>) idMap.get(null);
        if (map == null || map.size() == idMapSeen) return false;
        for (Map.Entry<?, ?> e : map.entrySet()) {
            ResourceLocation id = e.getKey() instanceof ResourceLocation rl ? rl : new ResourceLocation(e.getKey().toString());
            if (!byId.containsKey(id) && !byValue.containsKey(e.getValue())) put(id, cast(e.getValue()));
        }
        idMapSeen = map.size();
        return false;
    }

    /** Each public static final constant is "minecraft:" + its field name in lower case. */
    private boolean fillFromFields() throws IllegalAccessException {
        boolean complete = true;
        for (Field f : holder.getFields()) {
            int mod = f.getModifiers();
            if (!Modifier.isStatic(mod) || !Modifier.isFinal(mod) || !valueType.isAssignableFrom(f.getType())) continue;
            Object value = f.get(null);
            if (value == null) {
                complete = false;
            } else if (!byValue.containsKey(value)) {
                put(new ResourceLocation("minecraft", f.getName().toLowerCase(Locale.ROOT)), cast(value));
            }
        }
        return complete;
    }

    @SuppressWarnings("unchecked")
    private V cast(Object value) {
        return (V) value;
    }

    private void put(ResourceLocation id, V value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in registry " + key.m_135782_());
        }
        byId.put(id, value);
        byValue.put(value, id);
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() {
        return key;
    }

    @Override
    public synchronized void register(ResourceLocation id, V value) {
        fillVanilla();
        put(id, value);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation id) {
        fillVanilla();
        return byId.containsKey(id);
    }

    @Override
    public synchronized V getValue(ResourceLocation id) {
        fillVanilla();
        return id == null ? null : byId.get(id);
    }

    @Override
    public synchronized ResourceLocation getKey(V value) {
        fillVanilla();
        return value == null ? null : byValue.get(value);
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        fillVanilla();
        return Collections.unmodifiableSet(new LinkedHashSet<>(byId.keySet()));
    }

    @Override
    public synchronized Collection<V> getValues() {
        fillVanilla();
        return Collections.unmodifiableList(new ArrayList<>(byId.values()));
    }

    @Override
    public Codec<V> getCodec() {
        return ResourceLocation.f_135803_.flatXmap(
                id -> {
                    V value = getValue(id);
                    return value != null ? DataResult.success(value)
                            : DataResult.error(() -> "Unknown registry key in " + key.m_135782_() + ": " + id);
                },
                value -> {
                    ResourceLocation id = getKey(value);
                    return id != null ? DataResult.success(id)
                            : DataResult.error(() -> "Unknown registry element in " + key.m_135782_() + ": " + value);
                });
    }

    @Override
    public String toString() {
        return "ForgeRegistry[" + key.m_135782_() + "]";
    }
}
