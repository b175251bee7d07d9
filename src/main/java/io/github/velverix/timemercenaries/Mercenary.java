/*
 * Holds one mercenary's stats and its missions in three views: a flat missionList with
 * mapMissionIndex giving each mission's position in it, per-rarity buckets of hand-made missions,
 * and one generated random mission per rarity. The constructor builds the rarity table before any
 * mission can be added, because addMission finds the bucket by rarity name. createRandomMissions
 * should run after all addMission calls, since it pools each bucket as it stands. getRandomMission
 * then draws a rarity from cumulative thresholds and returns a mission's globalIndex.
 */
package io.github.velverix.timemercenaries;

import io.github.velverix.timemercenaries.client.ClientHooks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class Mercenary {

    public final String name;
    public final int id;
    public final String job;
    public final String description;
    public final int health;

    public final ArrayList<Mission> missionList;
    public final ArrayList<ArrayList<Mission>> missionRarityList;
    /**
     * One slot per rarity index, null until setRandomMission fills it; getRandomMission checks for
     * that null.
     */
    public final ArrayList<Mission> randomMissionList;
    public final HashMap<Mission, Integer> mapMissionIndex;
    public final HashMap<String, Integer> mapRarityIndex;
    public final ResourceLocation texture;
    public final int color;

    public final MissionItem bribeItem;
    public final String bribeDescription;
    public final MissionItem totemItem;
    public final MissionItem resetTraitsItem;
    private final Random random;


    public Mercenary(String name, int id, int color, String job, int health, MissionItem bribeItem, String bribeDescription, String description) {
        this.name = name;
        this.id = id;
        this.color = color;
        this.job = job;
        this.health = health;
        this.bribeItem = bribeItem;
        this.bribeDescription = bribeDescription;
        this.description = description;
        this.missionList = new ArrayList<>();
        this.missionRarityList = new ArrayList<>();
        this.randomMissionList = new ArrayList<>();
        this.mapMissionIndex = new HashMap<>();
        this.mapRarityIndex = new HashMap<>();
        this.random = new Random();
        this.totemItem = new MissionItem(1, Items.f_42747_);
        this.resetTraitsItem = new MissionItem(1, Items.f_42718_);
        // The texture path comes from the job lower-cased with spaces turned to underscores, so a
        // job of "Gold Digger" reads "textures/gui/gold_digger.png".
        texture = new ResourceLocation("timemercenaries", "textures/gui/" + job.toLowerCase().replace(' ', '_')+".png");
        populateRarityMap();
    }

    public void populateRarityMap(){
        mapRarityIndex.put("Common", 0);
        mapRarityIndex.put("Uncommon", 1);
        mapRarityIndex.put("Rare", 2);
        mapRarityIndex.put("Epic", 3);
        mapRarityIndex.put("Legendary", 4);
        // Adds one empty bucket and one null random slot per rarity, so both lists have five
        // entries indexed by the values above.
        for(int i = 0 ; i < mapRarityIndex.size(); ++i){
            missionRarityList.add(new ArrayList<>());
            randomMissionList.add(null);
        }
    }

    public void addMission(Mission mission){
        mapMissionIndex.put(mission, missionList.size());
        missionList.add(mission);
        missionRarityList.get(mapRarityIndex.get(mission.rarity)).add(mission);
    }

    public void setRandomMission(Mission mission){
        // The random mission goes into missionList but stays out of the rarity buckets, so later
        // pooling and the bucket draw never include it.
        mapMissionIndex.put(mission, missionList.size());
        missionList.add(mission);
        randomMissionList.set(mapRarityIndex.get(mission.rarity), mission);
    }

    public void createRandomMissions(){
        for(Map.Entry<String, Integer> entry: mapRarityIndex.entrySet()){
            String rarity = entry.getKey();
            int rarityIndex = entry.getValue();
            String missionDescription = "This mercenary is heading for the unknown, who knows what he will return!";
            // Items are deduplicated per Item, so the first mission in the bucket that lists an
            // item fixes its count in the pool.
            HashSet<Item> requiredUniqueItems = new HashSet<>();
            HashSet<Item> successUniqueItems = new HashSet<>();
            ArrayList<MissionItem> requiredItems = new ArrayList<>();
            ArrayList<MissionItem> successItems = new ArrayList<>();
            int failChance = 0;
            int failDamage = 0;
            for(Mission mission: missionRarityList.get(rarityIndex)){
                for(MissionItem missionItem: mission.requiredItems){
                    if(!requiredUniqueItems.contains(missionItem.itemStack.m_41720_())){
                        requiredItems.add(missionItem);
                        requiredUniqueItems.add(missionItem.itemStack.m_41720_());
                    }
                }
                for(MissionItem missionItem: mission.successItems){
                    if(!successUniqueItems.contains(missionItem.itemStack.m_41720_())){
                        successItems.add(missionItem);
                        successUniqueItems.add(missionItem.itemStack.m_41720_());
                    }
                }
                failChance += mission.failChance;
                failDamage += mission.failDamage;

            }
            // Averages get 5 percent fail chance per rarity index and rarityIndex / 2 damage: two
            // Epic missions with fail chance 10 and 20 give 15 + 15 = 30. An empty bucket divides
            // 0 by 0.0, giving NaN, which casts to 0 and leaves only the bonus.
            failChance = (int)(failChance / (double) missionRarityList.get(rarityIndex).size()) + rarityIndex * 5;
            failDamage = (int)(failDamage / (double) missionRarityList.get(rarityIndex).size()) + rarityIndex / 2;

            // The global index is the entry count of TimeMercenaries.missionArray just before this
            // mission is added to it.
            Mission randomMission = new Mission(TimeMercenaries.missionArray.size(),
                                                        missionDescription,
                                                        name,
                                                        requiredItems.toArray(new MissionItem[0]),
                                                        successItems.toArray(new MissionItem[0]),
                                                        null,
                                                         null,
                                                        rarity,
                                                        failChance,
                                                        failDamage,
                                                        true);
            TimeMercenaries.missionArray.add(randomMission);
            setRandomMission(randomMission);
        }
    }

    /**
     * The level bands match Mission.getMissionsProbability and the colors match
     * Mission.mapRarityToColor, so a level shows in the color of the highest rarity it can draw.
     */
    public static int getLevelColor(int level){
        if(level < 3) {
            return 0xffffff;
        }
        else if(level < 5) return 0x00ff00;
        else if(level < 7) return 0x0000ff;
        else if(level < 10) return 0x800080;
        else return 0xffa500;
    }

    public int getRandomMission(int[] missionProbability){
        // The loop advances while the roll in 0..99 exceeds the cumulative threshold, so with {80,
        // 100, 0, 0, 0} a roll of 85 lands on Uncommon and 80 stays Common.
        int randomValue = random.nextInt(100);
        int rarity = 0;
        while(randomValue > missionProbability[rarity])++rarity;
        // An existing random mission wins with 30 percent odds; otherwise one bucket mission is
        // drawn uniformly, and an empty bucket makes nextInt throw IllegalArgumentException.
        if(randomMissionList.get(rarity) != null && random.nextInt(100) < 30) return randomMissionList.get(rarity).globalIndex;
        int numberMission = missionRarityList.get(rarity).size();
        Mission tmpMission = missionRarityList.get(rarity).get(random.nextInt(numberMission));
        return tmpMission.globalIndex;
    }

    // Inverse of getRequiredExpLevel
    public static int getLevel(int currentExp) {
        // Solves 50 * (L - 1) * L = exp for L and floors it: 100 exp gives sqrt(9) = 3, (3 - 1) /
        // 2 + 1 = 2; 0 exp gives level 1.
        double discriminant = 1 + 0.08 * (double)currentExp;
        return (int)((-1 + Math.sqrt(discriminant)) / 2) + 1;
    }
    public static int getRequiredExpLevel(int level) {
        return 50 * (level-1) * level;
    }

    public static int getMissingExperienceToNextLevel(int currentExp){
        int currentLevel = getLevel(currentExp);
        // At 150 exp the level is 2 and level 3 needs 50 * 2 * 3 = 300, so 150 remains.
        int totalExpForNextLevel = 50 * currentLevel * (currentLevel + 1);
        return totalExpForNextLevel - currentExp;
    }

    public String getBribeItemTooltip(){
        return bribeItem.number + " " +  ClientHooks.unformatString(bribeItem.itemStack.m_41720_().toString());
    }

    public MissionItem[] getDimensionalGlitchSuccessItems(int mercenarySeed, String rarity){
        Mission mission = randomMissionList.get(Mission.mapRarityIndex.get(rarity));
        // Picks one success item of the rarity's random mission, fixed for a given seed, via the
        // static Mission.mapRarityIndex; createRandomMissions must already have run.
        return new MissionItem[]{mission.successItems[(mercenarySeed + 85857) % mission.successItems.length]};
    }

}
