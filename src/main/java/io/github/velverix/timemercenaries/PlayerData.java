/*
 * Keeps one player's mod progress in a single nested tag and reads and updates it through many
 * small accessors. The root tag holds the player state, the current mercenary, the recruit offer
 * and module flags, plus a "Mercenaries" sub-tag with one entry per mercenary. Each entry stores
 * experience, health, traits, mission slots and a random seed. Most methods fetch the root tag,
 * then the mercenary entry, then one key, so every change is written straight into the shared
 * `playerData` object. Seed-based checks and rolls stay fixed for a mercenary until
 * `generateMercenaryNewSeed` or `generateRecruitsForPlayer` replaces its seed.
 */
package io.github.velverix.timemercenaries;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.entity.player.Player;

/**
 Class that wrap a CompoundTag containing the player data,
 used for all TimeMercenaries data management
 **/
public class PlayerData {
    /**
     * Root tag that every getter and setter reads and writes in place; whoever holds this
     * reference sees each change immediately.
     */
    public CompoundTag playerData;
    /**
     * Owner of this data, kept as given to the constructor.
     */
    public Player player;

    /**
     * With a non-null tag the object wraps that very instance, so later edits change the caller's
     * tag too. With null it builds a default tag: state "Recruiting", a first recruit offer,
     * version keys, one entry per mercenary and a false flag per module.
     */
    public PlayerData(Player player, CompoundTag customData) {
        this.player = player;
        if (customData != null) {
            playerData = customData;
        } else {
            // Full initialization needed
            playerData = new CompoundTag();
            playerData.m_128359_("State", "Recruiting");
            generateRecruitsForPlayer();
            playerData.m_128405_("Version", 1);
            playerData.m_128359_("ModVersion", "0.9.0");
            playerData.m_128359_("CurrentMercenary", "None");
            CompoundTag mercenaries = new CompoundTag();
            for (Mercenary mercenary : TimeMercenaries.mercenaryArray) {
                addNewMercenaryToTag(mercenary.name, mercenaries);
            }
            playerData.m_128365_("Mercenaries", mercenaries);
            CompoundTag modules = new CompoundTag();
            for (Module module : TimeMercenaries.moduleArray) {
                modules.m_128379_(module.name, false);
            }
            playerData.m_128365_("Modules", modules);
        }
    }

    /**
     * Builds a fresh entry for the named mercenary and stores it under its name in the given tag.
     * Unknown names are ignored. Every trait starts at 0, and both health values start from the
     * mercenary's base health. Mission slots start as three -1 placeholders with difficulty 0, and
     * the seed comes from `generateSeed`.
     */
    public void addNewMercenaryToTag(String mercenaryName, CompoundTag mercenariesTag) {
        Mercenary mercenary = TimeMercenaries.mercenaryMap.get(mercenaryName);
        if (mercenary == null) {
            return;
        }
        CompoundTag tmpMercenary = new CompoundTag();
        tmpMercenary.m_128405_("Exp", 0);
        tmpMercenary.m_128379_("Totem", false);
        CompoundTag tmpTraits = new CompoundTag();
        for (String key : TimeMercenaries.traitMap.keySet()) {
            tmpTraits.m_128405_(key, 0);
        }
        tmpMercenary.m_128365_("Traits", tmpTraits);

        tmpMercenary.m_128405_("CurrentHealth", mercenary.health);
        tmpMercenary.m_128405_("MaxHealth", mercenary.health);
        tmpMercenary.m_128405_("LevelsSpent", 0);

        tmpMercenary.m_128405_("ChosenMission", -1);
        tmpMercenary.m_128405_("TotalTime", 0);
        tmpMercenary.m_128405_("TimeLeft", 0);
        tmpMercenary.m_128379_("Bribed", false);
        tmpMercenary.m_128359_("MissionStatus", "None");
        // -1 marks an empty slot; `generateMissionsForMercenaryIfNecessary` relies on this to know
        // missions must be generated.
        tmpMercenary.m_128385_("MissionsAvailable", new int[]{-1, -1, -1});
        tmpMercenary.m_128385_("MissionsDifficulty", new int[]{0, 0, 0});
        tmpMercenary.m_128405_("Reroll", 0);
        tmpMercenary.m_128405_("Seed", generateSeed());

        mercenariesTag.m_128365_(mercenary.name, tmpMercenary);
    }

    public CompoundTag getCompoundTag() {
        return playerData;
    }

    public CompoundTag getMercenariesTag() { return playerData.m_128469_("Mercenaries"); }

    public CompoundTag getModulesTag() { return playerData.m_128469_("Modules"); }

    /**
     * Shared lookup used by nearly every per-mercenary accessor below; it reads the "Mercenaries"
     * sub-tag and then the entry named `mercenaryName`.
     */
    public CompoundTag getMercenaryTag(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenariesTag();
        return mercenaryTag.m_128469_(mercenaryName);
    }

    public CompoundTag getMercenaryTraitsTag(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        return mercenaryTag.m_128469_("Traits");
    }

