/*
 * Keeps each player's mercenary roster inside the player's NBT compound and offers static helpers
 * to build, read and change it. The state lives under playerData.playerDataTag: top-level State,
 * CurrentMercenary and RecruitsAvailable entries, plus a Mercenaries compound with one entry per
 * mercenary name. The entry for "Vael" carries shop and quest data, while the other entries carry
 * traits, health, hunger and mission slots. Setup builds these entries, recruit draws fill the
 * line-up, and the mission helpers offer, reroll, time and finish missions. Stored seeds feed the
 * arithmetic behind trait procs, loot doubling and coin amounts, and the per-mercenary accessors
 * expect generateAndAttachBaseMercenaryCompoundTag to have built the Mercenaries compound first.
 */
package io.github.velverix.timemercenaries.mercenary;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.missions.Mission;
import io.github.velverix.timemercenaries.module.Module;
import io.github.velverix.timemercenaries.utils.NBTKeys;
import io.github.velverix.timemercenaries.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.minecraft.nbt.ByteArrayTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds no fields; every method is static and shares state only through the compound reached from
 * the PlayerData argument, so two calls on the same player see each other's writes.
 */
public class MercenaryPlayerData {

	/**
	 * Builds the starting mercenary state and replaces any earlier State, CurrentMercenary and
	 * Mercenaries entries, so a repeated call starts the player over. The Mercenaries compound is
	 * filled completely before it is attached.
	 */
	public static void generateAndAttachBaseMercenaryCompoundTag(PlayerData playerData, CompoundTag playerDataTag) {
		
		//Initial Play Setup
		
		//Remove & Create State
		if (playerDataTag.m_128441_("State")) playerDataTag.m_128473_("State");
		// "Recruiting" is the state a new player starts in.
		playerDataTag.m_128359_("State", "Recruiting");
		
		//Remove & Create CurrentMercenary
		if (playerDataTag.m_128441_("CurrentMercenary")) playerDataTag.m_128473_("CurrentMercenary");
		// "None" marks that no mercenary is current yet.
		playerDataTag.m_128359_("CurrentMercenary", "None");

		//Remove & Create Mercenaries (contains all mercenaries)
		if (playerDataTag.m_128441_("Mercenaries")) playerDataTag.m_128473_("Mercenaries");
		CompoundTag mercenaries = new CompoundTag();
 		// Every registered mercenary gets a default entry, so the later per-name lookups find one
 		// for each registered name.
 		for (String mercenaryName : Mercenary.getMercenariesName()) {
 			addNewMercenaryToTag(playerData, mercenaryName, mercenaries); }
 		playerDataTag.m_128365_("Mercenaries", mercenaries);
		
 		//Generate Recruits List for Player (First generation)
 		if (Mercenary.getMercenariesName().size() >= 3) { generateRecruitsForPlayer(playerData);}

	}

	/**
	 * Creates one mercenary's default entry and stores it in the given compound. "Vael" gets the
	 * shop-and-quest layout and every other name gets the combat layout; both layouts get Exp,
	 * Reroll, Seed and Statistics.
	 */
	public static void addNewMercenaryToTag(PlayerData playerData, String mercenaryName, CompoundTag mercenariesTag) {
		
		Mercenary mercenary = Mercenary.getMercenary(mercenaryName);
		// An unregistered name returns without adding anything.
		if (mercenary == null) { return; }
		
		CompoundTag tmpMercenary = new CompoundTag();
		tmpMercenary.m_128405_("Exp", 0);
		
		if (mercenaryName.equals("Vael")) {
			
			tmpMercenary.m_128405_("Coins", 0);
			// A new byte array is all zeros, one byte per shop item. Zero marks an item as still
			// available, and setShopkeeperItemBought turns its byte into 1.
			byte[] byteArray = new byte[Shopkeeper.maxItems];
			
            tmpMercenary.m_128365_("ShopStatus", new ByteArrayTag(byteArray));
            
            CompoundTag availableQuests = new CompoundTag();
            // Quest slots are numbered from 1 ("Quest1", "Quest2", ...), which matches the 1-based
            // ChosenQuest index where 0 means no quest is taken.
            for (int i = 1; i <= playerData.getNumberOfQuests(); i++) {
            	availableQuests.m_128365_("Quest"+i, getEmptyMercenaryQuestTag());
            }
            tmpMercenary.m_128365_("QuestsAvailable", availableQuests);
            tmpMercenary.m_128359_("ChosenQuest", "None");
            tmpMercenary.m_128359_("QuestStatus", "None");
            tmpMercenary.m_128359_("MissionStatus", "None");
			
            tmpMercenary.m_128405_("TotalTime", 0);
			tmpMercenary.m_128405_("TimeLeft", 0);
			
		} else {

			tmpMercenary.m_128379_("Totem", false);
			CompoundTag tmpTraits = new CompoundTag();
			// Each known trait starts at level 0, so a read of any registered trait key finds a
			// stored value.
			for (Map.Entry<String, Trait> entry : Trait.getTraitsMap()) { tmpTraits.m_128405_(entry.getKey(), 0); }
			tmpMercenary.m_128365_("Traits", tmpTraits);
			// Current and maximum health both start at the mercenary's base health. Sturdiness
			// later raises MaxHealth through recalculateMercenaryMaxHealth.
			tmpMercenary.m_128405_("CurrentHealth", mercenary.health);
			tmpMercenary.m_128405_("MaxHealth", mercenary.health);
			tmpMercenary.m_128405_("Hunger", 10);
			tmpMercenary.m_128379_("Fed", false);
			
			tmpMercenary.m_128405_("LevelsSpent", 0);
			// ChosenMission holds the empty mission ID instead of being left out, so
			// getMercenaryChosenMission has an ID string to parse.
			tmpMercenary.m_128359_("ChosenMission", NBTKeys.MISSION_EMPTY_ID.toString());
			tmpMercenary.m_128405_("TotalTime", 0);
			tmpMercenary.m_128405_("TimeLeft", 0);
			tmpMercenary.m_128379_("Bribed", false);
			tmpMercenary.m_128359_("MissionStatus", "None");
			CompoundTag missionsAvailableTag = new CompoundTag();
            // Slots "Mission1".."MissionN" start as empty placeholders.
            // generateMissionsForMercenaryIfNecessary recognises this state by the empty ID in the
            // first slot it reads.
            for (int i = 1; i <= playerData.getNumberOfMissions(); i++) {
            	CompoundTag tmpMission = getEmptyMercenaryMissionTag();
        	 	missionsAvailableTag.m_128365_("Mission"+i, tmpMission);
            }
            tmpMercenary.m_128365_("MissionsAvailable", missionsAvailableTag);
			
		}
		
		tmpMercenary.m_128405_("Reroll", 0);
		tmpMercenary.m_128405_("Seed", Utils.generateSeed());
		// Shopkeeper and mercenary entries get different sets of statistic counters, chosen by the
		// same "Vael" name test used above.
		tmpMercenary.m_128365_("Statistics", getEmptyStatisticsTag(mercenaryName.equals("Vael")));
		
		// The entry is keyed by mercenary.name, not by the argument string.
		mercenariesTag.m_128365_(mercenary.name, tmpMercenary);		
	}

	/**
	 * Draws a new recruit line-up and replaces RecruitsAvailable. Every bribed mercenary is placed
	 * first, even when there are more than three. Random unlocked names then fill the set up to
	 * getNumberOfRecruits; because the set absorbs duplicates, a name drawn twice only costs
	 * another draw.
	 */
	public static void generateRecruitsForPlayer(PlayerData playerData) {

		Random random = new Random();
		int numberOfRecruits = getNumberOfRecruits();
		Set<String> recruits = new HashSet<>();
		
		for (String mercenaryName : Mercenary.getMercenariesName()) {
			if (isMercenaryBribed(playerData, mercenaryName)) { recruits.add(mercenaryName); }
		}

		// Bribed names already in the set count toward the target. The loop ends only when enough
		// distinct unlocked names have been drawn.
		while (recruits.size() < numberOfRecruits) {
			// The draw is uniform over all registered names; locked names are rejected after being
			// drawn rather than left out beforehand.
			String mercenaryName = Mercenary.getMercenariesName().get(random.nextInt(Mercenary.getMercenariesName().size()));
			if (isMercenaryUnlocked(playerData, mercenaryName)) {
				recruits.add(mercenaryName);
			}
		}
		
		int index=1;
		CompoundTag recruitsAvailable = new CompoundTag();
		// Slot numbers follow the set's iteration order, not the draw order. Each recruit gets a
		// fresh seed (which also resets Vael's shop), a module-based reroll budget and a cleared
		// bribe flag, so a bribe secures a place in one draw only.
		for (String mercenaryName : recruits) {
			generateMercenaryNewSeed(playerData, mercenaryName);
			resetMercenaryMissionReroll(playerData, mercenaryName);
			setMercenaryBribe(playerData, mercenaryName, false);
			recruitsAvailable.m_128359_("Recruit"+index++, mercenaryName);
		}
		
		// The new compound replaces the old line-up entirely, including any "None" slots left by
		// removeAvailableRecruit.
		playerData.playerDataTag.m_128365_("RecruitsAvailable", recruitsAvailable);
		
	}

	/**
	 * Only entries built with the shopkeeper layout store a QuestsAvailable compound.
	 */
	public static CompoundTag getMercenaryQuestsTag(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128469_("QuestsAvailable");
	}
	
	/**
	 * questIndex is 1-based: index 2 reads "Quest2".
	 */
	public static CompoundTag getMercenaryQuestTagByIndex(PlayerData playerData, String mercenaryName, int questIndex) {
		CompoundTag questsTag = getMercenaryQuestsTag(playerData, mercenaryName);
		return questsTag.m_128469_("Quest"+questIndex);
	}
	
