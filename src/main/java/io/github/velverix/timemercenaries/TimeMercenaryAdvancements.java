/*
 * Maps groups of the mod's advancements to check functions that decide whether a player has earned
 * each one. The map is keyed first by tab name and then by advancement id path. The static block
 * fills mapAllAdvancement once, when the class loads. checkAndTestGrantAdvancement takes one tab
 * name and runs the check of each advancement in that tab that the server defines and that m_8193_
 * reports false for. A check reads the player's PlayerData through MercenaryPlayerData or Module
 * and, when its condition holds, calls grantCustomAdvancement, which resolves the id in the
 * "timemercenaries" namespace and passes each criterion to m_135988_. resetAllAdvancements walks
 * every id in every tab and passes each criterion of any advancement with recorded progress to
 * m_135998_.
 */
package io.github.velverix.timemercenaries;

import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.module.Module;

import java.util.HashMap;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class TimeMercenaryAdvancements {

    /**
     * The outer key is a tab name that callers pass to checkAndTestGrantAdvancement. The inner key
     * is the path of an advancement id in the "timemercenaries" namespace, and its value is the
     * check that may grant it. resetAllAdvancements clears exactly these inner keys, so an id left
     * out of this map is neither checked nor reset. Neither level is a HashMap that keeps
     * insertion order, so the checks in one tab run in no fixed order.
     */
    public static final HashMap<String, HashMap<String, Consumer<ServerPlayer>>> mapAllAdvancement = new HashMap<>();

    static {
        // TAB - Item
        mapAllAdvancement.put("Item", new HashMap<>());
        // emptyFunction does nothing, so checkAndTestGrantAdvancement never grants this id. Its
        // entry still makes resetAllAdvancements clear it.
        mapAllAdvancement.get("Item").put("timemercenaries", TimeMercenaryAdvancements::emptyFunction);

        // TAB - Send Mission
        mapAllAdvancement.put("Send Mission", new HashMap<>());
        // Tab names are looked up with a plain HashMap get, so the string a caller passes must
        // match these literals exactly, including spaces and case; "Send Mission" and "send
        // mission" are different keys.
        mapAllAdvancement.get("Send Mission").put("first_mission", TimeMercenaryAdvancements::firstMissionAdvancement);

        // TAB - Traits
        mapAllAdvancement.put("Traits", new HashMap<>());
        // Every trait check registered in this tab scans all mercenaries and stops at the first
        // one that meets its threshold. Adding a trait advancement takes both a new method and a
        // put here, because nothing is discovered automatically.
        mapAllAdvancement.get("Traits").put("unkillable", TimeMercenaryAdvancements::unkillableAdvancement);
        mapAllAdvancement.get("Traits").put("greedisgood", TimeMercenaryAdvancements::greedisgoodAdvancement);
        mapAllAdvancement.get("Traits").put("iamspeed", TimeMercenaryAdvancements::iamspeedAdvancement);
        mapAllAdvancement.get("Traits").put("reliable", TimeMercenaryAdvancements::reliableAdvancement);
        mapAllAdvancement.get("Traits").put("morepower", TimeMercenaryAdvancements::morepowerAdvancement);
        mapAllAdvancement.get("Traits").put("5head", TimeMercenaryAdvancements::fiveheadAdvancement);
        mapAllAdvancement.get("Traits").put("good_eater", TimeMercenaryAdvancements::goodEaterAdvancement);
        mapAllAdvancement.get("Traits").put("insatiable", TimeMercenaryAdvancements::insatiableAdvancement);

        // TAB - Modules
        mapAllAdvancement.put("Modules", new HashMap<>());
        // No code derives an advancement id from a module name. Each module method below pairs the
        // two strings by hand, and this put ties the id to that method.
        mapAllAdvancement.get("Modules").put("dimensional_modulator", TimeMercenaryAdvancements::dimensionalModulatorAdvancement);
        mapAllAdvancement.get("Modules").put("green_module_installer", TimeMercenaryAdvancements::greenModuleInstallerAdvancement);
        mapAllAdvancement.get("Modules").put("blue_module_installer", TimeMercenaryAdvancements::blueModuleInstallerAdvancement);
        mapAllAdvancement.get("Modules").put("red_module_installer", TimeMercenaryAdvancements::redModuleInstallerAdvancement);
        mapAllAdvancement.get("Modules").put("scouting_module", TimeMercenaryAdvancements::scoutingModuleAdvancement);
        mapAllAdvancement.get("Modules").put("skipping_module", TimeMercenaryAdvancements::skippingModuleAdvancement);
        mapAllAdvancement.get("Modules").put("dual_boot_module", TimeMercenaryAdvancements::dualBootModuleAdvancement);
        mapAllAdvancement.get("Modules").put("divination_module", TimeMercenaryAdvancements::divinationModuleAdvancement);
        mapAllAdvancement.get("Modules").put("dimensional_glitch_module", TimeMercenaryAdvancements::dimensionalGlitchModuleAdvancement);
        mapAllAdvancement.get("Modules").put("heroic_difficulty_module", TimeMercenaryAdvancements::heroicDifficultyModuleAdvancement);
        mapAllAdvancement.get("Modules").put("mythic_difficulty_module", TimeMercenaryAdvancements::mythicDifficultyModuleAdvancement);
        mapAllAdvancement.get("Modules").put("risk_evaluation_module", TimeMercenaryAdvancements::riskEvaluationModuleAdvancement);
        mapAllAdvancement.get("Modules").put("advanced_risk_evaluation_module", TimeMercenaryAdvancements::advancedRiskEvaluationModuleAdvancement);
        mapAllAdvancement.get("Modules").put("planner_module", TimeMercenaryAdvancements::plannerModuleAdvancement);
        mapAllAdvancement.get("Modules").put("sleeping_module", TimeMercenaryAdvancements::sleepingModuleAdvancement);
        mapAllAdvancement.get("Modules").put("dice_module", TimeMercenaryAdvancements::diceModuleAdvancement);
        mapAllAdvancement.get("Modules").put("multi_dice_module", TimeMercenaryAdvancements::multiDiceModuleAdvancement);
        mapAllAdvancement.get("Modules").put("d100_module", TimeMercenaryAdvancements::d100ModuleAdvancement);
        mapAllAdvancement.get("Modules").put("d_infinite_module", TimeMercenaryAdvancements::dInfiniteModuleAdvancement);
        mapAllAdvancement.get("Modules").put("chaotic_module", TimeMercenaryAdvancements::chaoticModuleAdvancement);
        mapAllAdvancement.get("Modules").put("coin_module", TimeMercenaryAdvancements::coinModuleAdvancement);
        mapAllAdvancement.get("Modules").put("caravaneer_module", TimeMercenaryAdvancements::caravaneerModuleAdvancement);
        mapAllAdvancement.get("Modules").put("caravaneer_questing_module", TimeMercenaryAdvancements::caravaneerQuestingModuleAdvancement);
        mapAllAdvancement.get("Modules").put("experience_tracker_module", TimeMercenaryAdvancements::experienceTrackerModuleAdvancement);
        mapAllAdvancement.get("Modules").put("multi_exp_module", TimeMercenaryAdvancements::multiExpModuleAdvancement);
        mapAllAdvancement.get("Modules").put("exp_all_module", TimeMercenaryAdvancements::expAllModuleAdvancement);
        mapAllAdvancement.get("Modules").put("nutritional_analysis_module", TimeMercenaryAdvancements::nutritionalAnalysisModuleAdvancement);

        // TAB - Bribe
        mapAllAdvancement.put("Bribe", new HashMap<>());
        // A tab may hold a single entry; checkAndTestGrantAdvancement("Bribe") then runs only
        // bribeAdvancement.
        mapAllAdvancement.get("Bribe").put("everybody_has_a_price", TimeMercenaryAdvancements::bribeAdvancement);

        // TAB - Totem
        mapAllAdvancement.put("Totem", new HashMap<>());
        mapAllAdvancement.get("Totem").put("igotyou", TimeMercenaryAdvancements::totemAdvancement);

        // TAB - Level Up
        mapAllAdvancement.put("Level Up", new HashMap<>());
        // The checks in this tab are independent, so one call can grant several at once. For
        // example, when a mercenary is at level 7 and none of these is met, level_up,
        // uncommon_missions, rare_missions and epic_missions are all granted in that call, while
        // legendary_missions and avengers are not.
        mapAllAdvancement.get("Level Up").put("level_up", TimeMercenaryAdvancements::levelupAdvancement);
        mapAllAdvancement.get("Level Up").put("uncommon_missions", TimeMercenaryAdvancements::uncommonmissionsAdvancement);
        mapAllAdvancement.get("Level Up").put("rare_missions", TimeMercenaryAdvancements::raremissionsAdvancement);
        mapAllAdvancement.get("Level Up").put("epic_missions", TimeMercenaryAdvancements::epicmissionsAdvancement);
        mapAllAdvancement.get("Level Up").put("legendary_missions", TimeMercenaryAdvancements::legendarymissionsAdvancement);
        mapAllAdvancement.get("Level Up").put("avengers", TimeMercenaryAdvancements::avengersAdvancement);

        // TAB - Feed
        mapAllAdvancement.put("Feed", new HashMap<>());
        mapAllAdvancement.get("Feed").put("first_meal", TimeMercenaryAdvancements::firstMealAdvancement);
    }

    //====================================Small Trigger Functions====================================
    public static void emptyFunction(ServerPlayer serverPlayer) {

    }

    /**
     * This method has no condition, so the advancement is granted whenever it runs, either
     * directly or through checkAndTestGrantAdvancement for the Bribe tab.
     */
    public static void bribeAdvancement(ServerPlayer serverPlayer) {
        grantCustomAdvancement(serverPlayer, "everybody_has_a_price");
    }

    /**
     * Also unconditional, like bribeAdvancement; firstMealAdvancement and firstMissionAdvancement
     * below follow the same pattern.
     */
    public static void totemAdvancement(ServerPlayer serverPlayer) {
        grantCustomAdvancement(serverPlayer, "igotyou");
    }

    public static void firstMealAdvancement(ServerPlayer serverPlayer) {
        grantCustomAdvancement(serverPlayer, "first_meal");
    }

    public static void firstMissionAdvancement (ServerPlayer serverPlayer) {
        grantCustomAdvancement(serverPlayer, "first_mission");
    }

    /**
     * Requires every name returned by Mercenary.getMercenariesName to be at level 10 or higher,
     * and the first name below 10 ends the method without a grant. With an empty name list the
     * loop never runs and the advancement is granted.
     */
    public static void avengersAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        //check if all mercenaries has level >= 10
        for (String mercenary : Mercenary.getMercenariesName()) {
            int mercenaryLevel = MercenaryPlayerData.getMercenaryLevel(playerData, mercenary);

            // Example: with levels 12, 10 and 9 the method returns at the third name; with 10, 10
            // and 10 it falls through to the grant.
            if (mercenaryLevel < 10) {
                return;
            }
        }
        grantCustomAdvancement(serverPlayer, "avengers");
    }

    /**
     * Uses the opposite quantifier to avengersAdvancement: one mercenary at level 10 or more is
     * enough. With an empty name list, nothing is granted.
     */
    public static void legendarymissionsAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        //check if at least one mercenary has level >= 10
        for (String mercenary : Mercenary.getMercenariesName()) {
            int mercenaryLevel = MercenaryPlayerData.getMercenaryLevel(playerData, mercenary);

            // Names below the threshold are skipped with continue. The first name at or above it
            // grants and returns, so grantCustomAdvancement runs at most once per call.
            if (mercenaryLevel < 10) continue;
            grantCustomAdvancement(serverPlayer, "legendary_missions");
            return;
        }
    }

    /**
     * The same first-match scan with a threshold of 7. Any mercenary that passes here also passes
     * the rare, uncommon and level_up checks.
     */
    public static void epicmissionsAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        //check if at least one mercenary has level >= 7
        for (String mercenary : Mercenary.getMercenariesName()) {
            int mercenaryLevel = MercenaryPlayerData.getMercenaryLevel(playerData, mercenary);

            if (mercenaryLevel < 7) continue;
            grantCustomAdvancement(serverPlayer, "epic_missions");
            return;
        }
    }

    /**
     * The same first-match scan with a threshold of 5; for example, levels 4 and 6 grant on the
     * second name.
     */
    public static void raremissionsAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        //check if at least one mercenary has level >= 5
        for (String mercenary : Mercenary.getMercenariesName()) {
            int mercenaryLevel = MercenaryPlayerData.getMercenaryLevel(playerData, mercenary);

            if (mercenaryLevel < 5) continue;
            grantCustomAdvancement(serverPlayer, "rare_missions");
            return;
        }
    }

    /**
     * The same first-match scan with a threshold of 3.
     */
    public static void uncommonmissionsAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        //check if at least one mercenary has level >= 3
        for (String mercenary : Mercenary.getMercenariesName()) {
            int mercenaryLevel = MercenaryPlayerData.getMercenaryLevel(playerData, mercenary);

            if (mercenaryLevel < 3) continue;
            grantCustomAdvancement(serverPlayer, "uncommon_missions");
            return;
        }
    }

    public static void levelupAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        //check if at least one mercenary has level >= 2
        for (String mercenary : Mercenary.getMercenariesName()) {
            int mercenaryLevel = MercenaryPlayerData.getMercenaryLevel(playerData, mercenary);

            // level > 1 means level 2 or more. If every mercenary is at level 1 or below, or the
            // name list is empty, nothing is granted.
            if (mercenaryLevel > 1) {
                grantCustomAdvancement(serverPlayer, "level_up");
                return;
            }
        }
    }

    /**
     * Every trait check has this shape: for each mercenary name, read the level of one trait from
     * PlayerData, and grant on the first name that reaches the threshold. The trait is picked by
     * the exact string passed, here "Knowledgeable".
     */
    public static void fiveheadAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        //check if at least one mercenary has knowledgeable level >= 100
        for (String mercenary : Mercenary.getMercenariesName()) {
            int traitLevel = MercenaryPlayerData.getMercenaryTraitLevel(playerData, mercenary, "Knowledgeable");

            // The comparison includes 100 itself; if the trait is at 99 on every mercenary,
            // nothing is granted.
            if (traitLevel >= 100) {
                grantCustomAdvancement(serverPlayer, "5head");
                return;
            }
        }
    }

    /**
     * The same scan over the "Procurer" trait, with a threshold of 100.
     */
    public static void morepowerAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        //check if at least one mercenary has procurer level >= 100
        for (String mercenary : Mercenary.getMercenariesName()) {
            int traitLevel = MercenaryPlayerData.getMercenaryTraitLevel(playerData, mercenary, "Procurer");

            if (traitLevel >= 100) {
                grantCustomAdvancement(serverPlayer, "morepower");
                return;
            }
        }
    }

    /**
     * The same scan over the "Reliable" trait, with a threshold of 100.
     */
    public static void reliableAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        //check if at least one mercenary has reliable level >= 100
        for (String mercenary : Mercenary.getMercenariesName()) {
            int traitLevel = MercenaryPlayerData.getMercenaryTraitLevel(playerData, mercenary, "Reliable");

            if (traitLevel >= 100) {
                grantCustomAdvancement(serverPlayer, "reliable");
                return;
            }
        }
    }

    /**
     * The same scan over the "Speed" trait, with a threshold of 100.
     */
    public static void iamspeedAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        //check if at least one mercenary has speed level >= 100
        for (String mercenary : Mercenary.getMercenariesName()) {
            int traitLevel = MercenaryPlayerData.getMercenaryTraitLevel(playerData, mercenary, "Speed");

            if (traitLevel >= 100) {
                grantCustomAdvancement(serverPlayer, "iamspeed");
                return;
            }
        }
    }

    /**
     * The same scan over the "Sturdiness" trait, with a threshold of 100.
     */
    public static void unkillableAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        //check if at least one mercenary has sturdiness level >= 100
        for (String mercenary : Mercenary.getMercenariesName()) {
            int traitLevel = MercenaryPlayerData.getMercenaryTraitLevel(playerData, mercenary, "Sturdiness");

            if (traitLevel >= 100) {
                grantCustomAdvancement(serverPlayer, "unkillable");
                return;
            }
        }
    }

    /**
     * The same scan over the "Regeneration" trait, with a threshold of 100, even though the id is
     * good_eater.
     */
    public static void goodEaterAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        //check if at least one mercenary has regeneration level >= 100
        for (String mercenary : Mercenary.getMercenariesName()) {
            int traitLevel = MercenaryPlayerData.getMercenaryTraitLevel(playerData, mercenary, "Regeneration");

            if (traitLevel >= 100) {
                grantCustomAdvancement(serverPlayer, "good_eater");
                return;
            }
        }
    }

    /**
     * The same scan over the "Voracious" trait, with a threshold of 100.
     */
    public static void insatiableAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        //check if at least one mercenary has voracious level >= 100
        for (String mercenary : Mercenary.getMercenariesName()) {
            int traitLevel = MercenaryPlayerData.getMercenaryTraitLevel(playerData, mercenary, "Voracious");

            if (traitLevel >= 100) {
                grantCustomAdvancement(serverPlayer, "insatiable");
                return;
            }
        }
    }

    /**
     * This check uses a threshold of 20, unlike the 100 used by the other trait checks in the
     * Traits tab.
     */
    public static void greedisgoodAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        //check if at least one mercenary has greedy level >= 20
        for (String mercenary : Mercenary.getMercenariesName()) {
            int traitLevel = MercenaryPlayerData.getMercenaryTraitLevel(playerData, mercenary, "Greedy");

            // Example: with Greedy levels of 5 and 20 on two mercenaries, the first is passed over
            // and the second grants greedisgood.
            if (traitLevel >= 20) {
                grantCustomAdvancement(serverPlayer, "greedisgood");
                return;
            }
        }
    }

    /**
     * Each module check grants when Module.isModuleActive reports the named module active for this
     * player's data. Unlike the mercenary checks, these read no per-mercenary values and contain
     * no loop.
     */
    public static void dimensionalModulatorAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        // The module name passed here and the id passed to grantCustomAdvancement are paired only
        // in this method, so renaming either one means editing this line.
        if (Module.isModuleActive(playerData, "Dimensional Modulator")) {
            grantCustomAdvancement(serverPlayer, "dimensional_modulator");
        }
    }

    public static void greenModuleInstallerAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Green Module Installer")) {
            grantCustomAdvancement(serverPlayer,"green_module_installer");
        }
    }

    public static void blueModuleInstallerAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Blue Module Installer")) {
            grantCustomAdvancement(serverPlayer, "blue_module_installer");
        }
    }

    public static void redModuleInstallerAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Red Module Installer")) {
            grantCustomAdvancement(serverPlayer, "red_module_installer");
        }
    }

    public static void scoutingModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Scouting Module")) {
            grantCustomAdvancement(serverPlayer, "scouting_module");
        }
    }

    public static void skippingModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Skipping Module")) {
            grantCustomAdvancement(serverPlayer, "skipping_module");
        }
    }

    public static void dualBootModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Dual Boot Module")) {
            grantCustomAdvancement(serverPlayer, "dual_boot_module");
        }
    }

    public static void divinationModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Divination Module")) {
            grantCustomAdvancement(serverPlayer, "divination_module");
        }
    }

    public static void dimensionalGlitchModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Dimensional Glitch Module")) {
            grantCustomAdvancement(serverPlayer, "dimensional_glitch_module");
        }
    }

    public static void heroicDifficultyModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Heroic Difficulty Module")) {
            grantCustomAdvancement(serverPlayer, "heroic_difficulty_module");
        }
    }

    public static void mythicDifficultyModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Mythic Difficulty Module")) {
            grantCustomAdvancement(serverPlayer, "mythic_difficulty_module");
        }
    }

    public static void riskEvaluationModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Risk Evaluation Module")) {
            grantCustomAdvancement(serverPlayer, "risk_evaluation_module");
        }
    }

    public static void advancedRiskEvaluationModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Advanced Risk Evaluation Module")) {
            grantCustomAdvancement(serverPlayer,"advanced_risk_evaluation_module");
        }
    }

    public static void plannerModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Planner Module")) {
            grantCustomAdvancement(serverPlayer, "planner_module");
        }
    }

    public static void sleepingModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Sleeping Module")) {
            grantCustomAdvancement(serverPlayer, "sleeping_module");
        }
    }

    public static void diceModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Dice Module")) {
            grantCustomAdvancement(serverPlayer, "dice_module");
        }
    }

    public static void multiDiceModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        // The module name uses a hyphen and the id uses an underscore; only this method ties
        // "Multi-Dice Module" to multi_dice_module.
        if (Module.isModuleActive(playerData, "Multi-Dice Module")) {
            grantCustomAdvancement(serverPlayer, "multi_dice_module");
        }
    }

    public static void d100ModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        // "D100 Module" is matched as written, with an uppercase D, against whatever names
        // Module.isModuleActive compares.
        if (Module.isModuleActive(playerData, "D100 Module")) {
            grantCustomAdvancement(serverPlayer, "d100_module");
        }
    }

    public static void dInfiniteModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        // The hyphen in "D-Infinite Module" becomes an underscore in the id; the link exists only
        // here.
        if (Module.isModuleActive(playerData, "D-Infinite Module")) {
            grantCustomAdvancement(serverPlayer, "d_infinite_module");
        }
    }

    public static void chaoticModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Chaotic Module")) {
            grantCustomAdvancement(serverPlayer, "chaotic_module");
        }
    }

    public static void coinModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Coin Module")) {
            grantCustomAdvancement(serverPlayer, "coin_module");
        }
    }

    public static void caravaneerModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Caravaneer Module")) {
            grantCustomAdvancement(serverPlayer, "caravaneer_module");
        }
    }

    public static void caravaneerQuestingModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Caravaneer Questing Module")) {
            grantCustomAdvancement(serverPlayer, "caravaneer_questing_module");
        }
    }

    public static void experienceTrackerModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Experience Tracker Module")) {
            grantCustomAdvancement(serverPlayer, "experience_tracker_module");
        }
    }

    public static void multiExpModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        // Another hand-written pairing: "Multi-EXP Module" to multi_exp_module.
        if (Module.isModuleActive(playerData, "Multi-EXP Module")) {
            grantCustomAdvancement(serverPlayer, "multi_exp_module");
        }
    }

    public static void expAllModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        // "EXP-All Module" is paired with exp_all_module in the same hand-written way.
        if (Module.isModuleActive(playerData, "EXP-All Module")) {
            grantCustomAdvancement(serverPlayer, "exp_all_module");
        }
    }

    public static void nutritionalAnalysisModuleAdvancement(ServerPlayer serverPlayer) {
        PlayerData playerData = PlayerData.getPlayerData(serverPlayer);

        if (Module.isModuleActive(playerData, "Nutritional Analysis Module")) {
            grantCustomAdvancement(serverPlayer, "nutritional_analysis_module");
        }
    }

    //====================================Core Functions====================================
    public static void grantCustomAdvancement(ServerPlayer serverPlayer, String advancement) {
        // The server is reached through the player. When m_20194_ yields null, nothing is looked
        // up or granted.
        MinecraftServer server = serverPlayer.m_20194_();
        if (server == null) return;

        // Every id lives in the "timemercenaries" namespace; for example, "first_meal" becomes
        // timemercenaries:first_meal.
        ResourceLocation advancementId = new ResourceLocation("timemercenaries", advancement);
        // The Advancement is looked up by id through m_129889_().m_136041_. A key with no
        // definition on the server gives null here.
        Advancement adv = server.m_129889_().m_136041_(advancementId);

        // When the lookup returns null, the method ends quietly, so a misspelled id has no effect
        // and raises no error.
        if (adv != null) {
            // Progress for this player and advancement comes from m_8960_().m_135996_; it both
            // gates the grant and lists the criteria.
            AdvancementProgress advancementprogress = serverPlayer.m_8960_().m_135996_(adv);
            // Criteria are touched only when m_8193_ reports false, so a repeated call for an
            // advancement that already passes this test changes nothing.
            if (!advancementprogress.m_8193_()) {
                // Each criterion name from m_8219_ is passed to m_135988_ in turn. An advancement
                // with several criteria therefore has all of them handled in one call, not only
                // the one a check looked at.
                for (String criterion : advancementprogress.m_8219_()) {
                    serverPlayer.m_8960_().m_135988_(adv, criterion);
                }
            }
        }
    }

    /**
     * Runs the checks of one tab for one player. Entries whose advancement is not defined on the
     * server, or whose progress m_8193_ reports true, are skipped, and their checks are not
     * invoked at all.
     */
    public static void checkAndTestGrantAdvancement(ServerPlayer serverPlayer, String advancementTypeId) {
        //invoker to force trigger advancement
        MinecraftServer server = serverPlayer.m_20194_();
        // With no server there is nothing to look advancements up in, so the whole tab is skipped.
        if (server == null) return;

        // If advancementTypeId is not one of the tab names registered in the static block, get
        // returns null and calling keySet on it throws NullPointerException.
        Set<String> keys = mapAllAdvancement.get(advancementTypeId).keySet();

        for (String key : keys) {
            // Inner keys are turned into ids the same way grantCustomAdvancement does it, so both
            // methods resolve to the same advancement.
            ResourceLocation advancementId = new ResourceLocation("timemercenaries", key);
            Advancement adv = server.m_129889_().m_136041_(advancementId);


            if (adv != null) {
                AdvancementProgress progress = serverPlayer.m_8960_().m_135996_(adv);
                // This repeats the m_8193_ test inside grantCustomAdvancement, and it also
                // prevents the check and its PlayerData reads from running for entries that
                // already pass.
                if (!progress.m_8193_()) {
                    // The stored consumer re-reads the player's data and decides for itself
                    // whether to grant. An entry like emptyFunction runs on every call and never
                    // changes progress.
                    mapAllAdvancement.get(advancementTypeId).get(key).accept(serverPlayer);
                }
            }

        }
    }

    /**
     * Clears progress for this player on every id listed in mapAllAdvancement, across all tabs.
     * Advancements in the namespace that are not listed here are left as they are.
     */
    public static void resetAllAdvancements(ServerPlayer player) {
        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        // The loop walks the inner maps of all tabs directly, so no tab name is involved and the
        // NullPointerException case of checkAndTestGrantAdvancement cannot arise here.
        for (HashMap<String, Consumer<ServerPlayer>> stringConsumerHashMap : mapAllAdvancement.values()) {
            Set<String> keys = stringConsumerHashMap.keySet();
            for (String key : keys) {
                ResourceLocation advancementId = new ResourceLocation("timemercenaries", key);
                Advancement adv = server.m_129889_().m_136041_(advancementId);
                // Ids with no Advancement defined on the server are skipped, just as
                // grantCustomAdvancement skips them.
                if (adv != null) {
                    AdvancementProgress progress = player.m_8960_().m_135996_(adv);
                    if (progress.m_8206_()) {  // Check if any progress exists to avoid unnecessary operations
                        // The criterion names come from m_8220_, not from the m_8219_ used when
                        // granting, and each one is passed to m_135998_ in turn.
                        for (String criterion : progress.m_8220_()) {
                            player.m_8960_().m_135998_(adv, criterion);
                        }
                    }
                }
            }
        }

        // Synchronize the changes to the client
        player.m_8960_().m_135992_(player);
    }
}