    public int getMercenarySeed(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        return mercenaryTag.m_128451_("Seed");
    }

    public String getCurrentMercenary() {
        return playerData.m_128461_("CurrentMercenary");
    }

    public void setCurrentMercenary(String mercenaryName) {
        playerData.m_128359_("CurrentMercenary", mercenaryName);
    }

    public int[] getMercenaryMissionsAvailable(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        return mercenaryTag.m_128465_("MissionsAvailable");
    }

    public int[] getMercenaryMissionsDifficulty(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        return mercenaryTag.m_128465_("MissionsDifficulty");
    }

    /**
     * Linear search of the three mission slots. Passing -1 returns true while any slot is still
     * empty.
     */
    public boolean isMercenaryMissionAvailable(String mercenaryName, int globalIndex) {
        int[] missions = getMercenaryMissionsAvailable(mercenaryName);
        for (int missionIndex : missions) {
            if (missionIndex == globalIndex) {
                return true;
            }
        }
        return false;
    }

    public void setState(String state) {
        playerData.m_128359_("State", state);
    }

    public void setMercenaryMissionTimeLeft(String mercenaryName, int time) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        mercenaryTag.m_128405_("TimeLeft", time);
    }

    public int getMercenaryMissionTimeLeft(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        return mercenaryTag.m_128451_("TimeLeft");
    }

    public int getMercenaryMissionTimeTotal(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        return mercenaryTag.m_128451_("TotalTime");
    }

    /**
     * Starts a timer by setting both total and remaining time to the same value;
     * `finishMercenaryMission` passes 0 here to clear both.
     */
    public void setMercenaryMissionTimes(String mercenaryName, int time) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        mercenaryTag.m_128405_("TotalTime", time);
        mercenaryTag.m_128405_("TimeLeft", time);
    }

    public void setMercenaryMissionStatus(String mercenaryName, String status) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        mercenaryTag.m_128359_("MissionStatus", status);
    }

    public String getMercenaryMissionStatus(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        return mercenaryTag.m_128461_("MissionStatus");
    }

    public void setMercenaryChosenMission(String mercenaryName, int globalMissionIndex) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        mercenaryTag.m_128405_("ChosenMission", globalMissionIndex);
    }

    public int getMercenaryChosenMission(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        return mercenaryTag.m_128451_("ChosenMission");
    }

    public String getCurrentState() {
        return playerData.m_128461_("State");
    }

    public CompoundTag getRecruitsAvailableTag() {
        return playerData.m_128469_("RecruitsAvailable");
    }

    /**
     * Copies the recruit names into an array sized to the tag's entry count. Slots emptied by
     * `removeAvailableRecruit` appear as "None", and the order follows the tag's key iteration
     * order rather than the Recruit1..RecruitN numbering.
     */
    public String[] getRecruitsAvailable() {
        CompoundTag recruitsAvailable = getRecruitsAvailableTag();
        String[] recruits = new String[recruitsAvailable.m_128440_()];
        int index = 0;
        for (String key : recruitsAvailable.m_128431_()) {
            recruits[index++] = recruitsAvailable.m_128461_(key);
        }
        return recruits;
    }

    public boolean isModuleActive(String moduleName) {
        CompoundTag modulesTag = getModulesTag();
        return modulesTag.m_128471_(moduleName);
    }

    public boolean isMercenaryBribed(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        return mercenaryTag.m_128471_("Bribed");
    }

    public void setMercenaryBribe(String mercenaryName, boolean bool) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        mercenaryTag.m_128379_("Bribed", bool);
    }

    public int getMercenaryTraitLevel(String mercenaryName, String traitName) {
        CompoundTag traitsTag = getMercenaryTraitsTag(mercenaryName);
        return traitsTag.m_128451_(traitName);
    }

    /**
     * Returns a value from 1000 to 100999 inclusive (nextInt(100000) gives 0..99999, plus 1000). A
     * new `Random` is created on each call.
     */
    public int generateSeed() {
        Random random = new Random();
        return random.nextInt(100000) + 1000;
    }

    /**
     * Fixed size of the recruit offer, used by both recruit generators.
     */
    public int getNumberOfRecruits() {
        return 3;
    }

    public int getMercenaryLevel(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        return Mercenary.getLevel(mercenaryTag.m_128451_("Exp"));
    }

    public int getMercenaryExp(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        return mercenaryTag.m_128451_("Exp");
    }

    public void setMercenaryExp(String mercenaryName, int exp) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        mercenaryTag.m_128405_("Exp", exp);
    }

    /**
     * Heals by a share of max health, truncated toward zero and capped at max. Example: max 30 at
     * 25% gives 7.5, which truncates to 7, so current 20 becomes 27.
     */
    public void healMercenaryPercent(String mercenaryName, int percent) {
        int maxHealth = getMercenaryMaxHealth(mercenaryName);
        int currentHealth = getMercenaryCurrentHealth(mercenaryName);
        int heal = (int) (((double) maxHealth * (double) percent) / 100.0);
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        mercenaryTag.m_128405_("CurrentHealth", Math.min(maxHealth, currentHealth + heal));
    }

    /**
     * Adds `heal` to current health, capped at max health; no lower bound is applied, so a
     * negative value lowers health.
     */
    public void healMercenary(String mercenaryName, int heal) {
        int maxHealth = getMercenaryMaxHealth(mercenaryName);
        int currentHealth = getMercenaryCurrentHealth(mercenaryName);
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        mercenaryTag.m_128405_("CurrentHealth", Math.min(maxHealth, currentHealth + heal));
    }

    public void healMercenaryFull(String mercenaryName) {
        int maxHealth = getMercenaryMaxHealth(mercenaryName);
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        mercenaryTag.m_128405_("CurrentHealth", maxHealth);
    }
    /**
     * Full heal is the only effect of a level-up in the shown code.
     */
    public void mercenaryLevelUpPerks(String mercenaryName) {
        healMercenaryFull(mercenaryName);
    }

    /**
     * Applies the trait- and difficulty-scaled experience, then compares levels before and after
     * through `Mercenary.getLevel`. The level-up perks run once, even if several levels are gained
     * at once.
     */
    public void mercenaryGainMissionExp(String mercenaryName, int originalExp, int difficulty) {
        int originalLevel = getMercenaryLevel(mercenaryName);
        int currentExp = getMercenaryExp(mercenaryName);
        currentExp += getMercenaryMissionUpdatedExperience(mercenaryName, originalExp, difficulty);
        setMercenaryExp(mercenaryName, currentExp);
        int newLevel = getMercenaryLevel(mercenaryName);
        if (originalLevel < newLevel) {
            // Level up perks
            mercenaryLevelUpPerks(mercenaryName);
        }
    }

    /**
     * Deterministic check from the seed: (seed + 1337) % 100 must reach 100 minus the "Random"
     * trait level. Example: seed 50000 gives 51337 % 100 = 37; with level 3 the threshold is 97,
     * so it does not trigger. Level 0 needs 100 and can never trigger.
     */
    public boolean doesMercenaryRandomTraitProc(String mercenaryName) {
        int randomLevel = getMercenaryTraitLevel(mercenaryName, "Random");
        return ((getMercenarySeed(mercenaryName) + 1337) % 100) >= (100 - randomLevel);
    }

    /**
     * Returns false unless the module is active. Otherwise the result depends only on the seed, so
     * it stays the same until the seed changes. Example: seed 14143 gives 100000 % 100 = 0, which
     * triggers.
     */
    public boolean doesDimensionalGlitchModuleProc(String mercenaryName) {
        if (!isModuleActive("Dimensional Glitch Module"))
            return false;
        return ((getMercenarySeed(mercenaryName) + 85857) % 100) < 25; // 25% chance
    }

    /**
     * Scales by 25% per "Experience" trait level and by (1 + 3 × difficulty), then truncates.
     * Example: 100 exp, trait level 2, difficulty 1 gives 100 × 1.5 × 4 = 600.
     */
    public int getMercenaryMissionUpdatedExperience(String mercenaryName, int experience, int difficulty) {
        int experienceLevel = getMercenaryTraitLevel(mercenaryName, "Experience");
        return (int) (experience * (1 + ((double) experienceLevel * 0.25)) * (1 + difficulty * 3));
    }

    /**
     * Each difficulty step adds 50 and each "Fail" trait level subtracts 1. Example: base 20,
     * difficulty 1, level 3 gives 20 + 50 − 3 = 67. The result is not clamped.
     */
    public int getMercenaryMissionUpdatedFailChance(String mercenaryName, int missionFailChance, int difficulty) {
        int failLevel = getMercenaryTraitLevel(mercenaryName, "Fail");
        return missionFailChance + difficulty * 50 - failLevel;
    }

    /**
     * Difficulty multiplies the base time and adds 120 per step, then "Speed" divides by 1 + 0.1 ×
     * level. Example: time 600, difficulty 1, speed 5 gives (600 + 600 + 120) / 1.5 = 880.
     */
    public int getMercenaryMissionUpdatedTime(String mercenaryName, int time, int difficulty) {
        int speedLevel = getMercenaryTraitLevel(mercenaryName, "Speed");
        return (int) ((time + time * difficulty + difficulty * 120) / (((100 + 10 * speedLevel)) / 100.0));
    }

    /**
     * Difficulty 1 gives 2 × damages + 15 and difficulty 2 gives 4 × damages + 40; any other
     * difficulty returns the input. Example: 10 damage gives 35 or 80.
     */
    public int getMercenaryMissionUpdatedDamages(int damages, int difficulty) {
        if (difficulty == 1) {
            return damages * 2 + 15;
        }
        else if (difficulty == 2) {
            return damages * 4 + 40;
        }
        return damages;
    }

    /**
     * Picks a trait position from the seed using the same offset as
     * `doesMercenaryRandomTraitProc`, so both results change together when the seed changes. The
     * result is in the range 0 to trait count minus 1.
     */
    public int getMercenaryRandomTraitValue(String mercenaryName) {
        return ((getMercenarySeed(mercenaryName) + 1337) % TimeMercenaries.traitMap.size());
    }

    public boolean doesMercenaryHaveTotem(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        return mercenaryTag.m_128471_("Totem");
    }

    /**
     * Spends one level point on a trait; `canMercenaryTraitLevelUp` is the check meant to come
     * before this.
     */
    public void manualMercenaryTraitLevelUp(String mercenaryName, String trait) {
        increaseMercenaryTraitLevel(mercenaryName, trait);
        setMercenaryLevelsSpent(mercenaryName, getMercenaryLevelsSpent(mercenaryName) + 1);
    }

    public void setMercenaryMaxHealth(String mercenaryName, int maxHealth) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        mercenaryTag.m_128405_("MaxHealth", maxHealth);
    }

    /**
     * Max health is base health plus half the "Healthy" level, rounded down. Current health is
     * then clamped so it never exceeds the new max. Example: base 20, level 3 gives 21.
     */
    public void recalculateMercenaryMaxHealth(String mercenaryName) {
        int maxHealth = TimeMercenaries.mercenaryMap.get(mercenaryName).health;
        maxHealth += getMercenaryTraitLevel(mercenaryName, "Healthy") / 2;
        setMercenaryMaxHealth(mercenaryName, maxHealth);
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        int currentHealth = mercenaryTag.m_128451_("CurrentHealth");
        currentHealth = Math.min(currentHealth, maxHealth);
        mercenaryTag.m_128405_("CurrentHealth", currentHealth);
    }

    /**
     * Raising "Healthy" also recomputes max health and heals by any gain, so current health rises
     * together with max. Example: level 1 to 2 raises max by 1 and heals 1, while 0 to 1 changes
     * nothing because 1/2 is 0.
     */
    public void increaseMercenaryTraitLevel(String mercenaryName, String trait) {
        int traitLevel = getMercenaryTraitLevel(mercenaryName, trait);
        getMercenaryTraitsTag(mercenaryName).m_128405_(trait, traitLevel + 1);
        if (trait.equals("Healthy")) {
            int oldMaxHealth = getMercenaryMaxHealth(mercenaryName);
            recalculateMercenaryMaxHealth(mercenaryName);
            int newMaxHealth = getMercenaryMaxHealth(mercenaryName);
            if (oldMaxHealth < newMaxHealth) {
                healMercenary(mercenaryName, newMaxHealth - oldMaxHealth);
            }
        }
    }

    public void setMercenaryTraitLevel(String mercenaryName, String trait, int level) {
        CompoundTag traitTag = getMercenaryTraitsTag(mercenaryName);
        traitTag.m_128405_(trait, level);
    }

    public void setMercenaryTotem(String mercenaryName, boolean bool) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        mercenaryTag.m_128379_("Totem", bool);
    }

    public int getMercenaryLevelsSpent(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        return mercenaryTag.m_128451_("LevelsSpent");
    }

    public void setMercenaryLevelsSpent(String mercenaryName, int levels) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        mercenaryTag.m_128405_("LevelsSpent", levels);
    }

    /**
     * Toggling any dice module recomputes the reroll count for every known mercenary, so stored
     * rerolls follow the new module set immediately.
     */
    public void setModule(String module, boolean bool) {
        CompoundTag moduleTag = getModulesTag();
        moduleTag.m_128379_(module, bool);
        if (module.equals("Dice Module") || module.equals("Multi-Dice Module") || module.equals("D100 Module")) {
            for (String mercenaryName : TimeMercenaries.mercenaryMap.keySet()) {
                resetMercenaryMissionReroll(mercenaryName);
            }
        }
    }

    /**
     * Rebuilds the whole recruit offer. All currently bribed mercenaries are kept first. Random
     * picks then fill the set up to three, and the set silently drops duplicates. If more than
     * three are bribed, all of them are listed and nothing random is added. Each listed mercenary
     * gets a new seed, reset rerolls and a cleared bribe before being stored as Recruit1,
     * Recruit2, and so on, in set iteration order.
     */
    public void generateRecruitsForPlayer() {
        Random random = new Random();
        int numberOfRecruits = getNumberOfRecruits();
        Set<String> recruits = new HashSet<String>();
        // Mark the recruit that were bribed
        for (String mercenaryName : TimeMercenaries.mercenaryMap.keySet()) {
            if (isMercenaryBribed(mercenaryName)) {
                recruits.add(mercenaryName);
            }
        }

        // After marking the mercenaries previously bribed, add new ones chosen randomly
        while (recruits.size() < numberOfRecruits) {
            recruits.add(TimeMercenaries.mercenaryArray.get(random.nextInt(TimeMercenaries.mercenaryArray.size())).name);
        }
        int index = 1;
        CompoundTag recruitsAvailable = new CompoundTag();
        for (String mercenaryName : recruits) {
            generateMercenaryNewSeed(mercenaryName); // Generate a new seed
            resetMercenaryMissionReroll(mercenaryName);
            setMercenaryBribe(mercenaryName, false); // Reset bribe
            recruitsAvailable.m_128359_("Recruit" + index++, mercenaryName);
        }
        playerData.m_128365_("RecruitsAvailable", recruitsAvailable);
    }

    /**
     * Marks each slot holding this name as "None" instead of deleting it, which leaves a gap that
     * `generateRecruitsIfNecessary` can fill later.
     */
    public void removeAvailableRecruit(String mercenaryName) {
        CompoundTag recruitsAvailable = getRecruitsAvailableTag();
        for (String key : recruitsAvailable.m_128431_()) {
            if (recruitsAvailable.m_128461_(key).equals(mercenaryName)) {
                recruitsAvailable.m_128359_(key, "None");
            }
        }
    }

    /**
     * Counts distinct names still offered, skipping "None", to find how many slots are free.
     * Bribed mercenaries not yet offered are added first, then random unoffered ones. Only newly
     * added names get a new seed and a cleared bribe. When no slot is free the tag is left
     * untouched. Otherwise every Recruit key is rewritten from the set, so existing recruits may
     * change slot numbers.
     */
    public void generateRecruitsIfNecessary() {
        // If there are not enough recruits available, generate some, keeping the ones still offered
        CompoundTag recruitsAvailable = getRecruitsAvailableTag();
        Set<String> recruits = new HashSet<String>();
        // Mark the recruits still offered
        int numberOfRecruits = getNumberOfRecruits();
        for (String key : recruitsAvailable.m_128431_()) {
            String mercenaryName = recruitsAvailable.m_128461_(key);
            if (!mercenaryName.equals("None") && !recruits.contains(mercenaryName)) {
                numberOfRecruits -= 1;
                recruits.add(mercenaryName);
            }
        }

        if (numberOfRecruits > 0) {
            // Add the bribed mercenaries that are not offered yet
            for (String mercenaryName : TimeMercenaries.mercenaryMap.keySet()) {
                if (isMercenaryBribed(mercenaryName) && !recruits.contains(mercenaryName)) {
                    numberOfRecruits -= 1;
                    recruits.add(mercenaryName);
                    generateMercenaryNewSeed(mercenaryName); // Generate a new seed when recruiting them
                    setMercenaryBribe(mercenaryName, false); // Reset bribe
                }
            }

            Random random = new Random();

            // Fill the remaining places with new ones chosen randomly and keep the ones previously offered
            while (numberOfRecruits > 0) {
                String mercenaryName = TimeMercenaries.mercenaryArray.get(random.nextInt(TimeMercenaries.mercenaryArray.size())).name;
                if (!recruits.contains(mercenaryName)) {
                    numberOfRecruits -= 1;
                    recruits.add(mercenaryName);
                    generateMercenaryNewSeed(mercenaryName); // Generate a new seed when recruiting them
                    setMercenaryBribe(mercenaryName, false); // Reset bribe
                }
            }
            int index = 1;
            for (String mercenaryName : recruits) {
                recruitsAvailable.m_128359_("Recruit" + index++, mercenaryName);
            }
        }
    }

    /**
     * Fixed mission-slot count; it matches the three-element arrays written by
     * `addNewMercenaryToTag` and `clearMercenaryMissionsAvailable`.
     */
    public int getNumberOfMissions() {
        return 3;
    }

    /**
     * Each "Double" level lowers the threshold by 5, and loot doubles when seed % 100 reaches it.
     * Example: level 4 gives threshold 80; seed 12345 gives 45, so the multiplier stays 1. Level 0
     * always gives 1.
     */
    public int getMercenaryLootMultiplier(String mercenaryName) {
        int doubleLevel = getMercenaryTraitLevel(mercenaryName, "Double");
        int doubleChance = 100 - 5 * doubleLevel;
        int multiplier = 1;
        if (doubleChance < 100 && (getMercenarySeed(mercenaryName) % 100) >= doubleChance) {
            multiplier = 2;
        }
        return multiplier;
    }

    /**
     * Difficulty 0 gives 1 and difficulty 1 gives 2. Difficulty 2 gives 3 plus one per five
     * mercenary levels, so level 12 gives 5. Other difficulty values fall back to 1.
     */
    public int getMercenaryMissionDifficultyMultiplier(String mercenaryName, int globalIndex) {
        int multiplier = 1;
        int difficultyIndex = getMercenaryMissionDifficultyIndex(mercenaryName, globalIndex);
        if (difficultyIndex == 1) multiplier = 2;
        else if (difficultyIndex == 2) multiplier = 3 + getMercenaryLevel(mercenaryName) / 5;
        return multiplier;
    }

    public int getMercenaryMissionTotalMultiplier(String mercenaryName, int globalIndex) {
        return getMercenaryLootMultiplier(mercenaryName) * getMercenaryMissionDifficultyMultiplier(mercenaryName, globalIndex);
    }

    /**
     * Writes the root tag to an in-memory stream only to measure it and prints the byte count to
     * standard output. On an IOException the trace is printed and whatever size was reached is
     * still reported.
     */
    public void checkNBTSize() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            NbtIo.m_128941_(playerData, dataOutputStream);
            dataOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.printf("NBT Size: %d%n", byteArrayOutputStream.size());
    }

    /**
     * Draws missions using the probability table for the mercenary's level until three distinct
     * values are collected, then overwrites all slots. Difficulties are left as they were.
     */
    public void generateMissionsForMercenary(String mercenaryName) {
        Mercenary mercenary = TimeMercenaries.mercenaryMap.get(mercenaryName);
        int levelRecruit = getMercenaryLevel(mercenaryName);
        int[] missionProbability = Mission.getMissionsProbability(levelRecruit);

        int numberOfMissions = getNumberOfMissions();
        Set<Integer> missions = new HashSet<Integer>();

        while (missions.size() < numberOfMissions) {
            missions.add(mercenary.getRandomMission(missionProbability));
        }

        int[] missionsArray = new int[numberOfMissions];
        int index = 0;
        for (Integer num : missions) {
            missionsArray[index++] = num;
        }
        CompoundTag mercenaryData = getMercenaryTag(mercenaryName);
        mercenaryData.m_128385_("MissionsAvailable", missionsArray);
    }

    /**
     * Checks only the first slot, because clearing always resets all three to -1 together.
     */
    public void generateMissionsForMercenaryIfNecessary(String mercenaryName) {
        int[] missions = getMercenaryMissionsAvailable(mercenaryName);
        if (missions[0] != -1) return;
        generateMissionsForMercenary(mercenaryName);
    }

    public int generateSingleMissionForMercenary(String mercenaryName) {
        Mercenary mercenary = TimeMercenaries.mercenaryMap.get(mercenaryName);
        int levelRecruit = getMercenaryLevel(mercenaryName);
        int[] missionProbability = Mission.getMissionsProbability(levelRecruit);
        return mercenary.getRandomMission(missionProbability);
    }

    /**
     * Builds a table with 100 for the given rarity and 0 for every other rarity, so the random
     * pick only draws from that rarity.
     */
    public int generateSingleMissionRarityForMercenary(String mercenaryName, String rarity) {
        Mercenary mercenary = TimeMercenaries.mercenaryMap.get(mercenaryName);
        int[] missionProbability = new int[Mission.mapRarityIndex.size()];
        missionProbability[Mission.mapRarityIndex.get(rarity)] = 100;
        return mercenary.getRandomMission(missionProbability);
    }

    /**
     * Finds the slot holding `globalIndexMission` and redraws until the result is neither that
     * mission nor one already offered. The reroll counter is decremented even when the mission is
     * not found and nothing changes.
     */
    public void rerollMercenaryMission(String mercenaryName, int globalIndexMission) {
        CompoundTag mercenaryData = getMercenaryTag(mercenaryName);
        int[] missions = getMercenaryMissionsAvailable(mercenaryName);

        int indexMission = 0;
        for (int mission : missions) {
            if (mission == globalIndexMission) {
                break;
            }
            indexMission++;
        }
        if (indexMission < missions.length) {
            while (missions[indexMission] == globalIndexMission) {
                int newMissionIndex = generateSingleMissionForMercenary(mercenaryName);
                if (newMissionIndex == globalIndexMission || isMercenaryMissionAvailable(mercenaryName, newMissionIndex)) {
                    continue;
                }
                missions[indexMission] = newMissionIndex;
            }
        }
        int rerollsLeft = getMercenaryMissionRerollLeft(mercenaryName);
        mercenaryData.m_128385_("MissionsAvailable", missions);
        mercenaryData.m_128405_("Reroll", rerollsLeft - 1);
    }

    /**
     * Same as `rerollMercenaryMission`, except replacements are drawn only from the old mission's
     * rarity.
     */
    public void sameRerollMercenaryMission(String mercenaryName, int globalIndexMission) {
        CompoundTag mercenaryData = getMercenaryTag(mercenaryName);
        int[] missions = getMercenaryMissionsAvailable(mercenaryName);

        int indexMission = 0;
        for (int mission : missions) {
            if (mission == globalIndexMission) {
                break;
            }
            indexMission++;
        }
        if (indexMission < missions.length) {
            Mission oldMission = TimeMercenaries.missionArray.get(globalIndexMission);
            while (missions[indexMission] == globalIndexMission) {
                int newMissionIndex = generateSingleMissionRarityForMercenary(mercenaryName, oldMission.rarity);
                if (newMissionIndex == globalIndexMission || isMercenaryMissionAvailable(mercenaryName, newMissionIndex)) {
                    continue;
                }
                missions[indexMission] = newMissionIndex;
            }
        }
        int rerollsLeft = getMercenaryMissionRerollLeft(mercenaryName);
        mercenaryData.m_128385_("MissionsAvailable", missions);
        mercenaryData.m_128405_("Reroll", rerollsLeft - 1);
    }

    /**
     * The +1 means level 1 grants no points. Example: level 5 with 2 spent gives 5 − 3 = 2 points
     * left.
     */
    public int getMercenaryLevelsLeftToSpend(String mercenaryName) {
        int mercenaryLevel = getMercenaryLevel(mercenaryName);
        int levelsSpent = getMercenaryLevelsSpent(mercenaryName);
        return mercenaryLevel - (levelsSpent + 1);
    }

    /**
     * Needs at least one unspent level point; a max level of -1 means the trait has no cap.
     */
    public boolean canMercenaryTraitLevelUp(String mercenaryName, String traitName) {
        if (getMercenaryLevelsLeftToSpend(mercenaryName) <= 0)
            return false;
        Trait trait = TimeMercenaries.traitMap.get(traitName);
        int maxLevel = trait.maxLevel;
        return maxLevel == -1 || (getMercenaryTraitLevel(mercenaryName, traitName) < maxLevel);
    }

    public void clearMercenaryMissionsAvailable(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        mercenaryTag.m_128385_("MissionsAvailable", new int[]{-1, -1, -1});
    }

    /**
     * Marks the timer as done so `isMercenaryWaitingMissionResult` becomes true.
     */
    public void setMercenaryMissionTimerFinish(String mercenaryName) {
        setMercenaryMissionTimeLeft(mercenaryName, 0);
        setMercenaryMissionStatus(mercenaryName, "EndMission");
    }

    public int getMercenaryCurrentHealth(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        return mercenaryTag.m_128451_("CurrentHealth");
    }

    public int getMercenaryMaxHealth(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        return mercenaryTag.m_128451_("MaxHealth");
    }

    /**
     * Current health is floored at 0, which is the value `isMercenaryDead` tests for.
     */
    public void damageMercenary(String mercenaryName, int damage) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        mercenaryTag.m_128405_("CurrentHealth", Math.max(mercenaryTag.m_128451_("CurrentHealth") - damage, 0));
    }

    public boolean isMercenaryDead(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        return mercenaryTag.m_128451_("CurrentHealth") <= 0;
    }

    public boolean isMercenaryIdle(String mercenaryName) {
        return getMercenaryMissionStatus(mercenaryName).equals("None");
    }

    public boolean isMercenaryOnMission(String mercenaryName) {
        return getMercenaryMissionStatus(mercenaryName).equals("Ongoing");
    }

    public boolean isMercenaryWaitingMissionResult(String mercenaryName) {
        return getMercenaryMissionStatus(mercenaryName).equals("EndMission");
    }

    /**
     * Replacing the seed changes the results of every seed-based check.
     */
    public void generateMercenaryNewSeed(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        mercenaryTag.m_128405_("Seed", generateSeed());
    }

    /**
     * Heals half the "Regen" level, rounded down; level 1 heals nothing.
     */
    public void applyRegenTrait(String mercenaryName) {
        int regenTraitLevel = getMercenaryTraitLevel(mercenaryName, "Regen");
        healMercenary(mercenaryName, regenTraitLevel / 2);
    }

    /**
     * Clears the chosen mission, timers, status and slots, so the next visit generates new
     * missions. Only a "Success" status triggers Regen healing. Without the Skipping Module the
     * whole recruit offer is regenerated; with it, only this mercenary's slot is emptied.
     */
    public void finishMercenaryMission(String mercenaryName, String status) {
        setMercenaryChosenMission(mercenaryName, -1);
        setMercenaryMissionTimes(mercenaryName, 0);
        setMercenaryMissionStatus(mercenaryName, "None");
        clearMercenaryMissionsAvailable(mercenaryName); // Reset missions available
        if (status.equals("Success")) {
            applyRegenTrait(mercenaryName);
        }
        if (!isModuleActive("Skipping Module")) {
            generateRecruitsForPlayer();
        }
        else {
            removeAvailableRecruit(mercenaryName);
        }
    }

    /**
     * Counts over the names stored in the mercenaries tag, not over the registered mercenary map.
     */
    public int howManyMercenariesOnMission() {
        int count = 0;
        CompoundTag mercenaryTag = getMercenariesTag();
        for (String mercenaryName : mercenaryTag.m_128431_()) {
            if (isMercenaryOnMission(mercenaryName)) {
                count++;
            }
        }
        return count;
    }

    public int howManyMercenariesCanBeSentOnMission() {
        if (isModuleActive("Dual Boot Module")) {
            return 2;
        }
        return 1;
    }

    /**
     * Recruiting is allowed while fewer mercenaries are on missions than the limit: one, or two
     * with the Dual Boot Module.
     */
    public boolean canPlayerRecruitMercenaries() {
        return howManyMercenariesOnMission() < howManyMercenariesCanBeSentOnMission();
    }

    /**
     * Sets experience to the amount `Mercenary.getRequiredExpLevel` returns for the level below.
     * Level 1 or lower is left unchanged.
     */
    public void downLevelMercenary(String mercenaryName) {
        // Reduce the mercenary level by 1
        int currentLevel = getMercenaryLevel(mercenaryName);
        if (currentLevel > 1) {
            int expNeeded = Mercenary.getRequiredExpLevel(currentLevel - 1);
            setMercenaryExp(mercenaryName, expNeeded);
        }
    }

    /**
     * `index` is zero-based while the keys start at Recruit1, so index 0 writes Recruit1.
     */
    public void setRecruitMercenary(String mercenaryName, int index) {
        CompoundTag recruitsAvailable = getRecruitsAvailableTag();
        recruitsAvailable.m_128359_("Recruit" + (index + 1), mercenaryName);
    }

    public int getRequiredPlayerLevelToResurrectMercenary(String mercenaryName) {
        int mercenaryLevel = getMercenaryLevel(mercenaryName);
        return mercenaryLevel + 10;
    }

    /**
     * Resurrection restores a quarter of max health on top of the current value, which starts at 0
     * for a dead mercenary.
     */
    public void resurrectMercenary(String mercenaryName) {
        healMercenaryPercent(mercenaryName, 25);
    }

    public int getMercenaryMissionRerollLeft(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        return mercenaryTag.m_128451_("Reroll");
    }

    /**
     * The modules are nested: Multi-Dice counts only with Dice, and D100 only with both. Example:
     * all three active at level 12 gives 3 + 12/5 = 5 rerolls; Dice alone gives 1.
     */
    public void resetMercenaryMissionReroll(String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        if (isModuleActive("Dice Module")) {
            if (isModuleActive("Multi-Dice Module")) {
                if (isModuleActive("D100 Module")) {
                    int level = getMercenaryLevel(mercenaryName);
                    mercenaryTag.m_128405_("Reroll", 3 + level / 5);
                } else {
                    mercenaryTag.m_128405_("Reroll", 2);
                }
            } else {
                mercenaryTag.m_128405_("Reroll", 1);
            }
        } else {
            mercenaryTag.m_128405_("Reroll", 0);
        }
    }

    /**
     * Zeroes every trait, then recalculates max health so that health from "Healthy" is removed,
     * and returns all spent level points.
     */
    public void resetMercenaryTraits(String mercenaryName) {
        for (String key : TimeMercenaries.traitMap.keySet()) {
            setMercenaryTraitLevel(mercenaryName, key, 0);
        }
        recalculateMercenaryMaxHealth(mercenaryName);
        setMercenaryLevelsSpent(mercenaryName, 0);
    }

    /**
     * Applies the same reset as `finishMercenaryMission` to every registered mercenary, without
     * healing or regenerating recruits.
     */
    public void resetAllMercenaryCurrentMission() {
        for (String mercenaryName : TimeMercenaries.mercenaryMap.keySet()) {
            setMercenaryChosenMission(mercenaryName, -1);
            setMercenaryMissionTimes(mercenaryName, 0);
            setMercenaryMissionStatus(mercenaryName, "None");
            clearMercenaryMissionsAvailable(mercenaryName);
        }
    }

    /**
     * Maps a global mission index to its slot position (0 to 2), or returns -1 when it is not
     * offered; the difficulty methods below depend on this.
     */
    public int getMercenaryMissionArrayIndex(String mercenaryName, int globalIndex) {
        int[] missions = getMercenaryMissionsAvailable(mercenaryName);
        int index = 0;
        for (int missionIndex : missions) {
            if (missionIndex == globalIndex) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * A mission that is not offered reports "Normal".
     */
    public String getMercenaryMissionDifficulty(String mercenaryName, int globalIndex) {
        int arrayIndex = getMercenaryMissionArrayIndex(mercenaryName, globalIndex);
        if (arrayIndex != -1) {
            return Mission.mapIndexDifficulty.get(getMercenaryMissionsDifficulty(mercenaryName)[arrayIndex]);
        }
        return "Normal";
    }

    public int getMercenaryMissionDifficultyIndex(String mercenaryName, int globalIndex) {
        int arrayIndex = getMercenaryMissionArrayIndex(mercenaryName, globalIndex);
        if (arrayIndex != -1) {
            return getMercenaryMissionsDifficulty(mercenaryName)[arrayIndex];
        }
        return 0;
    }

    /**
     * Cycles the slot's difficulty modulo the number of allowed levels: Heroic gives 0→1→0 and
     * Mythic gives 0→1→2→0. With neither module, (current + 1) % 1 is always 0.
     */
    public void changeMercenaryMissionDifficulty(String mercenaryName, int globalIndex) {
        int arrayIndex = getMercenaryMissionArrayIndex(mercenaryName, globalIndex);
        if (arrayIndex == -1) return;
        int maxDifficulty = 1;
        if (isModuleActive("Mythic Difficulty Module")) {
            maxDifficulty = 3;
        } else if (isModuleActive("Heroic Difficulty Module")) {
            maxDifficulty = 2;
        }
        int currentDifficulty = getMercenaryMissionDifficultyIndex(mercenaryName, globalIndex);
        currentDifficulty = (currentDifficulty + 1) % maxDifficulty;
        int[] difficulty = getMercenaryMissionsDifficulty(mercenaryName);
        difficulty[arrayIndex] = currentDifficulty;
        CompoundTag mercenaryTag = getMercenaryTag(mercenaryName);
        mercenaryTag.m_128385_("MissionsDifficulty", difficulty);
    }

}
