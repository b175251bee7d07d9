/*
 * Collects the press callbacks for the Dimensional Time Clock screens' buttons, plus the shared
 * label components those buttons show. Most handlers turn a click into a named request via
 * PacketHandler.sendToServer. Usually a CompoundTag payload goes with it, naming the mercenary,
 * mission, quest, module or index involved, and many handlers then play a mercenary voiceline
 * through SoundInit. The mercenary comes either from the clicked button, after a cast to its
 * data-carrying subclass, or from a static mercenaryData field on the screen class that hosts the
 * button, so that screen must have stored it before the click. A few handlers act only on the
 * client: they open screens through ClientHooks, or change the guide screen's static section,
 * index and button fields and mark it dirty.
 */
package io.github.velverix.timemercenaries.client.handler;

import io.github.velverix.timemercenaries.client.data.MercenaryData;
import io.github.velverix.timemercenaries.client.data.MissionData;
import io.github.velverix.timemercenaries.client.data.ModuleData;
import io.github.velverix.timemercenaries.client.data.QuestData;
import io.github.velverix.timemercenaries.client.data.ShopData;
import io.github.velverix.timemercenaries.client.data.TraitData;
import io.github.velverix.timemercenaries.client.screen.dtc.AbstractDimensionalTimeClockScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockEndMissionScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockGuideMainScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockMissionScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockQuestScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockRecruitScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockShopScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockTraitScreen;
import io.github.velverix.timemercenaries.client.screen.dtc.DimensionalTimeClockWaitingMissionScreen;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.init.SoundInit;
import io.github.velverix.timemercenaries.network.PacketHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

/**
 * Holds only static members, and every handler has the single Button parameter shape, so each can
 * be passed as a method reference for a button's press action.
 */
public class ButtonHandler {

    /**
     * Button labels built from keys under gui.dimensional_time_mod_screen; each is created once
     * when the class loads and is shared by every screen that uses it.
     */
    public static final Component Recruit = Component.m_237115_("gui.dimensional_time_mod_screen.recruit_button");
    public static final Component Empty = Component.m_237115_("gui.dimensional_time_mod_screen.empty_button");
    public static final Component Skip = Component.m_237115_("gui.dimensional_time_mod_screen.skip_button");
    public static final Component Skipped = Component.m_237115_("gui.dimensional_time_mod_screen.skipped_button");
    public static final Component Finish = Component.m_237115_("gui.dimensional_time_mod_screen.finish_button");
    public static final Component Back = Component.m_237115_("gui.dimensional_time_mod_screen.back_button");
    public static final Component Trait = Component.m_237115_("gui.dimensional_time_mod_screen.trait_button");
    /**
     * Uses the same key as Trait but applies Style.f_131099_ changed with 0x00FF00, so the two
     * components share text and differ only in style.
     */
    public static final Component TraitAvailable = Component.m_237115_("gui.dimensional_time_mod_screen.trait_button").m_130948_(Style.f_131099_.m_178520_(0x00FF00));
    public static final Component Bribe = Component.m_237115_("gui.dimensional_time_mod_screen.bribe_button");
    public static final Component Totem = Component.m_237115_("gui.dimensional_time_mod_screen.totem_button");
    public static final Component Feed = Component.m_237115_("gui.dimensional_time_mod_screen.feed_button");

