// Stand-in for FML's mod loader: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads the mod the way FML does, in one go: finds the @Mod class and the @Mod.EventBusSubscriber
 * classes among the compiled classes of the mod's package, constructs the mod, registers the
 * subscribers on their bus, fires the registry events, the client and common configs and the
 * lifecycle events in their order. SERVER configs load when the host calls
 * {@link #loadConfigs(ModConfig.Type)} as its server starts.
 */
public class ModLoader {
    /**
     * Mods are found only among the classes of this one package on the classpath, where FML reads
     * them from mod files.
     */
    public static final String MOD_PACKAGE = "io.github.velverix.timemercenaries";

    /** Optional mods that count as loaded when their stand-in API is on the classpath. */
    private static final String[][] OPTIONAL_MODS = {
            {"curios", "top.theillusivec4.curios.api.CuriosApi"},
            {"jei", "mezz.jei.api.JeiPlugin"},
            {"emi", "dev.emi.emi.api.EmiPlugin"},
    };

    /** Client registration events, in the order they are posted on the mod bus. */
    private static final String[] CLIENT_REGISTRATION_EVENTS = {
            "net.minecraftforge.client.event.RegisterKeyMappingsEvent",
            "net.minecraftforge.client.event.EntityRenderersEvent$RegisterLayerDefinitions",
            "net.minecraftforge.client.event.EntityRenderersEvent$RegisterRenderers",
            "net.minecraftforge.client.event.RegisterGuiOverlaysEvent",
            "net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent",
    };

    private static final Map<Class<?>, Event> POSTED = new LinkedHashMap<>();
    private static boolean loaded;

    /**
     * Loads once; later calls do nothing. The client registration events are built by name with a
     * constructor whose parameters are all found among {@code clientContext} (e.g. the Options).
     */
    public static synchronized void load(Object... clientContext) {
        if (loaded) return;
        loaded = true;
        ModList mods = ModList.get();
        mods.add("minecraft");
        mods.add("forge");
        // These ids count as loaded whenever their API class resolves, even with no such mod
        // present, unlike FML's ModList, which lists only mods it loaded.
        for (String[] optional : OPTIONAL_MODS) {
            if (classExists(optional[1])) mods.add(optional[0]);
        }

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ForgeRegistries.ITEMS.getRegistryKey();
        ForgeMod.register(modBus);

        List<Class<?>> classes = scan(MOD_PACKAGE);
        for (Class<?> modClass : classes) {
            Mod mod = modClass.getAnnotation(Mod.class);
            if (mod == null) continue;
            ModContainer container = mods.add(mod.value());
            ModLoadingContext.get().setActiveContainer(container);
            construct(modClass);
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || !(sub.modid().isEmpty() || sub.modid().equals(mod.value()))) continue;
                if (!Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
                sub.bus().bus().get().register(c);
            }
        }

        for (ForgeRegistry<?> registry : ForgeRegistry.all()) {
            post(modBus, new RegisterEvent(registry));
        }
        post(modBus, new RegisterCapabilitiesEvent());
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> attributes = new LinkedHashMap<>();
        post(modBus, new EntityAttributeCreationEvent(attributes));
        attributes.forEach(DefaultAttributes::put);

        if (FMLEnvironment.dist == Dist.CLIENT) loadConfigs(ModConfig.Type.CLIENT);
        loadConfigs(ModConfig.Type.COMMON);
        // Each setup event runs its listeners one after another on this thread, with no parallel
        // dispatch across worker threads as in FML.
        post(modBus, new FMLCommonSetupEvent());
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // Only the client gets a side setup event here; FMLDedicatedServerSetupEvent is never
            // posted when dist is DEDICATED_SERVER.
            post(modBus, new FMLClientSetupEvent());
            for (String name : CLIENT_REGISTRATION_EVENTS) {
                post(modBus, newEvent(name, clientContext));
            }
        }
        // InterModEnqueueEvent and InterModProcessEvent, which FML posts before load complete, are
        // never posted here.
        post(modBus, new FMLLoadCompleteEvent());
    }

    /** Posts ModConfigEvent.Loading on the mod bus for every registered config of this type. */
    public static void loadConfigs(ModConfig.Type type) {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (ModContainer container : ModList.get().getMods()) {
            for (ModConfig config : container.getConfigs()) {
                if (config.getType() == type) post(modBus, new ModConfigEvent.Loading(config));
            }
        }
    }

    /** The last event of this class the loader posted (e.g. the client registration events). */
    public static <E extends Event> E posted(Class<E> type) {
        // FML keeps no record like POSTED; here only the latest posted event of each exact class
        // is kept, so asking for a superclass gives null.
        return type.cast(POSTED.get(type));
    }

    private static void post(IEventBus bus, Event event) {
        POSTED.put(event.getClass(), event);
        bus.post(event);
    }

    private static Object construct(Class<?> modClass) {
        try {
            Constructor<?> ctor = modClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            return ctor.newInstance();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("Constructing " + modClass.getName() + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
        }
    }

    private static Event newEvent(String className, Object[] context) {
        Class<?> cls;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Missing event class " + className, e);
        }
        for (Constructor<?> ctor : cls.getConstructors()) {
            Object[] args = new Object[ctor.getParameterCount()];
            boolean ok = true;
            for (int i = 0; i < args.length && ok; i++) {
                Class<?> p = ctor.getParameterTypes()[i];
                args[i] = Arrays.stream(context).filter(p::isInstance).findFirst().orElse(null);
                ok = args[i] != null;
            }
            if (!ok) continue;
            try {
                return (Event) ctor.newInstance(args);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException("Constructing " + className + " failed", e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("No constructor of " + className + " takes what ModLoader.load was given: "
                + Arrays.toString(context));
    }

    private static boolean classExists(String name) {
        try {
            Class.forName(name, false, ModLoader.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** The classes under the package, from every classpath directory or jar that holds it. */
    private static List<Class<?>> scan(String pkg) {
        String path = pkg.replace('.', '/');
        ClassLoader loader = ModLoader.class.getClassLoader();
        TreeSet<String> names = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources(path);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                if (url.getProtocol().equals("file")) {
                    Path dir = Paths.get(url.toURI());
                    Path base = dir;
                    for (int i = 0; i < path.split("/").length; i++) base = base.getParent();
                    Path root = base;
                    try (Stream<Path> files = Files.walk(dir)) {
                        files.filter(f -> f.toString().endsWith(".class"))
                                .forEach(f -> names.add(className(root.relativize(f).toString().replace(File.separatorChar, '/'))));
                    }
                } else if (url.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        String entry = e.nextElement().getName();
                        if (entry.startsWith(path + "/") && entry.endsWith(".class")) names.add(className(entry));
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the classpath for " + pkg, e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                classes.add(Class.forName(name, false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                // A class that cannot be linked here cannot hold a subscriber either.
            }
        }
        return classes;
    }

    private static String className(String resource) {
        return resource.substring(0, resource.length() - ".class".length()).replace('/', '.');
    }
}
