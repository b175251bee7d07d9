// Stand-in for Minecraft's Enchantments: plain replacement so the mod's code runs; not the real API.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;

/**
 * The vanilla enchantments the mod names. VANILLA maps each id to its enchantment so the
 * enchantment registry can be filled from it.
 */
public class Enchantments {
    public static final Map<ResourceLocation, Enchantment> VANILLA = new LinkedHashMap<>();

    private static final Predicate<Item> ARMOR_FEET = item -> item instanceof ArmorItem armor && armor.m_40402_() == ArmorItem.Type.BOOTS.m_266308_();
    // The stand-in has no bow, crossbow or trident items, so nothing falls in these categories.
    private static final Predicate<Item> BOW = item -> false;
    private static final Predicate<Item> CROSSBOW = item -> false;
    private static final Predicate<Item> TRIDENT = item -> false;

    public static final Enchantment EFFICIENCY = register("efficiency", new Enchantment(5, false, item -> false));
    public static final Enchantment f_44967_ = register("feather_falling", new Enchantment(4, false, ARMOR_FEET));
    public static final Enchantment f_44988_ = register("power", new Enchantment(5, false, BOW));
    public static final Enchantment f_44989_ = register("punch", new Enchantment(2, false, BOW));
    public static final Enchantment f_44990_ = register("flame", new Enchantment(1, false, BOW));
    public static final Enchantment f_44961_ = register("piercing", new Enchantment(4, false, CROSSBOW));
    public static final Enchantment f_44956_ = register("impaling", new Enchantment(5, false, TRIDENT));

    private static Enchantment register(String path, Enchantment enchantment) {
        VANILLA.put(new ResourceLocation("minecraft", path), enchantment);
        return enchantment;
    }
}
