/*
 * Turns clicks on the dimensional time clock screens into actions. Most handlers fill a
 * CompoundTag and send it to the server under a message name through PacketHandler.sendToServer. A
 * few instead open another screen through ClientHooks, or change guide-screen state on the client.
 * Each handler finds its mercenary in one of two ways: from the clicked button, after casting it
 * to a MercenaryButton, MissionButton, TraitButton, ModuleButton or AdminButton, or from a static
 * mercenaryData field on the screen that owns the button. The guide handlers share static index,
 * section and button fields with DimensionalTimeClockGuideMainScreen.
 */
package io.github.velverix.timemercenaries.client;

import io.github.velverix.timemercenaries.Admin;
import io.github.velverix.timemercenaries.CustomPlayerData;
import io.github.velverix.timemercenaries.client.screen.AbstractDimensionalTimeClockScreen;
import io.github.velverix.timemercenaries.client.screen.DimensionalTimeClockEndMissionScreen;
import io.github.velverix.timemercenaries.client.screen.DimensionalTimeClockGuideMainScreen;
import io.github.velverix.timemercenaries.client.screen.DimensionalTimeClockMissionScreen;
import io.github.velverix.timemercenaries.client.screen.DimensionalTimeClockTraitScreen;
import io.github.velverix.timemercenaries.client.screen.DimensionalTimeClockWaitingMissionScreen;
import io.github.velverix.timemercenaries.network.PacketHandler;

import net.minecraft.client.gui.components.Button;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

/**
 * Holds only static labels and static click handlers, so screens can pass the handlers as method
 * references without creating an instance.
 */
public class ButtonHandler {
    /**
     * Each label is built once, when the class loads, from a key string under
     * gui.dimensional_time_mod_screen, and is shared by every screen that uses it.
     */
    public static final Component Recruit = Component.m_237115_("gui.dimensional_time_mod_screen.recruit_button");
    public static final Component Empty = Component.m_237115_("gui.dimensional_time_mod_screen.empty_button");
    public static final Component Skip = Component.m_237115_("gui.dimensional_time_mod_screen.skip_button");
    public static final Component SkipMissions = Component.m_237115_("gui.dimensional_time_mod_screen.skip_missions_button");
    public static final Component Skipped = Component.m_237115_("gui.dimensional_time_mod_screen.skipped_button");
    public static final Component Finish = Component.m_237115_("gui.dimensional_time_mod_screen.finish_button");
    public static final Component Back = Component.m_237115_("gui.dimensional_time_mod_screen.back_button");
    public static final Component Trait = Component.m_237115_("gui.dimensional_time_mod_screen.trait_button");
    /**
     * Uses the same key as Trait but adds a style taken from Style.f_131099_ with the value
     * 0xFF00, so the two labels differ only in style.
     */
    public static final Component TraitAvailable = Component.m_237115_("gui.dimensional_time_mod_screen.trait_button").m_130948_(Style.f_131099_.m_178520_(0xFF00));
    public static final Component Bribe = Component.m_237115_("gui.dimensional_time_mod_screen.bribe_button");
    public static final Component Totem = Component.m_237115_("gui.dimensional_time_mod_screen.totem_button");
    public static final Component ResetTraits = Component.m_237115_("gui.dimensional_time_mod_screen.reset_traits_button");
    public static final Component GettingStarted = Component.m_237115_("gui.dimensional_time_mod_screen.getting_started_button");
    public static final Component Mercenaries = Component.m_237115_("gui.dimensional_time_mod_screen.mercenaries_button");
    public static final Component Modules = Component.m_237115_("gui.dimensional_time_mod_screen.modules_button");
    public static final Component Previous = Component.m_237115_("gui.dimensional_time_mod_screen.previous_button");
    public static final Component Next = Component.m_237115_("gui.dimensional_time_mod_screen.next_button");
    public static final Component Waiting = Component.m_237115_("gui.dimensional_time_mod_screen.wait_button");
    public static final Component Revive = Component.m_237115_("gui.dimensional_time_mod_screen.revive_button");
    public static final Component Results = Component.m_237115_("gui.dimensional_time_mod_screen.results_button");
    public static final Component Mission = Component.m_237115_("gui.dimensional_time_mod_screen.mission_button");

