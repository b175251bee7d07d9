/*
 * Turns server-to-client packets into screen changes and static screen state on the client.
 * handleActions switches on the packet's action string, and most branches call updateNBTData.
 * updateNBTData builds a PlayerData from the packet tag, stores it as the global player data, and
 * uses its current state to fill the static fields of the matching screen class, then flags that
 * screen's update object dirty. In the branches that open a screen, this refresh runs before the
 * screen is opened. openScreen builds screens by reflection and records currentScreen and
 * previousScreen from each screen class's static screenType string, which openPreviousScreen uses
 * to step back.
 */
package io.github.velverix.timemercenaries.client;

import io.github.velverix.timemercenaries.Admin;
import io.github.velverix.timemercenaries.CustomPlayerData;
import io.github.velverix.timemercenaries.Mercenary;
import io.github.velverix.timemercenaries.Mission;
import io.github.velverix.timemercenaries.MissionItem;
import io.github.velverix.timemercenaries.PlayerData;
import io.github.velverix.timemercenaries.TimeMercenaries;
import io.github.velverix.timemercenaries.Trait;
import io.github.velverix.timemercenaries.client.screen.AbstractDimensionalTimeClockScreen;
import io.github.velverix.timemercenaries.client.screen.DimensionalTimeClockEndMissionScreen;
import io.github.velverix.timemercenaries.client.screen.DimensionalTimeClockGuideMainScreen;
import io.github.velverix.timemercenaries.client.screen.DimensionalTimeClockMissionScreen;
import io.github.velverix.timemercenaries.client.screen.DimensionalTimeClockRecruitScreen;
import io.github.velverix.timemercenaries.client.screen.DimensionalTimeClockTraitScreen;
import io.github.velverix.timemercenaries.client.screen.DimensionalTimeClockWaitingMissionScreen;
import io.github.velverix.timemercenaries.init.SoundInit;
import io.github.velverix.timemercenaries.item.DimensionalTimeClock;
import io.github.velverix.timemercenaries.network.StoCPacket;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;

public class ClientHooks {

    /**
     * Both fields hold screenType strings, with "None" as the starting value; openPreviousScreen
     * does nothing while previousScreen is still "None".
     */
    public static String currentScreen = "None";
    public static String previousScreen = "None";

    /**
     * Actions are matched by exact string, including the spaces in "Play Sound Mission Finished";
     * an action with no matching case falls to the empty default and is ignored.
     */
    public static void handleActions(StoCPacket msg) {
        String action = msg.action;
        if (Admin.ADMIN_CONSOLE_LOG) System.out.println("Action received : " + action);
        switch (action) {
            case "OpenRecruitScreen" -> {
                updateNBTData(msg);
                openScreen(DimensionalTimeClockRecruitScreen.class);
            }
            case "OpenMissionsScreen" -> {
                updateNBTData(msg);
                openScreen(DimensionalTimeClockMissionScreen.class);
            }
            case "MissionSentAccept" -> {
                updateNBTData(msg);
                // Runs after updateNBTData, so the state check below reads the PlayerData built
                // from this packet; the waiting screen opens only when that new state is
                // "WaitingMission".
                CustomPlayerData.addMercenariesToMapClient(null);
                if (CustomPlayerData.globalPlayerData.getCurrentState().equals("WaitingMission"))
                    openScreen(DimensionalTimeClockWaitingMissionScreen.class);
            }
            case "OpenWaitingMissionScreen" -> {
                updateNBTData(msg);
                openScreen(DimensionalTimeClockWaitingMissionScreen.class);
            }
            case "OpenEndMissionScreen" -> {
                updateNBTData(msg);
                openScreen(DimensionalTimeClockEndMissionScreen.class);
            }
            // The screen is closed before the data refresh, so the static screen fields are still
            // rewritten from the packet even though no clock screen is being shown.
            case "CloseScreen", "FinishMission" -> {
                closeCurrentScreen();
                updateNBTData(msg);
            }
            case "AddMercenariesToMap" -> {
                updateNBTData(msg);
                CustomPlayerData.addMercenariesToMapClient(null);  // Adds the mercenaries the player knows.
            }
            case "RefreshData", "TraitLeveled" -> updateNBTData(msg);
            case "Play Sound Mission Finished" -> playSoundEffect((SoundEvent) SoundInit.mission_finished.get());
            // Each packet flips the flag, so two "AdminItems" packets restore the original
            // setting.
            case "AdminItems" -> Admin.ADMIN_NO_ITEM_REQUIRED = !Admin.ADMIN_NO_ITEM_REQUIRED;
            case "AdminInstant" -> {
                // If the mod is set to instant, make sure all mercenaries have their timer set to a small number.
                Admin.ADMIN_MISSION_INSTANT = !Admin.ADMIN_MISSION_INSTANT;
                if (Admin.ADMIN_MISSION_INSTANT)
                    DimensionalTimeClock.mapMercenaryTimeLeft.replaceAll((n, v) -> 5);
            }
            default -> {
            }
        }
    }

