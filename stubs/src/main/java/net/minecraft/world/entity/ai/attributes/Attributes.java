// Stand-in for Minecraft's Attributes: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class Attributes {
    /** The game's attributes by id; the attribute registry takes them from here. */
    private static final Map<String, Attribute> BY_ID = new LinkedHashMap<>();

    /**
     * Only these eleven are defined here and none is marked syncable; Minecraft also has others,
     * such as horse.jump_strength and zombie.spawn_reinforcements.
     */
    public static final Attribute f_22276_ = register("generic.max_health", 20.0D, 1.0D, 1024.0D);
    public static final Attribute f_22277_ = register("generic.follow_range", 32.0D, 0.0D, 2048.0D);
    public static final Attribute f_22278_ = register("generic.knockback_resistance", 0.0D, 0.0D, 1.0D);
    public static final Attribute f_22279_ = register("generic.movement_speed", 0.7D, 0.0D, 1024.0D);
    public static final Attribute f_22280_ = register("generic.flying_speed", 0.4D, 0.0D, 1024.0D);
    public static final Attribute f_22281_ = register("generic.attack_damage", 2.0D, 0.0D, 2048.0D);
    public static final Attribute f_22282_ = register("generic.attack_knockback", 0.0D, 0.0D, 5.0D);
    public static final Attribute f_22283_ = register("generic.attack_speed", 4.0D, 0.0D, 1024.0D);
    public static final Attribute f_22284_ = register("generic.armor", 0.0D, 0.0D, 30.0D);
    public static final Attribute f_22285_ = register("generic.armor_toughness", 0.0D, 0.0D, 20.0D);
    public static final Attribute f_22286_ = register("generic.luck", 0.0D, -1024.0D, 1024.0D);

    private static Attribute register(String name, double defaultValue, double min, double max) {
        Attribute attribute = new Attribute("attribute.name." + name, defaultValue, min, max);
        BY_ID.put("minecraft:" + name, attribute);
        return attribute;
    }
}