    /**
     * Accepts a click and changes nothing, for buttons that must have a handler but have no
     * action.
     */
    public static void doNothing(Button button) {}

    // RecruitScreen
    public static void handleRecruitButton(Button button) {
        // The cast throws ClassCastException if this handler is attached to a button that is not a
        // MercenaryButton, because the name comes from the button's own data.
        MercenaryData.MercenaryButton mercenaryButton = (MercenaryData.MercenaryButton)button;
        // The double-brace initializer fills the anonymous CompoundTag subclass while it is
        // constructed, so the tag is complete before sendToServer receives it.
        PacketHandler.sendToServer("Recruit", new CompoundTag() {{
            this.m_128359_("Mercenary", mercenaryButton.getMercenaryData().name);
        }});
    }

    // MissionScreen
    public static void handleSendButton(Button button) {
        // The mission comes from the clicked button, but the mercenary comes from the static
        // DimensionalTimeClockMissionScreen.mercenaryData. If that field is null when clicked,
        // reading its name throws NullPointerException.
        MissionData.MissionButton missionButton = (MissionData.MissionButton)button;
        PacketHandler.sendToServer("SendMission", new CompoundTag() {{
            this.m_128359_("Mercenary", DimensionalTimeClockMissionScreen.mercenaryData.name);
            // The index is sent as text, so globalIndex 7 is stored as the string "7" rather than
            // as a number.
            this.m_128359_("Mission", String.valueOf(missionButton.getMissionData().globalIndex));
        }});
    }
    public static void handleSkipButton(Button button) {
        // Sends only the mercenary name and no mission, so the skip applies to whatever the server
        // holds for that mercenary.
        PacketHandler.sendToServer("SkipMission", new CompoundTag() {{
            this.m_128359_("Mercenary", DimensionalTimeClockMissionScreen.mercenaryData.name);
        }});
    }
    public static void handleFinishButton(Button button) {
        // Reads the name from the end-mission screen's static field, not the mission screen's, so
        // only the end-mission screen should use this handler.
        PacketHandler.sendToServer("FinishMission", new CompoundTag() {{
            this.m_128359_("Mercenary", DimensionalTimeClockEndMissionScreen.mercenaryData.name);
        }});
    }
    public static void handleBackButton(Button button) {
        ClientHooks.openPreviousScreen();
    }

    // Trait Screen
    public static void handleTraitButton(Button button) {
        MercenaryData.MercenaryButton mercenaryButton = (MercenaryData.MercenaryButton)button;
        // Opens the trait screen on the client with the mercenary's name and sends nothing to the
        // server from here.
        ClientHooks.openDimensionalTimeClockTraitScreen(mercenaryButton.getMercenaryData().name);
    }
    public static void handleLevelUpTraitButton(Button button) {
        // The trait id comes from the clicked TraitButton, and the mercenary from the trait
        // screen's static field, so both must be set before the click.
        TraitData.TraitButton traitButton = (TraitData.TraitButton)button;
        PacketHandler.sendToServer("LevelTrait", new CompoundTag() {{
            this.m_128359_("Mercenary", DimensionalTimeClockTraitScreen.mercenaryData.name);
            this.m_128359_("Trait", traitButton.getTrait());
        }});
    }

    // Recruit Bribe Button
    public static void handleBribeButton(Button button) {
        MercenaryData.MercenaryButton mercenaryButton = (MercenaryData.MercenaryButton)button;
        PacketHandler.sendToServer("Bribe", new CompoundTag() {{
            this.m_128359_("Mercenary", mercenaryButton.getMercenaryData().name);
        }});
    }

    // Totem Button
    public static void handleTotemButton(Button button) {
        // Uses the mission screen's mercenary, like the send and skip handlers, rather than a name
        // carried by the button.
        PacketHandler.sendToServer("Totem", new CompoundTag() {{
            this.m_128359_("Mercenary", DimensionalTimeClockMissionScreen.mercenaryData.name);
        }});
    }