    public static final Component ResetTraits = Component.m_237115_("gui.dimensional_time_mod_screen.reset_traits_button");
    public static final Component GettingStarted = Component.m_237115_("gui.dimensional_time_mod_screen.getting_started_button");
    public static final Component Mercenaries = Component.m_237115_("gui.dimensional_time_mod_screen.mercenaries_button");
    public static final Component Modules = Component.m_237115_("gui.dimensional_time_mod_screen.modules_button");
    public static final Component Previous = Component.m_237115_("gui.dimensional_time_mod_screen.previous_button");
    public static final Component Next = Component.m_237115_("gui.dimensional_time_mod_screen.next_button");
    public static final Component Shop = Component.m_237115_("gui.dimensional_time_mod_screen.shop_button");
    public static final Component Waiting = Component.m_237115_("gui.dimensional_time_mod_screen.wait_button");
    public static final Component Revive = Component.m_237115_("gui.dimensional_time_mod_screen.revive_button");
    public static final Component Results = Component.m_237115_("gui.dimensional_time_mod_screen.results_button");
    public static final Component Accept = Component.m_237115_("gui.dimensional_time_mod_screen.accept_button");
    public static final Component Complete = Component.m_237115_("gui.dimensional_time_mod_screen.complete_button");
    public static final Component Mission = Component.m_237115_("gui.dimensional_time_mod_screen.mission_button");
    public static final Component Quest = Component.m_237115_("gui.dimensional_time_mod_screen.quest_button");
    public static final Component SkipQuests = Component.m_237115_("gui.dimensional_time_mod_screen.skip_quests_button");
    public static final Component AbandonQuest = Component.m_237115_("gui.dimensional_time_mod_screen.abandon_quest_button");

    /**
     * Press callback with no effect, for buttons that need an action but should do nothing; the
     * argument is ignored.
     */
    public static void doNothing( Button button)
    {

    }

    /**
     * Casts to MercenaryData.MercenaryButton, so it must only be attached to buttons of that type
     * or the cast throws ClassCastException. Sends a Recruit request naming the button's
     * mercenary, then plays that mercenary's recruit voiceline locally without waiting for any
     * reply.
     */
    public static void handleRecruitButton(Button button)
    {
        MercenaryData.MercenaryButton mercenaryButton = (MercenaryData.MercenaryButton) button;
        // The anonymous CompoundTag subclass fills itself in its instance initializer, reading the
        // captured local mercenaryButton, so the tag is complete before sendToServer receives it;
        // the same pattern builds every payload below.
        PacketHandler.sendToServer("Recruit", new CompoundTag()
        {
            {
                m_128359_("Mercenary", (mercenaryButton.getMercenaryData()).name);
            }
        });
        SoundInit.playMercenaryVoiceline(mercenaryButton.mercenaryData.name, "recruit");


    }
    /**
     * The mercenary comes from the mission screen's static mercenaryData, not from the button,
     * which only supplies the mission; if that static is null, reading .name throws
     * NullPointerException.
     */
    public static void handleSendButton(Button button)
    {
        MissionData.MissionButton missionButton = (MissionData.MissionButton) button;

        PacketHandler.sendToServer("SendMission", new CompoundTag()
        {
            {
                m_128359_("Mercenary", DimensionalTimeClockMissionScreen.mercenaryData.name);
                // The mission id travels in its String.valueOf form under Mission, so an id of 7
                // arrives as the text "7" rather than a number.
                m_128359_("Mission", String.valueOf(missionButton.getMissionData().id));
            }
        });
        SoundInit.playMercenaryVoiceline(DimensionalTimeClockMissionScreen.mercenaryData.name, "send");
    }

    /**
     * Skips for the mercenary held statically by the mission screen and plays its skip voiceline;
     * the pressed button itself is not read.
     */
    public static void handleSkipButton( Button button)
    {

        PacketHandler.sendToServer("SkipMission", new CompoundTag()
        {
            {
                m_128359_("Mercenary", DimensionalTimeClockMissionScreen.mercenaryData.name);
            }
        });
        SoundInit.playMercenaryVoiceline(DimensionalTimeClockMissionScreen.mercenaryData.name, "skip");
    }

    /**
     * Reads the static mercenary of the open screen: the quest screen's, else the shop screen's.
     */
    public static void handleShopSkipButton( Button button)
    {
        // The check runs at click time against the open screen's type, so the packet names
        // whichever mercenary that screen class last stored.
        MercenaryData mercenaryData = Minecraft.m_91087_().f_91080_ instanceof DimensionalTimeClockQuestScreen ? DimensionalTimeClockQuestScreen.mercenaryData : DimensionalTimeClockShopScreen.mercenaryData;
        PacketHandler.sendToServer("SkipShop", new CompoundTag()
        {
            {
                m_128359_("Mercenary", mercenaryData.name);
            }
        });
        SoundInit.playMercenaryVoiceline(mercenaryData.name, "skip");
    }

