/*
 * Runs the quest system for the mercenary "Vael": picks objectives, rewards, rarity, mercenary,
 * trait and target counts from an integer seed. It counts progress in the player's chosen quest
 * tag as shop purchases and missions happen, and marks the quest "Success" when the count reaches
 * its target. Once the player completes the quest, it grants the rewards. Ids are plain strings
 * whose words ("Number", "Rarity", "Mercenary", "Buy", "Everyone", "Coin", a leading "Success" or
 * "Fail") decide behaviour through contains and startsWith checks. populateQuests must run before
 * the generate methods, which index into its lists. The target count is always recomputed from the
 * stored seed, so descriptions and the completion check agree.
 */
package io.github.velverix.timemercenaries.mercenary;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.item.DimensionalTimeClock;
import io.github.velverix.timemercenaries.missions.Mission;
import io.github.velverix.timemercenaries.module.Module;
import io.github.velverix.timemercenaries.network.PacketHandler;

import java.util.ArrayList;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class Quest {

    /**
     * Index order matters: generateRandomQuestObjective and generateRandomQuestReward select
     * entries by position.
     */
    public static ArrayList<String> questObjectives = new ArrayList<>();
    public static ArrayList<String> questRewards = new ArrayList<>();

    /**
     * Each call appends again, so calling it twice doubles both lists and changes which entry a
     * given seed selects.
     */
    public static void populateQuests() {
        populateQuestObjectives();
        populateQuestRewards();
    }

    private static void populateQuestObjectives() {
        questObjectives.add("Success Number Mission"); // Success Any Mission
        questObjectives.add("Fail Number Mission"); // Fail Any Mission
        questObjectives.add("Fail Number Rarity Mission"); // Fail any Rarity Mission
        questObjectives.add("Success Number Rarity Mission"); // Success any Rarity Mission
        questObjectives.add("Fail Number Mission Mercenary"); // Fail Mission with Mercenary
        questObjectives.add("Success Number Mission Mercenary"); // Success Mission with Mercenary
        questObjectives.add("Fail Number Rarity Mission Mercenary"); // Fail Rarity Mission with Mercenary
        questObjectives.add("Success Number Rarity Mission Mercenary"); // Success Rarity Mission with Mercenary
        questObjectives.add("Buy Number Items"); // Buy Items from Vael's Shop
    }

    private static void populateQuestRewards() {
        questRewards.add("Mercenary Number Level"); // Mercenary Level Up
        questRewards.add("Mercenary Number Random Trait"); // Mercenary Random Trait
        questRewards.add("Heal Number Everyone"); // Heal All mercenaries
        questRewards.add("Resurrect Everyone"); // Resurrect All Mercenaries
        questRewards.add("Number Coin"); // Add Coins to Vael
    }

    /**
     * Position is (seed + 18112) modulo the list size. Example: seed 0 gives 18112 % 9 = 4, "Fail
     * Number Mission Mercenary". An empty list divides by zero, and a negative sum gives a
     * negative index that get rejects.
     */
    public static String generateRandomQuestObjective(int seed) {
        return questObjectives.get((seed + 18112) % questObjectives.size());
    }

    /**
     * Same scheme with offset 1612. Example: seed 0 gives 1612 % 5 = 2, "Heal Number Everyone".
     */
    public static String generateRandomQuestReward(int seed) {
        return questRewards.get((seed + 1612) % questRewards.size());
    }

    /**
     * Objective and reward use different offsets, so one seed can pick different rarities for
     * each.
     */
    public static String generateRandomQuestRarity(int seed, boolean isObjective) {
        int seedModifier;
        if (isObjective) {
            seedModifier = 154;
        } else {
            seedModifier = 160;
        }
        return Mission.arrayRarityIndex[(seed + seedModifier) % Mission.arrayRarityIndex.length];
    }

    /**
     * Picks from the currently registered mercenary names, so the result depends on what
     * MercenaryManager registered. With no names registered, the modulo divides by zero.
     */
    public static String generateRandomQuestMercenary(int seed, boolean isObjective) {
        int seedModifier;
        if (isObjective) {
            seedModifier = 176;
        } else {
            seedModifier = 182;
        }
        return Mercenary.getMercenariesName().get((seed + seedModifier) % Mercenary.getMercenariesName().size());
    }

    /**
     * Offsets 783 and 278 separate objective and reward choices drawn from the same seed.
     */
    public static String generateRandomQuestTrait(int seed, boolean isObjective) {
        int seedModifier;
        if (isObjective) {
            seedModifier = 783;
        } else {
            seedModifier = 278;
        }
        return Trait.getTraits().get((seed + seedModifier) % Trait.getTraitsMap().size()).name;
    }

    /**
     * Each id has a maximum count, and the result always falls in 1..maximum; unlisted ids use 10.
     * Example: seed 0 with "Success Number Mission" gives 156541 % 5 = 1, plus 1, so 2. With
     * "Number Coin" it gives 156541 % 50 = 41, so 42.
     */
    public static int getQuestRandomNumber(int seed, String questId) {
        int maximumNumber;
        int defaultValue = 10;
        maximumNumber = switch (questId) {
            case "Fail Number Rarity Mission", "Success Number Rarity Mission Mercenary", "Fail Number Mission", "Mercenary Number Level", "Fail Number Mission Mercenary" -> 3;
            case "Fail Number Rarity Mission Mercenary" -> 2;
            case "Success Number Mission" -> 5;
            case "Success Number Mission Mercenary", "Success Number Rarity Mission", "Mercenary Number Random Trait" -> 4;
            case "Buy Number Items", "Heal Number Everyone" -> 10;
            case "Number Coin" -> 50;
            default -> defaultValue;
        };
        return ((seed + 156541) % maximumNumber) + 1;
    }

    /**
     * True both when the questing module is off and when the quest status is anything other than
     * "Ongoing". Callers therefore stop updating progress in either case.
     */
    public static boolean hasPlayerNoOngoingQuest(PlayerData playerData, String mercenaryName) {
        if (Module.isModuleActive(playerData, "Caravaneer Questing Module")) {
            return !MercenaryPlayerData.getMercenaryQuestStatus(playerData, mercenaryName).equals("Ongoing");
        }
        return true;
    }

    /**
     * Only objectives containing "Buy" count purchases. Progress rises by one per call and is
     * checked right away.
     */
    public static void updateQuestOnShopItemBuy(PlayerData playerData) {
        if (hasPlayerNoOngoingQuest(playerData, "Vael")) {
            return;
        }

        String requirementId = MercenaryPlayerData.getMercenaryChosenQuestObjectiveId(playerData, "Vael");
        if (!requirementId.contains("Buy")) {
            return;
        }
        CompoundTag questTag = MercenaryPlayerData.getMercenaryChosenQuestTag(playerData, "Vael");
        int currentProgress = questTag.m_128451_("RequirementProgress");
        currentProgress++;
        questTag.m_128405_("RequirementProgress", currentProgress);
        checkIfQuestIsDone(playerData);
    }

    public static void updateQuestOnMission(PlayerData playerData) {
        if (hasPlayerNoOngoingQuest(playerData, "Vael")) {
            return;
        }

        // The mission checked is the one chosen for the current mercenary, not for Vael; only the
        // quest itself is Vael's.
        String chosenMercenary = MercenaryPlayerData.getCurrentMercenary(playerData);
        ResourceLocation missionId = MercenaryPlayerData.getMercenaryChosenMission(playerData, chosenMercenary);
        Mission mission = Mission.getMissionFromId(missionId);
        assert mission != null;
        String missionStatus = MercenaryPlayerData.getMercenaryMissionStatus(playerData, chosenMercenary);
        String requirementId = MercenaryPlayerData.getMercenaryChosenQuestObjectiveId(playerData, "Vael");

        // The mission status must start with the objective id's first word: "Success", or "Fail"
        // for "Failed". A "Skipped" or "Death" mission never counts.
        if (!missionStatus.startsWith(requirementId.split(" ")[0])) {
            return;
        }

        CompoundTag questTag = MercenaryPlayerData.getMercenaryChosenQuestTag(playerData, "Vael");

        // Rarity objectives compare the stored target rarity with the mission's rarity and ignore
        // missions of other rarities.
        if (requirementId.contains("Rarity")) {
            String requiredRarity = questTag.m_128461_("RequirementTargetRarity");
            if (!requiredRarity.equals(mission.rarity)) {
                return;
            }
        }

        // Mercenary objectives only count missions done by the stored target mercenary.
        if (requirementId.contains("Mercenary")) {
            String requiredMercenary = questTag.m_128461_("RequirementTargetMercenary");
            if (!requiredMercenary.equals(chosenMercenary)) {
                return;
            }
        }

        int currentProgress = questTag.m_128451_("RequirementProgress");
        currentProgress++;
        questTag.m_128405_("RequirementProgress", currentProgress);
        checkIfQuestIsDone(playerData);
    }

    /**
     * The target is recomputed from the quest's stored seed with the same id, giving the value
     * getQuestDescription showed.
     */
    public static void checkIfQuestIsDone(PlayerData playerData) {
        String requirementId = MercenaryPlayerData.getMercenaryChosenQuestObjectiveId(playerData, "Vael");
        CompoundTag questTag = MercenaryPlayerData.getMercenaryChosenQuestTag(playerData, "Vael");
        int questSeed = questTag.m_128451_("Seed");
        int currentProgress = questTag.m_128451_("RequirementProgress");
        int targetNumber = getQuestRandomNumber(questSeed, requirementId);

        // Exact equality works because each caller adds one and checks immediately, so progress
        // always passes through the target value.
        if (currentProgress == targetNumber) {
            CompoundTag mercenaryTag = MercenaryPlayerData.getMercenaryTag(playerData, "Vael");
            mercenaryTag.m_128359_("QuestStatus", "Success");
        }
    }

    /**
     * Several blocks can apply to one id, chosen by substring. For example, "Mercenary Number
     * Level" enters the Mercenary block and then the Level branch. The reward count comes from
     * getQuestRandomNumber with the reward id, so it usually differs from the objective's target
     * even for the same seed.
     */
    public static void giveQuestRewards(PlayerData playerData) {
        String rewardId = MercenaryPlayerData.getMercenaryChosenQuestRewardId(playerData, "Vael");
        CompoundTag questTag = MercenaryPlayerData.getMercenaryChosenQuestTag(playerData, "Vael");
        int questSeed = questTag.m_128451_("Seed");

        if (rewardId.contains("Mercenary")) {
            String mercenaryName = questTag.m_128461_("RewardTargetMercenary");
            if (rewardId.contains("Level")) {
                int numberLevelUp = getQuestRandomNumber(questSeed, rewardId);
                int currentLevel = MercenaryPlayerData.getMercenaryLevel(playerData, mercenaryName);
                // The experience granted is the gap between the required totals at currentLevel
                // and at currentLevel plus the granted levels.
                int requiredCurrentExp = Mercenary.getRequiredExpLevel(currentLevel);
                int requiredNewExp = Mercenary.getRequiredExpLevel(currentLevel + numberLevelUp);
                int experienceToGive = requiredNewExp - requiredCurrentExp;
                MercenaryPlayerData.mercenaryGainExp(playerData, mercenaryName, experienceToGive);
            }
            if (rewardId.contains("Trait")) {
                String trait = questTag.m_128461_("RewardTargetTrait");
                int numberTraitLevelUp = getQuestRandomNumber(questSeed, rewardId);

                // Raises the stored reward trait once per granted point.
                for (int i = 0; i < numberTraitLevelUp; i++) {
                    MercenaryPlayerData.increaseMercenaryTraitLevel(playerData, mercenaryName, trait);
                }
            }
        }

        if (rewardId.contains("Everyone")) {
            if (rewardId.contains("Heal")) {
                int number = getQuestRandomNumber(questSeed, rewardId);
                // Applies to every registered mercenary name, not only those the player has used.
                for (String mercenaryName : Mercenary.getMercenariesName()) {
                    MercenaryPlayerData.healMercenary(playerData, mercenaryName, number);
                }
            }
            if (rewardId.contains("Resurrect")) {
                for (String mercenaryName : Mercenary.getMercenariesName()) {
                    MercenaryPlayerData.resurrectMercenary(playerData, mercenaryName);
                }
            }
        }

        if (rewardId.contains("Coin")) {
            int number = getQuestRandomNumber(questSeed, rewardId);
            // Coins always go to Vael's record.
            MercenaryPlayerData.addMercenaryCoins(playerData, "Vael", number);
        }

        // Cleared only after every reward has read the quest tag; a fresh set of quests is then
        // generated for Vael.
        MercenaryPlayerData.cleanMercenaryChosenQuest(playerData, "Vael");
        MercenaryPlayerData.generateAllMercenaryQuests(playerData, "Vael");
    }

    /**
     * Reads the offered quest "Quest" + questIndex rather than the chosen one. When an id lacks a
     * given word, number stays -1 and the names stay empty. Ids outside the switch get the
     * fallback text.
     */
    public static String getQuestDescription(PlayerData playerData, int questIndex, boolean isObjective) {
        CompoundTag questsTag = MercenaryPlayerData.getMercenaryQuestsTag(playerData, "Vael");
        CompoundTag questTag = questsTag.m_128469_("Quest" + questIndex);
        int seed = questTag.m_128451_("Seed");

        int number = -1;
        String rarity = "";
        String mercenary = "";
        if (isObjective) {
            String requirementId = questTag.m_128461_("RequirementId");
            if (requirementId.contains("Number")) {
                number = getQuestRandomNumber(seed, requirementId);
            }
            if (requirementId.contains("Rarity")) {
                rarity = questTag.m_128461_("RequirementTargetRarity");
            }
            if (requirementId.contains("Mercenary")) {
                mercenary = questTag.m_128461_("RequirementTargetMercenary");
            }

            return switch (requirementId) {
                case "Success Number Mission" -> "Successfully complete %d missions.".formatted(number);
                case "Fail Number Mission" -> "Fail %d missions.".formatted(number);
                case "Success Number Rarity Mission" -> "Successfully complete %d %s missions.".formatted(number, rarity);
                case "Fail Number Rarity Mission" -> "Fail %d %s missions.".formatted(number, rarity);
                case "Success Number Mission Mercenary" -> "Successfully complete %d missions with %s.".formatted(number, mercenary);
                case "Fail Number Mission Mercenary" -> "Fail %d missions with %s.".formatted(number, mercenary);
                case "Success Number Rarity Mission Mercenary" -> "Successfully complete %d %s missions with %s.".formatted(number, rarity, mercenary);
                case "Fail Number Rarity Mission Mercenary" -> "Fail %d %s missions with %s.".formatted(number, rarity, mercenary);
                case "Buy Number Items" -> "Buy %d items from Vael's shop.".formatted(number);
                default -> "An unknown task awaits...";
            };
        } else {
            String rewardId = questTag.m_128461_("RewardId");
            if (rewardId.contains("Number")) {
                number = getQuestRandomNumber(seed, rewardId);
            }
            if (rewardId.contains("Mercenary")) {
                mercenary = questTag.m_128461_("RewardTargetMercenary");
            }

            return switch (rewardId) {
                case "Mercenary Number Level" -> "Grant %d levels to %s.".formatted(number, mercenary);
                case "Mercenary Number Random Trait" -> "Grant %d random trait points to %s.".formatted(number, mercenary);
                case "Heal Number Everyone" -> "Heal all of your mercenaries for %d health.".formatted(number);
                case "Resurrect Everyone" -> "Resurrect all of your dead mercenaries.";
                case "Number Coin" -> "Gain %d coins.".formatted(number);
                default -> "An unknown task awaits...";
            };
        }
    }

    /**
     * Checks run in order: player data, module active, mercenary available, no quest already
     * chosen. A ChosenQuest of 0 means none, so valid indexes are 1 to 3. The refresh packet is
     * sent only when the quest is accepted.
     */
    public static void playerAcceptQuest(ServerPlayer player, String mercenaryName, int index) {
        PlayerData playerData = PlayerData.getPlayerData(player);
        if (playerData == null) {
            Admin.playerRequestError(player, "Player Data is null.");
            return;
        }

        if (!Module.isModuleActive(playerData, "Caravaneer Questing Module")) {
            Admin.playerRequestError(player, "Caravaneer Questing Module is not active.");
            return;
        }

        if (MercenaryPlayerData.isMercenaryNotAvailable(playerData, mercenaryName)) {
            Admin.playerRequestError(player, mercenaryName + " is not available.");
            return;
        }

        CompoundTag mercenaryTag = MercenaryPlayerData.getMercenaryTag(playerData, mercenaryName);
        if (mercenaryTag.m_128451_("ChosenQuest") != 0) {
            Admin.playerRequestError(player, "Player already has an active quest.");
            return;
        }

        if (index >= 1 && index <= 3) {
            MercenaryPlayerData.setMercenaryChosenQuestIndex(playerData, mercenaryName, index);
            MercenaryPlayerData.incrementMercenaryStat(playerData, mercenaryName, "TotalQuests");
            if (Admin.ADMIN_SERVER_CONSOLE_LOG)
                System.out.println("Accepted Quest with Index : " + index);
        } else {
            Admin.playerRequestError(player, "Invalid index.");
            return;
        }
        PacketHandler.sendToPlayer("RefreshData", playerData, player);
    }

    /**
     * Does not check the questing module or whether a quest was chosen; it always ends the
     * mercenary's mission as "Skipped".
     */
    public static void playerAbandonQuest(ServerPlayer player, String mercenaryName) {
        if (Admin.ADMIN_SERVER_CONSOLE_LOG)
            System.out.println("Received Abandon Quest : " + player.m_6302_() + ", mercenary : " + mercenaryName);

        PlayerData playerData = PlayerData.getPlayerData(player);
        if (playerData == null) {
            Admin.playerRequestError(player, "Player Data is null.");
            return;
        }

        if (MercenaryPlayerData.isMercenaryNotAvailable(playerData, mercenaryName)) {
            Admin.playerRequestError(player, "Mercenary is not available.");
            return;
        }

        // Mission on shop skip
        if (Admin.arePlayerMissionsInstant(player)) {
            MercenaryPlayerData.setMercenaryMissionTimes(playerData, mercenaryName, 5);
        } else {
            MercenaryPlayerData.setMercenaryMissionTimes(playerData, mercenaryName, 150);
        }
        MercenaryPlayerData.setMercenaryMissionStatus(playerData, mercenaryName, "Skipped");
        MercenaryPlayerData.setCurrentMercenary(playerData, mercenaryName);
        DimensionalTimeClock.addMercenaryTimeServer(player, mercenaryName, MercenaryPlayerData.getMercenaryMissionTimeLeft(playerData, mercenaryName));
        MercenaryPlayerData.cleanMercenaryChosenMission(playerData, mercenaryName);
        MercenaryPlayerData.cleanMercenaryChosenQuest(playerData, mercenaryName);
        // The chosen quest is cleared and new quests are offered, then the player is put back into
        // the "WaitingMission" state.
        MercenaryPlayerData.generateAllMercenaryQuests(playerData, mercenaryName);
        playerData.setState("WaitingMission");
        PacketHandler.sendToPlayer("SkipShopAccept", playerData, player);
        if (Admin.ADMIN_SERVER_CONSOLE_LOG)
            System.out.println("Quest Abandoned : " + player.m_6302_() + ", mercenary : " + mercenaryName);

    }

    public static void playerCompleteQuest(ServerPlayer player, String mercenaryName) {
        if (Admin.ADMIN_SERVER_CONSOLE_LOG)
            System.out.println("Received Complete Quest : " + player.m_6302_() + ", mercenary : " + mercenaryName);

        PlayerData playerData = PlayerData.getPlayerData(player);
        if (playerData == null) {
            Admin.playerRequestError(player, "Player Data is null.");
            return;
        }

        if (MercenaryPlayerData.isMercenaryNotAvailable(playerData, mercenaryName)) {
            Admin.playerRequestError(player, mercenaryName + " is not available.");
            return;
        }

        // Both checks must pass, so completing requires an accepted quest whose completion check
        // succeeds.
        if (!MercenaryPlayerData.hasPlayerAcceptedAMercenaryQuest(playerData, mercenaryName)) {
            Admin.playerRequestError(player, "Player has not accepted a quest from " + mercenaryName + ".");
            return;
        }

        if (!MercenaryPlayerData.isPlayerChosenMercenaryQuestCompleted(playerData, mercenaryName)) {
            Admin.playerRequestError(player, "Player has not completed chosen quest from " + mercenaryName + ".");
            return;
        }

        // giveQuestRewards always works on Vael's quest data, whatever mercenaryName was passed;
        // the success stat, however, is counted for mercenaryName.
        giveQuestRewards(playerData);
        MercenaryPlayerData.incrementMercenaryStat(playerData, mercenaryName, "QuestsSuccess");
        if (Admin.ADMIN_SERVER_CONSOLE_LOG)
            System.out.println("Quest Completed : " + player.m_6302_() + ", mercenary : " + mercenaryName);
        PacketHandler.sendToPlayer("RefreshData", playerData, player);
    }
}
