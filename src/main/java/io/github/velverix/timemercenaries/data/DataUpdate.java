/*
 * Brings a player's stored custom data up to the current layout. checkAndUpdatePlayerCustomData
 * runs the numbered migrations first. It then fills in any mercenary, trait or module registered
 * since the data was written, and finally stores the mod version string, resetting the player's
 * state when that string changed. Each updateToVersionN acts only when the stored Version equals
 * N-1 and ends by writing N, so calling them in order moves old data forward one step at a time
 * within a single call. Every method changes the tag held by the given PlayerData in place.
 */
package io.github.velverix.timemercenaries.data;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.lore.Lore;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.mercenary.Shopkeeper;
import io.github.velverix.timemercenaries.mercenary.Trait;
import io.github.velverix.timemercenaries.module.Module;
import io.github.velverix.timemercenaries.utils.NBTKeys;

import java.util.Map;
import java.util.Random;

import net.minecraft.nbt.ByteArrayTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/**
 * Holds only static methods; each works on the PlayerData passed in and keeps no state of its own.
 */
public class DataUpdate {
    /**
     * Entry point for the whole update, and a null PlayerData is ignored. The migrations run
     * before the missing-entry checks because those checks read the per-mercenary layout under
     * Mercenaries and the current trait names that the migrations create. The version sync runs
     * last, so any reset it triggers works on fully migrated data.
     */
    public static void checkAndUpdatePlayerCustomData(PlayerData playerData) {
        if (playerData == null) {
            return;
        }

        // This and the other console messages print only when the admin log flag is on; they never
        // change the data.
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Check Version Update");
        checkIfOutdatedVersion(playerData);
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Check Missing Mercenary");
        checkIfMissingMercenary(playerData);
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Check Missing Trait");
        checkIfMissingTrait(playerData);
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Check Missing Module");
        checkIfMissingModule(playerData);
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Check Version Sync");
        checkIfModVersionChanged(playerData);
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("All Checks Done");
    }

    /**
     * Calls each migration once, lowest first. For example, data stored at Version 3 is skipped by
     * migrations 1 to 3 and moved to 4 by updateToVersion4; updateToVersion5 then sees 4 and moves
     * it to 5. Data with no Version runs all five. Reordering these calls would leave data at an
     * older version after this call.
     */
    public static void checkIfOutdatedVersion(PlayerData playerData) {
        updateToVersion1(playerData);
        updateToVersion2(playerData);
        updateToVersion3(playerData);
        updateToVersion4(playerData);
        updateToVersion5(playerData);
    }

    /**
     * Adds an entry through addNewMercenaryToTag for every registered mercenary name the stored
     * Mercenaries tag lacks. Existing entries are left untouched, so a second run adds nothing.
     */
    public static void checkIfMissingMercenary(PlayerData playerData) {
        CompoundTag mercenariesTag = MercenaryPlayerData.getMercenariesTag(playerData);
        for (String mercenaryName : Mercenary.getMercenariesName()) {
            if (!mercenariesTag.m_128441_(mercenaryName)) {
                MercenaryPlayerData.addNewMercenaryToTag(playerData, mercenaryName, mercenariesTag);
                if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println(" - Added new mercenary : " + mercenaryName);
            }
        }
    }

    public static void checkIfMissingTrait(PlayerData playerData) {
        // Walks the stored mercenary names rather than the registered ones, so it depends on
        // checkIfMissingMercenary having run first. Vael is skipped and gets no trait entries.
        // Each other mercenary gets level 0 for any registered trait it lacks, and existing levels
        // are kept.
        for (String mercenaryName : MercenaryPlayerData.getMercenariesTag(playerData).m_128431_()) {
            if (mercenaryName.equals("Vael")) continue;
            CompoundTag tagTraits = MercenaryPlayerData.getMercenaryTraitsTag(playerData, mercenaryName);
            for (Map.Entry<String, Trait> traitEntry : Trait.getTraitsMap()) {
                if (!tagTraits.m_128441_(traitEntry.getKey())) {
                    tagTraits.m_128405_(traitEntry.getKey(), 0);
                    if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println(" - Added new trait information : " + traitEntry.getKey() + " to mercenary " + mercenaryName);
                }
            }
        }
    }