    /**
     * Names the mercenary stored by the end-mission screen; unlike sending or skipping, no
     * voiceline follows.
     */
    public static void handleFinishButton( Button button)
    {

        PacketHandler.sendToServer("FinishMission", new CompoundTag()
        {
            {
                m_128359_("Mercenary", DimensionalTimeClockEndMissionScreen.mercenaryData.name);
            }
        });
    }

    /**
     * Navigation is left entirely to ClientHooks; nothing is sent to the server.
     */
    public static void handleBackButton( Button button)
    {

        ClientHooks.openPreviousScreen();

    }


    /**
     * Opens the trait screen locally for the clicked mercenary, passing only its name; no packet
     * is sent.
     */
    public static void handleTraitButton( Button button)
    {
        MercenaryData.MercenaryButton mercenaryButton = (MercenaryData.MercenaryButton) button;

        ClientHooks.openDimensionalTimeClockTraitScreen(mercenaryButton.getMercenaryData().name);


    }


    /**
     * Combines two sources: the trait comes from the clicked TraitData.TraitButton, while the
     * mercenary comes from the trait screen's static mercenaryData, which that screen must already
     * hold.
     */
    public static void handleLevelUpTraitButton( Button button)
    {
        TraitData.TraitButton traitButton = (TraitData.TraitButton) button;

        PacketHandler.sendToServer("LevelTrait", new CompoundTag()
        {
            {
                m_128359_("Mercenary", DimensionalTimeClockTraitScreen.mercenaryData.name);
                m_128359_("Trait", traitButton.getTrait());
            }
        });
        SoundInit.playMercenaryVoiceline(DimensionalTimeClockTraitScreen.mercenaryData.name, "trait");
    }

    /**
     * Takes the mercenary from the clicked MercenaryButton, sends Bribe for it, then plays its
     * bribe voiceline.
     */
    public static void handleBribeButton( Button button)
    {
        MercenaryData.MercenaryButton mercenaryButton = (MercenaryData.MercenaryButton) button;
        PacketHandler.sendToServer("Bribe", new CompoundTag()
        {
            {
                m_128359_("Mercenary", mercenaryButton.getMercenaryData().name);
            }
        });
        SoundInit.playMercenaryVoiceline(mercenaryButton.mercenaryData.name, "bribe");

    }

    /**
     * Uses the mission screen's static mercenary rather than the button's, so the request names
     * whichever mercenary that screen stored last.
     */
    public static void handleTotemButton( Button button)
    {

        PacketHandler.sendToServer("Totem", new CompoundTag()
        {
            {
                m_128359_("Mercenary", DimensionalTimeClockMissionScreen.mercenaryData.name);
            }
        });
        SoundInit.playMercenaryVoiceline(DimensionalTimeClockMissionScreen.mercenaryData.name, "totem");

    }

    /**
     * Targets the trait screen's static mercenary; unlike leveling a trait, no voiceline is
     * played.
     */
    public static void handleResetTraitsButton( Button button)
    {

        PacketHandler.sendToServer("ResetTraits", new CompoundTag()
        {
            {
                m_128359_("Mercenary", DimensionalTimeClockTraitScreen.mercenaryData.name);
            }
        });

    }

    /**
     * Opening the guide is delegated to ClientHooks; the button is not read.
     */
    public static void handleGuideButton( Button button)
    {

        ClientHooks.openDimensionalTimeClockMainGuideScreen();
    }

    /**
     * Passes the screen class itself and leaves building the screen to ClientHooks.openScreen.
     */
    public static void handleOpenRecruitScreen( Button button)
    {
        ClientHooks.openScreen(DimensionalTimeClockRecruitScreen.class);
    }

