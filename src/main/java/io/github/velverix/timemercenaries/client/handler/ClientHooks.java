/*
 * Receives server-to-client action packets and turns them into client-side state: each action
 * either rebuilds the player's data and pushes fresh view models into the static fields of the
 * clock screens, opens or closes a screen, or flips one of the admin flags. updateNBTData is the
 * hub: it replaces the global PlayerData from the packet tag, refreshes the screen that matches
 * the player's current state, and re-fills any shop, quest, tutorial or trait screen that is
 * already showing. The screens read their data from static fields, so each update method must run
 * before its screen is shown. Opening and closing also keeps a two-step history of screen type
 * names, which openPreviousScreen uses to go back one step.
 */
package io.github.velverix.timemercenaries.client.handler;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.client.data.LoreData;
import io.github.velverix.timemercenaries.client.data.MercenaryData;
import io.github.velverix.timemercenaries.client.data.MissionData;
import io.github.velverix.timemercenaries.client.data.ModuleData;
import io.github.velverix.timemercenaries.client.data.QuestData;
import io.github.velverix.timemercenaries.client.data.ShopData;
import io.github.velverix.timemercenaries.client.data.StatisticsData;
import io.github.velverix.timemercenaries.client.data.TraitData;
import io.github.velverix.timemercenaries.client.screen.dtc.AbstractDimensionalTimeClockScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockEndMissionScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockGuideMainScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockMissionScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockQuestScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockRecruitScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockShopScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockTraitScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockTutorialScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockWaitingMissionScreen;
import io.github.velverix.timemercenaries.client.screen.lene.NPCLeneDialogScreen;
import io.github.velverix.timemercenaries.config.ClientConfig;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.init.SoundInit;
import io.github.velverix.timemercenaries.item.DimensionalTimeClock;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.mercenary.Shopkeeper;
import io.github.velverix.timemercenaries.mercenary.Trait;
import io.github.velverix.timemercenaries.missions.Mission;
import io.github.velverix.timemercenaries.missions.MissionItem;
import io.github.velverix.timemercenaries.network.StoCPacket;
import io.github.velverix.timemercenaries.utils.NBTKeys;
import io.github.velverix.timemercenaries.utils.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class ClientHooks
{
    /**
     * Tracked screen type name, copied from the static screenType field of the last class opened
     * through openScreen; "None" means nothing has been tracked yet.
     */
    public static String currentScreen = "None";
    /**
     * Screen type name to return to; openPreviousScreen does nothing while it is still "None".
     */
    public static String previousScreen = "None";

    /**
     * Dispatches on the packet's action string. Most cases call updateNBTData first, so that the
     * static screen data is rebuilt from the new tag before the screen is built or refreshed.
     * Action strings with no matching case are ignored.
     */
    public static void handleActions(StoCPacket msg)
    {
        String action = msg.action;

        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Action received : " + action);
        switch (action)
        {
            case "OpenTutorialScreen" -> {
                updateNBTData(msg);
                openTutorialScreen();
            }
            case "OpenRecruitScreen" -> {
                updateNBTData(msg);
                openScreen(DimensionalTimeClockRecruitScreen.class);
            }
            case "OpenMissionsScreen" -> {
                updateNBTData(msg);
                openScreen(DimensionalTimeClockMissionScreen.class);
            }
            // After a send or skip is accepted, the client re-fills its mercenary map from the new
            // data and closes the clock instead of opening another screen.
            case "MissionSentAccept", "MissionSkipAccept" -> {
                updateNBTData(msg);
                Mercenary.addMercenariesToMapClient(null);
                closeCurrentScreen();
            }
            case "SkipShopAccept" -> {
                updateNBTData(msg);
                Mercenary.addMercenariesToMapClient(null);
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
            // The screen is closed before the data update here, so when updateNBTData checks which
            // screen is open it finds none and skips the trait, shop, quest and tutorial
            // refreshes; only the state screen and the guide are rebuilt.
            case "FinishMission", "CloseScreen" -> {
                closeCurrentScreen();
                updateNBTData(msg);
            }
            case "AddMercenariesToMap" -> {
                updateNBTData(msg);
                Mercenary.addMercenariesToMapClient(null);
            }
            // These actions only refresh data; whatever screen is open is re-filled by
            // updateNBTData without being reopened.
            case "RefreshData", "TraitLeveled" -> updateNBTData(msg);
            case "PlaySoundMissionFinished" -> handleMissionFinishedNotification();
            case "OpenShopScreen" -> {
                updateNBTData(msg);
                openShopScreen();
            }
            case "OpenQuestScreen" -> {
                updateNBTData(msg);
                openQuestScreen();
            }
            // Logs the client's current custom data; no packet tag is read.
            case "LogData" -> PlayerData.logCustomData(null,false);
            case "AdminItems" -> Admin.CLIENT_ADMIN_NO_ITEM_REQUIRED = true;
            case "AdminItemsNo" -> Admin.CLIENT_ADMIN_NO_ITEM_REQUIRED = false;
            case "Admin" -> Admin.CLIENT_IS_ADMIN_MODE_ACTIVATED = true;
            case "AdminNo" -> Admin.CLIENT_IS_ADMIN_MODE_ACTIVATED = false;
            case "AdminLog" -> Admin.ADMIN_SERVER_CONSOLE_LOG = true;
            case "AdminLogNo" -> Admin.ADMIN_SERVER_CONSOLE_LOG = false;
            // Besides setting the flag, overwrites every value in the clock's time-left map with
            // 5, so missions already running are affected and not only new ones.
            case "AdminInstant" -> {
                Admin.CLIENT_ADMIN_MISSION_INSTANT = true;
                DimensionalTimeClock.mapMercenaryTimeLeft.replaceAll((n, v) -> 5);
            }
            case "AdminInstantNo" -> Admin.CLIENT_ADMIN_MISSION_INSTANT = false;
        }
    }
    /**
     * Each of the two notifications is gated by its own client config option, so players can have
     * the sound, the chat message, both or neither.
     */
    public static void handleMissionFinishedNotification()
    {
        if (ClientConfig.PLAY_MISSION_FINISHED_SOUND.get()) SoundInit.playMissionFinishedSound(1f,1f);
        if (ClientConfig.SHOW_MISSION_FINISHED_MESSAGE.get())
        {
            LocalPlayer player = Minecraft.m_91087_().f_91074_;
            assert player != null;
            // The message is shown only to the local player; the assert documents that a player
            // must exist when this packet arrives.
            player.m_213846_(Component.m_237113_("Dimensional Time Clock: Ready to use!").m_130940_(ChatFormatting.GREEN));
        }
    }

    /**
     * Builds the screen through its no-argument constructor and shows it, then reads the class's
     * static screenType field to update the history. The type names are compared so that reopening
     * the same screen (for example on a refresh) does not overwrite previousScreen with itself. If
     * the constructor or the field is missing, the error is printed and the history is left as it
     * was; a missing field means the screen is shown but not tracked.
     */
    public static void openScreen(Class<? extends AbstractDimensionalTimeClockScreen> screenClass)
    {
        try
        {
            Constructor<?> constructor = screenClass.getDeclaredConstructor();
            Minecraft.m_91087_().m_91152_((Screen) constructor.newInstance());

            Field field = screenClass.getDeclaredField("screenType");
            // Passing null to get only works because screenType is read as a static field; every
            // screen class handled here must declare it.
            String tmpScreen = (String) field.get(null);
            if (!currentScreen.equals(tmpScreen))
            {
                previousScreen = currentScreen;
                currentScreen = tmpScreen;
            }
        }
        catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException | NoSuchFieldException e)
        {
            System.err.println("Failed to instantiate the class: " + e.getMessage());
        }
    }

    /**
     * Maps the stored type name back to its screen class through the screen registry map and
     * reopens it, so the previous screen is rebuilt from whatever static data it currently holds.
     */
    public static void openPreviousScreen()
    {
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Open previous screen : "+previousScreen);
        if (!previousScreen.equals("None")) openScreen(AbstractDimensionalTimeClockScreen.mapTypeToScreenClass.get(ClientHooks.previousScreen));
    }
    /**
     * These three open methods refresh their screen's data first, because the screens are built
     * directly here and not through openScreen, so the history fields are left unchanged.
     */
    public static void openTutorialScreen()
    {
        updateTutorialScreenData();
        Minecraft.m_91087_().m_91152_(new DimensionalTimeClockTutorialScreen());
    }
    public static void openShopScreen()
    {
        updateShopScreenData();
        Minecraft.m_91087_().m_91152_(new DimensionalTimeClockShopScreen());
    }
    public static void openQuestScreen()
    {
        updateQuestScreenData();
        Minecraft.m_91087_().m_91152_(new DimensionalTimeClockQuestScreen());
    }
    /**
     * Fills the trait screen for the named mercenary before showing it. The tracked current screen
     * is copied into previousScreen while currentScreen itself is left as is, so going back
     * returns to the screen that was open before the trait view.
     */
    public static void openDimensionalTimeClockTraitScreen(String mercenaryName)
    {
        updateTraitScreen(mercenaryName);
        Minecraft.m_91087_().m_91152_(new DimensionalTimeClockTraitScreen());
        previousScreen = currentScreen;
    }
    /**
     * Same history handling as the trait screen: the guide is not tracked as current, and the
     * screen it was opened from becomes the one to go back to.
     */
    public static void openDimensionalTimeClockMainGuideScreen()
    {
        Minecraft.m_91087_().m_91152_(new DimensionalTimeClockGuideMainScreen());
        previousScreen = currentScreen;
    }
    public static void closeCurrentScreen() { Minecraft.m_91087_().m_91152_(null); }
    /**
     * Rebuilds PlayerData from the packet's tag and makes it the global instance that the
     * getPlayerData(null) callers below read. Only the screen data for the player's current state
     * is rebuilt; states other than these four refresh nothing here.
     */
    public static void updateNBTData(StoCPacket msg)
    {
        CompoundTag customData = msg.getTag();
        PlayerData playerData = new PlayerData(Minecraft.m_91087_().f_91074_,customData.m_6426_());
        PlayerData.globalPlayerData = playerData;
        String state = playerData.getCurrentState();
        switch (state)
        {
            case "Recruiting" ->  updateRecruitScreenData(playerData);
            case "SendingMission" -> updateSendMissionScreen(playerData);
            case "WaitingMission" -> updateWaitingMissionScreenData(playerData);
            case "EndMission" -> updateEndMissionScreen(playerData);
        }

        // This local variable is Minecraft's live screen object, not the static currentScreen name
        // field it shadows; the checks below test which screen is actually displayed right now.
        Screen currentScreen = Minecraft.m_91087_().f_91080_;
        //required case: when we trait, the screen data is not updated thus so can't see our traits update
        if (currentScreen instanceof DimensionalTimeClockTraitScreen) updateTraitScreen(DimensionalTimeClockTraitScreen.mercenaryData.name);

        // The guide data is always rebuilt, whatever screen is open, so the guide is current
        // whenever it is opened next.
        updateGameGuideData();
        if (currentScreen instanceof DimensionalTimeClockShopScreen) updateShopScreenData();
        if (currentScreen instanceof DimensionalTimeClockQuestScreen) updateQuestScreenData();
        if (currentScreen instanceof DimensionalTimeClockTutorialScreen) updateTutorialScreenData();
    }
    /**
     * These factory helpers just construct the view-model classes; they give every update method
     * one place to create data from the same PlayerData.
     */
    public static QuestData getQuestData(PlayerData playerData, MercenaryData mercenaryData, int questIndex)
    {
        return new QuestData(playerData,mercenaryData,questIndex);
    }
    public static MercenaryData getMercenaryData(PlayerData playerData, Mercenary mercenary)
    {
        return new MercenaryData(playerData,mercenary);
    }
    public static MissionData getMissionData(PlayerData playerData, MercenaryData mercenaryData, ModuleData moduleData, Mission mission)
    {
        return new MissionData(mission, playerData, mercenaryData, moduleData);
    }
    public static ModuleData getModuleData(PlayerData playerData) { return new ModuleData(playerData); }
    public static TraitData getTraitData(MercenaryData mercenaryData, PlayerData playerData) { return new TraitData(mercenaryData, playerData); }
    public static ShopData getShopData(PlayerData playerData,Shopkeeper shopkeeper) { return new ShopData(playerData, shopkeeper); }
    public static LoreData getLoreData(PlayerData playerData) {
        return new LoreData(playerData);
    }
    /**
     * Fills the shop screen from the global player data and the shop mercenary. The lookup is cast
     * to Shopkeeper, so the mercenary registered under that name must be a Shopkeeper. Marking the
     * data dirty tells the screen to pick up the new static values.
     */
    public static void updateShopScreenData()
    {
        PlayerData playerData = PlayerData.getPlayerData(null);
        Shopkeeper shopkeeper = (Shopkeeper) Mercenary.getMercenary("Vael");
        MercenaryData mercenaryData = getMercenaryData(playerData,shopkeeper);

        //case when already recruited
        mercenaryData.shouldRenderButtonRecruit = false;

        DimensionalTimeClockShopScreen.mercenaryData = mercenaryData;

        DimensionalTimeClockShopScreen.shopData = getShopData(playerData,shopkeeper);
        DimensionalTimeClockShopScreen.update.setDirty();
    }
    /**
     * Builds the three quest entries for the quest screen. Quest indices passed to QuestData are
     * 1-based: array slot 0 holds quest 1, slot 1 quest 2 and slot 2 quest 3.
     */
    public static void updateQuestScreenData()
    {
        PlayerData playerData = PlayerData.getPlayerData(null);
        Shopkeeper shopkeeper = (Shopkeeper) Mercenary.getMercenary("Vael");
        MercenaryData mercenaryData = getMercenaryData(playerData,shopkeeper);

        DimensionalTimeClockQuestScreen.mercenaryData = mercenaryData;

        int numberOfQuests = 3;

        DimensionalTimeClockQuestScreen.questsData = new QuestData[numberOfQuests];

        for (int index = 0; index < numberOfQuests; index++)
        {
            QuestData questData = getQuestData(playerData,mercenaryData,index+1);
            DimensionalTimeClockQuestScreen.questsData[index] = questData;
        }

        //case when already recruited
        mercenaryData.shouldRenderButtonTrait = false;
        mercenaryData.shouldRenderButtonRecruit = true;

        DimensionalTimeClockQuestScreen.shopData = getShopData(playerData,shopkeeper);
        DimensionalTimeClockQuestScreen.update.setDirty();
    }
    /**
     * Only stores the lore data; nothing is marked dirty, so this has to run before the dialog
     * screen is opened to be seen.
     */
    public static void updateLeneDialogScreen(PlayerData playerData)
    {
        NPCLeneDialogScreen.loreData = getLoreData(playerData);
    }
    public static void openDialogScreen()
    {
        Minecraft.m_91087_().m_91152_(new NPCLeneDialogScreen());
    }
    /**
     * Called both before the tutorial opens and whenever new data arrives while it is showing.
     */
    public static void updateTutorialScreenData()
    {
        PlayerData playerData = PlayerData.getPlayerData(null);
        DimensionalTimeClockTutorialScreen.loreData = getLoreData(playerData);
        DimensionalTimeClockTutorialScreen.update.setDirty();
    }
    /**
     * Collects every unlocked mercenary except the shop mercenary, gives each card its totem and
     * trait buttons, and attaches per-mercenary statistics. The order of the array follows the
     * iteration order of the mercenary entry set.
     */
    public static void updateGameGuideData()
    {
        PlayerData playerData = PlayerData.getPlayerData(null);

        List<MercenaryData> mercenariesData = Mercenary.getMercenariesEntrySet()
                .stream()
                .filter(entry -> MercenaryPlayerData.isMercenaryUnlocked(playerData,entry.getKey()) && !entry.getKey().equals("Vael"))
                .map((entry) ->
                {
                    Mercenary mercenary = entry.getValue();
                    MercenaryData mercenaryData = getMercenaryData(playerData,mercenary);
                    mercenaryData.shouldRenderButtonTotem = true;
                    mercenaryData.shouldRenderButtonTrait = true;
                    return mercenaryData;
                }).toList();

        for (MercenaryData mercenaryData : mercenariesData)
        {
            if (mercenaryData.name.equals("Vael")) mercenaryData.shouldRenderButtonTrait = false; //vael is a special case
            // Statistics are looked up by the mercenary's name, so they follow the same key used
            // for unlocking.
            mercenaryData.statisticsData = new StatisticsData(playerData, mercenaryData.name);
        }
        // An empty list gives an empty array, so the guide can show no mercenaries rather than
        // null.
        DimensionalTimeClockGuideMainScreen.mercenariesData = mercenariesData.toArray(new MercenaryData[0]);

        // Module data is rebuilt here too so the guide shows installed modules alongside the
        // mercenaries.
        ModuleData moduleData = getModuleData(playerData);
        DimensionalTimeClockGuideMainScreen.moduleData = moduleData;

        DimensionalTimeClockGuideMainScreen.update.setDirty();
    }
    /**
     * Fills one recruit card per available recruit name, in the order the names are returned. If
     * no recruits are available, an error is printed and the method returns early, leaving the
     * recruit screen's earlier data in place.
     */
    public static void updateRecruitScreenData(PlayerData playerData)
    {
        String[] recruitsAvailable = MercenaryPlayerData.getRecruitsAvailable(playerData);
        if (recruitsAvailable.length == 0)
        {
            System.out.println("Error, no recruits available");
            return;
        }

        ArrayList<Mercenary> mercenaries = new ArrayList<>();
        for (String mercenaryName : recruitsAvailable)
        {
            mercenaries.add(Mercenary.getMercenary(mercenaryName));
        }

        DimensionalTimeClockRecruitScreen.mercenariesData = new MercenaryData[mercenaries.size()];
        for (int index = 0; index < mercenaries.size(); index++)
        {
            Mercenary mercenary = mercenaries.get(index);

            MercenaryData mercenaryData = getMercenaryData(playerData,mercenary);
            // Shopkeeper recruits get only the recruit button; other mercenaries also get the
            // totem and trait buttons.
            if (!(mercenary instanceof Shopkeeper))
            {
                mercenaryData.shouldRenderButtonTotem = true;
                mercenaryData.shouldRenderButtonTrait = true;
            }
            mercenaryData.shouldRenderButtonRecruit = true;
            DimensionalTimeClockRecruitScreen.mercenariesData[index] = mercenaryData;
        }
        ModuleData moduleData = getModuleData(playerData);
        DimensionalTimeClockRecruitScreen.moduleData = moduleData;
        DimensionalTimeClockRecruitScreen.update.setDirty();
    }
    /**
     * Builds the mission-selection screen for the mercenary currently chosen in the player data:
     * one MissionData per available mission id, in list order, all sharing the same mercenary and
     * module data.
     */
    public static void updateSendMissionScreen(PlayerData playerData)
    {
        String chosenRecruit = MercenaryPlayerData.getCurrentMercenary(playerData);
        Mercenary chosenMercenary = Mercenary.getMercenary(chosenRecruit);
        MercenaryData mercenaryData = getMercenaryData(playerData,chosenMercenary);
        ModuleData moduleData = getModuleData(playerData);

        mercenaryData.shouldRenderButtonTotem = true;
        mercenaryData.shouldRenderButtonTrait = true;

        List<ResourceLocation> missionsAvailable = MercenaryPlayerData.getMercenaryMissionsAvailable(playerData,chosenRecruit);

        DimensionalTimeClockMissionScreen.missionsData = new MissionData[missionsAvailable.size()];

        for (int index = 0; index < missionsAvailable.size(); index++)
        {
            ResourceLocation missionId = missionsAvailable.get(index);
            Mission mission  = Mission.getMissionFromId(missionId);

            // Every available id must resolve to a registered mission; the assert documents that
            // getMissionFromId is expected to find it.
            assert mission != null;
            DimensionalTimeClockMissionScreen.missionsData[index] = getMissionData(playerData,mercenaryData,moduleData,mission);
            // The two reroll buttons depend only on whether the player owns the matching module,
            // so every mission on the screen shows the same buttons.
            DimensionalTimeClockMissionScreen.missionsData[index].shouldRenderRerollButton = moduleData.hasModule("Dice Module");
            DimensionalTimeClockMissionScreen.missionsData[index].shouldRenderSameRerollButton = moduleData.hasModule("D-Infinite Module");
        }

        MissionItem totemItem = Mercenary.totemItem;
        assert Minecraft.m_91087_().f_91074_ != null;
        // The totem option is enabled only if the local player's inventory holds at least the
        // totem item's required count.
        DimensionalTimeClockMissionScreen.canTotem =  Utils.hasEnoughItems(totemItem.itemStack.m_41720_(), Minecraft.m_91087_().f_91074_,totemItem.number);
        DimensionalTimeClockMissionScreen.totemItemTexture = totemItem.itemStack;
        DimensionalTimeClockMissionScreen.totemItemNumber = totemItem.number;

        // Traits are treated as available when the mercenary's level exceeds levels already spent
        // plus one. Example: level 5 with 3 spent gives usedTrait 4 and 5 - 4 = 1, so true; level
        // 4 with 3 spent gives 0, so false.
        int usedTrait = MercenaryPlayerData.getMercenaryLevelsSpent(playerData,chosenRecruit) + 1;
        DimensionalTimeClockMissionScreen.hasTraitsAvailable = (mercenaryData.level - usedTrait > 0);

        DimensionalTimeClockMissionScreen.mercenaryData = mercenaryData;
        DimensionalTimeClockMissionScreen.moduleData = moduleData;
        DimensionalTimeClockMissionScreen.update.setDirty();
    }
    /**
     * Builds the end-of-mission report for the chosen mercenary. A "Skipped" status returns before
     * anything is written, so the end screen keeps the data it had. The proc flags are reset on
     * each run before the status switch, so a result shown earlier cannot carry over into this
     * report.
     */
    public static void updateEndMissionScreen(PlayerData playerData)
    {
        String chosenRecruit = MercenaryPlayerData.getCurrentMercenary(playerData);
        String missionStatus = MercenaryPlayerData.getMercenaryMissionStatus(playerData,chosenRecruit);

        if (missionStatus.equals("Skipped")) return;

        Mercenary chosenMercenary = Mercenary.getMercenary(chosenRecruit);
        MercenaryData mercenaryData = getMercenaryData(playerData,chosenMercenary);
        mercenaryData.shouldRenderButtonTotem = true;

        ResourceLocation missionId = MercenaryPlayerData.getMercenaryChosenMission(playerData,chosenRecruit);
        Mission mission  = Mission.getMissionFromId(missionId);

        assert mission != null;

        DimensionalTimeClockEndMissionScreen.missionStatus = missionStatus;

        ModuleData moduleData = getModuleData(playerData);
        DimensionalTimeClockEndMissionScreen.moduleData = moduleData;

        MissionData missionData = getMissionData(playerData,mercenaryData,moduleData,mission);
        missionData.shouldRenderSendButton = true;
        missionData.canMissionStart = false;
        DimensionalTimeClockEndMissionScreen.missionData = missionData;

        // The greedy trait counts as having procced whenever the stored loot multiplier is above
        // 1; its description is taken at the mercenary's current greedy level.
        int doubleLevel = MercenaryPlayerData.getMercenaryTraitLevel(playerData,chosenRecruit,"Greedy");
        int multiplier = MercenaryPlayerData.getMercenaryLootMultiplier(playerData,chosenRecruit);
        DimensionalTimeClockEndMissionScreen.didGreedyTraitProc = false;
        if (multiplier > 1)
        {
            DimensionalTimeClockEndMissionScreen.didGreedyTraitProc = true;
            DimensionalTimeClockEndMissionScreen.doubleDesc = Trait.getTrait("Greedy").getDescription(doubleLevel);
            DimensionalTimeClockEndMissionScreen.doubleLevel = doubleLevel;
        }

        DimensionalTimeClockEndMissionScreen.didScavengerTraitProc = false;
        DimensionalTimeClockEndMissionScreen.hasTotemBeenUsed = false;
        DimensionalTimeClockEndMissionScreen.didLostTraitProc = false;
        // The branch follows the status held by MissionData, while the "Skipped" check above used
        // the status string read from player data. The voicelines are played while the data is
        // built, so they sound each time this method runs with that result.
        switch (missionData.missionStatus)
        {
            case "Success" -> {
                SoundInit.playMercenaryVoiceline(mercenaryData.name,"success");
                DimensionalTimeClockEndMissionScreen.missionStatusTextTitle = "Mission is a success!";
                DimensionalTimeClockEndMissionScreen.successFailDeathDescription = missionData.successDescription;
                // The total-coins line is shown only on success and only while the coin module is
                // active.
                missionData.shouldRenderTotalCoins = io.github.velverix.timemercenaries.module.Module.isModuleActive(playerData,"Coin Module");

                if (MercenaryPlayerData.doesMercenaryScavengerTraitProc(playerData,chosenRecruit))
                {
                    // The scavenger value selects the trait through Trait.getTrait(int), and the
                    // level shown is one above the current stored level. Example: a stored level
                    // of 2 is shown as level 3 with the level 3 description.
                    int randomValue = MercenaryPlayerData.getMercenaryScavengerTraitValue(playerData,chosenRecruit);
                    Trait trait = Trait.getTrait(randomValue);

                    DimensionalTimeClockEndMissionScreen.didScavengerTraitProc = true;
                    int traitLevel = MercenaryPlayerData.getMercenaryTraitLevel(playerData,chosenRecruit,trait.name) + 1;

                    DimensionalTimeClockEndMissionScreen.scavengerTraitLevel = traitLevel;
                    DimensionalTimeClockEndMissionScreen.scavengerTraitTexture = trait.itemTexture.m_7968_();
                    DimensionalTimeClockEndMissionScreen.scavengerTraitDesc = trait.getDescription(traitLevel);
                }
            }
            case "Failed" -> {
                DimensionalTimeClockEndMissionScreen.missionStatusTextTitle = "Mission has been failed!";
                DimensionalTimeClockEndMissionScreen.successFailDeathDescription = String.valueOf(mission.failDescription);
                SoundInit.playMercenaryVoiceline(mercenaryData.name,"fail");
            }
            case "Death" -> {
                DimensionalTimeClockEndMissionScreen.missionStatusTextTitle = chosenMercenary.name + " has died.";
                // A death with a totem only adds the totem text and clears the card's totem flag;
                // no trait is reported lost in that case.
                if (MercenaryPlayerData.doesMercenaryHaveTotem(playerData,chosenRecruit))
                {
                    DimensionalTimeClockEndMissionScreen.successFailDeathDescription = mission.failDescription
                            + "\nThankfully his Totem of Undying saved him! The mercenary retains all his levels and traits.";
                    DimensionalTimeClockEndMissionScreen.hasTotemBeenUsed = true;
                    mercenaryData.hasTotem = false;
                }
                else
                {

                    DimensionalTimeClockEndMissionScreen.successFailDeathDescription = String.valueOf(mission.failDescription);

                    // A null trait name means no trait was chosen to lose, so the lost-trait panel
                    // stays hidden.
                    String traitName = MercenaryPlayerData.getMercenaryRandomTraitDeathTarget(playerData, chosenMercenary.name);

                    if (traitName != null)
                    {
                        Trait trait = Trait.getTrait(traitName);

                        DimensionalTimeClockEndMissionScreen.didLostTraitProc = true;
                        // The level shown is one below the stored level. Example: a stored level
                        // of 3 is shown as level 2 with that level's description.
                        int traitLevel = MercenaryPlayerData.getMercenaryTraitLevel(playerData,chosenRecruit,trait.name) - 1;
                        DimensionalTimeClockEndMissionScreen.lostTraitLevel = traitLevel;
                        DimensionalTimeClockEndMissionScreen.lostTraitTexture = trait.itemTexture.m_7968_();
                        DimensionalTimeClockEndMissionScreen.lostTraitDesc = trait.getDescription(traitLevel);

                    }
                    else { DimensionalTimeClockEndMissionScreen.didLostTraitProc = false; }
                }
            }
        }

        DimensionalTimeClockEndMissionScreen.mercenaryData = mercenaryData;
        DimensionalTimeClockEndMissionScreen.update.setDirty();
    }
    /**
     * Rebuilds the trait screen for the named mercenary from the global player data. The reset
     * option needs both at least one allocated level and enough reset items in the local player's
     * inventory.
     */
    public static void updateTraitScreen(String mercenaryName)
    {
        PlayerData playerData = PlayerData.getPlayerData(null);
        Mercenary chosenMercenary = Mercenary.getMercenary(mercenaryName);
        MercenaryData mercenaryData = getMercenaryData(playerData,chosenMercenary);
        mercenaryData.shouldRenderButtonTotem = true;
        int totalLevels = mercenaryData.getTotalLevels();

        MissionItem resetTraitsItem = Mercenary.resetTraitsItem;
        assert Minecraft.m_91087_().f_91074_ != null;
        DimensionalTimeClockTraitScreen.canReset =  totalLevels > 0 && Utils.hasEnoughItems(resetTraitsItem.itemStack.m_41720_(),Minecraft.m_91087_().f_91074_,resetTraitsItem.number);

        // The "no allocated traits" tooltip appears only when the mercenary has 0 levels and the
        // player does hold enough reset items; in every other case the tooltip shows the required
        // count and item name, for example "1 " followed by the formatted item name when one item
        // is needed.
        if (totalLevels == 0 && Utils.hasEnoughItems(resetTraitsItem.itemStack.m_41720_(),Minecraft.m_91087_().f_91074_,resetTraitsItem.number))
        {
            DimensionalTimeClockTraitScreen.resetItemTooltip = "Mercenary has no allocated traits.";
        }
        else
        {
            DimensionalTimeClockTraitScreen.resetItemTooltip = resetTraitsItem.number +" "+ Utils.unformatString(resetTraitsItem.itemStack.m_41720_().toString());
        }
        DimensionalTimeClockTraitScreen.resetItemTexture = resetTraitsItem.itemStack;
        DimensionalTimeClockTraitScreen.resetItemNumber = resetTraitsItem.number;

        DimensionalTimeClockTraitScreen.mercenaryData = mercenaryData;

        TraitData traitData = getTraitData(mercenaryData,playerData);
        DimensionalTimeClockTraitScreen.traitData = traitData;

        DimensionalTimeClockTraitScreen.update.setDirty();
    }
    /**
     * Fills the waiting screen for the current mercenary with its totem button only. If the chosen
     * mission id equals the empty-mission key, which happens when mission selection was skipped,
     * missionData is set to null so the screen has no mission to show.
     */
    public static void updateWaitingMissionScreenData(PlayerData playerData)
    {
        String mercenaryName = MercenaryPlayerData.getCurrentMercenary(playerData);
        Mercenary mercenary = Mercenary.getMercenary(mercenaryName);
        MercenaryData mercenaryData = getMercenaryData(playerData,mercenary);

        mercenaryData.shouldRenderButtonTotem = true;
        mercenaryData.shouldRenderButtonRecruit = false;
        mercenaryData.shouldRenderButtonTrait = false;

        ModuleData moduleData = getModuleData(playerData);

        // The current mercenary name is read again here instead of reusing mercenaryName; both
        // come from the same player data.
        ResourceLocation missionId = MercenaryPlayerData.getMercenaryChosenMission(playerData,MercenaryPlayerData.getCurrentMercenary(playerData));

        //This one handle the case where we bypass the MissionSelection screen
        if (!missionId.toString().equals(NBTKeys.MISSION_EMPTY_ID.toString()))
        {
            Mission mission  = Mission.getMissionFromId(missionId);

            assert mission != null;
            // As on the end screen, the send button is rendered but the mission is marked as
            // unable to start, since it is already under way.
            MissionData missionData = getMissionData(playerData,mercenaryData,moduleData,mission);
            missionData.shouldRenderSendButton = true;
            missionData.canMissionStart = false;

            DimensionalTimeClockWaitingMissionScreen.missionData = missionData;
        }
        else
        {
            DimensionalTimeClockWaitingMissionScreen.missionData = null;
        }

        DimensionalTimeClockWaitingMissionScreen.mercenaryData = mercenaryData;

        DimensionalTimeClockWaitingMissionScreen.moduleData = moduleData;

        DimensionalTimeClockWaitingMissionScreen.update.setDirty();
    }
}