    /**
     * Stores false for every known module whose key is absent and keeps the stored value of
     * modules already present.
     */
    public static void checkIfMissingModule(PlayerData playerData) {
        CompoundTag moduleData = Module.getModulesTag(playerData);
        for (Map.Entry<String, Module> module : Module.getModules()) {
            if (!moduleData.m_128441_(module.getKey())) {
                moduleData.m_128379_(module.getKey(), false);
                if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println(" - Added new module information : " + module.getKey());
            }
        }
    }

    /**
     * Compares the stored ModVersion string with the version string written in this method. On any
     * difference it stores the new string and resets the player's state, so the reset happens once
     * per version change rather than on every check.
     */
    public static void checkIfModVersionChanged(PlayerData playerData) {
        String dataVersion = playerData.playerDataTag.m_128461_("ModVersion");
        if (!dataVersion.equals("0.14.3")) {
            playerData.playerDataTag.m_128359_("ModVersion", "0.14.3");
            resetToDefaultState(playerData);
            if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println(" - Version updated : " + dataVersion + " -> 0.14.3");
        }
    }

    /**
     * Clears every mercenary's current mission through MercenaryPlayerData, puts the player back
     * in the Recruiting state and sets CurrentMercenary to None. Migrations 2 and 3 and a mod
     * version change all end here, because mission and selection data from the previous layout are
     * dropped or rewritten by them.
     */
    public static void resetToDefaultState(PlayerData playerData) {
        MercenaryPlayerData.resetAllMercenaryCurrentMission(playerData);
        playerData.setState("Recruiting");
        playerData.playerDataTag.m_128359_("CurrentMercenary", "None");
    }