    /**
     * The class needs a no-argument constructor and a static String field named screenType, since
     * field.get(null) only works on a static field. The screen is opened before that field is
     * read, so a missing field still shows the screen but leaves currentScreen and previousScreen
     * unchanged. Only the listed reflection exceptions are caught and printed to stderr.
     */
    public static void openScreen(Class<? extends AbstractDimensionalTimeClockScreen> screenClass) {
        try {
            // Create an instance of the specified screen class
            Screen screen = screenClass.getDeclaredConstructor().newInstance();

            Minecraft.m_91087_().m_91152_(screen);  // Open the screen

            // Retrieve the public static field 'screenType' from the screen class
            Field field = screenClass.getDeclaredField("screenType"); // Get the 'screenType' field
            String tmpScreen = (String) field.get(null); // Get the screen type value

            // Update current and previous screen types
            if (!currentScreen.equals(tmpScreen)) {
                previousScreen = currentScreen;
                currentScreen = tmpScreen;
            }
        } catch ( InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException |
                 NoSuchFieldException e){
            System.err.println("Failed to instantiate the class: " + e.getMessage());
        }
    }

    /**
     * Going back goes through openScreen, which then records the screen being left as the new
     * previous. With current Missions and previous Recruit, one call gives current Recruit and
     * previous Missions, so repeated calls swap between the two. A type missing from
     * mapTypeToScreenClass passes null to openScreen.
     */
    public static void openPreviousScreen() {
        if (!previousScreen.equals("None")) {
            Class<? extends AbstractDimensionalTimeClockScreen> previousScreenClass = AbstractDimensionalTimeClockScreen.mapTypeToScreenClass.get(previousScreen);
            openScreen(previousScreenClass);
        }
    }

    /**
     * Trait data is built before the screen is created. Because openScreen is bypassed,
     * currentScreen is not changed, and previousScreen is set to the screen that was open before.
     * openPreviousScreen then reopens that screen, and since its type equals currentScreen, the
     * history is left unchanged.
     */
    public static void openDimensionalTimeClockTraitScreen(String mercenary) {
        updateTraitScreen(mercenary);
        Minecraft.m_91087_().m_91152_(new DimensionalTimeClockTraitScreen());
        previousScreen = currentScreen;
    }

    /**
     * Opened directly, like the trait screen, so currentScreen keeps the underlying screen and
     * openPreviousScreen returns to it.
     */
    public static void openDimensionalTimeClockMainGuideScreen() {
        Minecraft.m_91087_().m_91152_(new DimensionalTimeClockGuideMainScreen());
        previousScreen = currentScreen;
    }

    public static void closeCurrentScreen() {
        // Passes null to the same call that openScreen uses to show a screen; currentScreen and
        // previousScreen are not touched here.
        Minecraft.m_91087_().m_91152_(null);
    }

    /**
     * Capitalises the first letter of each underscore-separated segment and joins the segments
     * with spaces, e.g. "diamond_block" becomes "Diamond Block". Each segment must be non-empty:
     * an empty segment, as in "a__b" or an empty input, makes substring(0, 1) throw.
     */
    public static String unformatString(String input) {
        String[] words = input.split("_");  // Split the string by underscores
        StringBuilder result = new StringBuilder();

        for (String word : words) {
            // Capitalize the first letter of the word and keep the rest as is
            String capitalizedWord = word.substring(0, 1).toUpperCase() + word.substring(1);
            result.append(capitalizedWord).append(" ");  // Add a space after each word
        }

        return result.toString().trim();  // Trim the last space and return the result
    }