    // Trait Screen
    public static void handleResetTraitsButton(Button button) {
        // Sends no trait id, so the reset covers the mercenary as a whole and not a single trait.
        PacketHandler.sendToServer("ResetTraits", new CompoundTag() {{
            this.m_128359_("Mercenary", DimensionalTimeClockTraitScreen.mercenaryData.name);
        }});
    }

    public static void handleGuideButton(Button button) {
        ClientHooks.openDimensionalTimeClockMainGuideScreen();
    }

    // Guide Main Screen
    public static void handleChangeSection(Button button) {
        // Marks the screen for update before checking which button was clicked, so even a click
        // from an unmatched button still marks it.
        DimensionalTimeClockGuideMainScreen.update.setDirty();
        // Buttons are matched by reference against the screen's static section buttons. A button
        // that matches none leaves section as it was.
        if (button == DimensionalTimeClockGuideMainScreen.gettingStartedSectionButton) {
            DimensionalTimeClockGuideMainScreen.section = "GettingStarted";
        }
        else if (button == DimensionalTimeClockGuideMainScreen.mercenariesSectionButton) {
            DimensionalTimeClockGuideMainScreen.section = "Mercenaries";
        }
        else if (button == DimensionalTimeClockGuideMainScreen.modulesSectionButton) {
            DimensionalTimeClockGuideMainScreen.section = "Modules";
        }
    }
    public static void nextMercenaryIndex(Button button) {
        DimensionalTimeClockGuideMainScreen.update.setDirty();
        // Moves forward one entry but never past the last. With 5 entries and index 3 the result
        // is 4, and at index 4 it stays 4.
        DimensionalTimeClockGuideMainScreen.currentRecruitIndex = Math.min(DimensionalTimeClockGuideMainScreen.currentRecruitIndex + 1, DimensionalTimeClockGuideMainScreen.mercenariesData.length - 1);
        // Reaching the last entry sets f_93623_ to false on the next button. The previous button
        // is then set to true, since a move forward always leaves an entry behind.
        if (DimensionalTimeClockGuideMainScreen.currentRecruitIndex == DimensionalTimeClockGuideMainScreen.mercenariesData.length - 1) {
            DimensionalTimeClockGuideMainScreen.nextMercenaryButton.f_93623_ = false;
        }
        DimensionalTimeClockGuideMainScreen.previousMercenaryButton.f_93623_ = true;
    }
    public static void previousMercenaryIndex(Button button) {
        DimensionalTimeClockGuideMainScreen.update.setDirty();
        // Moves back one entry but never below 0. From index 1 the result is 0, and from 0 it
        // stays 0.
        DimensionalTimeClockGuideMainScreen.currentRecruitIndex = Math.max(DimensionalTimeClockGuideMainScreen.currentRecruitIndex - 1, 0);
        // At index 0 the previous button's f_93623_ becomes false, and the next button's becomes
        // true, since an entry now lies ahead.
        if (DimensionalTimeClockGuideMainScreen.currentRecruitIndex == 0) {
            DimensionalTimeClockGuideMainScreen.previousMercenaryButton.f_93623_ = false;
        }
        DimensionalTimeClockGuideMainScreen.nextMercenaryButton.f_93623_ = true;
    }
    public static void handleUnlockModule(Button button) {
        // Only the module index from the ModuleButton is sent, and no mercenary name, because the
        // unlock is not tied to a mercenary.
        ModuleData.ModuleButton moduleButton = (ModuleData.ModuleButton)button;
        PacketHandler.sendToServer("UnlockModule", new CompoundTag() {{
            this.m_128359_("Module", String.valueOf(moduleButton.getModuleIndex()));
        }});
    }
    public static void handlePrintNBT(Button button) {
        // Logs the local custom data first, then asks the server to print its own copy, so the two
        // can be compared.
        CustomPlayerData.logCustomData(null, false);
        PacketHandler.sendToServer("Print NBT"); // No needed data
    }
    public static void handleGenerateMissionResult(Button button) {
        // The mercenary name comes from the waiting-mission screen's static field, which must be
        // set before the click.
        PacketHandler.sendToServer("GenerateMissionResults", new CompoundTag() {{
            this.m_128359_("Mercenary", DimensionalTimeClockWaitingMissionScreen.mercenaryData.name);
        }});
    }
    public static void handleScoutingReturn(Button button) {
        // Sends a bare message with no tag, like the skipping return below.
        PacketHandler.sendToServer("Scouting Return"); // No needed data
    }
    public static void handleSkippingReturn(Button button) {
        PacketHandler.sendToServer("Skipping Return"); // No needed data
    }