    /**
     * First migration, for data with no Version key at all. It turns the legacy flat recruit,
     * experience and trait storage into one compound per mercenary under Mercenaries. It also
     * fills fields added over time, merges and renames old trait entries, moves ChosenRecruit to
     * CurrentMercenary and removes top-level mission fields that now live per mercenary. The early
     * return makes it do nothing once Version has been written at the end.
     */
    public static void updateToVersion1(PlayerData playerData) {
        CompoundTag customData = playerData.getCompoundTag();
        if (customData.m_128441_("Version")) return;

        if (!customData.m_128441_("State"))
            customData.m_128359_("State", "Recruiting");
        if (!customData.m_128441_("MissionsAvailable")) {
            customData.m_128385_("MissionsAvailable", new int[]{ -1, -1, -1 });
        }

        if (customData.m_128441_("ChosenRecruit")) {
            Tag tmpTag = customData.m_128423_("ChosenRecruit");
            assert tmpTag != null;
            // Legacy format stored the recruit as an int index
            if (tmpTag.m_7060_() == 3) {
                // The stored int is a position in the registered name list. It is turned into that
                // mercenary's own name field and stored as a string under the same key, after the
                // int entry is removed. An index of -1 means no recruit and becomes None.
                int indexChosen = customData.m_128451_("ChosenRecruit");
                customData.m_128473_("ChosenRecruit");
                if (indexChosen != -1) {
                    String name = Mercenary.getMercenariesName().get(indexChosen);
                    customData.m_128359_("ChosenRecruit", Mercenary.getMercenary(name).name);
                } else {
                    customData.m_128359_("ChosenRecruit", "None");
                }
            }
        } else {
            customData.m_128359_("ChosenRecruit", "None");
        }
        if (customData.m_128441_("RecruitsAvailable")) {
            Tag tmpTag = customData.m_128423_("RecruitsAvailable");
            assert tmpTag != null;
            // Legacy format stored the recruits as an int array
            if (tmpTag.m_7060_() == 11) {
                int[] mercenaryArray = customData.m_128465_("RecruitsAvailable");
                customData.m_128473_("RecruitsAvailable");

                CompoundTag compoundMercenaryArray = new CompoundTag();
                // Only the first slot is checked for -1. A filled legacy array such as {0, 2, 4}
                // becomes Recruit1 to Recruit3 holding the names at positions 0, 2 and 4 of the
                // registered list, while an empty one is replaced by a fresh set from
                // generateRecruitsForPlayer.
                if (mercenaryArray[0] != -1) {
                    String name1 = Mercenary.getMercenariesName().get(mercenaryArray[0]);
                    String name2 = Mercenary.getMercenariesName().get(mercenaryArray[1]);
                    String name3 = Mercenary.getMercenariesName().get(mercenaryArray[2]);
                    compoundMercenaryArray.m_128359_("Recruit1", Mercenary.getMercenary(name1).name);
                    compoundMercenaryArray.m_128359_("Recruit2", Mercenary.getMercenary(name2).name);
                    compoundMercenaryArray.m_128359_("Recruit3", Mercenary.getMercenary(name3).name);
                    customData.m_128365_("RecruitsAvailable", compoundMercenaryArray);
                } else {
                    MercenaryPlayerData.generateRecruitsForPlayer(playerData);
                }
            }
        } else {
            // With no recruit data at all, a new set is generated so the key is not left absent.
            MercenaryPlayerData.generateRecruitsForPlayer(playerData);
        }

        // Builds the per-mercenary compounds only when none exist yet. The legacy Exp and Traits
        // arrays are read and then removed. When they are absent, zero-filled arrays of matching
        // size are used, so every mercenary starts at experience 0 and trait level 0. Array
        // positions follow the order of the registered name list.
        if (!customData.m_128441_("Mercenaries")) {
            int nbMercenaries = Mercenary.getMercenariesName().size();
            CompoundTag mercenaryArray = new CompoundTag();
            int[] expArray;
            if (!customData.m_128441_("Exp")) {
                expArray = new int[nbMercenaries];
            } else {
                expArray = customData.m_128465_("Exp");
                customData.m_128473_("Exp");
            }
            int nbTraits = 5;
            int[] traitsArray;
            if (!customData.m_128441_("Traits")) {
                traitsArray = new int[nbMercenaries * nbTraits];
            } else {
                traitsArray = customData.m_128465_("Traits");
                customData.m_128473_("Traits");
            }
            for (int index = 0; index < nbMercenaries; index ++) {
                CompoundTag tmpMercenary = new CompoundTag();
                tmpMercenary.m_128405_("Exp", expArray[index]);
                tmpMercenary.m_128379_("Totem", false);
                CompoundTag tmpTraits = new CompoundTag();
                int tmpIndex = 0;
                for (Map.Entry<String, Trait> traitEntry : Trait.getTraitsMap()) {
                    if (traitEntry.getKey().equals("Random")) {
                        tmpTraits.m_128405_(traitEntry.getKey(), 0);
                        continue;
                    }
                    // The legacy flat array holds five trait levels per mercenary. "Random" is
                    // given 0 and does not use a slot, so the third non-Random trait of mercenary
                    // 2 reads 2 * 5 + 2 = 12. Traits past the fifth start at 0.
                    tmpTraits.m_128405_(traitEntry.getKey(), tmpIndex < nbTraits ? traitsArray[index * nbTraits + tmpIndex] : 0);
                    ++tmpIndex;
                }
                tmpMercenary.m_128365_("Traits", tmpTraits);
                String name = Mercenary.getMercenariesName().get(index);
                mercenaryArray.m_128365_(Mercenary.getMercenary(name).name, tmpMercenary);
            }
            customData.m_128365_("Mercenaries", mercenaryArray);
        }

        // In case new mercenary
        int nbMercenaries = Mercenary.getMercenariesName().size();
        CompoundTag mercenaryArray = customData.m_128469_("Mercenaries");
        // When the count differs, or a stored mercenary has no mission fields yet (as the ones
        // just built from the legacy arrays), every mercenary gets its mission fields reset below.
        boolean missionFieldsMissing = false;
        for (String mercenaryName : mercenaryArray.m_128431_()) {
            // The |= means a single entry without ChosenMission is enough to send all mercenaries
            // through the reset below.
            missionFieldsMissing |= !mercenaryArray.m_128469_(mercenaryName).m_128441_("ChosenMission");
        }
        // Example: with six registered mercenaries and five stored, the counts differ. The missing
        // one is built with experience 0, no totem and every trait at 0, and then all six have
        // their mission fields reset. When the counts match and every entry already has
        // ChosenMission, this block is skipped and stored missions are kept.
        if (nbMercenaries != mercenaryArray.m_128440_() || missionFieldsMissing) { // Bigger since new mercenaries
            for (Map.Entry<String, Mercenary> mercenaryEntry : Mercenary.getMercenariesEntrySet()) {
                Mercenary mercenary = mercenaryEntry.getValue();
                if (!mercenaryArray.m_128441_(mercenary.name)) { // Verify is new mercenary
                    CompoundTag tmpMercenary = new CompoundTag();
                    tmpMercenary.m_128405_("Exp", 0);
                    tmpMercenary.m_128379_("Totem", false);
                    CompoundTag tmpTraits = new CompoundTag();
                    for (Map.Entry<String, Trait> traitEntry : Trait.getTraitsMap()) {
                        tmpTraits.m_128405_(traitEntry.getKey(), 0);
                    }
                    tmpMercenary.m_128365_("Traits", tmpTraits);
                    mercenaryArray.m_128365_(mercenary.name, tmpMercenary);
                }
                // Reset mission data
                CompoundTag tmpMercenary = mercenaryArray.m_128469_(mercenary.name);
                tmpMercenary.m_128405_("LevelsSpent", 0);
                tmpMercenary.m_128405_("ChosenMission", -1);
                tmpMercenary.m_128405_("TotalTime", 0);
                tmpMercenary.m_128405_("TimeLeft", 0);
                tmpMercenary.m_128379_("Bribed", false);
                tmpMercenary.m_128359_("MissionStatus", "None");
                tmpMercenary.m_128385_("MissionsAvailable", new int[]{-1, -1, -1});
                // Generate a new seed
                Random random = new Random();
                // nextInt(100000) gives 0 to 99999, and adding 1000 puts the seed between 1000 and
                // 100999 inclusive.
                tmpMercenary.m_128405_("Seed", random.nextInt(100000) + 1000);
            }
        }

        // In case they don't have a totem (previous version)
        for (String key : Mercenary.getMercenariesName()) {
            // Covers entries written before Totem existed; neither building path above touches
            // entries that were already stored.
            CompoundTag tmpMercenary = customData.m_128469_("Mercenaries").m_128469_(key);
            if (!tmpMercenary.m_128441_("Totem")) {
                tmpMercenary.m_128379_("Totem", false);
            }
        }

        // Put all possible modules
        CompoundTag modules = new CompoundTag();
        for (Map.Entry<String, Module> module : Module.getModules()) {
            modules.m_128379_(module.getKey(), false);
        }
        // The Modules tag is rebuilt rather than merged: every known module is set to false, and
        // the new compound replaces any stored Modules tag.
        customData.m_128365_("Modules", modules);

        // Merge random traits
        for(String mercenaryName : customData.m_128469_("Mercenaries").m_128431_()) {
            CompoundTag mercenaryData = customData.m_128469_("Mercenaries").m_128469_(mercenaryName);
            // When an entry has a separate RandomTraits compound, each level in it is added onto
            // the Traits level of the same name. RandomTraits is then removed, so the merge cannot
            // add twice. Example: a trait at 2 in Traits and 1 in RandomTraits ends at 3. Only
            // names already present in Traits are summed.
            if (mercenaryData.m_128441_("RandomTraits")) {
                for(String trait : mercenaryData.m_128469_("Traits").m_128431_()) {
                    int levelNormal = mercenaryData.m_128469_("Traits").m_128451_(trait);
                    int levelRandom = mercenaryData.m_128469_("RandomTraits").m_128451_(trait);
                    int levelTotal = levelNormal + levelRandom;
                    mercenaryData.m_128469_("Traits").m_128405_(trait, levelTotal);
                }
                mercenaryData.m_128473_("RandomTraits");
            }
        }

        // Add mercenary health
        for(String mercenaryName : customData.m_128469_("Mercenaries").m_128431_()) {
            CompoundTag mercenaryData = customData.m_128469_("Mercenaries").m_128469_(mercenaryName);
            // Names that are no longer registered are skipped because their health cannot be
            // looked up. MaxHealth and CurrentHealth both start at the registered health, and
            // stored values are kept.
            if (Mercenary.getMercenary(mercenaryName) == null) continue;
            if (!mercenaryData.m_128441_("MaxHealth")) {
                mercenaryData.m_128405_("MaxHealth", Mercenary.getMercenary(mercenaryName).health);
            }
            if (!mercenaryData.m_128441_("CurrentHealth")) {
                mercenaryData.m_128405_("CurrentHealth", Mercenary.getMercenary(mercenaryName).health);
            }
        }

        // Change Death trait to Healthy
        for(String mercenaryName : customData.m_128469_("Mercenaries").m_128431_()) {
            // Runs for every stored mercenary: the Death level is copied to Healthy and Death is
            // removed. updateToVersion3 later renames Healthy to Sturdiness, so a level stored
            // under Death ends up under Sturdiness.
            CompoundTag traitsData = customData.m_128469_("Mercenaries").m_128469_(mercenaryName).m_128469_("Traits");
            int deathLevel = traitsData.m_128451_("Death");
            traitsData.m_128405_("Healthy", deathLevel);
            traitsData.m_128473_("Death");
        }

        // Add reroll
        for(String mercenaryName : customData.m_128469_("Mercenaries").m_128431_()) {
            CompoundTag mercenaryData = customData.m_128469_("Mercenaries").m_128469_(mercenaryName);
            // Reroll starts at 0 and MissionsDifficulty at a three-entry array of zeros; entries
            // that already have these keys keep their values.
            if (!mercenaryData.m_128441_("Reroll")) {
                mercenaryData.m_128405_("Reroll", 0);
            }
        }

        // Add missions difficulty
        for(String mercenaryName : customData.m_128469_("Mercenaries").m_128431_()) {
            CompoundTag mercenaryData = customData.m_128469_("Mercenaries").m_128469_(mercenaryName);
            if (!mercenaryData.m_128441_("MissionsDifficulty")) {
                mercenaryData.m_128385_("MissionsDifficulty", new int[]{0,0,0});
            }
        }

        // Merge to CurrentMercenary
        if (customData.m_128441_("ChosenRecruit")) {
            customData.m_128359_("CurrentMercenary", customData.m_128461_("ChosenRecruit"));
            customData.m_128473_("ChosenRecruit");
        }

        // Remove old data
        if (customData.m_128441_("MissionStatus"))
            customData.m_128473_("MissionStatus");
        if (customData.m_128441_("ChosenMission"))
            customData.m_128473_("ChosenMission");
        if (customData.m_128441_("TimeLeft"))
            customData.m_128473_("TimeLeft");
        if (customData.m_128441_("Seed"))
            customData.m_128473_("Seed");
        if (customData.m_128441_("TotalTime"))
            customData.m_128473_("TotalTime");
        // This also removes the top-level MissionsAvailable default written at the start of this
        // method. The per-mercenary MissionsAvailable set in the reset block above is not touched.
        if (customData.m_128441_("MissionsAvailable"))
            customData.m_128473_("MissionsAvailable");
        if (customData.m_128441_("Bribed"))
            customData.m_128473_("Bribed");

        // ------------------------------------------------------------------------------ //
        // Version 1
        customData.m_128405_("Version", 1);
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println(" - Updated to Version 1");
    }