    /**
     * Marks the guide screen dirty first, then matches the pressed button by reference identity
     * against its three static section buttons; pressing modulesSectionButton, for example, sets
     * section to "Modules". A button matching none of them leaves section unchanged, though the
     * dirty mark is still set.
     */
    public static void handleChangeSection( Button button)
    {
        DimensionalTimeClockGuideMainScreen.update.setDirty();

        if(button == DimensionalTimeClockGuideMainScreen.gettingStartedSectionButton)
            DimensionalTimeClockGuideMainScreen.section = "GettingStarted";
        else if(button == DimensionalTimeClockGuideMainScreen.mercenariesSectionButton)
            DimensionalTimeClockGuideMainScreen.section = "Mercenaries";

        else if(button == DimensionalTimeClockGuideMainScreen.modulesSectionButton)
            DimensionalTimeClockGuideMainScreen.section = "Modules";

    }


    /**
     * Moves the guide's mercenary index forward, clamped at the last entry. With 5 entries, index
     * 3 becomes min(4, 4) = 4; that equals length - 1, so the next button's f_93623_ is cleared. A
     * further press stays at 4.
     */
    public static void nextMercenaryIndex( Button button) {
        DimensionalTimeClockGuideMainScreen.update.setDirty();
        DimensionalTimeClockGuideMainScreen.currentRecruitIndex = Math.min(DimensionalTimeClockGuideMainScreen.currentRecruitIndex+1, DimensionalTimeClockGuideMainScreen.mercenariesData.length-1);

        if(DimensionalTimeClockGuideMainScreen.currentRecruitIndex == DimensionalTimeClockGuideMainScreen.mercenariesData.length-1)
        {
            DimensionalTimeClockGuideMainScreen.nextMercenaryButton.f_93623_ = false;
        }
        // The previous button's f_93623_ is set on every press, whether or not the index actually
        // moved.
        DimensionalTimeClockGuideMainScreen.previousMercenaryButton.f_93623_ = true;
        // Resets itemScrollOffset to 0 so the scroll position does not carry over from the
        // mercenary shown before.
        DimensionalTimeClockGuideMainScreen.itemScrollOffset = 0;
    }

    /**
     * Mirror of nextMercenaryIndex, clamped at 0: index 1 becomes max(0, 0) = 0, which clears the
     * previous button's f_93623_, while the next button's flag is set on every press.
     */
    public static void previousMercenaryIndex(Button button) {
        DimensionalTimeClockGuideMainScreen.update.setDirty();
        DimensionalTimeClockGuideMainScreen.currentRecruitIndex = Math.max(DimensionalTimeClockGuideMainScreen.currentRecruitIndex-1, 0);

        if(DimensionalTimeClockGuideMainScreen.currentRecruitIndex == 0)
        {
            DimensionalTimeClockGuideMainScreen.previousMercenaryButton.f_93623_ = false;
        }
        DimensionalTimeClockGuideMainScreen.nextMercenaryButton.f_93623_ = true;
        DimensionalTimeClockGuideMainScreen.itemScrollOffset = 0;
    }

    /**
     * Sends the module's index as text under Module; no mercenary is named and no voiceline plays.
     */
    public static void handleUnlockModule( Button button) {
        ModuleData.ModuleButton moduleButton = (ModuleData.ModuleButton) button;

        PacketHandler.sendToServer("UnlockModule", new CompoundTag()
        {
            {
                m_128359_("Module", String.valueOf(moduleButton.getModuleIndex()));
            }
        });
    }

    /**
     * Calls PlayerData.logCustomData with null and false on the client first, then sends a
     * PrintNBT packet with no payload.
     */
    public static void handlePrintNBT(Button button) {
        PlayerData.logCustomData(null, false);
        PacketHandler.sendToServer("PrintNBT");
    }

    /**
     * Names the mercenary held statically by the waiting-mission screen; the button is not read.
     */
    public static void handleGenerateMissionResult(Button button) {
        PacketHandler.sendToServer("GenerateMissionResults", new CompoundTag()
        {
            {
                m_128359_("Mercenary", DimensionalTimeClockWaitingMissionScreen.mercenaryData.name);
            }
        });

    }