    /**
     * The input is divided by 20 to get whole seconds, treating it as game ticks at 20 per second.
     * For example, 2500 becomes 125 seconds, which is 2 minutes and 5 seconds, giving "02:05". Any
     * value under 20 returns an empty string. Minutes are not capped, so 100 minutes or more
     * prints three digits.
     */
    public static String formatDuration (int durationSeconds) {
        if (durationSeconds < 20) return "";
        int durationNoTick = (durationSeconds / 20);
        int minutes = durationNoTick / 60;
        int seconds = durationNoTick % 60;

        // Format to ensure two digits for minutes and seconds
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Index 0 is a placeholder so that the number indexes the array directly, e.g. 4 gives "IV ".
     * Each entry ends in a space so it can be put straight before a following word.
     */
    public static String toRomanNumeral(int number) {
        if (number < 1 || number > 20) {
            throw new IllegalArgumentException("Number must be between 1 and 20.");
        }

        String[] romanNumerals = {
                "", "I ", "II ", "III ", "IV ", "V ", "VI ", "VII ", "VIII ", "IX ", "X ",
                "XI ", "XII ", "XIII ", "XIV ", "XV ", "XVI ", "XVII ", "XVIII ", "XIX ", "XX "
        };

        return romanNumerals[number];
    }

    public static void playSoundEffect(SoundEvent event) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // An assert is only evaluated when assertions are enabled; otherwise a null player reaches
        // the next call.
        assert player != null;
        player.m_216990_(event);
    }

    /**
     * Replaces the global player data with a fresh PlayerData and refreshes the screen data for
     * its state: Recruiting, SendingMission, WaitingMission and EndMission each map to one
     * updater, and any other state refreshes none of them. The trait screen and the guide are
     * handled separately after the switch.
     */
    public static void updateNBTData(StoCPacket msg) {
        CompoundTag customData = msg.getTag();
        // A new object is built for every packet, so code still holding the previous
        // globalPlayerData keeps the old snapshot.
        PlayerData playerData = new PlayerData(Minecraft.m_91087_().f_91074_, customData.m_6426_());
        CustomPlayerData.globalPlayerData = playerData;

        String state = playerData.getCurrentState();

        switch (state) {
            case "Recruiting" -> updateRecruitScreenData(playerData);
            case "SendingMission" -> updateSendMissionScreen(playerData);
            case "WaitingMission" -> updateWaitingMissionScreenData(playerData);
            case "EndMission" -> updateEndMissionScreen(playerData);
            default -> {
            }
        }

        // A local variable that hides the static currentScreen field; it holds the screen object
        // that is actually open. The trait refresh reuses the name stored in the trait screen's
        // static mercenaryData, which updateTraitScreen set when the screen was opened.
        Screen currentScreen = Minecraft.m_91087_().f_91080_;
        if (currentScreen instanceof DimensionalTimeClockTraitScreen)
            updateTraitScreen(DimensionalTimeClockTraitScreen.mercenaryData.name);

        updateGameGuideData(playerData); // Update the game guide regardless of other states.
    }

    public static MercenaryData getMercenaryData(PlayerData playerData, Mercenary mercenary) {
        return new MercenaryData(playerData, mercenary);
    }

    /**
     * The parameter order differs from the MissionData constructor, which takes the mission first.
     */
    public static MissionData getMissionData(PlayerData playerData, MercenaryData mercenaryData, ModuleData moduleData, Mission endMission) {
        return new MissionData(endMission, playerData, mercenaryData, moduleData);
    }

    public static ModuleData getModuleData(PlayerData playerData) {
        return new ModuleData(playerData);
    }

    public static TraitData getTraitData(MercenaryData mercenaryData, PlayerData playerData) {
        return new TraitData(mercenaryData, playerData);
    }

