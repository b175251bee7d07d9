package io.github.velverix.timemercenaries;

import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class DataUpdate {

	// -------- Methods ------- //

	/** 
	 * <h2> Check and Update mercenaries Data 
	 * <p> Method to make sure mercenaries are up to date 
	 * <p> This method is for when mod content is updated and fix old data  
	 * @param playerData	A class containing data
	 * 
	 **/
	public static void checkAndUpdatePlayerCustomData(PlayerData playerData) {

		// Null input is ignored. updateToVersion1 must run first, because the later checks read
		// the Mercenaries, Traits and Modules compounds it builds.
		if (playerData != null) {
			if (Admin.ADMIN_CONSOLE_LOG) System.out.println("Check Version Update");
			updateToVersion1(playerData);

			if (Admin.ADMIN_CONSOLE_LOG) System.out.println("Check Missing Mercenary");
			checkIfMissingMercenary(playerData); // check if a mercenary was added to the game

			if (Admin.ADMIN_CONSOLE_LOG) System.out.println("Check Missing Trait");
			checkIfMissingTrait(playerData); // check if a trait was added to the game

			if (Admin.ADMIN_CONSOLE_LOG) System.out.println("Check Missing Module");
			checkIfMissingModule(playerData); // check if a module was added to the game

			if (Admin.ADMIN_CONSOLE_LOG) System.out.println("Check Version Sync");
			// Runs last, so data migrated in this call already carries "0.9.0" and its missions
			// are not reset.
			checkIfModVersionChanged(playerData); // check if mod version has been updated

			if (Admin.ADMIN_CONSOLE_LOG) System.out.println("All Checks Done");
		}
	}
	// -- 1 -- //
	/** 
	 * <p> Check if new mercenary has been added
	 * 
	 **/
	public static void checkIfMissingMercenary(PlayerData playerData) {
		CompoundTag mercenariesTag = playerData.getMercenariesTag();

		for (String mercenaryName: TimeMercenaries.mercenaryMap.keySet()) {

			if (!mercenariesTag.m_128441_(mercenaryName)) { // If can't find a name associated to a mercenary, then it is a new mercenary
				// Only absent names are added. Stored mercenaries unknown to mercenaryMap stay in
				// place.
				playerData.addNewMercenaryToTag(mercenaryName, mercenariesTag);					
				if (Admin.ADMIN_CONSOLE_LOG) System.out.println(" - Added new mercenary : " + mercenaryName);
			}
		}
	}

	// -- 2 -- //
	/** 
	 * <p> Check if new traits has been added
	 * 
	 **/
	public static void checkIfMissingTrait( PlayerData playerData) {

		for (String mercenaryName : playerData.getMercenariesTag().m_128431_()) {
			CompoundTag traitsData = playerData.getMercenaryTraitsTag(mercenaryName);

			for (String trait : TimeMercenaries.traitMap.keySet()) {
				if (!traitsData.m_128441_(trait)) {
					// New traits start at level 0, and existing levels are left untouched.
					traitsData.m_128405_(trait, 0);
					if (Admin.ADMIN_CONSOLE_LOG) System.out.println(" - Added new trait information : " + trait + " to mercenary " + mercenaryName);
				}
			}
		}		
	}

	// -- 3 -- //
	/** 
	 * <p> Check if new modules has been added
	 * 
	 **/
	public static void checkIfMissingModule(PlayerData playerData) {
		CompoundTag moduleData = playerData.getModulesTag();

		for (String module : TimeMercenaries.moduleMap.keySet()) {
			if (!moduleData.m_128441_(module)) {
				// New modules start false.
				moduleData.m_128379_(module, false);
				if (Admin.ADMIN_CONSOLE_LOG) System.out.println(" - Added new module information : " + module);
			}
		}
	}
	
	// -- 4 -- //
	/** 
	 * <p> Check if mod version has changed
	 * <p> When mod version changes, reset the current mission of all mercenaries
	 * 
	 **/
	public static void checkIfModVersionChanged(PlayerData playerData) {
		
		String dataVersion = playerData.playerData.m_128461_("ModVersion");
		
		if (!dataVersion.equals("0.9.0")) {
			playerData.playerData.m_128359_("ModVersion", "0.9.0");
			// Any stored version other than "0.9.0" resets the current mission of every mercenary.
			playerData.resetAllMercenaryCurrentMission();
			if (Admin.ADMIN_CONSOLE_LOG) System.out.println(" - Version updated : " + dataVersion + " -> 0.9.0");
		}
		
	}
	
	public static void updateToVersion1(PlayerData playerData) {
		CompoundTag customData = playerData.getCompoundTag();
		
		// The whole migration runs only for data without a Version key. Writing Version 1 at the
		// end makes later calls do nothing here.
		if (!customData.m_128441_("Version")) { // Update for data saved without a version number
			
			// Should the state be consider as progression ?
			if (!customData.m_128441_("State")) {
				customData.m_128359_("State", "Recruiting");
			}
			
			// Should the history of missions be a "progress" data ?
			if (!customData.m_128441_("MissionsAvailable")) {
				customData.m_128385_("MissionsAvailable", new int[]{-1, -1, -1});
			}
	
			// Handle ChosenRecruit stored as a mercenary index
			if (customData.m_128441_("ChosenRecruit")) {
				Tag tmpTag = customData.m_128423_("ChosenRecruit");
				assert tmpTag != null;
				// Type id 3 is the NBT int tag. A ChosenRecruit of any other type is left as it
				// is.
				if (tmpTag.m_7060_() == 3) {
					int indexChosen = customData.m_128451_("ChosenRecruit");
					customData.m_128473_("ChosenRecruit");
	
					if (indexChosen != -1) {
						// A non-negative index must be valid in mercenaryArray. The value -1 means
						// no recruit was chosen and becomes "None".
						customData.m_128359_("ChosenRecruit", TimeMercenaries.mercenaryArray.get(indexChosen).name);	
					}
					else {
						customData.m_128359_("ChosenRecruit", "None");	
					}
	
				}
			}
			else {
				customData.m_128359_("ChosenRecruit", "None");
			}
	
			// Handle RecruitsAvailable stored as an array of mercenary indexes
			if (customData.m_128441_("RecruitsAvailable")) {
				Tag tmpTag = customData.m_128423_("RecruitsAvailable");
				assert tmpTag != null;
				// Type id 11 is the NBT int array tag.
				if (tmpTag.m_7060_() == 11) {	
					int[] mercenaryArray = customData.m_128465_("RecruitsAvailable");
					customData.m_128473_("RecruitsAvailable");
					CompoundTag compoundMercenaryArray = new CompoundTag();
	
					// Only the first slot is tested for -1. When it is set, all three slots must
					// be valid indexes.
					if (mercenaryArray[0] != -1) {
						compoundMercenaryArray.m_128359_("Recruit1", TimeMercenaries.mercenaryArray.get(mercenaryArray[0]).name);
						compoundMercenaryArray.m_128359_("Recruit2", TimeMercenaries.mercenaryArray.get(mercenaryArray[1]).name);
						compoundMercenaryArray.m_128359_("Recruit3", TimeMercenaries.mercenaryArray.get(mercenaryArray[2]).name);
						customData.m_128365_("RecruitsAvailable", compoundMercenaryArray);
					}
					else {
						playerData.generateRecruitsForPlayer(); // If no mercenary are valid, then reroll them
					}
				}
			}
			else {
				playerData.generateRecruitsForPlayer();
			}
					
			// Add missing entry for the Mercenaries Tag
			if (!customData.m_128441_("Mercenaries")) {
						
				// Legacy Exp needs one entry per mercenary and legacy Traits five per mercenary.
				// Missing arrays default to all zeros.
				int nbMercenaries = TimeMercenaries.mercenaryArray.size(); 
				CompoundTag mercenaryArray = new CompoundTag();
				
				int[] expArray;
				if (!customData.m_128441_("Exp")) {
					expArray = new int[nbMercenaries];
				}
				else {
					expArray = customData.m_128465_("Exp");
					customData.m_128473_("Exp");
				}
				int nbTraits = 5;
				int[] traitsArray;
				if (!customData.m_128441_("Traits")) {
					traitsArray = new int[nbMercenaries*nbTraits];
				}
				else {
					traitsArray = customData.m_128465_("Traits");
					customData.m_128473_("Traits");
				}
				for (int index = 0; index < nbMercenaries; index++) {
					CompoundTag tmpMercenary = new CompoundTag();
					tmpMercenary.m_128405_("Exp", expArray[index]);
					tmpMercenary.m_128379_("Totem", false);
								
					CompoundTag tmpTraits = new CompoundTag();
					int tmpIndex = 0;
					for (String key: TimeMercenaries.traitMap.keySet()) {
						if (key.equals("Random")) { // Skip random trait
							tmpTraits.m_128405_(key, 0);
						}
						else {
							// Legacy trait levels are packed five per mercenary in traitMap key
							// order, skipping Random. For example, mercenary 2's third stored
							// trait sits at 2*5+2 = 12. Reordering traitMap shifts these reads.
							tmpTraits.m_128405_(key, traitsArray[index*nbTraits + tmpIndex]);
							tmpIndex = tmpIndex + 1; 
						}
	
					}
					tmpMercenary.m_128365_("Traits", tmpTraits);
					mercenaryArray.m_128365_(TimeMercenaries.mercenaryArray.get(index).name, tmpMercenary);
				}
		
				customData.m_128365_("Mercenaries", mercenaryArray);
					
				}
			
			int nbMercenaries = TimeMercenaries.mercenaryArray.size();
			CompoundTag mercenaryArray = customData.m_128469_("Mercenaries");
			
			// The per-mercenary mission fields below are written when the stored count differs
			// from the mod's, or when a stored mercenary has none yet (as after the legacy arrays).
			boolean missionFieldsMissing = false;
			for (String mercenaryName : mercenaryArray.m_128431_()) {
				missionFieldsMissing |= !mercenaryArray.m_128469_(mercenaryName).m_128441_("ChosenMission");
			}
			if (nbMercenaries != mercenaryArray.m_128440_() || missionFieldsMissing) { // Have new mercenaries been added to Mod source
				for (Mercenary mercenary: TimeMercenaries.mercenaryArray) {

					if (!mercenaryArray.m_128441_(mercenary.name)) { // If Mercenary inside of game is not found in data
						CompoundTag tmpMercenary = new CompoundTag();
						tmpMercenary.m_128405_("Exp", 0);
						tmpMercenary.m_128379_("Totem", false);
						
						CompoundTag tmpTraits = new CompoundTag();
						for (String key: TimeMercenaries.traitMap.keySet()) {
								tmpTraits.m_128405_(key, 0);
						}
						tmpMercenary.m_128365_("Traits", tmpTraits);
						mercenaryArray.m_128365_(mercenary.name, tmpMercenary);
					}
					
					CompoundTag tmpMercenary = mercenaryArray.m_128469_(mercenary.name);
					tmpMercenary.m_128405_("LevelsSpent", 0);
					tmpMercenary.m_128405_("ChosenMission", -1);
					tmpMercenary.m_128405_("TotalTime", 0);
					tmpMercenary.m_128405_("TimeLeft", 0);
					tmpMercenary.m_128379_("Bribed", false);
					tmpMercenary.m_128359_("MissionStatus", "None");
					tmpMercenary.m_128385_("MissionsAvailable", new int[]{-1,-1,-1});
					
					Random random = new Random();
					// The seed falls in the range 1000 to 100999.
					tmpMercenary.m_128405_("Seed", random.nextInt(100000)+1000);
				}
			}
	
			// Add missing entry for the Mercenaries Tag
			for (String key : TimeMercenaries.mercenaryMap.keySet()) {
				CompoundTag tmpMercenary = customData.m_128469_("Mercenaries").m_128469_(key);
				if (!tmpMercenary.m_128441_("Totem"))
				{
					tmpMercenary.m_128379_("Totem", false);
				}
			}

			// Add Modules Tag
			CompoundTag modules = new CompoundTag();
			for (Module module: TimeMercenaries.moduleArray) {
				modules.m_128379_(module.name, false);
			}
			customData.m_128365_("Modules", modules);
	
			// Merge random traits into normal traits
			for (String mercenaryName: customData.m_128469_("Mercenaries").m_128431_()) {
				CompoundTag mercenaryData = customData.m_128469_("Mercenaries").m_128469_(mercenaryName);
	
				// Each RandomTraits level is added to the Traits level of the same name, then
				// RandomTraits is dropped. Keys found only in RandomTraits are not carried over.
				if (mercenaryData.m_128441_("RandomTraits")) {
					for (String trait: mercenaryData.m_128469_("Traits").m_128431_()) {
						int levelNormal = mercenaryData.m_128469_("Traits").m_128451_(trait);
						int levelRandom = mercenaryData.m_128469_("RandomTraits").m_128451_(trait);
						mercenaryData.m_128469_("Traits").m_128405_(trait, levelNormal + levelRandom);
					}
					mercenaryData.m_128473_("RandomTraits");
				}
			}
	
			// Health
			for (String mercenaryName: customData.m_128469_("Mercenaries").m_128431_()) {
				CompoundTag mercenaryData = customData.m_128469_("Mercenaries").m_128469_(mercenaryName);
				// A stored mercenary that the mod no longer has gets no health.
				if (!TimeMercenaries.mercenaryMap.containsKey(mercenaryName)) continue;
				if (!mercenaryData.m_128441_("MaxHealth")) {
					mercenaryData.m_128405_("MaxHealth", TimeMercenaries.mercenaryMap.get(mercenaryName).health);
				}
				if (!mercenaryData.m_128441_("CurrentHealth")) {
					mercenaryData.m_128405_("CurrentHealth", TimeMercenaries.mercenaryMap.get(mercenaryName).health);
				}
			}
	
			// | MISSION SYSTEM -- REWORK | //
			for (String mercenaryName : customData.m_128469_("Mercenaries").m_128431_()) {
				CompoundTag traitsData = customData.m_128469_("Mercenaries").m_128469_(mercenaryName).m_128469_("Traits");
	
				int deathLevel = traitsData.m_128451_("Death");
				// Death is renamed to Healthy and keeps its level.
				traitsData.m_128405_("Healthy", deathLevel);
				traitsData.m_128473_("Death");
			}
	
			for (String mercenaryName: customData.m_128469_("Mercenaries").m_128431_()) {
				CompoundTag mercenaryData = customData.m_128469_("Mercenaries").m_128469_(mercenaryName);
	
				if (!mercenaryData.m_128441_("Reroll")) {
					mercenaryData.m_128405_("Reroll", 0);
				}
			}
	
			// Written here so checkIfModVersionChanged sees "0.9.0" and does not reset missions.
			customData.m_128359_("ModVersion", "0.9.0");
					
			for (String mercenaryName: customData.m_128469_("Mercenaries").m_128431_()) {
				CompoundTag mercenaryData = customData.m_128469_("Mercenaries").m_128469_(mercenaryName);
					
				if (!mercenaryData.m_128441_("MissionsDifficulty")) {
					mercenaryData.m_128385_("MissionsDifficulty", new int[]{0,0,0});
				}
			}
	
			// Removal of outdated data
			if (customData.m_128441_("ChosenRecruit")) {
				// If ChosenRecruit was stored as an int, it now holds a name or "None". It moves
				// to CurrentMercenary.
				customData.m_128359_("CurrentMercenary", customData.m_128461_("ChosenRecruit"));
				customData.m_128473_("ChosenRecruit");
			}
			// These top-level mission fields now live on each mercenary, which received its own
			// fields above.
			if (customData.m_128441_("MissionStatus")) {
				customData.m_128473_("MissionStatus");
			}
			if (customData.m_128441_("ChosenMission")) {
				customData.m_128473_("ChosenMission");
			}
			if (customData.m_128441_("TimeLeft")) {
				customData.m_128473_("TimeLeft");
			}
			if (customData.m_128441_("Seed")) {
				customData.m_128473_("Seed");
			}
			if (customData.m_128441_("TotalTime")) {
				customData.m_128473_("TotalTime");
			}
			if (customData.m_128441_("MissionsAvailable")) {
				customData.m_128473_("MissionsAvailable");
			}
			if (customData.m_128441_("Bribed")) {
				customData.m_128473_("Bribed");
			}
			
			customData.m_128405_("Version", 1);
			
			if (Admin.ADMIN_CONSOLE_LOG) System.out.println(" - Updated to Version 1");
		}
	}
	
	public static void updateToVersion2(CompoundTag customData) {

		// Only data at Version 1 advances. Any other value is left as it is.
		if (customData.m_128451_("Version") == 1) {
			customData.m_128405_("Version", 2);
			if (Admin.ADMIN_CONSOLE_LOG) System.out.println(" - Updating to Version 2");
		}
	}
}
