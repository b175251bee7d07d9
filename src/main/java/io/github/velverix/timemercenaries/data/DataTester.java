/*
 * Builds a sample player data record in an older release's layout, upgrades it, and checks its tag
 * tree against a freshly created record. runTests upgrades the sample in place through DataUpdate
 * and stores it under its version label. For each stored version it calls checkIfAnyTagMissing
 * twice with the arguments swapped: once to find keys the upgraded data lacks, and once to find
 * keys it has that the fresh record lacks. Results go only to standard output; nothing is returned
 * or thrown.
 */
package io.github.velverix.timemercenaries.data;

import java.util.HashMap;

import net.minecraft.nbt.CompoundTag;

public class DataTester {

    /**
     * All values are fixed, so the sample is the same on every call. Each of the nine mercenaries
     * gets Exp 0, Totem false and all six traits at 0. The top level also gets a state, a chosen
     * recruit, three recruits, three mission ids, a seed and timers.
     */
    public static PlayerData getVersion_0_9_0_PlayerData() {
        CompoundTag customData = new CompoundTag();

        customData.m_128359_("State","WaitingMission");
        customData.m_128359_("ChosenRecruit","Stroman");
        customData.m_128405_("ChosenMission",-1);

        CompoundTag mercenaries = new CompoundTag();
        String[] mercenariesArray = {"Brock", "Grizzle", "Harisson", "Liquarius", "Orion", "Sam", "Steve", "Stroman", "Zu'jin"};
        String[] traitsArray = {"Death", "Double", "Experience", "Fail", "Random", "Speed"};
        for (String mercenaryName : mercenariesArray) {
            CompoundTag tmpMercenary = new CompoundTag();
            tmpMercenary.m_128405_("Exp",0);
            tmpMercenary.m_128379_("Totem",false);
            CompoundTag tmpTraits = new CompoundTag();
            for (String traitName : traitsArray) {
                tmpTraits.m_128405_(traitName, 0);
            }
            tmpMercenary.m_128365_("Traits",tmpTraits);
            tmpMercenary.m_128365_("RandomTraits",tmpTraits);

            mercenaries.m_128365_(mercenaryName,tmpMercenary);
        }
        customData.m_128365_("Mercenaries",mercenaries);

        CompoundTag recruitsAvailable = new CompoundTag();
        recruitsAvailable.m_128359_("Recruit1","Stroman");
        recruitsAvailable.m_128359_("Recruit2","Steve");
        recruitsAvailable.m_128359_("Recruit3","Harisson");
        customData.m_128365_("RecruitsAvailable",recruitsAvailable);

        customData.m_128385_("MissionsAvailable",new int[]{11,6,33});

        customData.m_128359_("MissionStatus","Skipped");
        customData.m_128405_("Seed",91481);
        customData.m_128405_("TimeLeft",150);
        customData.m_128405_("TotalTime",150);

        return new PlayerData(null, customData);
    }


    // find differences between same data structure
    // should be used to ensure no field was forgotten when updating old player data to the current version
    // used to ensure no field was forgotten during dev changes
    public static void runTests(){
        HashMap<String, PlayerData> mapVersionData = new HashMap<>();

        // add each different version to test upgrading old version to the latest data version
        PlayerData Version090 = getVersion_0_9_0_PlayerData();
        // update old data in place so we can test with it
        DataUpdate.checkAndUpdatePlayerCustomData(Version090);
        // The version label is used only in the printed messages.
        mapVersionData.put("0.9.0", Version090);


        // Built with both arguments null; its playerDataTag is the reference that the upgraded
        // data is compared against.
        PlayerData currentData = new PlayerData(null,null);

        // HashMap iteration order is unspecified, so with several versions the report order can
        // vary.
        for (String version : mapVersionData.keySet()) {
            PlayerData oldData = mapVersionData.get(version);

            System.out.println("Current Data " + currentData.playerDataTag);
            System.out.println("Old Data " + oldData.playerDataTag);

            System.out.println("START CHECK MISSING. VERSION : " + version);
            // With the fresh record first, this reports keys the fresh record has that the
            // upgraded data lacks.
            if (checkIfAnyTagMissing(currentData.playerDataTag, oldData.playerDataTag, ""))
                System.out.println("VERSION : " + version + " CHECK MISSING : OK");
            else
                System.out.println("VERSION : " + version + " CHECK MISSING : FAILED");

            System.out.println("START CHECK SHOULD NOT EXIST. VERSION : " + version);
            // Arguments swapped: this reports keys the upgraded data has that the fresh record
            // lacks, though each is still printed as "Missing tag".
            if (checkIfAnyTagMissing(oldData.playerDataTag, currentData.playerDataTag, ""))
                System.out.println("VERSION : " + version + " CHECK SHOULD NOT EXIST : OK");
            else
                System.out.println("VERSION : " + version + " CHECK SHOULD NOT EXIST : FAILED");

        }
    }

    /**
     * Walks every key of currentData and recurses into nested compounds. It keeps going after a
     * mismatch, so every problem is printed, and it returns true only if none were found. path
     * joins key names with no separator, so a missing Exp under Mercenaries then Brock prints as
     * "MercenariesBrockExp".
     */
    public static boolean checkIfAnyTagMissing(CompoundTag currentData, CompoundTag oldData, String path){
        boolean isCheckOk = true;
        for (String key : currentData.m_128431_()){
            // if tag not exists
            if (! oldData.m_128441_(key)){
                System.out.println("Missing tag : " + path + key);
                isCheckOk = false;
                // if tags have different type
            } else if (currentData.m_128423_(key).m_6458_() != oldData.m_128423_(key).m_6458_()){
                    System.out.println("Tag wrong type : " + path + key);
                    isCheckOk = false;
                // if tag is CompoundTag, compare inner tags
            }
            else if (currentData.m_128423_(key) instanceof CompoundTag && ! checkIfAnyTagMissing(currentData.m_128469_(key), oldData.m_128469_(key), path+key)){
                isCheckOk = false;
            }
        }
        return isCheckOk;
    }
}