    /**
     * Sends only the packet name; no mercenary, mission or index goes with it, and the same holds
     * for the skipping return below.
     */
    public static void handleScoutingReturn(Button button) {
        PacketHandler.sendToServer("ScoutingReturn");

    }
    public static void handleSkippingReturn(Button button) {
        PacketHandler.sendToServer("SkippingReturn");
    }

    /**
     * Sends the same SkipMission request as handleSkipButton but takes the mercenary from the
     * clicked button, so it does not depend on the mission screen's static; no voiceline is played
     * here.
     */
    public static void handleRecruitSkipButton( Button button) {

        MercenaryData.MercenaryButton mercenaryButton = (MercenaryData.MercenaryButton) button;
        PacketHandler.sendToServer("SkipMission", new CompoundTag()
        {
            {
                m_128359_("Mercenary", mercenaryButton.getMercenaryData().name);
            }
        });
    }

    /**
     * Sends a MercenaryWaitingScreen request for the button's mercenary; nothing is opened
     * locally.
     */
    public static void handleRecruitScreenMissionButton( Button button) {
        MercenaryData.MercenaryButton mercenaryButton = (MercenaryData.MercenaryButton) button;

        PacketHandler.sendToServer("MercenaryWaitingScreen", new CompoundTag()
        {
            {
                m_128359_("Mercenary", mercenaryButton.getMercenaryData().name);
            }
        });
    }

    /**
     * Sends Resurrect for the clicked button's mercenary, with no voiceline.
     */
    public static void handleResurrectButton( Button button) {
        MercenaryData.MercenaryButton mercenaryButton = (MercenaryData.MercenaryButton) button;
        PacketHandler.sendToServer("Resurrect", new CompoundTag()
        {
            {
                m_128359_("Mercenary", mercenaryButton.getMercenaryData().name);
            }
        });

    }

    /**
     * Builds the same payload as handleSendButton, the mission screen's mercenary plus the mission
     * id as text, and differs only in the RerollMission packet name.
     */
    public static void handleRerollMissionButton(Button button) {
        MissionData.MissionButton missionButton = (MissionData.MissionButton) button;
        PacketHandler.sendToServer("RerollMission", new CompoundTag()
        {
            {
                m_128359_("Mercenary", DimensionalTimeClockMissionScreen.mercenaryData.name);
                m_128359_("Mission", String.valueOf(missionButton.getMissionData().id));
            }
        });



    }

    /**
     * Same payload shape as a reroll, sent under SameRerollMission; the mission id is converted to
     * text the same way.
     */
    public static void handleSameRerollMissionButton(Button button) {
        MissionData.MissionButton missionButton = (MissionData.MissionButton) button;

        PacketHandler.sendToServer("SameRerollMission", new CompoundTag()
        {
            {
                m_128359_("Mercenary", DimensionalTimeClockMissionScreen.mercenaryData.name);
                m_128359_("Mission", String.valueOf(missionButton.getMissionData().id));
            }
        });

    }

    /**
     * Same mercenary and mission-id payload again, sent under ChangeMissionDifficulty; the
     * mercenary still comes from the mission screen's static.
     */
    public static void handleChangeMissionDifficultyButton(Button button) {

        MissionData.MissionButton missionButton = (MissionData.MissionButton) button;
        PacketHandler.sendToServer("ChangeMissionDifficulty", new CompoundTag()
        {
            {
                m_128359_("Mercenary", DimensionalTimeClockMissionScreen.mercenaryData.name);
                m_128359_("Mission", String.valueOf(missionButton.getMissionData().id));
            }
        });
    }

    /**
     * Sends OpenShop before the cast, so the request goes out even if the cast then throws. The
     * voiceline played is the mercenary's recruit line, not a shop-specific one.
     */
    public static void handleOpenShopButton(Button button) {
        PacketHandler.sendToServer("OpenShop");
        MercenaryData.MercenaryButton mercenaryButton = (MercenaryData.MercenaryButton) button;
        SoundInit.playMercenaryVoiceline(mercenaryButton.mercenaryData.name, "recruit");

    }