    /**
     * The array is sized to the number of keys in the mercenaries tag and filled in that tag's key
     * iteration order. Each key is resolved through mercenaryMap and shows both the totem and
     * trait buttons.
     */
    public static void updateGameGuideData(PlayerData playerData) {
        // First, get all mercenaries the player knows.
        CompoundTag mercenariesData = playerData.getMercenariesTag();
        DimensionalTimeClockGuideMainScreen.mercenariesData = new MercenaryData[mercenariesData.m_128431_().size()];

        int index = 0;
        for (String mercenaryName : mercenariesData.m_128431_()) {
            Mercenary mercenary = TimeMercenaries.mercenaryMap.get(mercenaryName);
            MercenaryData mercenaryData = getMercenaryData(playerData, mercenary);
            mercenaryData.shouldRenderButtonTotem = true;
            mercenaryData.shouldRenderButtonTrait = true;
            DimensionalTimeClockGuideMainScreen.mercenariesData[index] = mercenaryData;
            index++;
        }

        // Same with modules.
        DimensionalTimeClockGuideMainScreen.moduleData = getModuleData(playerData);

        // Flagged only after every static field is assigned, so whatever reads the flag sees the
        // complete new data.
        DimensionalTimeClockGuideMainScreen.update.setDirty();
    }

    /**
     * Names are first resolved to Mercenary objects in the order that getRecruitsAvailable returns
     * them, then each gets its own MercenaryData at the same index, with the recruit button
     * enabled as well as the totem and trait buttons.
     */
    public static void updateRecruitScreenData(PlayerData playerData) {
        // First, get all the mercenaries in the recruit list.
        String[] recruitsAvailable = playerData.getRecruitsAvailable();
        ArrayList<Mercenary> mercenaries = new ArrayList<>();

        for (String mercenaryName : recruitsAvailable)
            mercenaries.add(TimeMercenaries.mercenaryMap.get(mercenaryName));

        DimensionalTimeClockRecruitScreen.mercenariesData = new MercenaryData[mercenaries.size()];

        // We can now create the MercenaryData and place in the menu.
        for (int index = 0; index < mercenaries.size(); index++) {
            Mercenary mercenary = mercenaries.get(index);
            MercenaryData mercenaryData = getMercenaryData(playerData, mercenary);
            mercenaryData.shouldRenderButtonTotem = true;
            mercenaryData.shouldRenderButtonTrait = true;
            mercenaryData.shouldRenderButtonRecruit = true;
            DimensionalTimeClockRecruitScreen.mercenariesData[index] = mercenaryData;
        }

        // Same with the modules.
        DimensionalTimeClockRecruitScreen.moduleData = getModuleData(playerData);

        DimensionalTimeClockRecruitScreen.update.setDirty();
    }