	/**
	 * Resolves the accepted quest through its stored slot number. With ChosenQuest at 0 this asks
	 * for "Quest0", a key under which no slot is created.
	 */
	public static CompoundTag getMercenaryChosenQuestTag(PlayerData playerData, String mercenaryName) {
		int questIndex = getMercenaryChosenQuestIndex(playerData, mercenaryName);
		return getMercenaryQuestTagByIndex(playerData, mercenaryName, questIndex);
	}
	
	public static String getMercenaryChosenQuestObjectiveId(PlayerData playerData, String mercenaryName) {
		return getMercenaryChosenQuestTag(playerData, mercenaryName).m_128461_("RequirementId");
	}
	
	public static String getMercenaryChosenQuestRewardId(PlayerData playerData, String mercenaryName) {
		return getMercenaryChosenQuestTag(playerData, mercenaryName).m_128461_("RewardId");
	}

	public static int getMercenaryChosenQuestIndex(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128451_("ChosenQuest");
	}

	public static String getMercenaryQuestStatus(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128461_("QuestStatus");
	}
	
	/**
	 * Accepting a quest records its 1-based slot and marks it "Ongoing" in one step.
	 * cleanMercenaryChosenQuest puts both fields back.
	 */
	public static void setMercenaryChosenQuestIndex(PlayerData playerData, String mercenaryName, int questIndex) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128405_("ChosenQuest", questIndex);
		mercenaryTag.m_128359_("QuestStatus", "Ongoing");
	}
	
	public static void cleanMercenaryChosenQuest(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128405_("ChosenQuest", 0);
		mercenaryTag.m_128359_("QuestStatus", "None");
	}
	
	/**
	 * Replaces the shopkeeper's seed and marks every ShopStatus slot as available (0) again.
	 */
	public static void rerollMercenaryShop(PlayerData playerData, String mercenaryName) {
		generateMercenaryNewSeed(playerData, mercenaryName);
		resetShopkeeperItemsStatus(playerData, mercenaryName);
	}
	
	/**
	 * Overwrites only the given slot with a freshly generated quest; ChosenQuest and QuestStatus
	 * are left unchanged.
	 */
	public static void rerollMercenaryQuest(PlayerData playerData, String mercenaryName, int index) {
		CompoundTag questsTag = getMercenaryQuestsTag(playerData, mercenaryName);
		questsTag.m_128365_("Quest"+index, generateMercenaryQuest());
	}
	
	/**
	 * Root compound of every per-mercenary entry, keyed by mercenary name; getMercenaryTag goes
	 * through it.
	 */
	public static CompoundTag getMercenariesTag(PlayerData playerData) {
		return playerData.playerDataTag.m_128469_("Mercenaries");
	}
	
	public static CompoundTag getMercenaryTraitsTag(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128469_("Traits");
	}
	
	/**
	 * The per-mercenary seed feeds several rolls in this class: the Scavenger proc, the Scavenger
	 * trait choice, the Greedy loot doubling and the death-penalty trait pick. Replacing the seed
	 * changes all of their outcomes together.
	 */
	public static int getMercenarySeed(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128451_("Seed");
	}
	
	public static String getCurrentMercenary(PlayerData playerData) {
		return playerData.playerDataTag.m_128461_("CurrentMercenary");
	}
	
	/**
	 * Writes the name as given, with no check that it is registered.
	 */
	public static void setCurrentMercenary(PlayerData playerData, String mercenaryName) {
		playerData.playerDataTag.m_128359_("CurrentMercenary", mercenaryName);
	}
	
	/**
	 * Writes the IDs into the existing slots "Mission1", "Mission2", ... in list order and changes
	 * only each slot's Id. The Difficulty and Seed stored in a slot are kept, and slots beyond the
	 * list's length keep their old IDs.
	 */
	public static void setMercenaryMissionsAvailable(PlayerData playerData, String mercenaryName, List<ResourceLocation> missionIds) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		CompoundTag missionsAvailableTag = mercenaryTag.m_128469_("MissionsAvailable");

		for (int i = 0; i < missionIds.size(); i++) {
			String slotKey = "Mission"+(i+1);
			CompoundTag missionTag = missionsAvailableTag.m_128469_(slotKey);
			missionTag.m_128359_("Id", missionIds.get(i).toString());
		}

	}
	
	/**
	 * Builds one ResourceLocation per slot, following the compound's key iteration order rather
	 * than the slot numbers.
	 */
	public static List<ResourceLocation> getMercenaryMissionsAvailable(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		CompoundTag missionsAvailableTag = mercenaryTag.m_128469_("MissionsAvailable");	
		
		List<ResourceLocation> missionIds = new ArrayList<>();

		for (String missionNumber : missionsAvailableTag.m_128431_()) {
			CompoundTag missionTag = missionsAvailableTag.m_128469_(missionNumber);
			String missionId = missionTag.m_128461_("Id");
			missionIds.add(new ResourceLocation(missionId));
		}

		return missionIds;
	}
	
	/**
	 * Uses the same key iteration as getMercenaryMissionsAvailable. While the compound is
	 * unchanged, element i of both lists therefore comes from the same slot, and
	 * getMercenaryMissionDifficulty relies on that pairing.
	 */
	public static ArrayList<Integer> getMercenaryMissionsDifficulty(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		CompoundTag missionsAvailableTag = mercenaryTag.m_128469_("MissionsAvailable");
		
		ArrayList<Integer> missionDifficulties = new ArrayList<>();

		for (String missionNumber : missionsAvailableTag.m_128431_()) {
			missionDifficulties.add(missionsAvailableTag.m_128469_(missionNumber).m_128451_("Difficulty"));
		}

		return missionDifficulties;
	}
	
	/**
	 * Compares by ResourceLocation equality against the IDs currently offered.
	 */
	public static boolean isMercenaryMissionAvailable(PlayerData playerData, String mercenaryName, ResourceLocation missionId) {
		List<ResourceLocation> missions = getMercenaryMissionsAvailable(playerData, mercenaryName);
		return missions.contains(missionId);
	}
	
	public static void setMercenaryMissionTimeLeft(PlayerData playerData, String mercenaryName, int time) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128405_("TimeLeft", time);
	}
	
	public static int getMercenaryMissionTimeLeft(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128451_("TimeLeft");
	}
	
	public static int getMercenaryMissionTimeTotal(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128451_("TotalTime");
	}
	
	/**
	 * Sets TotalTime and TimeLeft to the same value. setMercenaryMissionTimeLeft changes only
	 * TimeLeft, so TotalTime keeps the starting value; finishMercenaryMission passes 0 to clear
	 * both.
	 */
	public static void setMercenaryMissionTimes(PlayerData playerData, String mercenaryName, int time) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128405_("TotalTime", time);
		mercenaryTag.m_128405_("TimeLeft", time);
	}
	
	/**
	 * The status strings this class uses are "None" (idle), "Ongoing" (on a mission) and
	 * "EndMission" (timer done, result pending).
	 */
	public static void setMercenaryMissionStatus(PlayerData playerData, String mercenaryName, String status) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128359_("MissionStatus", status);
	}
	
	public static String getMercenaryMissionStatus(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128461_("MissionStatus");
	}
	
	/**
	 * Stores the ID as a raw string. cleanMercenaryChosenMission and finishMercenaryMission put
	 * the empty mission ID back.
	 */
	public static void setMercenaryChosenMission(PlayerData playerData, String mercenaryName, String missionId) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128359_("ChosenMission", missionId);
	}

	public static void cleanMercenaryChosenMission(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128359_("ChosenMission", NBTKeys.MISSION_EMPTY_ID.toString());
	}

	/**
	 * Parses whatever string is stored, which is the empty mission ID when no mission is chosen.
	 */
	public static ResourceLocation getMercenaryChosenMission(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return new ResourceLocation(mercenaryTag.m_128461_("ChosenMission"));
	}

	public static CompoundTag getRecruitsAvailableTag(PlayerData playerData) {
		return playerData.playerDataTag.m_128469_("RecruitsAvailable");
	}

	/**
	 * The array length is the number of keys, so it includes slots that hold "None" after
	 * removeAvailableRecruit. The order follows key iteration, not Recruit numbering.
	 */
	public static String[] getRecruitsAvailable(PlayerData playerData) {
		CompoundTag recruitsAvailable = getRecruitsAvailableTag(playerData);
		String[] recruits = new String[recruitsAvailable.m_128440_()];

		int index = 0;
		for (String key : recruitsAvailable.m_128431_()) { recruits[index++] = recruitsAvailable.m_128461_(key); }  

		return recruits;
	}

	public static boolean isMercenaryBribed(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128471_("Bribed");
	}

	/**
	 * Only setting the flag to true adds to the "Bribe" statistic; clearing it, as the recruit
	 * generators do, adds nothing.
	 */
	public static void setMercenaryBribe(PlayerData playerData, String mercenaryName, boolean bribed) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128379_("Bribed", bribed);
		if(bribed) { incrementMercenaryStat(playerData, mercenaryName, "Bribe"); }
	}

	public static int getMercenaryTraitLevel(PlayerData playerData, String mercenaryName, String traitName) {

		CompoundTag traitsTag = getMercenaryTraitsTag(playerData, mercenaryName);
		return traitsTag.m_128451_(traitName);
	}

	/**
	 * Fixed line-up size used by both recruit generators and by the first-draw guard in setup.
	 */
	public static int getNumberOfRecruits() {
		return 3;
	}

	/**
	 * No level is stored: it is derived from the stored Exp through Mercenary.getLevel on each
	 * call.
	 */
	public static int getMercenaryLevel(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return Mercenary.getLevel(mercenaryTag.m_128451_("Exp"));
	}

	public static int getMercenaryExp(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128451_("Exp");
	}

	public static void setMercenaryExp(PlayerData playerData, String mercenaryName, int exp) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128405_("Exp", exp);
	}

	/**
	 * The heal is a percentage of MaxHealth, truncated toward zero and capped at MaxHealth. With
	 * max 30, current 10 and 25%, the heal is (int) 7.5 = 7 and health becomes 17.
	 */
	public static void healMercenaryPercent(PlayerData playerData, String mercenaryName, int percent) {
		int maxHealth = getMercenaryMaxHealth(playerData, mercenaryName);
		int currentHealth = getMercenaryCurrentHealth(playerData, mercenaryName);
		int heal = (int)((double)maxHealth * percent / 100);
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128405_("CurrentHealth", Math.min(maxHealth, currentHealth + heal));
	}

	/**
	 * Adds the heal but never goes above MaxHealth. No lower bound is applied here, unlike
	 * damageMercenary.
	 */
	public static void healMercenary(PlayerData playerData, String mercenaryName, int heal) {
		int maxHealth = getMercenaryMaxHealth(playerData, mercenaryName);
		int currentHealth = getMercenaryCurrentHealth(playerData, mercenaryName);
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128405_("CurrentHealth", Math.min(maxHealth, currentHealth + heal));
	}

	public static void healMercenaryFull(PlayerData playerData, String mercenaryName) {
		int maxHealth = getMercenaryMaxHealth(playerData, mercenaryName);
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128405_("CurrentHealth", maxHealth);
	}
	
	/**
	 * On level-up, health is refilled to full and hunger is refilled to the new maximum, which
	 * itself grows with level.
	 */
	public static void mercenaryLevelUpPerks(PlayerData playerData, String mercenaryName) {
		healMercenaryFull(playerData, mercenaryName);
		setMercenaryHunger(playerData, mercenaryName, getMercenaryMaximumHunger(playerData, mercenaryName));
	}
	
	/**
	 * Scales the raw mission experience by Knowledgeable and difficulty before adding it, so
	 * level-up handling sees the scaled amount.
	 */
	public static void mercenaryGainMissionExp(PlayerData playerData, String mercenaryName, int originalExp, int difficulty) {
		int totalExp = getMercenaryMissionUpdatedExperience(playerData, mercenaryName, originalExp, difficulty);
		mercenaryGainExp(playerData, mercenaryName, totalExp);
	}

	/**
	 * Compares the level before and after adding Exp. The perks are applied once even when a
	 * single call gains several levels.
	 */
	public static void mercenaryGainExp(PlayerData playerData, String mercenaryName, int exp) {
		int originalLevel = getMercenaryLevel(playerData, mercenaryName);
		int currentExp = getMercenaryExp(playerData, mercenaryName);
		setMercenaryExp(playerData, mercenaryName, currentExp+exp);
		int newLevel = getMercenaryLevel(playerData, mercenaryName);
		if (originalLevel < newLevel) { mercenaryLevelUpPerks(playerData, mercenaryName); }
	}

	/**
	 * Treats the mercenary seed plus 1337, taken modulo 100, as a d100 roll; the trait fires when
	 * the remainder is at least 100 minus the Scavenger level. At level 5 that means remainders
	 * 95..99, five of the 100 values. At level 0 a non-negative sum never fires, because the
	 * remainder stays below 100.
	 */
	public static boolean doesMercenaryScavengerTraitProc(PlayerData playerData, String mercenaryName) {
		int randomLevel = getMercenaryTraitLevel(playerData, mercenaryName, "Scavenger");
		return (getMercenarySeed(playerData, mercenaryName) + 1337) % 100 >= 100 - randomLevel;
	}
	
	/**
	 * Uses the mission's own seed rather than the mercenary seed, so each offered mission rolls
	 * separately. At level 3 the threshold is 15, and the trait fires when (seed + 81632) % 1000
	 * is 0..14, 15 of 1000 values. A level of 0 or below returns false before any mission lookup.
	 */
	public static boolean doesMercenaryProcurerTraitProc(PlayerData playerData, String mercenaryName, ResourceLocation missionId) {
		int procurerLevel = getMercenaryTraitLevel(playerData, mercenaryName, "Procurer");
		if(procurerLevel <= 0) { return false; }
		int chanceThreshold = procurerLevel * 5;
		int missionSeed = getMercenaryMissionSeed(playerData, mercenaryName, missionId);
		int roll = (missionSeed + 81632) % 1000;
		return roll < chanceThreshold;
	}

	/**
	 * Knowledgeable adds 25% per level, and the result is multiplied by 1 + 3 × difficulty. For
	 * 100 exp at level 2 and difficulty 1 the result is 100 × 1.5 × 4 = 600, truncated to an int.
	 */
	public static int getMercenaryMissionUpdatedExperience(PlayerData playerData, String mercenaryName, int experience, int difficulty) {
		int experienceLevel = getMercenaryTraitLevel(playerData, mercenaryName, "Knowledgeable");
		return (int) (experience * (1.0 + 0.25 * experienceLevel) * (1 + difficulty * 3));
	}

	/**
	 * The formula is linear: each difficulty step adds 50 and each Reliable level subtracts 1.
	 * Base 10, difficulty 1 and Reliable 3 give 10 + 50 − 3 = 57, and the result is not clamped.
	 */
	public static int getMercenaryMissionUpdatedFailChance(PlayerData playerData, String mercenaryName, int missionFailChance, int difficulty) {
		int failLevel = getMercenaryTraitLevel(playerData, mercenaryName, "Reliable");
		return missionFailChance + difficulty * 50 - failLevel;
	}

	/**
	 * Each difficulty step adds one more base time plus 120, and Speed then divides by 1 + 0.1 per
	 * level. Time 600, difficulty 1 and Speed 5 give (600 + 600 + 120) / 1.5 = 880.
	 */
	public static int getMercenaryMissionUpdatedTime(PlayerData playerData, String mercenaryName, int time, int difficulty) {
		int speedLevel = getMercenaryTraitLevel(playerData, mercenaryName, "Speed");
		return (int) ((time + time * difficulty + difficulty * 120) / ((100.0 + 10.0 * speedLevel) / 100.0));
	}

	/**
	 * With 10 damage, difficulty 1 gives 10 × 2 + 15 = 35 and difficulty 2 gives 10 × 4 + 40 = 80.
	 * Any other difficulty returns the damage unchanged.
	 */
	public static int getMercenaryMissionUpdatedDamages(int damages, int difficulty) {

		if(difficulty == 1) { return damages * 2 + 15; 
		} else if(difficulty == 2) { return damages * 4 + 40; 
		} else { return damages; }

	}

	/**
	 * Returns a trait index, not a name. It starts at (seed + 1337) modulo the trait count and
	 * raises the offset by one until it finds a trait below its maximum level. With 8 traits and
	 * seed 3 it tries 1340 % 8 = 4 first, then 5, and so on, so at least one trait must still be
	 * below its maximum.
	 */
	public static int getMercenaryScavengerTraitValue(PlayerData playerData, String mercenaryName) {
		
		int chosenTrait = 0;
		int index = 0;
		boolean isMaxLevel = true;
		
		while(isMaxLevel) {
			chosenTrait = (getMercenarySeed(playerData, mercenaryName) + (1337 + index)) % Trait.getTraits().size();
			isMaxLevel = MercenaryPlayerData.isMercenaryTraitMaximumLevel(playerData, mercenaryName, Trait.getTrait(chosenTrait).name);
			index++;
		}
		
		return chosenTrait;
	}

	public static boolean doesMercenaryHaveTotem(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128471_("Totem");
	}

	/**
	 * A player-chosen upgrade raises the trait and records one more spent level, which
	 * getMercenaryLevelsLeftToSpend subtracts.
	 */
	public static void manualMercenaryTraitLevelUp(PlayerData playerData, String mercenaryName, String trait) {
		increaseMercenaryTraitLevel(playerData, mercenaryName, trait);
		setMercenaryLevelsSpent(playerData, mercenaryName, getMercenaryLevelsSpent(playerData, mercenaryName) + 1);
	}
	
	public static void setMercenaryMaxHealth(PlayerData playerData, String mercenaryName, int maxHealth) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128405_("MaxHealth", maxHealth);
	}

	/**
	 * Max health is base health plus half the Sturdiness level, rounded down: base 20 with
	 * Sturdiness 5 gives 22. Current health is then clamped so it cannot exceed the new maximum,
	 * which matters when Sturdiness drops after a death or a reset.
	 */
	public static void recalculateMercenaryMaxHealth(PlayerData playerData, String mercenaryName) {
		
		int maxHealth = Mercenary.getMercenary(mercenaryName).health;
		maxHealth = maxHealth + getMercenaryTraitLevel(playerData, mercenaryName, "Sturdiness") / 2; 
		setMercenaryMaxHealth(playerData, mercenaryName, maxHealth);
		
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		int currentHealth = mercenaryTag.m_128451_("CurrentHealth");
		currentHealth = Math.min(currentHealth, maxHealth);
		mercenaryTag.m_128405_("CurrentHealth", currentHealth);
	    
	}

	/**
	 * A Sturdiness increase recalculates MaxHealth and heals by the gain, so the amount of missing
	 * health stays the same. Going from 4 to 5 keeps 4/2 = 5/2 = 2, so there is no heal; going
	 * from 5 to 6 adds 1 to the maximum and heals 1.
	 */
	public static void increaseMercenaryTraitLevel(PlayerData playerData, String mercenaryName, String trait) {

		int traitLevel = getMercenaryTraitLevel(playerData, mercenaryName, trait);
		getMercenaryTraitsTag(playerData, mercenaryName).m_128405_(trait, traitLevel + 1);
		
		if(trait.equals("Sturdiness")) {
			int oldMaxHealth = getMercenaryMaxHealth(playerData, mercenaryName);
			recalculateMercenaryMaxHealth(playerData, mercenaryName);
			int newMaxHealth = getMercenaryMaxHealth(playerData, mercenaryName);
			if(oldMaxHealth < newMaxHealth) { healMercenary(playerData, mercenaryName, newMaxHealth-oldMaxHealth); }
		}
		
	}

	/**
	 * Writes the level directly, with no maximum check and no health recalculation.
	 * resetMercenaryTraits does the recalculation itself afterwards.
	 */
	public static void setMercenaryTraitLevel(PlayerData playerData, String mercenaryName, String trait, int level) {
		CompoundTag traitTag = getMercenaryTraitsTag(playerData, mercenaryName);
		traitTag.m_128405_(trait, level);
	}
	
	/**
	 * Only consuming the totem (setting false) adds to the "Totem" statistic; granting one adds
	 * nothing.
	 */
	public static void setMercenaryTotem(PlayerData playerData, String mercenaryName, boolean hasTotem) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128379_("Totem", hasTotem);
		if(!hasTotem) {
			incrementMercenaryStat(playerData, mercenaryName, "Totem");
		}
	}

	public static int getMercenaryLevelsSpent(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128451_("LevelsSpent");
	}

	public static void setMercenaryLevelsSpent(PlayerData playerData, String mercenaryName, int levels) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128405_("LevelsSpent", levels);
	}

	/**
	 * A mercenary with no module requirement is unlocked; otherwise it is unlocked only while that
	 * module is active for the player.
	 */
	public static boolean isMercenaryUnlocked(PlayerData playerData, String mercenaryName) {

		Mercenary mercenary = Mercenary.getMercenary(mercenaryName);

		if (mercenary.moduleRequirement != null) { return Module.isModuleActive(playerData, mercenary.moduleRequirement);
		} 

		return true;
	}

	/**
	 * Blanks matching slots with "None" instead of removing their keys, so the slot count and
	 * Recruit numbering stay as they were. generateRecruitsIfNecessary treats "None" as an empty
	 * slot.
	 */
	public static void removeAvailableRecruit(PlayerData playerData, String mercenaryName) {
		CompoundTag recruitsAvailable = getRecruitsAvailableTag(playerData);
		
		for (String key : recruitsAvailable.m_128431_()) {
			if (recruitsAvailable.m_128461_(key).equals(mercenaryName)) {
				recruitsAvailable.m_128359_(key, "None");
			}
		}
		
	}

	/**
	 * Refills the line-up while keeping the current recruits. An empty RecruitsAvailable compound
	 * triggers a full draw. Otherwise only the missing places are filled, first with bribed
	 * mercenaries and then with random unlocked ones.
	 */
	public static void generateRecruitsIfNecessary(PlayerData playerData) {
		CompoundTag recruitsAvailable = getRecruitsAvailableTag(playerData);
		
		if (recruitsAvailable.m_128456_()) {
			generateRecruitsForPlayer(playerData);
		} else {
			
			Set<String> recruits = new HashSet<>();
			int numberOfRecruits = getNumberOfRecruits();
			
			for (String key : recruitsAvailable.m_128431_()) {
				
				String mercenaryName = recruitsAvailable.m_128461_(key);
				// Each distinct named recruit counts toward the target of three and has its Fed
				// flag cleared. Kept recruits get no new seed and no new reroll budget.
				if (!mercenaryName.equals("None") && !recruits.contains(mercenaryName)) {
					numberOfRecruits--;
					recruits.add(mercenaryName);
					MercenaryPlayerData.setMercenaryFed( playerData, mercenaryName, false);
				}
				
			}
			
			// Nothing is rewritten when the kept recruits already fill the line-up. Slots A,
			// "None", B leave numberOfRecruits at 1, so one bribed or random mercenary is added.
			if (numberOfRecruits > 0) {
				
				// Bribed mercenaries are added before random ones, and this loop does not stop at
				// the target, so every bribed mercenary not already listed joins. Each added name
				// gets a new seed, a reroll budget, a cleared bribe and a cleared Fed flag.
				for (String mercenaryName : Mercenary.getMercenariesName()) {
					if (MercenaryPlayerData.isMercenaryBribed(playerData, mercenaryName) 
							&& !recruits.contains(mercenaryName)) {
						
						numberOfRecruits--;
						recruits.add(mercenaryName);
						generateMercenaryNewSeed(playerData, mercenaryName);
						resetMercenaryMissionReroll(playerData, mercenaryName);
						setMercenaryBribe(playerData, mercenaryName, false);
						setMercenaryFed( playerData, mercenaryName, false);
						
					}
				}
				
				Random random = new Random();
				
				// Random draws skip locked names and names already in the line-up.
				while (numberOfRecruits > 0) {
					String mercenaryName = Mercenary.getMercenariesName().get(random.nextInt(Mercenary.getMercenariesName().size()));
					if (isMercenaryUnlocked(playerData, mercenaryName) && !recruits.contains(mercenaryName)) {
						numberOfRecruits--;
						recruits.add(mercenaryName);
						generateMercenaryNewSeed(playerData, mercenaryName);
						resetMercenaryMissionReroll(playerData, mercenaryName);
						setMercenaryBribe(playerData, mercenaryName, false);
						setMercenaryFed( playerData, mercenaryName, false);
					}
				}
				
				// Slots are rewritten Recruit1..RecruitN in the set's iteration order, so kept
				// recruits may move to different slot numbers.
				int index=1;
				for (String mercenaryName : recruits) {
					recruitsAvailable.m_128359_("Recruit"+index++, mercenaryName);
				}
				
			}
		}
	}
	
	/**
	 * Greedy level L gives a 5L% chance of doubling, read from the mercenary seed. Level 4 sets
	 * doubleChance to 80 and doubles when seed % 100 is 80..99. Level 0 keeps doubleChance at 100
	 * and skips the seed check.
	 */
	public static int getMercenaryLootMultiplier(PlayerData playerData, String mercenaryName) { 
		
		int doubleLevel = getMercenaryTraitLevel(playerData, mercenaryName, "Greedy");
		int doubleChance = 100 - 5 * doubleLevel; 
		int multiplier = 1;
		if (doubleChance < 100 && getMercenarySeed(playerData, mercenaryName) % 100 >= doubleChance) { multiplier = 2; } 

		return multiplier;
	}
	
	
	/**
	 * Difficulty index 0 gives ×1, index 1 gives ×2, and index 2 gives 3 plus one for every five
	 * mercenary levels. A level 12 mercenary on difficulty 2 gets 3 + 12/5 = 5, and a mission that
	 * is not on offer reads index 0 and stays at ×1.
	 */
	public static int getMercenaryMissionDifficultyMultiplier(PlayerData playerData, String mercenaryName, ResourceLocation missionId) {
		
		int multiplier = 1;
		
		int difficultyIndex = getMercenaryMissionDifficultyIndex(playerData, mercenaryName, missionId);
		
		if (difficultyIndex == 1) { multiplier = 2;
		} else if (difficultyIndex == 2) { multiplier = 3 + getMercenaryLevel(playerData, mercenaryName) / 5; }
		
		return multiplier;
	}
	
	/**
	 * Multiplies the Greedy factor (1 or 2) by the difficulty multiplier, for example 2 × 5 = 10.
	 */
	public static int getMercenaryMissionTotalMultiplier(PlayerData playerData, String mercenaryName, ResourceLocation missionId) {
		return getMercenaryLootMultiplier(playerData, mercenaryName) * getMercenaryMissionDifficultyMultiplier(playerData, mercenaryName, missionId); }

	/**
	 * Draws distinct mission IDs, weighted by the rarity probabilities for the mercenary's level,
	 * until there are as many as mission slots. It then writes them into the slots and gives every
	 * slot a new seed. The loop stops only once the set is full, so the mercenary's pool must hold
	 * at least that many distinct IDs.
	 */
	public static void generateMissionsForMercenary(PlayerData playerData, String mercenaryName) {

		if (Admin.ADMIN_SERVER_CONSOLE_LOG) { System.out.println("Generating Missions for : " + mercenaryName); }

		Mercenary mercenary = Mercenary.getMercenary(mercenaryName);
		int levelRecruit = getMercenaryLevel(playerData, mercenaryName);
		int[] missionProbability = Mission.getMissionsProbability(levelRecruit);

		int numberOfMissions = playerData.getNumberOfMissions();
		Set<ResourceLocation> missionsSet = new HashSet<>();

		while (missionsSet.size() < numberOfMissions) {
			missionsSet.add(mercenary.getRandomMissionId(missionProbability));
		}
 
		// The slot order follows the set's iteration order.
		List<ResourceLocation> missionsList = new ArrayList<>(missionsSet);

		if (Admin.ADMIN_SERVER_CONSOLE_LOG) { System.out.println("Missions generated : " + missionsList); }

		setMercenaryMissionsAvailable(playerData, mercenaryName, missionsList);
		generateMercenaryNewMissionsSeed(playerData, mercenaryName);

	}

	/**
	 * Regenerates only when the first slot read still holds the empty mission ID, which is the
	 * state after initial setup or after clearMercenaryMissionsAvailable. get(0) requires at least
	 * one mission slot.
	 */
	public static void generateMissionsForMercenaryIfNecessary(PlayerData playerData, String mercenaryName) {

		List<ResourceLocation> missions = getMercenaryMissionsAvailable(playerData, mercenaryName);
		if (!(missions.get(0).toString().equals(NBTKeys.MISSION_EMPTY_ID.toString()))) { return; }
		generateMissionsForMercenary(playerData, mercenaryName);
		generateMercenaryNewMissionsSeed(playerData, mercenaryName);

	}

	/**
	 * A single weighted draw with no duplicate check; the reroll methods compare the result
	 * against the current offer themselves.
	 */
	public static ResourceLocation generateSingleMissionForMercenary(PlayerData playerData, String mercenaryName) {
		Mercenary mercenary = Mercenary.getMercenary(mercenaryName);
		int levelRecruit = getMercenaryLevel(playerData, mercenaryName);
		int[] missionProbability = Mission.getMissionsProbability(levelRecruit);

		return mercenary.getRandomMissionId(missionProbability);
	}

	/**
	 * Every rarity probability is 0 except the given rarity, which is set to 100, so the draw is
	 * confined to that rarity. The rarity must be a key of Mission.mapRarityIndex.
	 */
	public static ResourceLocation generateSingleMissionRarityForMercenary(String mercenaryName, String rarity) {
		Mercenary mercenary = Mercenary.getMercenary(mercenaryName);
		int[] missionProbability = new int[Mission.mapRarityIndex.size()];
		missionProbability[Mission.mapRarityIndex.get(rarity)] = 100;

		return mercenary.getRandomMissionId(missionProbability);
	}

	/**
	 * Replaces one offered mission with a different ID that is not already offered, spends one
	 * reroll, writes the list back and gives the new mission a fresh seed. When missionId is not
	 * on offer, indexMission ends equal to the list size and nothing changes.
	 */
	public static void rerollMercenaryMission(PlayerData playerData, String mercenaryName, ResourceLocation missionId) {
		CompoundTag mercenaryData = getMercenaryTag(playerData, mercenaryName);
		List<ResourceLocation> missions = getMercenaryMissionsAvailable(playerData, mercenaryName);

		int indexMission = 0;
		for (ResourceLocation mission : missions) {
			if (mission.toString().equals(missionId.toString())) { break; }
			indexMission++;
		}

		ResourceLocation newMissionId = null;
		if (indexMission < missions.size()) {
			
			// Keeps drawing until the slot changes. A draw that repeats the old ID, or that
			// matches another offered mission, leaves the slot as it was and the loop tries again.
			while (missions.get(indexMission).toString().equals(missionId.toString())) {

				newMissionId = generateSingleMissionForMercenary(playerData, mercenaryName);
				if (newMissionId.toString().equals(missionId.toString())) {
					// Same mission rolled again, try another one
				} else if (!isMercenaryMissionAvailable(playerData, mercenaryName, newMissionId)) {
					missions.set(indexMission, newMissionId);
					if(Admin.ADMIN_SERVER_CONSOLE_LOG) {
						System.out.println("Re-rolling Mission: " + missionId + " to new Mission: " + newMissionId);
					}
				}
			}

			int rerollsLeft = getMercenaryMissionRerollLeft(playerData, mercenaryName);
			mercenaryData.m_128405_("Reroll", rerollsLeft - 1);
			setMercenaryMissionsAvailable(playerData, mercenaryName, missions);
			// The seed is set after the list is written back, so the lookup by ID finds the slot
			// that now holds the new mission.
			generateMercenaryNewMissionSeed(playerData, mercenaryName, newMissionId);
		}
	}

	/**
	 * Works like rerollMercenaryMission, but the replacement is drawn only from the rarity of the
	 * mission being replaced.
	 */
	public static void sameRerollMercenaryMission(PlayerData playerData, String mercenaryName, ResourceLocation missionId) {
		CompoundTag mercenaryData = getMercenaryTag(playerData, mercenaryName);
		List<ResourceLocation> missions = getMercenaryMissionsAvailable(playerData, mercenaryName);

		int indexMission = 0;
		for (ResourceLocation mission : missions) {
			if (mission.toString().equals(missionId.toString())) { break; }
			indexMission++;
		}

		ResourceLocation newMissionId = missionId;
		if (indexMission < missions.size()) {

			Mission mission = Mission.getMissionFromId(missionId);
			assert mission != null;
			while (missions.get(indexMission).toString().equals(missionId.toString())) {

				newMissionId = generateSingleMissionRarityForMercenary(mercenaryName, mission.rarity);
	            // A draw is accepted only when it differs from the old ID and is not already on
	            // offer.
	            if(!(newMissionId.toString().equals(missionId.toString()) || isMercenaryMissionAvailable(playerData, mercenaryName, newMissionId))){
                    missions.set(indexMission, newMissionId);
				}
			}

			int rerollsLeft = getMercenaryMissionRerollLeft(playerData, mercenaryName);
			mercenaryData.m_128405_("Reroll", rerollsLeft - 1);
			setMercenaryMissionsAvailable(playerData, mercenaryName, missions);
			generateMercenaryNewMissionSeed(playerData, mercenaryName, newMissionId);
		}
	}
	
	/**
	 * Subtracts spent levels plus one: level 5 with 2 levels spent leaves 5 − (2 + 1) = 2, and a
	 * level 1 mercenary with nothing spent has 0 to spend.
	 */
	public static int getMercenaryLevelsLeftToSpend(PlayerData playerData, String mercenaryName) {
		int mercenaryLevel = MercenaryPlayerData.getMercenaryLevel(playerData, mercenaryName);
		int levelsSpent = MercenaryPlayerData.getMercenaryLevelsSpent(playerData, mercenaryName);
		return mercenaryLevel - (levelsSpent + 1);
	}
	
	/**
	 * Requires at least one unspent level and the trait below its maximum; a maxLevel of −1 means
	 * the trait has no cap.
	 */
	public static boolean canMercenaryTraitLevelUp(PlayerData playerData, String mercenaryName, String traitName) {
		
		if (getMercenaryLevelsLeftToSpend(playerData, mercenaryName) <= 0) return false;
		
		Trait trait = Trait.getTrait(traitName);
		int maxLevel = trait.maxLevel;
		return maxLevel == -1 || MercenaryPlayerData.getMercenaryTraitLevel(playerData, mercenaryName, traitName) < maxLevel;
	}
	
	/**
	 * Loops over a copy of the keys because the loop removes and re-adds entries in the same
	 * compound. Each slot becomes an empty placeholder, which is the state
	 * generateMissionsForMercenaryIfNecessary looks for.
	 */
	public static void clearMercenaryMissionsAvailable(PlayerData playerData, String mercenaryName) {
        CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
        CompoundTag missionsAvailableTag = mercenaryTag.m_128469_("MissionsAvailable");

        Set<String> keysCopy = new HashSet<>(missionsAvailableTag.m_128431_());
        for (String mission : keysCopy) {
            missionsAvailableTag.m_128473_(mission);
            missionsAvailableTag.m_128365_(mission, getEmptyMercenaryMissionTag());
        }
        
    }
	
	/**
	 * Marks the timer as done by setting TimeLeft to 0 and the status to "EndMission", the state
	 * isMercenaryWaitingMissionResult checks.
	 */
	public static void setMercenaryMissionTimerFinish(PlayerData playerData, String mercenaryName) {
		setMercenaryMissionTimeLeft(playerData, mercenaryName, 0);
		setMercenaryMissionStatus(playerData, mercenaryName, "EndMission");
	}
	
	public static int getMercenaryCurrentHealth(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128451_("CurrentHealth");
	}

	public static int getMercenaryMaxHealth(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128451_("MaxHealth");
	}
	
	/**
	 * Health is floored at 0, but the DamageTaken statistic records the full damage, including any
	 * amount beyond the health that was left.
	 */
	public static void damageMercenary(PlayerData playerData, String mercenaryName, int damage) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128405_("CurrentHealth", Math.max(mercenaryTag.m_128451_("CurrentHealth") - damage, 0));
		MercenaryPlayerData.incrementMercenaryStat(playerData, mercenaryName, "DamageTaken", damage);
	}

	/**
	 * Zero or below counts as dead; damageMercenary stops health at 0.
	 */
	public static boolean isMercenaryDead(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128451_("CurrentHealth") <= 0;
	}
	
	public static boolean isMercenaryIdle(PlayerData playerData, String mercenaryName) {
		return getMercenaryMissionStatus(playerData, mercenaryName).equals("None");
	}

	public static boolean isMercenaryOnMission(PlayerData playerData, String mercenaryName) {
		return getMercenaryMissionStatus(playerData, mercenaryName).equals("Ongoing");
	}
	
	public static boolean isMercenaryWaitingMissionResult(PlayerData playerData, String mercenaryName) {
		return getMercenaryMissionStatus(playerData, mercenaryName).equals("EndMission");
	}
	
	/**
	 * Looks up the slot by ID. A mission that is not on offer yields null, which only the assert
	 * guards.
	 */
	public static int getMercenaryMissionSeed(PlayerData playerData, String mercenaryName, ResourceLocation missionId) {
		CompoundTag missionTag = getMercenaryMissionTag(playerData, mercenaryName, missionId);
		assert missionTag != null;
		return missionTag.m_128451_("Seed");
	}

	public static CompoundTag getMercenaryMissionsAvailableTag(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128469_("MissionsAvailable");
	}

	/**
	 * Gives every mission slot its own new seed, so every per-mission roll (Procurer, base coins)
	 * changes.
	 */
	public static void generateMercenaryNewMissionsSeed(PlayerData playerData, String mercenaryName) {
		CompoundTag missionsTag = getMercenaryMissionsAvailableTag(playerData, mercenaryName);
		for (String mission : missionsTag.m_128431_()) {
			CompoundTag missionTag = missionsTag.m_128469_(mission);
			int newSeed = Utils.generateSeed();
			missionTag.m_128405_("Seed", newSeed);
		}
	}
	
	/**
	 * Reseeds only the slot that holds missionId.
	 */
	public static void generateMercenaryNewMissionSeed(PlayerData playerData, String mercenaryName, ResourceLocation missionId) {
		CompoundTag missionTag = getMercenaryMissionTag(playerData, mercenaryName, missionId);
		int newSeed = Utils.generateSeed();
		assert missionTag != null;
		missionTag.m_128405_("Seed", newSeed);
	}
	
	/**
	 * Also clears ShopStatus when the entry has one; among entries built by addNewMercenaryToTag,
	 * only Vael's has one.
	 */
	public static void generateMercenaryNewSeed(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128405_("Seed", Utils.generateSeed());
		if(mercenaryTag.m_128441_("ShopStatus")) {
			resetShopkeeperItemsStatus(playerData, mercenaryName);
		}
	}

	/**
	 * Heals half the Regeneration level, rounded down: level 3 heals 1 and level 1 heals nothing.
	 */
	public static void applyRegenTraitToMercenary(PlayerData playerData, String mercenaryName) {
		int regenTraitLevel = getMercenaryTraitLevel(playerData, mercenaryName, "Regeneration");
		healMercenary(playerData, mercenaryName, regenTraitLevel/2);
	}

	/**
	 * Clears the mission fields and blanks every offered mission, so a new set is generated next
	 * time. Regeneration heals only when the status is "Success". Without the Skipping Module the
	 * whole recruit line-up is redrawn; with it, only this mercenary's slot becomes "None".
	 */
	public static void finishMercenaryMission(PlayerData playerData, String mercenaryName, String status) {
		setMercenaryChosenMission(playerData, mercenaryName, NBTKeys.MISSION_EMPTY_ID.toString());
		setMercenaryMissionTimes(playerData, mercenaryName, 0);
		setMercenaryMissionStatus(playerData, mercenaryName, "None");
		MercenaryPlayerData.clearMercenaryMissionsAvailable(playerData, mercenaryName);
		if(status.equals("Success")) { applyRegenTraitToMercenary(playerData, mercenaryName); }
		if (!Module.isModuleActive(playerData, "Skipping Module")) { MercenaryPlayerData.generateRecruitsForPlayer(playerData); }
		else { removeAvailableRecruit(playerData, mercenaryName); }
	}
	
	/**
	 * Counts entries under Mercenaries whose MissionStatus is "Ongoing"; mercenaries in
	 * "EndMission" or "None" are not counted.
	 */
	public static int howManyMercenariesOnMission(PlayerData playerData) {
		int count = 0;
		CompoundTag mercenariesTag = getMercenariesTag(playerData);

		for (String mercenaryName : mercenariesTag.m_128431_()) {
			if (isMercenaryOnMission(playerData,mercenaryName)){ count++; }
		}

		return count;
	}
	
	/**
	 * One mercenary can be on a mission at a time, or two with the Dual Boot Module.
	 */
	public static int howManyMercenariesCanBeSentOnMission(PlayerData playerData) {
		if (Module.isModuleActive(playerData, "Dual Boot Module")) { return 2; } 
		return 1;
	}

	/**
	 * True while fewer mercenaries are on missions than the current limit.
	 */
	public static boolean canPlayerRecruitMercenaries(PlayerData playerData) {
		return howManyMercenariesOnMission(playerData) < howManyMercenariesCanBeSentOnMission(playerData);
	}

	/**
	 * A trait level is removed only when the mercenary is above level 1 and has no unspent levels,
	 * and LevelsSpent then drops by one but not below 0. This check runs before downLevelMercenary
	 * because levels left to spend depend on the current level. The level loss and the Deaths
	 * count apply on every call.
	 */
	public static void applyMercenaryDeathPenalty(PlayerData playerData, String mercenaryName) {
		
		if (getMercenaryLevel(playerData, mercenaryName) > 1 && (getMercenaryLevelsLeftToSpend(playerData, mercenaryName) < 1)) {

			removeMercenaryRandomTraitLevel(playerData, mercenaryName);

			int levelsSpent = getMercenaryLevelsSpent(playerData, mercenaryName);
			if (levelsSpent > 0) {
				setMercenaryLevelsSpent(playerData, mercenaryName, levelsSpent - 1);
			}

		}

		MercenaryPlayerData.downLevelMercenary(playerData, mercenaryName);
		incrementMercenaryStat(playerData,mercenaryName, "Deaths");
			
	}

	/**
	 * Lowers the chosen trait by one and recalculates health when that trait is Sturdiness. When
	 * no trait is above 0, nothing changes.
	 */
	public static void removeMercenaryRandomTraitLevel(PlayerData playerData, String mercenaryName) {
		String traitToDelevel = getMercenaryRandomTraitDeathTarget(playerData, mercenaryName);
		if (traitToDelevel == null) { return; }

		CompoundTag traitsTag = getMercenaryTraitsTag(playerData, mercenaryName);
		int currentLevel = traitsTag.m_128451_(traitToDelevel);
		traitsTag.m_128405_(traitToDelevel, currentLevel - 1);

		if(traitToDelevel.equals("Sturdiness")) { recalculateMercenaryMaxHealth(playerData, mercenaryName); }
	}

	/**
	 * Only traits above level 0 can be picked, and the index is (seed + 564) modulo their count.
	 * Seed 10 with 3 eligible traits gives 574 % 3 = 1, the second trait in key iteration order.
	 */
	public static String getMercenaryRandomTraitDeathTarget(PlayerData playerData, String mercenaryName) {

		CompoundTag traitsTag = getMercenaryTraitsTag(playerData, mercenaryName);
		List<String> eligibleTraits = new ArrayList<>();

		for (String traitName : traitsTag.m_128431_()) {
			if (traitsTag.m_128451_(traitName) > 0) {
				eligibleTraits.add(traitName);
			}
		}

		if (eligibleTraits.isEmpty()) { return null; }

		int traitIndex = (getMercenarySeed(playerData, mercenaryName) + 564) % eligibleTraits.size();
		return eligibleTraits.get(traitIndex);

	}
	
	/**
	 * Above level 1, Exp is set to the value Mercenary.getRequiredExpLevel returns for the
	 * previous level; otherwise Exp resets to 0.
	 */
	public static void downLevelMercenary(PlayerData playerData, String mercenaryName) {
		
		int currentLevel = getMercenaryLevel(playerData, mercenaryName);
		
		if (currentLevel > 1) {
			int expNeeded = Mercenary.getRequiredExpLevel(currentLevel - 1);
			setMercenaryExp(playerData, mercenaryName, expNeeded);
		} else {
			setMercenaryExp(playerData, mercenaryName, 0);
		}
		
	}

	/**
	 * index is 0-based: index 0 writes "Recruit1".
	 */
	public static void setRecruitMercenary(PlayerData playerData, String mercenaryName, int index) {
		
		CompoundTag recruitsAvailable = getRecruitsAvailableTag(playerData);
		recruitsAvailable.m_128359_("Recruit"+(index+1), mercenaryName);
		
	}
	
	/**
	 * The player needs the mercenary's level plus 10, so a level 4 mercenary needs player level
	 * 14.
	 */
	public static int getRequiredPlayerLevelToResurrectMercenary(PlayerData playerData, String mercenaryName) {
		int mercenaryLevel = MercenaryPlayerData.getMercenaryLevel(playerData, mercenaryName);
		return mercenaryLevel + 10;
	}
	
	/**
	 * Revival adds 25% of MaxHealth to current health. A dead mercenary sits at 0 health, so a max
	 * of 40 brings it back to 10.
	 */
	public static void resurrectMercenary(PlayerData playerData, String mercenaryName) { healMercenaryPercent(playerData, mercenaryName, 25); }

	public static int getMercenaryMissionRerollLeft(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128451_("Reroll");
	}

	/**
	 * The reroll budget depends on the module tier: 0 with none, 1 with Dice, 2 with Dice and
	 * Multi-Dice, and 3 + level/5 with D100 as well (level 12 gives 5). Because the checks are
	 * nested, D100 or Multi-Dice without Dice adds nothing.
	 */
	public static void resetMercenaryMissionReroll(PlayerData playerData, String mercenaryName) {
		
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		
		if (Module.isModuleActive(playerData, "Dice Module")) {

			if(Module.isModuleActive(playerData, "Multi-Dice Module")) { 
				
				if(Module.isModuleActive(playerData, "D100 Module")) {
					int level = getMercenaryLevel(playerData, mercenaryName);
					mercenaryTag.m_128405_("Reroll", 3 + (level / 5) );
				} else { mercenaryTag.m_128405_("Reroll", 2); }
			
			} else { mercenaryTag.m_128405_("Reroll", 1); }

		} else { mercenaryTag.m_128405_("Reroll", 0); }
		
	}

	/**
	 * Sets every trait to 0, recalculates health (MaxHealth drops to base and current health is
	 * clamped), then refunds every spent level.
	 */
	public static void resetMercenaryTraits(PlayerData playerData, String mercenaryName) {
		for (Map.Entry<String, Trait> entry : Trait.getTraitsMap()){
			setMercenaryTraitLevel(playerData, mercenaryName, entry.getKey(), 0);
		}
		recalculateMercenaryMaxHealth(playerData, mercenaryName);
		setMercenaryLevelsSpent(playerData, mercenaryName, 0);
	}

	/**
	 * Applies the same mission reset as finishMercenaryMission to every registered mercenary,
	 * without healing, recruit changes or statistics.
	 */
	public static void resetAllMercenaryCurrentMission(PlayerData playerData) {
		
		for(String mercenaryName : Mercenary.getMercenariesName()){
			setMercenaryChosenMission(playerData, mercenaryName, NBTKeys.MISSION_EMPTY_ID.toString());
			setMercenaryMissionTimes(playerData, mercenaryName, 0);
			setMercenaryMissionStatus(playerData, mercenaryName, "None");
			clearMercenaryMissionsAvailable(playerData, mercenaryName);
		}
		
	}
	
	/**
	 * Position of the mission in the list from getMercenaryMissionsAvailable, or −1 when it is not
	 * on offer.
	 */
	public static int getMercenaryMissionArrayIndex(PlayerData playerData, String mercenaryName, ResourceLocation missionId) {
		
		List<ResourceLocation> missions = MercenaryPlayerData.getMercenaryMissionsAvailable(playerData, mercenaryName);
		int index = 0;
		for(ResourceLocation offeredId : missions) {
			if( offeredId.toString().equals(missionId.toString()) ) { return index; } 
			index++;
		}
		
		return -1;
	}
	
	/**
	 * Maps the difficulty integer at the same list position to a name through
	 * Mission.mapIndexDifficulty; a mission that is not on offer reads "Normal".
	 */
	public static String getMercenaryMissionDifficulty(PlayerData playerData, String mercenaryName, ResourceLocation missionId) {
		
		int arrayIndex = getMercenaryMissionArrayIndex(playerData, mercenaryName, missionId);
		
		if(arrayIndex != -1) {
			return Mission.mapIndexDifficulty.get(getMercenaryMissionsDifficulty(playerData, mercenaryName).get(arrayIndex));
		}
		
		return "Normal";
	}
	
	public static int getMercenaryMissionDifficultyIndex(PlayerData playerData, String mercenaryName, ResourceLocation missionId) {
		
		int arrayIndex = getMercenaryMissionArrayIndex(playerData, mercenaryName, missionId);
		
		if(arrayIndex != -1) {
			return getMercenaryMissionsDifficulty(playerData, mercenaryName).get(arrayIndex);
		}
		
		return 0;
	}
	
	/**
	 * Unlike the list helpers, scans slots by number from Mission1 to getNumberOfMissions and
	 * returns the first slot whose Id matches, or null.
	 */
	public static CompoundTag getMercenaryMissionTag(PlayerData playerData, String mercenaryName, ResourceLocation missionId) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		CompoundTag missionsTag = mercenaryTag.m_128469_("MissionsAvailable");

		for (int index = 1; index <= playerData.getNumberOfMissions(); index++) {
			CompoundTag missionTag = missionsTag.m_128469_("Mission"+index);	
			if (missionId.toString().equals(missionTag.m_128461_("Id"))) {
				return  missionTag;
			}
		}

		return null;
	}
	
	/**
	 * Cycles the difficulty: with Mythic it goes 0→1→2→0, with only Heroic 0→1→0, and with neither
	 * (d + 1) % 1 keeps it at 0. A mission that is not on offer is left alone.
	 */
	public static void changeMercenaryMissionDifficulty(PlayerData playerData, String mercenaryName, ResourceLocation missionId) {
		
		CompoundTag missionTag = getMercenaryMissionTag(playerData, mercenaryName, missionId);
		if(missionTag != null) {
			int currentDifficulty = missionTag.m_128451_("Difficulty");
			int maxDifficulty = 1;

			if (Module.isModuleActive(playerData, "Mythic Difficulty Module")) { maxDifficulty = 3; 
			} else if (Module.isModuleActive(playerData, "Heroic Difficulty Module")) { maxDifficulty = 2; }

			currentDifficulty = (currentDifficulty + 1) % maxDifficulty;
			missionTag.m_128405_("Difficulty", currentDifficulty);
		}
		
	}
	
	/**
	 * Base coins come from the mission seed as ((seed + 50637) % maxCoins) + 1, which lies in
	 * 1..maxCoins for a non-negative sum. With maxCoins 20 and seed 3, 50640 % 20 = 0, giving 1
	 * coin.
	 */
	public static int getMercenaryBaseMissionCoins(PlayerData playerData, String mercenaryName, ResourceLocation missionId) {
		
		int seed = getMercenaryMissionSeed(playerData, mercenaryName, missionId);
		
		Mission mission = Mission.getMissionFromId(missionId);
		assert mission != null;
		int maxCoins = Mission.getMissionMaxCoins(mission.rarity);

		return  ((seed + 50637) % maxCoins) + 1;
	}
	
	/**
	 * Base coins times the difficulty multiplier, without Greedy doubling.
	 */
	public static int getMercenaryMissionCoins(PlayerData playerData, String mercenaryName, ResourceLocation missionId) {
		
		return getMercenaryBaseMissionCoins(playerData, mercenaryName, missionId)
				* getMercenaryMissionDifficultyMultiplier(playerData, mercenaryName, missionId); }

	/**
	 * Includes Greedy doubling: base 7, a doubled roll and difficulty 1 give 7 × 2 × 2 = 28.
	 */
	public static int getMercenaryMissionTotalCoins(PlayerData playerData, String mercenaryName, ResourceLocation missionId) {
		
		int multiplier = getMercenaryMissionTotalMultiplier(playerData, mercenaryName, missionId);
		int initialCoins = getMercenaryBaseMissionCoins(playerData, mercenaryName, missionId);
		return initialCoins * multiplier;
	}
	
	/**
	 * True when no recruit slot holds this name.
	 */
	public static boolean isMercenaryNotAvailable(PlayerData playerData, String mercenaryName) {
		
		CompoundTag recruitsAvailableTag = MercenaryPlayerData.getRecruitsAvailableTag(playerData);

		for (String key : recruitsAvailableTag.m_128431_()) { if (recruitsAvailableTag.m_128461_(key).equals(mercenaryName)) { return false; } }

		return true;
	}

	/**
	 * index is 0-based. An index of maxItems or more, or an entry without ShopStatus, reports the
	 * item as unavailable.
	 */
	public static boolean isShopkeeperItemAvailable(PlayerData playerData, String shopkeeperName, int index) {
		
		CompoundTag mercenaryTag = getMercenaryTag(playerData, shopkeeperName);
		if (mercenaryTag.m_128441_("ShopStatus") && index < Shopkeeper.maxItems) {
			return mercenaryTag.m_128463_("ShopStatus")[index] == 0;
		} 
		
		return false;
	}
	
	public static void setShopkeeperItemBought(PlayerData playerData, String shopkeeperName, int index) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, shopkeeperName);
		// The array is changed and then stored back under ShopStatus, so the bought mark ends up
		// in the tag.
		byte[] shopStatusArray = mercenaryTag.m_128463_("ShopStatus");
		shopStatusArray[index] = 1;
		mercenaryTag.m_128382_("ShopStatus", shopStatusArray);
	}
	
	public static void resetShopkeeperItemsStatus(PlayerData playerData, String shopkeeperName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, shopkeeperName);
		// A new array is all zeros, so every item becomes available again.
		byte[] shopStatusArray = new byte[Shopkeeper.maxItems];
		mercenaryTag.m_128382_("ShopStatus", shopStatusArray);
	}
	
	public static byte[] getShopkeeperShopStatus(PlayerData playerData, String shopkeeperName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, shopkeeperName);
		return mercenaryTag.m_128463_("ShopStatus");
	}
	
	public static CompoundTag getMercenaryTag(PlayerData playerData, String mercenaryName) {
		return getMercenariesTag(playerData).m_128469_(mercenaryName);
	}

	/**
	 * Writes MissionTimers only when the map has at least one timer; an empty map leaves mainTag
	 * without the key.
	 */
	public static void saveMercenaryMissionTimersToNBT(Map<String, Integer> missionTimeLeft, CompoundTag mainTag) {
		if (!missionTimeLeft.isEmpty()) {
			CompoundTag timersTag = new CompoundTag();
			missionTimeLeft.forEach(timersTag::m_128405_);
			mainTag.m_128365_("MissionTimers", timersTag);
		}
	}
	
	/**
	 * Clears the map first so no old timers survive a load, then copies each stored int by key.
	 */
	public static void loadMercenaryMissionTimersFromNBT(Map<String, Integer> missionTimeLeft, CompoundTag mainTag) {
		missionTimeLeft.clear();
		// When this check fails, the map stays empty.
		if (mainTag.m_128425_("MissionTimers", 10)) {
			CompoundTag timersTag = mainTag.m_128469_("MissionTimers");
			for (String key : timersTag.m_128431_()) {
				missionTimeLeft.put(key, timersTag.m_128451_(key));
			}
		}
	}

	/**
	 * An empty slot holds the empty mission ID, difficulty 0 and seed 0.
	 */
	public static CompoundTag getEmptyMercenaryMissionTag() {
		CompoundTag missionTag = new CompoundTag();
	 	missionTag.m_128359_("Id", NBTKeys.MISSION_EMPTY_ID.toString());
	 	missionTag.m_128405_("Difficulty", 0);
	 	missionTag.m_128405_("Seed", 0);
	 	return missionTag;
	}

	/**
	 * Both IDs are "None", the marker generateAllMercenaryQuestsIfNecessary checks, but the slot
	 * still gets a generated seed.
	 */
	public static CompoundTag getEmptyMercenaryQuestTag() {
		CompoundTag missionTag = new CompoundTag();
		missionTag.m_128359_("RequirementId", "None");
		missionTag.m_128359_("RewardId", "None");
		missionTag.m_128405_("Seed", Utils.generateSeed());
	 	return missionTag;
	}
	
	/**
	 * Builds a random quest. The objective and the reward each use their own seed, while every
	 * target pick uses the shared questSeed, which is stored as Seed. Extra keys are added only
	 * when an ID contains "Rarity", "Mercenary", "Trait" or "Number", and one ID can add several.
	 */
	public static CompoundTag generateMercenaryQuest() {
		CompoundTag questTag = new CompoundTag();
		
		String requirementId = Quest.generateRandomQuestObjective(Utils.generateSeed());
		String rewardId = Quest.generateRandomQuestReward(Utils.generateSeed());
		
		questTag.m_128359_("RequirementId", requirementId);
		questTag.m_128359_("RewardId", rewardId);
		
		int questSeed = Utils.generateSeed();
		
		// Progress toward the objective starts at 0.
		questTag.m_128405_("RequirementProgress", 0);
		
		if(requirementId.contains("Rarity")) {
			// The boolean passed to the Quest helpers is true for the requirement side and false
			// for the reward side.
			String rarity = Quest.generateRandomQuestRarity(questSeed,true);			
			questTag.m_128359_("RequirementTargetRarity", rarity);
		}
		
		if(rewardId.contains("Rarity")) {
			String rarity = Quest.generateRandomQuestRarity(questSeed,false);
			questTag.m_128359_("RewardTargetRarity", rarity);
		}
		
		if(requirementId.contains("Mercenary")) {
			String mercenary = Quest.generateRandomQuestMercenary(questSeed,true);
			questTag.m_128359_("RequirementTargetMercenary", mercenary);
		}
		
		if(rewardId.contains("Mercenary")) {
			String mercenary = Quest.generateRandomQuestMercenary(questSeed,false);
			questTag.m_128359_("RewardTargetMercenary", mercenary);
		}
		
		if(requirementId.contains("Trait")) {
			String trait = Quest.generateRandomQuestTrait(questSeed,true);
			questTag.m_128359_("RequirementTargetTrait", trait);
		}
		
		if(rewardId.contains("Trait")) {
			String trait = Quest.generateRandomQuestTrait(questSeed,false);
			questTag.m_128359_("RewardTargetTrait", trait);
		}
		
		if(requirementId.contains("Number")) {
			int number = Quest.getQuestRandomNumber(questSeed, requirementId);
			questTag.m_128405_("RequirementNumber", number);
		}
		
		if(rewardId.contains("Number")) {
			int number = Quest.getQuestRandomNumber(questSeed,rewardId);
			questTag.m_128405_("RewardNumber", number);
		}
		
		questTag.m_128405_("Seed", questSeed);

	 	return questTag;
	}
	
	/**
	 * Refills every quest slot and clears any accepted quest, so an ongoing quest is dropped.
	 */
	public static void generateAllMercenaryQuests(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		CompoundTag questsTag = getMercenaryQuestsTag(playerData, mercenaryName);
		for (int i = 1; i <= playerData.getNumberOfQuests(); i++) {
        	questsTag.m_128365_("Quest"+i, generateMercenaryQuest());
        }
		mercenaryTag.m_128405_("ChosenQuest", 0);
    	mercenaryTag.m_128359_("QuestStatus", "None");
	}
	
	public static void generateAllMercenaryQuestsIfNecessary(PlayerData playerData, String mercenaryName) {
		CompoundTag questsTag = getMercenaryQuestsTag(playerData, mercenaryName);
		// Regenerates only while Quest1 still holds the placeholder "None".
		if (questsTag.m_128469_("Quest1").m_128461_("RequirementId").equals("None")) {
			generateAllMercenaryQuests(playerData, mercenaryName);
		}
	}
	
	/**
	 * A ChosenQuest of 0 means no quest has been accepted.
	 */
	public static boolean hasPlayerAcceptedAMercenaryQuest(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128451_("ChosenQuest") != 0;
	}

	public static boolean isPlayerChosenMercenaryQuestCompleted(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		// Only the "Success" status counts as completed; "Ongoing" and "None" do not.
		return mercenaryTag.m_128461_("QuestStatus").equals("Success");
	}

	/**
	 * A maxLevel of −1 means the trait has no cap, so it is never reported as maxed.
	 */
	public static boolean isMercenaryTraitMaximumLevel(PlayerData playerData, String mercenaryName, String traitName) {
		int level = getMercenaryTraitLevel(playerData, mercenaryName, traitName);
		int maxLevel = Trait.getTrait(traitName).maxLevel;
		if(maxLevel == -1) { return false; }
		return level >= maxLevel;
		
	}

	/**
	 * Shopkeeper counters track coins, items bought per rarity and quests. Mercenary counters
	 * track missions started and succeeded per rarity, plus fails, deaths, damage taken, bribes
	 * and totems used.
	 */
	public static CompoundTag getEmptyStatisticsTag(boolean isShopkeeper) {
		CompoundTag statistics = new CompoundTag();
		
		if (isShopkeeper) {
			statistics.m_128405_("TotalCoins", 0);
			statistics.m_128405_("CommonItems", 0);
			statistics.m_128405_("UncommonItems", 0);
			statistics.m_128405_("RareItems", 0);
			statistics.m_128405_("EpicItems", 0);
			statistics.m_128405_("LegendaryItems", 0);
			statistics.m_128405_("TotalQuests", 0);
			statistics.m_128405_("QuestsSuccess", 0);
		} else {
			statistics.m_128405_("CommonStarted", 0);
			statistics.m_128405_("CommonSuccess", 0);
			statistics.m_128405_("UncommonStarted", 0);
			statistics.m_128405_("UncommonSuccess", 0);
			statistics.m_128405_("RareStarted", 0);
			statistics.m_128405_("RareSuccess", 0);
			statistics.m_128405_("EpicStarted", 0);
			statistics.m_128405_("EpicSuccess", 0);
			statistics.m_128405_("LegendaryStarted", 0);
			statistics.m_128405_("LegendarySuccess", 0);
			statistics.m_128405_("Fails", 0);
			statistics.m_128405_("Deaths", 0);
			statistics.m_128405_("DamageTaken", 0);
			statistics.m_128405_("Bribe", 0);
			statistics.m_128405_("Totem", 0);
		}
		
		return statistics;
	}
	
	public static CompoundTag getMercenaryStatisticsTag(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128469_("Statistics");
	}

	/**
	 * Reads the counter, adds amount and writes the sum back.
	 */
	public static void incrementMercenaryStat(PlayerData playerData, String mercenaryName, String statKey, int amount) {
		CompoundTag statsTag = getMercenaryStatisticsTag(playerData, mercenaryName);
		statsTag.m_128405_(statKey, statsTag.m_128451_(statKey) + amount);
	}

	public static void incrementMercenaryStat(PlayerData playerData, String mercenaryName, String statKey) {
		incrementMercenaryStat(playerData, mercenaryName, statKey, 1); }
	
	/**
	 * Rarity names outside the five listed are ignored.
	 */
	public static void incrementMercenarySentMissionStat(PlayerData playerData, String mercenaryName, String rarity) {
		
		switch (rarity) {
	        case "Common" -> incrementMercenaryStat(playerData, mercenaryName, "CommonStarted");
	        case "Uncommon" -> incrementMercenaryStat(playerData, mercenaryName, "UncommonStarted");
	        case "Rare" -> incrementMercenaryStat(playerData, mercenaryName, "RareStarted");
	        case "Epic" -> incrementMercenaryStat(playerData, mercenaryName, "EpicStarted");
	        case "Legendary" -> incrementMercenaryStat(playerData, mercenaryName, "LegendaryStarted");
	        default -> {}
	    }
	}
	
	public static void incrementMercenarySuccessMissionStat(PlayerData playerData, String mercenaryName, String rarity) {
		
		switch (rarity) {
	        case "Common" -> incrementMercenaryStat(playerData, mercenaryName, "CommonSuccess");
	        case "Uncommon" -> incrementMercenaryStat(playerData, mercenaryName, "UncommonSuccess");
	        case "Rare" -> incrementMercenaryStat(playerData, mercenaryName, "RareSuccess");
	        case "Epic" -> incrementMercenaryStat(playerData, mercenaryName, "EpicSuccess");
	        case "Legendary" -> incrementMercenaryStat(playerData, mercenaryName, "LegendarySuccess");
	        default -> {}
	    }
		
	}

	public static int getCurrentMercenaryCoins(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128451_("Coins");
	}

	/**
	 * Adds to this entry's Coins but credits TotalCoins in Vael's statistics, whatever name is
	 * given.
	 */
	public static void addMercenaryCoins(PlayerData playerData, String mercenaryName, int coins) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128405_("Coins", getCurrentMercenaryCoins(playerData,mercenaryName)+coins);
		incrementMercenaryStat(playerData,"Vael", "TotalCoins", coins);
	}

	/**
	 * Overwrites Coins without touching TotalCoins, unlike addMercenaryCoins.
	 */
	public static void setMercenaryCoins(PlayerData playerData, String mercenaryName, int coins) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128405_("Coins", coins);
	}

	public static void incrementShopkeeperItemRarityStat(PlayerData playerData, String mercenaryName, String rarity) {
		
		switch (rarity) {
        	case "Common" -> incrementMercenaryStat(playerData, mercenaryName, "CommonItems");
        	case "Uncommon" -> incrementMercenaryStat(playerData, mercenaryName, "UncommonItems");
        	case "Rare" -> incrementMercenaryStat(playerData, mercenaryName, "RareItems");
        	case "Epic" -> incrementMercenaryStat(playerData, mercenaryName, "EpicItems");
        	case "Legendary" -> incrementMercenaryStat(playerData, mercenaryName, "LegendaryItems");
        	default -> {}
    	}
		
	}

	public static int getMercenaryCurrentHunger(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128451_("Hunger");
	}

	/**
	 * Maximum hunger is 9 plus level plus Voracious: level 3 with Voracious 2 gives 14.
	 */
	public static int getMercenaryMaximumHunger(PlayerData playerData, String mercenaryName) {
		int level = getMercenaryLevel(playerData, mercenaryName);
		int traitBonus = getMercenaryTraitLevel(playerData, mercenaryName, "Voracious");
		return 9 + level + traitBonus;
	}

	public static void setMercenaryHunger(PlayerData playerData, String mercenaryName, int hunger) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128405_("Hunger", hunger);	
	}

	public static boolean isMercenaryFed(PlayerData playerData, String mercenaryName) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		return mercenaryTag.m_128471_("Fed");
	}

	/**
	 * The recruit generators clear this flag for each recruit they touch.
	 */
	public static void setMercenaryFed(PlayerData playerData, String mercenaryName, boolean fed) {
		CompoundTag mercenaryTag = getMercenaryTag(playerData, mercenaryName);
		mercenaryTag.m_128379_("Fed", fed);	
	}

}