    /**
     * Sends OpenQuest with no payload and plays no voiceline, unlike handleOpenShopButton.
     */
    public static void handleOpenQuestButton(Button button) {
        PacketHandler.sendToServer("OpenQuest");

    }

    /**
     * The mercenary comes from the quest screen's static field and the quest index from the
     * clicked QuestButton. The index is written with m_128405_ and not converted to text, unlike
     * the mission ids above.
     */
    public static void handleAcceptQuestButton(Button button) {

        QuestData.QuestButton questButton = (QuestData.QuestButton) button;
        PacketHandler.sendToServer("AcceptQuest", new CompoundTag()
        {
            {
                m_128359_("Mercenary", DimensionalTimeClockQuestScreen.mercenaryData.name);
                m_128405_("Quest", questButton.getQuestData().questIndex);
            }
        });
        // The buy voiceline always plays for the fixed name Vael, whichever mercenary the quest
        // screen holds.
        SoundInit.playMercenaryVoiceline("Vael", "buy");

    }

    /**
     * Abandons for the quest screen's static mercenary; the button is not read and no sound is
     * played.
     */
    public static void handleShopAbandonQuestButton( Button button) {
        PacketHandler.sendToServer("AbandonQuest", new CompoundTag()
        {
            {
                m_128359_("Mercenary", DimensionalTimeClockQuestScreen.mercenaryData.name);
            }
        });
    }

    /**
     * Completes for the quest screen's static mercenary, with the same payload as abandoning.
     */
    public static void handleShopCompleteQuestButton( Button button) {
        PacketHandler.sendToServer("CompleteQuest", new CompoundTag()
        {
            {
                m_128359_("Mercenary", DimensionalTimeClockQuestScreen.mercenaryData.name);
            }
        });
    }

    /**
     * Only the item index goes in the payload; the shop screen's static mercenary is used solely
     * to pick whose buy voiceline plays.
     */
    public static void handleBuyShopItem(Button button) {
        ShopData.ShopButton shopButton = (ShopData.ShopButton) button;
        PacketHandler.sendToServer("BuyShopItem", new CompoundTag()
        {
            {
                m_128405_("Index", shopButton.itemIndex);
            }
        });
        SoundInit.playMercenaryVoiceline(DimensionalTimeClockShopScreen.mercenaryData.name, "buy");
    }

    /**
     * Sends only the packet name, with no payload.
     */
    public static void handleCompleteLoreStep(Button button) {
        PacketHandler.sendToServer("CompleteLoreStep");
    }

    /**
     * Sends FeedMercenary for the clicked button's mercenary, then plays its feed voiceline.
     */
    public static void handleFeedMercenaryButton(Button button) {
        MercenaryData.MercenaryButton mercenaryButton = (MercenaryData.MercenaryButton) button;

        PacketHandler.sendToServer("FeedMercenary", new CompoundTag()
        {
            {
                m_128359_("Mercenary", mercenaryButton.getMercenaryData().name);
            }
        });
        SoundInit.playMercenaryVoiceline(mercenaryButton.mercenaryData.name, "feed");
    }


    /**
     * The admin packets in this first group carry only their ADMIN_ name and no payload.
     */
    public static void handleAdminReset(Button button) {
        PacketHandler.sendToServer("ADMIN_RESET");
    }

    public static void handleAdminItems(Button button) {
        PacketHandler.sendToServer("ADMIN_ITEMS");
    }
    public static void handleAdminInstant(Button button) {
        PacketHandler.sendToServer("ADMIN_INSTANT");
    }

    public static void handleAdminResetAdvancements(Button button) {
        PacketHandler.sendToServer("ADMIN_RESET_ADVANCEMENTS");
    }

    public static void handleAdminResetModules(Button button) {
        PacketHandler.sendToServer("ADMIN_RESET_MODULES");
    }
    public static void handleAdminRerollRecruits(Button button) {
        PacketHandler.sendToServer("ADMIN_REROLL_RECRUITS");

    }

    public static void handleAdminRunTests(Button button) {
        PacketHandler.sendToServer("ADMIN_TESTS");
    }