    /**
     * Second migration, for data at Version 1. It adds the Coins counter, Vael's ShopStatus and
     * the Lore compound. It replaces every mercenary's int ChosenMission and int-array
     * MissionsAvailable with a string id and a compound of missions, and gives Vael quest slots.
     * It ends with resetToDefaultState because the old mission values are discarded.
     */
    public static void updateToVersion2(PlayerData playerData) {
        CompoundTag customData = playerData.getCompoundTag();
        if (customData.m_128451_("Version") != 1) return;

        // Add coins
        if (!customData.m_128441_("Coins"))
            customData.m_128405_("Coins", 0);

        // Shop customData
        CompoundTag mercenaryData = customData.m_128469_("Mercenaries").m_128469_("Vael");
        if (!mercenaryData.m_128441_("ShopStatus")) {
            // One byte per shop item, Shopkeeper.maxItems in all. A new array is all zeros, so
            // every item starts as false.
            byte[] byteArray = new byte[Shopkeeper.maxItems];
            mercenaryData.m_128365_("ShopStatus", new ByteArrayTag(byteArray)); // To represent array of bool
        }

        // Add Lore
        if (!customData.m_128441_("Lore")) {
            CompoundTag lore = new CompoundTag();
            lore.m_128350_("Progress", 0f);
            customData.m_128365_("Lore", lore);
        }

        // Redo the missions. Remove previous data
        for(String mercenaryName : customData.m_128469_("Mercenaries").m_128431_()) {
            // Each old key is removed before the new one is written because its type changes.
            // ChosenMission goes from an int to the empty mission id string. MissionsAvailable
            // goes from an int array to a compound of Mission1 to Mission3, each with the empty
            // id, difficulty 0 and seed 0.
            CompoundTag mercenaryDataTag = customData.m_128469_("Mercenaries").m_128469_(mercenaryName);
            // Remove previous ChosenMission data
            mercenaryDataTag.m_128473_("ChosenMission");
            mercenaryDataTag.m_128359_("ChosenMission", NBTKeys.MISSION_EMPTY_ID.toString());
            // Remove previous MissionsAvailable data
            mercenaryDataTag.m_128473_("MissionsAvailable");
            CompoundTag missionsAvailable = new CompoundTag();
            for(int i = 1; i <= 3; i++) {
                CompoundTag tmpMission = new CompoundTag();
                tmpMission.m_128359_("Id", NBTKeys.MISSION_EMPTY_ID.toString());
                tmpMission.m_128405_("Difficulty", 0);
                tmpMission.m_128405_("Seed", 0);
                missionsAvailable.m_128365_("Mission" + i , tmpMission);
            }
            mercenaryDataTag.m_128365_("MissionsAvailable", missionsAvailable);
        }

        // Add quests
        mercenaryData = customData.m_128469_("Mercenaries").m_128469_("Vael");
        // Skipped when Vael already has QuestsAvailable. Otherwise Quest1 to Quest3 come from
        // getEmptyMercenaryQuestTag, and ChosenQuest and QuestStatus both start at the empty
        // mission id.
        if (!mercenaryData.m_128441_("QuestsAvailable")) {
            CompoundTag availableQuests = new CompoundTag();
            for (int i = 1; i <= 3; i++) {
                availableQuests.m_128365_("Quest" + i, MercenaryPlayerData.getEmptyMercenaryQuestTag());
            }
            mercenaryData.m_128365_("QuestsAvailable", availableQuests);
            mercenaryData.m_128359_("ChosenQuest", NBTKeys.MISSION_EMPTY_ID.toString());
            mercenaryData.m_128359_("QuestStatus", NBTKeys.MISSION_EMPTY_ID.toString());
        }

        // ------------------------------------------------------------------------------ //
        // Version 2
        customData.m_128405_("Version", 2);

        resetToDefaultState(playerData);
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println(" - Updating to Version 2");
    }

