/*
 * Builds a hand-written player save in the 0.9.0 layout, runs it through
 * DataUpdate.checkAndUpdatePlayerCustomData, and compares its key tree with that of a fresh
 * PlayerData(null, null). The comparison runs in both directions, so both missing keys and extra
 * keys are printed.
 */
package io.github.velverix.timemercenaries;

import java.util.HashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class DataTester {

	public static PlayerData getVersion_0_9_0_PlayerData() {
		
		CompoundTag customData = new CompoundTag();
		// No "Version" key is written, so updateToVersion1 runs its full migration on this tag.
		customData.m_128359_("State", "WaitingMission");
		customData.m_128359_("ChosenRecruit", "Stroman");
		customData.m_128405_("ChosenMission", -1);
		
		CompoundTag mercenaries = new CompoundTag();
		
		String[] mercenariesArray = {"Brock","Grizzle","Harisson","Liquarius","Orion","Sam","Steve","Stroman","Zu'jin"};
		String[] traitsArray = {"Death","Double","Experience","Fail","Random","Speed"};
		
		for (String mercenaryName: mercenariesArray) {
			CompoundTag tmpMercenary = new CompoundTag();
			tmpMercenary.m_128405_("Exp", 0);
			tmpMercenary.m_128379_("Totem", false);
						
			CompoundTag tmpTraits = new CompoundTag();
			for (String traitName: traitsArray) {
				tmpTraits.m_128405_(traitName, 0);
			}
			tmpMercenary.m_128365_("Traits", tmpTraits);
			// A RandomTraits entry makes the migration add its levels into Traits and then remove
			// it.
			tmpMercenary.m_128365_("RandomTraits", tmpTraits);
			mercenaries.m_128365_(mercenaryName, tmpMercenary);
		}

		customData.m_128365_("Mercenaries", mercenaries);
		
		CompoundTag recruitsAvailable = new CompoundTag();
		recruitsAvailable.m_128359_("Recruit1", "Stroman");
		recruitsAvailable.m_128359_("Recruit2", "Steve");
		recruitsAvailable.m_128359_("Recruit3", "Harisson");
		customData.m_128365_("RecruitsAvailable", recruitsAvailable);
		
		// These top-level mission fields use the older layout. The migration removes them after
		// giving each mercenary its own fields, because no mercenary here has a ChosenMission.
		customData.m_128385_("MissionsAvailable", new int[] {11,6,33});
		customData.m_128359_("MissionStatus", "Skipped");
		customData.m_128405_("Seed", 91481);
		customData.m_128405_("TimeLeft", 150);
		customData.m_128405_("TotalTime", 150);
		
		return new PlayerData(null, customData);
	}
	
	public static void runTests() {
		HashMap<String, PlayerData> mapVersionData = new HashMap<>();
		
		PlayerData Version090 = getVersion_0_9_0_PlayerData();
		
		// The snapshot is migrated in place before it is stored, so the loop compares migrated
		// data, not the raw snapshot.
		DataUpdate.checkAndUpdatePlayerCustomData(Version090);
		
		mapVersionData.put("0.9.0", Version090);
		
		PlayerData currentData = new PlayerData(null, null);
		
		for (String version: mapVersionData.keySet()) {
			PlayerData oldData = mapVersionData.get(version);
			
			System.out.println("Current Data " + currentData.playerData);
			System.out.println("Old Data " + oldData.playerData);
			
			System.out.println("START CHECK MISSING. VERSION : " + version);
			
			if (checkIfAnyTagMissing(currentData.playerData, oldData.playerData, "")) {
				System.out.println("VERSION : " + version + " CHECK MISSING : OK");
			}
			else {
				System.out.println("VERSION : " + version + " CHECK MISSING : FAILED");
			}

			System.out.println("START CHECK SHOULD NOT EXIST. VERSION : " + version);
			// The arguments are swapped, so keys that exist only in the migrated data are reported
			// as "Missing tag".
			if (checkIfAnyTagMissing(oldData.playerData, currentData.playerData, "")) {
				System.out.println("VERSION : " + version + " CHECK SHOULD NOT EXIST : OK");
			}
			else {
				System.out.println("VERSION : " + version + " CHECK SHOULD NOT EXIST : FAILED");
			}
			
			
		}
	}
	
	/**
	 * Walks currentData's keys and recurses into compound tags. It keeps going after a mismatch so
	 * that every problem is printed, then returns false if any was found.
	 */
	public static boolean checkIfAnyTagMissing(CompoundTag currentData, CompoundTag oldData, String path) {
		boolean isCheckOk = true;

		for (String key: currentData.m_128431_()) {
			// If tag is missing in old data
			if (!oldData.m_128441_(key)) {
				System.out.println("Missing tag : " + path + key);
				isCheckOk = false;	
			}
			else {
				// If tag is not a compound, we don't check for the value 
				Tag tag = currentData.m_128423_(key);
				// When the m_6458_ values differ, the key counts as a wrong type and its contents
				// are not descended into.
				if (tag.m_6458_() != oldData.m_128423_(key).m_6458_()) {
					System.out.println("Tag wrong type : " + path + key);
					isCheckOk = false;
				}
				
				else {
					if (tag instanceof CompoundTag) {
						// Paths are joined with no separator: Mercenaries, then Brock, then Exp
						// prints as "MercenariesBrockExp".
						if (!checkIfAnyTagMissing(currentData.m_128469_(key), oldData.m_128469_(key), path + key)){
							isCheckOk = false;
						}
					}
				}
			}
		}
		return isCheckOk;
	}
}