    /**
     * Admin handlers that target a mercenary cast to
     * AbstractDimensionalTimeClockScreen.AdminButton and read its mercenary through
     * getMercenaryData(); attaching one to any other button type throws ClassCastException.
     */
    public static void handleAdminLevelUpMercenary(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminbutton = (AbstractDimensionalTimeClockScreen.AdminButton) button;
        PacketHandler.sendToServer("ADMIN_LEVEL_UP", new CompoundTag()
        {
            {
                m_128359_("Mercenary", adminbutton.getMercenaryData().name);
            }
        });
    }
    /**
     * Sends ADMIN_KILL naming the admin button's mercenary.
     */
    public static void handleAdminKillMercenary(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminbutton = (AbstractDimensionalTimeClockScreen.AdminButton) button;

        PacketHandler.sendToServer("ADMIN_KILL", new CompoundTag()
        {
            {
                m_128359_("Mercenary", adminbutton.getMercenaryData().name);
            }
        });
    }

    /**
     * Sends ADMIN_RESURRECT naming the admin button's mercenary; unlike handleResurrectButton it
     * reads from an AdminButton.
     */
    public static void handleAdminResurrectMercenary( Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminbutton = (AbstractDimensionalTimeClockScreen.AdminButton) button;

        PacketHandler.sendToServer("ADMIN_RESURRECT", new CompoundTag()
        {
            {
                m_128359_("Mercenary", adminbutton.getMercenaryData().name);
            }
        });
    }

    /**
     * Sends ADMIN_DAMAGE naming the admin button's mercenary, with no index.
     */
    public static void handleAdminDamageMercenary(Button button)
    {
        AbstractDimensionalTimeClockScreen.AdminButton adminbutton = (AbstractDimensionalTimeClockScreen.AdminButton) button;

        PacketHandler.sendToServer("ADMIN_DAMAGE", new CompoundTag()
        {
            {
                m_128359_("Mercenary", adminbutton.getMercenaryData().name);
            }
        });
    }

    /**
     * Sends ADMIN_HEAL naming the admin button's mercenary.
     */
    public static void handleAdminHealMercenary(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminbutton = (AbstractDimensionalTimeClockScreen.AdminButton) button;

        PacketHandler.sendToServer("ADMIN_HEAL", new CompoundTag()
        {
            {
                m_128359_("Mercenary", adminbutton.getMercenaryData().name);
            }
        });
    }

    /**
     * Sends the mercenary plus the button's index. Index is written with m_128405_ directly, so
     * its form differs from ADMIN_NEXT and ADMIN_REROLL_MISSION, which send the index as text.
     */
    public static void handleAdminFeedMercenary(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminbutton = (AbstractDimensionalTimeClockScreen.AdminButton) button;


        PacketHandler.sendToServer("ADMIN_FEED_MERCENARY", new CompoundTag()
        {
            {
                m_128359_("Mercenary", adminbutton.getMercenaryData().name);
                m_128405_("Index", adminbutton.index);
            }
        });
    }

    /**
     * Only the index is sent, in its String.valueOf form; index 2 arrives as "2", and no mercenary
     * is named.
     */
    public static void handleAdminNextMercenary(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminbutton = (AbstractDimensionalTimeClockScreen.AdminButton) button;

        PacketHandler.sendToServer("ADMIN_NEXT", new CompoundTag()
        {
            {
                m_128359_("Index", String.valueOf(adminbutton.index));
            }
        });
    }

    /**
     * Sends both the mercenary and the index, with the index converted to text as in ADMIN_NEXT.
     */
    public static void handleAdminRerollMission(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminbutton = (AbstractDimensionalTimeClockScreen.AdminButton) button;

        PacketHandler.sendToServer("ADMIN_REROLL_MISSION", new CompoundTag()
        {
            {
                m_128359_("Mercenary", adminbutton.getMercenaryData().name);
                m_128359_("Index", String.valueOf(adminbutton.index));
            }
        });
    }