    /**
     * Builds one shared MercenaryData and ModuleData for the chosen mercenary and reuses them in
     * every MissionData. As a result, a change made to the mercenary through one mission entry is
     * seen by all the others.
     */
    public static void updateSendMissionScreen(PlayerData playerData) {
        // First, we build the data of the chosen recruit.
        String chosenRecruit = playerData.getCurrentMercenary();
        Mercenary chosenMercenary = TimeMercenaries.mercenaryMap.get(chosenRecruit);
        MercenaryData mercenaryData = getMercenaryData(playerData, chosenMercenary);
        ModuleData moduleData = getModuleData(playerData);

        // Set a button
        mercenaryData.shouldRenderButtonTotem = true;
        mercenaryData.shouldRenderButtonTrait = true;
        mercenaryData.shouldRenderBribeButtons = true;

        // Get the missions available for this mercenary.
        int[] missionsAvailable = playerData.getMercenaryMissionsAvailable(chosenRecruit);
        ArrayList<Mission> missions = new ArrayList<>();
        // The available missions are global indices into missionArray, not positions in the
        // mercenary's own list.
        for (int index : missionsAvailable)
            missions.add(TimeMercenaries.missionArray.get(index));

        DimensionalTimeClockMissionScreen.missionsData = new MissionData[missions.size()];

        for (int index = 0; index < missions.size(); index++) {
            Mission mission = missions.get(index);
            DimensionalTimeClockMissionScreen.missionsData[index] = getMissionData(playerData, mercenaryData, moduleData, mission);
            // The reroll buttons depend only on which modules the player owns, so every mission
            // gets the same two flags.
            DimensionalTimeClockMissionScreen.missionsData[index].shouldRenderRerollButton = moduleData.hasModule("Dice Module");
            DimensionalTimeClockMissionScreen.missionsData[index].shouldRenderSameRerollButton = moduleData.hasModule("D-Infinite Module");
        }

        // Copy the data related to the Totem to the DimensionalTimeClockMissionScreen
        MissionItem totemItem = chosenMercenary.totemItem;
        // canTotem is true when the local player carries at least totemItem.number of the totem
        // item type.
        DimensionalTimeClockMissionScreen.canTotem = CustomPlayerData.countItemInInventory(totemItem.itemStack.m_41720_(), Minecraft.m_91087_().f_91074_ != null ? Minecraft.m_91087_().f_91074_ : null) >= totemItem.number;
        DimensionalTimeClockMissionScreen.alreadyTotem = playerData.doesMercenaryHaveTotem(chosenRecruit);
        DimensionalTimeClockMissionScreen.totemDescription = "Give a Totem of Undying to your Mercenary to prevent his next death on a mission. This will prevent him from losing a level and bring him back with some life.";
        // Without a totem the tooltip shows the cost, e.g. "1 " followed by the item's string
        // passed through unformatString.
        if (!DimensionalTimeClockMissionScreen.alreadyTotem)
            DimensionalTimeClockMissionScreen.totemItemTooltip = totemItem.number + " " + unformatString(totemItem.itemStack.m_41720_().toString());
        else
            DimensionalTimeClockMissionScreen.totemItemTooltip = "This mercenary already has a Totem of Undying in his possession.";
        DimensionalTimeClockMissionScreen.totemItemTexture = totemItem.itemStack;
        DimensionalTimeClockMissionScreen.totemItemNumber = totemItem.number;

        // Finally, we adjust hasTraitsAvailable from the mercenary level and the levels spent.
        int usedTrait = playerData.getMercenaryLevelsSpent(chosenRecruit) + 1;
        DimensionalTimeClockMissionScreen.hasTraitsAvailable = mercenaryData.level - usedTrait > 0;

        // Copy the MercenaryData and ModuleData
        DimensionalTimeClockMissionScreen.mercenaryData = mercenaryData;
        DimensionalTimeClockMissionScreen.moduleData = moduleData;

        DimensionalTimeClockMissionScreen.update.setDirty();
    }