    public static void handleRecruitSkipButton(Button button) {
        MercenaryData.MercenaryButton mercenaryButton = (MercenaryData.MercenaryButton)button;
        // Sends the same SkipMission message as handleSkipButton, but takes the name from the
        // clicked MercenaryButton, so it works without the mission screen's static field.
        PacketHandler.sendToServer("SkipMission", new CompoundTag() {{
            this.m_128359_("Mercenary", mercenaryButton.getMercenaryData().name);
        }});

    }

    public static void handleRecruitScreenMissionButton(Button button) {
        MercenaryData.MercenaryButton mercenaryButton = (MercenaryData.MercenaryButton)button;
        // Asks the server to show the waiting screen for the mercenary named on the clicked
        // button.
        PacketHandler.sendToServer("MercenaryWaitingScreen", new CompoundTag() {{
            this.m_128359_("Mercenary", mercenaryButton.getMercenaryData().name);
        }});
    }

    public static void handleResurrectButton(Button button) {
        MercenaryData.MercenaryButton mercenaryButton = (MercenaryData.MercenaryButton)button;
        // Sends only the name, and the cast requires a MercenaryButton.
        PacketHandler.sendToServer("Resurrect", new CompoundTag() {{
            this.m_128359_("Mercenary", mercenaryButton.getMercenaryData().name);
        }});
    }

    public static void handleRerollMissionButton(Button button) {
        MissionData.MissionButton missionButton = (MissionData.MissionButton)button;
        // Carries the same Mercenary and Mission keys as SendMission, so only the message name
        // tells the server to reroll.
        PacketHandler.sendToServer("RerollMission", new CompoundTag() {{
            this.m_128359_("Mercenary", DimensionalTimeClockMissionScreen.mercenaryData.name);
            this.m_128359_("Mission", String.valueOf(missionButton.getMissionData().globalIndex));
        }});
    }

    public static void handleSameRerollMissionButton(Button button) {
        MissionData.MissionButton missionButton = (MissionData.MissionButton)button;
        // Matches the reroll tag field for field; only the message name SameRerollMission differs.
        PacketHandler.sendToServer("SameRerollMission", new CompoundTag() {{
            this.m_128359_("Mercenary", DimensionalTimeClockMissionScreen.mercenaryData.name);
            this.m_128359_("Mission", String.valueOf(missionButton.getMissionData().globalIndex));
        }});
    }

    public static void handleChangeMissionDifficultyButton(Button button) {
        MissionData.MissionButton missionButton = (MissionData.MissionButton)button;
        PacketHandler.sendToServer("ChangeMissionDifficulty", new CompoundTag() {{
            this.m_128359_("Mercenary", DimensionalTimeClockMissionScreen.mercenaryData.name);
            // Stores the mission index under Index rather than Mission, unlike the send and reroll
            // handlers, so the reader must look up that key.
            this.m_128359_("Index", String.valueOf(missionButton.getMissionData().globalIndex));
        }});
    }