    /**
     * Third migration, for data at Version 2. It moves statistics and coins into mercenary
     * entries, sets the lore Count, adds hunger to every mercenary but Vael and renames six trait
     * keys. It ends with resetToDefaultState.
     */
    public static void updateToVersion3(PlayerData playerData) {
        CompoundTag customData = playerData.getCompoundTag();
        if (customData.m_128451_("Version") != 2) return;

        // Move statistics
        for(String mercenaryName : customData.m_128469_("Mercenaries").m_128431_()) {
            CompoundTag mercenaryDataTag = customData.m_128469_("Mercenaries").m_128469_(mercenaryName);
            // Each mercenary's entry gets a Statistics entry set to whatever
            // getMercenaryStatisticsTag returns for that name.
            mercenaryDataTag.m_128365_("Statistics", MercenaryPlayerData.getMercenaryStatisticsTag(playerData, mercenaryName));
        }

        // Move Coins
        if (customData.m_128441_("Coins")) {
            int currentCoins = customData.m_128451_("Coins");
            CompoundTag vaelTag = MercenaryPlayerData.getMercenaryTag(playerData, "Vael");
            vaelTag.m_128405_("Coins", currentCoins);
            customData.m_128473_("Coins");
        }

        // Set lore count
        CompoundTag loreTag = Lore.getPlayerLoreTag(playerData);
        // Count is set to 0 without checking, replacing any stored value.
        loreTag.m_128405_("Count", 0);

        // Add Hunger
        for(String mercenaryName : customData.m_128469_("Mercenaries").m_128431_()) {
            // Vael is skipped here and in the trait renames below; every other mercenary starts
            // with Hunger 10 and Fed false.
            if (mercenaryName.equals("Vael")) continue;
            CompoundTag mercenaryDataTag = customData.m_128469_("Mercenaries").m_128469_(mercenaryName);
            mercenaryDataTag.m_128405_("Hunger", 10);
            mercenaryDataTag.m_128379_("Fed", false);
        }

        // Configure new traits
        for(String mercenaryName : customData.m_128469_("Mercenaries").m_128431_()) {
            if (mercenaryName.equals("Vael")) continue;
            CompoundTag traitTag = MercenaryPlayerData.getMercenaryTraitsTag(playerData, mercenaryName);

            // Modify Random
            if (traitTag.m_128441_("Random")) {
                traitTag.m_128405_("Scavenger", traitTag.m_128451_("Random"));
                traitTag.m_128473_("Random");
            }
            // Modify Fail
            if (traitTag.m_128441_("Fail")) {
                traitTag.m_128405_("Reliable", traitTag.m_128451_("Fail"));
                traitTag.m_128473_("Fail");
            }
            // Modify Double
            if (traitTag.m_128441_("Double")) {
                traitTag.m_128405_("Greedy", traitTag.m_128451_("Double"));
                traitTag.m_128473_("Double");
            }
            // Modify Regen
            if (traitTag.m_128441_("Regen")) {
                traitTag.m_128405_("Regeneration", traitTag.m_128451_("Regen"));
                traitTag.m_128473_("Regen");
            }
            // Modify Healthy
            if (traitTag.m_128441_("Healthy")) {
                traitTag.m_128405_("Sturdiness", traitTag.m_128451_("Healthy"));
                traitTag.m_128473_("Healthy");
            }
            // Modify Experience
            if (traitTag.m_128441_("Experience")) {
                traitTag.m_128405_("Knowledgeable", traitTag.m_128451_("Experience"));
                traitTag.m_128473_("Experience");
            }
        }

        // ------------------------------------------------------------------------------ //
        // Version 3
        customData.m_128405_("Version", 3);

        resetToDefaultState(playerData);
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println(" - Updating to Version 3");
    }