    public static void updateEndMissionScreen(PlayerData playerData) {
        // Handles all the logic related to ending missions.

        // 0. If the mission was skipped, don't update the screen.
        String chosenRecruit = playerData.getCurrentMercenary();
        String missionStatus = playerData.getMercenaryMissionStatus(chosenRecruit);

        // A skipped mission returns before any static field is written, so the end screen keeps
        // whatever the previous call left there.
        if (missionStatus.equals("Skipped")) return;

        // 1. Build the mercenary data.
        Mercenary chosenMercenary = TimeMercenaries.mercenaryMap.get(chosenRecruit);
        MercenaryData mercenaryData = getMercenaryData(playerData, chosenMercenary);

        // Set a button
        mercenaryData.shouldRenderButtonTotem = true;

        // 2. Get the mission data.
        int globalIndex = playerData.getMercenaryChosenMission(chosenRecruit);
        Mission mission = TimeMercenaries.missionArray.get(globalIndex);

        DimensionalTimeClockEndMissionScreen.missionStatus = missionStatus;

        // 3. Remake module
        ModuleData moduleData = getModuleData(playerData);
        DimensionalTimeClockEndMissionScreen.moduleData = moduleData;

        // 4. Remake missionData
        MissionData missionData = getMissionData(playerData, mercenaryData, moduleData, mission);
        // The send button is drawn but stays disabled on the end screen because canMissionStart is
        // false.
        missionData.shouldRenderSendButton = true;
        missionData.canMissionStart = false;
        mercenaryData.shouldRenderBribeButtons = false;
        DimensionalTimeClockEndMissionScreen.missionData = missionData;

        // 5. Check for traits procking.
        int doubleLevel = playerData.getMercenaryTraitLevel(chosenRecruit, "Double");
        int multiplier = playerData.getMercenaryLootMultiplier(chosenRecruit);
        // Both proc flags and hasTotemBeenUsed are reset to false on every call, so a proc from an
        // earlier mission cannot carry over. doubleDesc and doubleLevel are only reassigned when
        // the multiplier is above 1.
        DimensionalTimeClockEndMissionScreen.didGreedyTraitProc = false;
        if (multiplier > 1) {
            DimensionalTimeClockEndMissionScreen.didGreedyTraitProc = true;
            DimensionalTimeClockEndMissionScreen.doubleDesc = TimeMercenaries.traitMap.get("Double").getDescription(doubleLevel);
            DimensionalTimeClockEndMissionScreen.doubleLevel = doubleLevel;
        }

        // If the state is Success, we can compute a scavenger trait roll.
        DimensionalTimeClockEndMissionScreen.didScavengerTraitProc = false;

        // Set if the mercenary's totem was used, so it gets rendered.
        DimensionalTimeClockEndMissionScreen.hasTotemBeenUsed = false;

        // 6. We render most things depending on the state.
        switch (missionData.missionStatus) {
            case "Success" -> {
                DimensionalTimeClockEndMissionScreen.missionStatusTextTitle = "Mission is a success!";
                DimensionalTimeClockEndMissionScreen.successFailDeathDescription = "The Mercenary correctly managed to fulfill his mission! He gained experience from it and you receive your fair share of the loot.";
                // Random trait roll here.
                if (playerData.doesMercenaryRandomTraitProc(chosenRecruit)) {
                    // The random value indexes traitArray. For a trait currently at level 2, the
                    // shown level is 3 while the description is taken for level 2.
                    int randomValue = playerData.getMercenaryRandomTraitValue(chosenRecruit);
                    Trait trait = TimeMercenaries.traitArray.get(randomValue);
                    DimensionalTimeClockEndMissionScreen.didScavengerTraitProc = true;
                    DimensionalTimeClockEndMissionScreen.scavengerTraitLevel = playerData.getMercenaryTraitLevel(chosenRecruit, trait.name) + 1;
                    DimensionalTimeClockEndMissionScreen.scavengerTraitTexture = trait.itemTexture.m_7968_();
                    DimensionalTimeClockEndMissionScreen.scavengerTraitDesc = trait.getDescription(playerData.getMercenaryTraitLevel(chosenRecruit, trait.name));
                }
            }
            case "Failed" -> {
                DimensionalTimeClockEndMissionScreen.missionStatusTextTitle = "Mission has been failed!";
                DimensionalTimeClockEndMissionScreen.successFailDeathDescription = mission.failDescription;
            }
            case "Death" -> {
                DimensionalTimeClockEndMissionScreen.missionStatusTextTitle = chosenMercenary.name + " has died.";
                // When the player data still records a totem, the death text mentions it and
                // hasTotem is cleared on this MercenaryData only. That change affects what is
                // displayed and does not alter the player data.
                if (!playerData.doesMercenaryHaveTotem(chosenRecruit))
                    DimensionalTimeClockEndMissionScreen.successFailDeathDescription = mission.failDescription;
                else {
                    DimensionalTimeClockEndMissionScreen.successFailDeathDescription = mission.failDescription + "\nThankfully his Totem of Undying saved him! The mercenary retains all his levels and traits.";
                    DimensionalTimeClockEndMissionScreen.hasTotemBeenUsed = true;
                    // Set the mercenary totem flag to false
                    mercenaryData.hasTotem = false;
                }
            }
            default -> {
            }
        }

        DimensionalTimeClockEndMissionScreen.mercenaryData = mercenaryData;

        DimensionalTimeClockEndMissionScreen.update.setDirty();
    }

