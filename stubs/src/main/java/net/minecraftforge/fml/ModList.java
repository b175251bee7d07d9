// Stand-in for FML's ModList: plain replacement so the mod's code runs; not the real API.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    /**
     * FML's ModList has no add method; in this stub any id added counts as loaded.
     */
    public ModContainer add(String modId) {
        return mods.computeIfAbsent(modId, ModContainer::new);
    }

    public boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    public List<ModContainer> getMods() {
        return new ArrayList<>(mods.values());
    }
}