    /**
     * Fourth migration, for data at Version 3: gives Vael mission status and timing fields. Unlike
     * migrations 2 and 3, it does not reset the player's state.
     */
    public static void updateToVersion4(PlayerData playerData) {
        CompoundTag customData = playerData.getCompoundTag();
        if (customData.m_128451_("Version") != 3) return;

        CompoundTag mercenariesTag = MercenaryPlayerData.getMercenariesTag(playerData);
        CompoundTag vaelTag = mercenariesTag.m_128469_("Vael");
        // Populate new field for mission time
        if (!vaelTag.m_128441_("MissionStatus")) {
            vaelTag.m_128359_("MissionStatus", "None");
            vaelTag.m_128405_("TotalTime", 0);
            vaelTag.m_128405_("TimeLeft", 0);

        }

        // ------------------------------------------------------------------------------ //
        // Version 4
        customData.m_128405_("Version", 4);

        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println(" - Updating to Version 4");
    }

    /**
     * Fifth migration, for data at Version 4: drops the stored last position from the player
     * information tag. No state reset follows.
     */
    public static void updateToVersion5(PlayerData playerData) {
        CompoundTag customData = playerData.getCompoundTag();
        if (customData.m_128451_("Version") != 4) return;

        CompoundTag playerInfoTag = playerData.getPlayerInformation();
        // Only LastCoordX is tested; when it is present, all four position keys are removed
        // together.
        if (playerInfoTag.m_128441_("LastCoordX")) {
            // Remove the old stored position
            playerInfoTag.m_128473_("LastCoordX");
            playerInfoTag.m_128473_("LastCoordY");
            playerInfoTag.m_128473_("LastCoordZ");
            playerInfoTag.m_128473_("LastDimension");
        }

        // ------------------------------------------------------------------------------ //
        // Version 5
        customData.m_128405_("Version", 5);

        // Version 5 is the highest written here. A later migration would have to test for 5 and be
        // called after updateToVersion5 in checkIfOutdatedVersion to keep the chain unbroken.
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println(" - Updating to Version 5");
    }
}