    /**
     * Reads the current player data itself instead of taking it as a parameter, so both
     * openDimensionalTimeClockTraitScreen and updateNBTData can call it with just a mercenary
     * name.
     */
    public static void updateTraitScreen(String mercenary) {
        PlayerData playerData = CustomPlayerData.getPlayerData(null);
        Mercenary chosenMercenary = TimeMercenaries.mercenaryMap.get(mercenary);
        MercenaryData mercenaryData = getMercenaryData(playerData, chosenMercenary);

        // Set a button
        mercenaryData.shouldRenderButtonTotem = true;

        // Resetting traits needs allocated levels and enough reset items.
        int totalLevels = mercenaryData.getTotalLevels();
        MissionItem resetTraitsItem = chosenMercenary.resetTraitsItem;

        // A reset needs at least one allocated level and at least resetTraitsItem.number of the
        // reset item in the local inventory.
        DimensionalTimeClockTraitScreen.canReset = totalLevels > 0 && CustomPlayerData.countItemInInventory(resetTraitsItem.itemStack.m_41720_(), Minecraft.m_91087_().f_91074_ != null ? Minecraft.m_91087_().f_91074_ : null) >= resetTraitsItem.number;
        // The "no allocated traits" text appears only when no levels are allocated and the player
        // has enough reset items. With zero levels and too few items, the tooltip shows the item
        // cost instead.
        if (totalLevels == 0 && CustomPlayerData.countItemInInventory(resetTraitsItem.itemStack.m_41720_(), Minecraft.m_91087_().f_91074_ != null ? Minecraft.m_91087_().f_91074_ : null) >= resetTraitsItem.number)
            DimensionalTimeClockTraitScreen.resetItemTooltip = "Mercenary has no allocated traits.";
        else DimensionalTimeClockTraitScreen.resetItemTooltip = resetTraitsItem.number + " " + unformatString(resetTraitsItem.itemStack.m_41720_().toString());

        DimensionalTimeClockTraitScreen.resetItemTexture = resetTraitsItem.itemStack;
        DimensionalTimeClockTraitScreen.resetItemNumber = resetTraitsItem.number;

        // Next, we copy the mercenary and trait data.
        DimensionalTimeClockTraitScreen.mercenaryData = mercenaryData;
        // Built from the same MercenaryData stored just above, so the trait data and the mercenary
        // panel describe the same snapshot.
        DimensionalTimeClockTraitScreen.traitData = getTraitData(mercenaryData, playerData);

        DimensionalTimeClockTraitScreen.update.setDirty();
    }

    public static void updateWaitingMissionScreenData(PlayerData playerData) {
        String mercenaryName = playerData.getCurrentMercenary();
        Mercenary mercenary = TimeMercenaries.mercenaryMap.get(mercenaryName);
        MercenaryData mercenaryData = getMercenaryData(playerData, mercenary);
        mercenaryData.shouldRenderButtonTotem = true;
        mercenaryData.shouldRenderButtonTrait = true;
        mercenaryData.shouldRenderButtonRecruit = false; // No recruit button while waiting on a mission
        ModuleData moduleData = getModuleData(playerData);

        int globalMissionIndex = playerData.getMercenaryChosenMission(playerData.getCurrentMercenary());
        // A chosen-mission index of -1 means no mission is selected. In that case missionData is
        // set to null rather than left over from an earlier call.
        if (globalMissionIndex != -1) {
            // Get the mission the player selected.
            Mission mission = TimeMercenaries.missionArray.get(globalMissionIndex);
            MissionData missionData = getMissionData(playerData, mercenaryData, moduleData, mission);
            // As on the end screen, the send button is drawn but cannot start the mission because
            // canMissionStart is false.
            missionData.shouldRenderSendButton = true;
            missionData.canMissionStart = false;
            DimensionalTimeClockWaitingMissionScreen.missionData = missionData;
        }
        else DimensionalTimeClockWaitingMissionScreen.missionData = null;

        DimensionalTimeClockWaitingMissionScreen.mercenaryData = mercenaryData;
        DimensionalTimeClockWaitingMissionScreen.moduleData = moduleData;

        DimensionalTimeClockWaitingMissionScreen.update.setDirty();
    }
}
