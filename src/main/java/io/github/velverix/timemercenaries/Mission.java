/*
 * Describes one mission: its item lists, rarity and fail odds, plus time and experience looked up
 * from rarity in the constructor, so rarity must be one of the five keys the static tables share.
 * The static tables map rarity names, and the labels returned by the get*String helpers, to
 * colors, times, experience and reroll items. For random missions the item getters pick a small
 * seed-dependent subset of the pooled arrays. The string methods pass whichever list they get
 * through getItemTooltips.
 */
package io.github.velverix.timemercenaries;

import io.github.velverix.timemercenaries.client.ClientHooks;
import io.github.velverix.timemercenaries.init.ItemInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public class Mission {
    public final int globalIndex;
    public final String description;
    public final String mercenaryName;
    /**
     * For a random mission these hold the pooled items of its rarity, and the getters return a
     * seed-based subset of them.
     */
    protected final MissionItem[] requiredItems;
    protected final MissionItem[] successItems;
    /**
     * Null for random missions; getItemTooltips turns that into an empty string.
     */
    protected final MissionItem[] failItems;
    public final String failDescription;
    public final int time;
    public final int experience;
    public final String rarity;
    public final int failChance;
    public final int failDamage;
    public final boolean isRandomMission;
    /**
     * Same rarity-to-index mapping as each Mercenary's own table;
     * Mercenary.getDimensionalGlitchSuccessItems reads this static one.
     */
    public static final HashMap<String, Integer> mapRarityIndex = new HashMap<>() {
        {
            put("Common", 0);
            put("Uncommon", 1);
            put("Rare", 2);
            put("Epic", 3);
            put("Legendary", 4);
        }
    };

    public static final HashMap<String, Integer> mapRarityToColor = new HashMap<String, Integer>() {

        {
            put("Common", 0xFFFFFF);
            put("Uncommon", 0x00FF00);
            put("Rare", 0x0000FF);
            put("Epic", 0x800080);
            put("Legendary", 0xFFA500);

        }
    };

    public static final HashMap<String, Integer> mapRarityToTime = new HashMap<String, Integer>() {
        {
            put("Common", 150);
            put("Uncommon", 210);
            put("Rare", 360);
            put("Epic", 600);
            put("Legendary", 900);
        }
    };

    public static final HashMap<String, Integer> mapRarityToExperience = new HashMap<>() {
        {
            put("Common", 40);
            put("Uncommon", 90);
            put("Rare", 150);
            put("Epic", 300);
            put("Legendary", 500);
        }
    };

    public static final HashMap<String, Integer> mapDurationColor = new HashMap<>() {
        {
            put("Very Short", 0x00FF00);
            put("Short", 0x50FF00);
            put("Normal", 0xFFFFFF);
            put("Long", 0xFF5000);
            put("Very Long", 0xFF0000);
        }
    };

    public static final HashMap<String, Integer> mapFailChanceColor = new HashMap<>() {
        {
            put("Infallible", 0x00FF00);
            put("Unlikely", 0xFFFFFF);
            put("Unclear", 0x500050);
            put("Likely", 0xFF00FF);
            put("Certain", 0xFF0000);
        }
    };

    public static final HashMap<String, Integer> mapDeathChanceColor = new HashMap<>() {
        {
            put("Safe", 0x00FF00);
            put("Harmless", 0xFFFFFF);
            put("Risky", 0x500050);
            put("Deadly", 0xFF00FF);
            put("Suicide", 0xFF0000);
        }
    };

    public static final HashMap<String, Item> mapRarityRerollItem = new HashMap<>(){
        {
            put("Common", ItemInit.TIMECRYSTRAL.get());
            put("Uncommon", ItemInit.GREEN_TIMECRYSTRAL.get());
            put("Rare", ItemInit.BLUE_TIMECRYSTRAL.get());
            put("Epic", ItemInit.BLUE_TIMECRYSTRAL.get());
            put("Legendary", ItemInit.RED_TIMECRYSTRAL.get());
        }
    };

    public static final HashMap<Integer, String> mapIndexDifficulty = new HashMap<>(){
        {
            put(0, "Normal");
            put(1, "Heroic");
            put(2, "Mythic");
        }
    };


    public Mission(int globalIndex, String description, String mercenaryName, MissionItem[] requiredItems, MissionItem[] successItems, MissionItem[] failItems, String failDescription, String rarity, int failChance, int failDamage, boolean isRandomMission) {
        this.globalIndex = globalIndex;
        this.description = description;
        this.mercenaryName = mercenaryName;
        this.requiredItems = requiredItems;
        this.successItems = successItems;
        this.failItems = failItems;
        // A null fail description falls back to a generic sentence.
        this.failDescription = Objects.requireNonNullElse(failDescription, "The mercenary failed to fulfill his mission.");
        this.rarity = rarity;
        this.failChance = failChance;
        this.failDamage = failDamage;
        this.isRandomMission = isRandomMission;
        // Both lookups unbox, so a rarity outside the five keys throws here.
        this.experience = mapRarityToExperience.get(rarity);
        this.time = mapRarityToTime.get(rarity);
    }

    /**
     * Labels match the keys of mapFailChanceColor; 12 percent gives "Unclear", and anything from
     * 80 up gives "Certain".
     */
    public static String getFailChanceString(int percent) {
        if (percent == 0) return "Infallible";
        if (percent < 5) return "Unlikely";
        if (percent < 30) return "Unclear";
        if (percent < 80) return "Likely";
        return "Certain";
    }

    /**
     * Labels match the keys of mapDeathChanceColor; zero or negative damage is "Safe", 4 is
     * "Deadly".
     */
    public static String getFailDamageString(int failDamage) {
        if (failDamage <= 0) return "Safe";
        if (failDamage == 1) return "Harmless";
        if (failDamage <= 3) return "Risky";
        if (failDamage <= 5) return "Deadly";
        return "Suicide";
    }

    /**
     * Labels match the keys of mapDurationColor; with the rarity times, Common's 150 is "Normal",
     * Uncommon's 210 and Rare's 360 are "Long", and Epic and Legendary are "Very Long".
     */
    public static String getMissionLengthString(int time) {
        if (time < 30) return "Very Short";
        if (time < 120) return "Short";
        if (time < 200) return "Normal";
        if (time < 400) return "Long";
        return "Very Long";
    }

    public MissionItem[] getRequiredItems(int seed) {
        if (isRandomMission) {
            int[] randomValues = {11,50,123, 674};
            // Makes 1 to 4 picks, the count shifted by rarity index; each pick takes the seed
            // modulo a fixed divisor, then modulo the array length. For seed 7 on a Rare mission,
            // 9 % 4 + 1 = 2 picks; with 5 items both land on 7 % 5 = 2, and the duplicate check
            // keeps one item. The same seed always gives the same list.
            int number = ((seed + mapRarityIndex.get(rarity))) % 4 + 1;
            ArrayList<MissionItem> items = new ArrayList<>();
            HashSet<Item> uniqueItems = new HashSet<>();
            for (int i = 0; i < number; ++i) {
                MissionItem missionItem = requiredItems[(seed % randomValues[i]) % requiredItems.length];
                if(!uniqueItems.contains(missionItem.itemStack.m_41720_())) {
                    uniqueItems.add(missionItem.itemStack.m_41720_());
                    items.add(missionItem);
                }
            }
            return items.toArray(new MissionItem[0]);
        }
        return requiredItems;
    }

    public MissionItem[] getSuccessItems(int seed) {
        if (isRandomMission) {
            // Same selection as getRequiredItems, but with divisors one above its own and applied
            // to the success pool.
            int[] randomValues = {12,51,124, 675};
            int number = ((seed + mapRarityIndex.get(rarity))) % 4 + 1;
            ArrayList<MissionItem> items = new ArrayList<>();
            HashSet<Item> uniqueItems = new HashSet<>();
            for (int i = 0; i < number; ++i) {
                MissionItem missionItem = successItems[(seed % randomValues[i]) % successItems.length];
                if(!uniqueItems.contains(missionItem.itemStack.m_41720_())) {
                    uniqueItems.add(missionItem.itemStack.m_41720_());
                    items.add(missionItem);
                }
            }
            return items.toArray(new MissionItem[0]);
        }
        return successItems;
    }


    public MissionItem[] getFailedItems() {
        return failItems;
    }

    public int getTextColor() {
        return mapRarityToColor.get(rarity);
    }

    public String getItemTooltips(int multiplier, boolean hideRandom, MissionItem[] items) {
        // Null lists, such as a random mission's fail items, give an empty string.
        if (items == null) return "";
        StringBuilder tooltip = new StringBuilder();
        // With hideRandom set, a random mission's contents collapse into one "Random <rarity>
        // Item" line, plural when more than one item was picked.
        if (isRandomMission && hideRandom) {
            if (items.length > 1) {
                tooltip.append("Random ").append(rarity).append(" Items");
            } else {
                tooltip.append("Random ").append(rarity).append(" Item");
            }
        }
        else {
            for (int j = 0; j < items.length; ++j) {
                // Each item shows its count scaled by multiplier and its name, then one indented
                // line per enchantment and per potion effect.
                tooltip.append(items[j].number * multiplier).append(" ").append(items[j].getName());
                Map<Enchantment, Integer> enchants = EnchantmentHelper.m_44831_(items[j].itemStack);
                if (!enchants.isEmpty()) {
                    for (Map.Entry<Enchantment, Integer> entry : enchants.entrySet()) {
                        Enchantment enchant = entry.getKey();
                        int level = entry.getValue();
                        tooltip.append("\n - ").append(enchant.m_44700_(level).getString());
                    }
                }
                Potion potion = PotionUtils.m_43579_(items[j].itemStack);
                List<MobEffectInstance> effects = potion.m_43488_();
                for (var effect : effects) {
                    // The amplifier is passed plus one to ClientHooks.toRomanNumeral, followed by
                    // the formatted duration.
                    tooltip
                            .append("\n - ").append(Component.m_237115_(effect.m_19576_()).getString())
                            .append(" ").append(ClientHooks.toRomanNumeral(effect.m_19564_() + 1))
                            .append(ClientHooks.formatDuration(effect.m_19557_()));
                }
                // Newlines go only between items, so the text has no trailing line break.
                if (j < items.length - 1) tooltip.append("\n");
            }
        }
        return tooltip.toString();
    }


    public String getSuccessItemsString(int seed, int multiplier, boolean hideRandom) {
        return getItemTooltips(multiplier, hideRandom, getSuccessItems(seed));
    }

    public String getFailItemsString(int multiplier) {
        // Fail items are never hidden and take no seed, since they are not randomized.
        return getItemTooltips(multiplier, false, getFailedItems());
    }

    public String getRequiredItemsString(int seed) {
        // Required items always show in full at their base count.
        return getItemTooltips(1, false, getRequiredItems(seed));
    }

    public static int[] getMissionsProbability(int recruitLevel){
        // Cumulative thresholds per rarity for Mercenary.getRandomMission: at recruit level 8 the
        // array is {35, 65, 85, 100, 0}, so a roll of 70 draws Rare. The trailing zeros are never
        // reached, because the roll never exceeds 100.
        if(recruitLevel < 3) return new int[]{100, 0, 0, 0, 0};
        else if(recruitLevel < 5) return new int[]{80, 100, 0, 0, 0};
        else if(recruitLevel < 7) return new int[]{65, 85, 100, 0, 0};
        else if(recruitLevel < 10) return new int[]{35, 65, 85, 100, 0};
        else return new int[]{10, 40, 70, 95, 100};
    }

    public Item getRerollItem(){
        return mapRarityRerollItem.get(rarity);
    }

    public String getSameRerollItemTooltip(){
        // Wraps the rarity's reroll item, count 1, in a one-entry list so it reuses the normal
        // tooltip format.
        return getItemTooltips(1, false, new MissionItem[]{new MissionItem(1, getRerollItem())});
    }
}
