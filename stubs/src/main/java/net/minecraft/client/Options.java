// Stand-in for Minecraft's Options: plain replacement so the mod's code runs; not the real API.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", 69, "key.categories.inventory");
    /** Every key mapping, the game's own first; registered mod keys are added after them. */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(f_92089_, f_92092_));
}