    public static void handleAdminReset(Button button) {
        // Carries no data.
        PacketHandler.sendToServer("ADMIN_RESET");
    }
    public static void handleAdminItems(Button button) {
        PacketHandler.sendToServer("ADMIN_ITEMS", new CompoundTag() {{
            // Sends the opposite of the current client flag. If ADMIN_NO_ITEM_REQUIRED is false,
            // Active is true. The local flag is not changed here.
            this.m_128379_("Active", !Admin.ADMIN_NO_ITEM_REQUIRED);
        }});
    }
    public static void handleAdminInstant(Button button) {
        PacketHandler.sendToServer("ADMIN_INSTANT", new CompoundTag() {{
            // Also sends the opposite of the current flag, here ADMIN_MISSION_INSTANT.
            this.m_128379_("Active", !Admin.ADMIN_MISSION_INSTANT);
        }});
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
    public static void handleAdminLevelUpMercenary(Button button) {
        // Admin handlers cast to AdminButton, which carries both a mercenary and an index.
        AbstractDimensionalTimeClockScreen.AdminButton adminButton = (AbstractDimensionalTimeClockScreen.AdminButton)button;
        PacketHandler.sendToServer("ADMIN_LEVEL_UP", new CompoundTag() {{
            this.m_128359_("Mercenary", adminButton.getMercenaryData().name);
        }});
    }
    public static void handleAdminKillMercenary(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminButton = (AbstractDimensionalTimeClockScreen.AdminButton)button;
        PacketHandler.sendToServer("ADMIN_KILL", new CompoundTag() {{
            this.m_128359_("Mercenary", adminButton.getMercenaryData().name);
        }});
    }
    public static void handleAdminResurrectMercenary(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminButton = (AbstractDimensionalTimeClockScreen.AdminButton)button;
        PacketHandler.sendToServer("ADMIN_RESURRECT", new CompoundTag() {{
            this.m_128359_("Mercenary", adminButton.getMercenaryData().name);
        }});
    }
    public static void handleAdminDamageMercenary(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminButton = (AbstractDimensionalTimeClockScreen.AdminButton)button;
        PacketHandler.sendToServer("ADMIN_DAMAGE", new CompoundTag() {{
            this.m_128359_("Mercenary", adminButton.getMercenaryData().name);
        }});
    }
    public static void handleAdminHealMercenary(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminButton = (AbstractDimensionalTimeClockScreen.AdminButton)button;
        PacketHandler.sendToServer("ADMIN_HEAL", new CompoundTag() {{
            this.m_128359_("Mercenary", adminButton.getMercenaryData().name);
        }});
    }
    public static void handleAdminNextMercenary(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminButton = (AbstractDimensionalTimeClockScreen.AdminButton)button;
        PacketHandler.sendToServer("ADMIN_NEXT", new CompoundTag() {{
            // Sends only the button's index and no mercenary name.
            this.m_128359_("Index", String.valueOf(adminButton.index));
        }});
    }
    public static void handleAdminRerollMission(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminButton = (AbstractDimensionalTimeClockScreen.AdminButton)button;
        PacketHandler.sendToServer("ADMIN_REROLL_MISSION", new CompoundTag() {{
            this.m_128359_("Mercenary", adminButton.getMercenaryData().name);
            // Sends both the mercenary name and the button's index, so the server gets the mission
            // slot along with the owner.
            this.m_128359_("Index", String.valueOf(adminButton.index));
        }});
    }
    public static void handleAdminMercenaryAllTraits(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminButton = (AbstractDimensionalTimeClockScreen.AdminButton)button;
        PacketHandler.sendToServer("ADMIN_MERCENARY_TRAITS", new CompoundTag() {{
            this.m_128359_("Mercenary", adminButton.getMercenaryData().name);
        }});
    }
    public static void handleAdminSuccessMission(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminButton = (AbstractDimensionalTimeClockScreen.AdminButton)button;
        PacketHandler.sendToServer("ADMIN_SUCCESS_MISSION", new CompoundTag() {{
            this.m_128359_("Mercenary", adminButton.getMercenaryData().name);
        }});
    }
    public static void handleAdminFailMission(Button button) {
        AbstractDimensionalTimeClockScreen.AdminButton adminButton = (AbstractDimensionalTimeClockScreen.AdminButton)button;
        // Mirrors the success handler; only the message name ADMIN_FAIL_MISSION differs.
        PacketHandler.sendToServer("ADMIN_FAIL_MISSION", new CompoundTag() {{
            this.m_128359_("Mercenary", adminButton.getMercenaryData().name);
        }});
    }
}