    /**
     * Sends the mercenary and the index, the index written with m_128405_ rather than as text.
     */
    public static void handleAdminRerollQuest(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminbutton = (AbstractDimensionalTimeClockScreen.AdminButton) button;

        PacketHandler.sendToServer("ADMIN_REROLL_QUEST", new CompoundTag()
        {
            {
                m_128359_("Mercenary", adminbutton.getMercenaryData().name);
                m_128405_("Index", adminbutton.index);
            }
        });
    }

    /**
     * Names the mercenary only; no quest index is sent.
     */
    public static void handleAdminAddQuestProgress(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminbutton = (AbstractDimensionalTimeClockScreen.AdminButton) button;

        PacketHandler.sendToServer("ADMIN_PROGRESS_QUEST", new CompoundTag()
        {
            {
                m_128359_("Mercenary", adminbutton.getMercenaryData().name);
            }
        });
    }

    /**
     * Names the admin button's mercenary and nothing else.
     */
    public static void handleAdminMercenaryAllTraits(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminbutton = (AbstractDimensionalTimeClockScreen.AdminButton) button;

        PacketHandler.sendToServer("ADMIN_MERCENARY_TRAITS", new CompoundTag()
        {
            {
                m_128359_("Mercenary", adminbutton.getMercenaryData().name);
            }
        });
    }
    /**
     * Success and failure are separate packets with identical mercenary-only payloads; only the
     * packet name tells them apart.
     */
    public static void handleAdminSuccessMission(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminbutton = (AbstractDimensionalTimeClockScreen.AdminButton) button;

        PacketHandler.sendToServer("ADMIN_SUCCESS_MISSION", new CompoundTag()
        {
            {
                m_128359_("Mercenary", adminbutton.getMercenaryData().name);
            }
        });
    }
    public static void handleAdminFailMission(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminbutton = (AbstractDimensionalTimeClockScreen.AdminButton) button;

        PacketHandler.sendToServer("ADMIN_FAIL_MISSION", new CompoundTag()
        {
            {
                m_128359_("Mercenary", adminbutton.getMercenaryData().name);
            }
        });
    }
    /**
     * Coin resets and additions carry no payload; no amount is sent with either.
     */
    public static void handleAdminResetCoins(Button button) {

        PacketHandler.sendToServer("ADMIN_RESET_COINS");
    }
    public static void handleAdminAddCoins(Button button) {

        PacketHandler.sendToServer("ADMIN_ADD_COINS");
    }

    /**
     * Names the admin button's mercenary under ADMIN_REROLL_SHOP, though the player's shop
     * purchase itself sends no mercenary.
     */
    public static void handleAdminRerollShop(Button button)
    {
        AbstractDimensionalTimeClockScreen.AdminButton adminbutton = (AbstractDimensionalTimeClockScreen.AdminButton) button;

        PacketHandler.sendToServer("ADMIN_REROLL_SHOP", new CompoundTag()
        {
            {
                m_128359_("Mercenary", adminbutton.getMercenaryData().name);
            }
        });
    }
    /**
     * Sends only the packet name; the button is not read.
     */
    public static void handleAdminSkipTutorial(Button button)
    {
        PacketHandler.sendToServer("ADMIN_SKIP_TUTORIAL");
    }

    /**
     * Sends only the packet name; it differs from handleCompleteLoreStep in the name alone.
     */
    public static void handleAdminNextLoreStep(Button button) {
        PacketHandler.sendToServer("ADMIN_NEXT_LORE_STEP");

    }
    /**
     * Sends just the admin button's index, written with m_128405_, and names no mercenary.
     */
    public static void handleAdminChangeLoreCount(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminbutton = (AbstractDimensionalTimeClockScreen.AdminButton) button;

        PacketHandler.sendToServer("ADMIN_CHANGE_LORE_COUNT", new CompoundTag()
        {
            {
                m_128405_("Index", adminbutton.index);
            }
        });
    }

    /**
     * The parameter is unused; only the packet name is sent.
     */
    public static void handleLoreFirstCarorotFight(Button ignoredbutton)
    {
        PacketHandler.sendToServer("Lore_first_carorot_fight");
    }

}
