/*
 * Builds a client-side snapshot of one mission offered by a mercenary, for the mission screen to
 * draw. The constructor reads the mission's seed, status, difficulty, coins and multipliers from
 * MercenaryPlayerData. From these it works out the time, experience, fail chance, fail damage and
 * hunger cost, each with a display string and color, plus item counts scaled by the multipliers.
 * It also creates the MissionButton widgets and sets the render and enable flags the screen reads;
 * which buttons exist depends on the modules an already-built ModuleData reports as installed.
 * Player state is read once here, so later changes only show if fields are reassigned or a new
 * instance is built.
 */
package io.github.velverix.timemercenaries.client.data;

import io.github.velverix.timemercenaries.client.handler.ButtonHandler;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.missions.Mission;
import io.github.velverix.timemercenaries.missions.MissionItem;
import io.github.velverix.timemercenaries.module.Module;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class MissionData {

    public final String rarity;
    public final String description;
    public final String successDescription;
    public final ResourceLocation id;

    public final ResourceLocation backgroundTexture;
    /**
     * Per-mercenary, per-mission seed; it picks the required and reward items and the base time,
     * experience and hunger cost, so all of them stay consistent while the seed is unchanged.
     */
    public final int seed;
    public final int time;
    public final int timeColor;
    public final int experience;
    /**
     * Base fail chance of the mission, adjusted for this mercenary and the chosen difficulty
     * index.
     */
    public final int failChance;
    public final int failColor;
    public final int failDamage;
    public final int deathColor;
    public final int experienceColor;
    public final int hungerCost;
    public final int hungerColor;

    /**
     * True when the Procurer trait procs or the player holds the required resources; not final, so
     * it can be changed after construction.
     */
    public boolean canMissionStart;
    public final boolean isMissionRandom;
    /**
     * requiredItems and failItems may be null (the count arrays below check for that), while
     * rewardItems is used without a check and must be non-null.
     */
    public final MissionItem[] requiredItems;
    public final MissionItem[] rewardItems;
    public final MissionItem[] failItems;
    /**
     * Only set when the mercenary's mission status is "Success" and the Dimensional Glitch module
     * procs; otherwise it stays null.
     */
    public MissionItem[] glitchItems;

    /**
     * Each count array runs parallel to its item array and stays null when that item array is
     * null.
     */
    public int[] requiredItemsNumber;
    public int[] rewardItemsNumber;
    /**
     * rewardItemsNumber is scaled by difficultyMultiplier and finalRewardItemsNumber by
     * totalMultiplier, e.g. a reward of 3 with multipliers 2 and 4 shows 6 and 12.
     */
    public int[] finalRewardItemsNumber;
    public int[] failItemsNumber;
    public int[] glitchItemsNumber;
    public final int mercenaryMultiplier;
    public final int difficultyMultiplier;
    public final int totalMultiplier;
    public final boolean didDimensionalGlitchModuleProc;
    public final boolean didProcurerTraitProc;

    /**
     * rewardButtonTooltip lists rewards at difficultyMultiplier, while finalRewardButtonTooltip
     * uses totalMultiplier and lists success or fail items according to the mission status.
     */
    public final String rewardButtonTooltip;
    public final String finalRewardButtonTooltip;

    public final String timeString;
    public final String failString;
    public final String failDamageString;
    public final String experienceString;
    public final String hungerString;
    public String glitchItemsTooltip;
    public final int color;

    public final MissionButton buttonSendMission;
    public MissionButton buttonRerollMission;
    public MissionButton buttonSameRerollMission;
    public MissionButton buttonDifficultyMission;
    public boolean shouldRenderSendButton;
    public boolean canMissionReroll;
    public boolean canMissionSameReroll;

    public final Font font;
    public final StringWidget nameWidget;

    public final StringWidget rewardItemTooltips;

    /**
     * One of the rarity's reroll item, built even when the D-Infinite Module is absent.
     */
    public final MissionItem sameRerollItem;

    public final String missionStatus;

    public boolean shouldRenderRerollButton;
    public boolean shouldRenderSameRerollButton;
    public boolean shouldRenderDifficultyButton;
    public boolean shouldRenderTotalCoins;
    public final boolean shouldRenderInitialCoin;
    public ItemStack difficultyMissionTexture;
    public final String difficulty;
    public final int difficultyIndex;
    public final int initialCoins;
    public final int totalCoins;

    /**
     * Requires ModuleData to be built already, since hasModule is queried for the Coin,
     * Divination, Dice, D-Infinite and Heroic Difficulty modules.
     */
    public MissionData(Mission mission, PlayerData playerData, MercenaryData mercenaryData, ModuleData moduleData){

        this.id                 = mission.id;
        this.seed               = MercenaryPlayerData.getMercenaryMissionSeed(playerData, mercenaryData.name, mission.id);
        this.rarity             = mission.rarity;
        this.description        = mission.description;
        // The success description comes from Mission as a whole, not from this mission instance.
        this.successDescription = Mission.getMissionSuccessDescription();
        this.missionStatus      = MercenaryPlayerData.getMercenaryMissionStatus(playerData, mercenaryData.name);

        this.backgroundTexture  = mission.backgroundTexture;

        this.font = Minecraft.m_91087_().f_91062_;
        this.color = Mission.mapRarityToColor.get(rarity);

        // Required and success items depend on the seed; fail items are fetched without it.
        requiredItems = mission.getRequiredItems(seed);
        rewardItems   = mission.getSuccessItems(seed);
        failItems     = mission.getFailedItems();

        mercenaryMultiplier  = MercenaryPlayerData.getMercenaryLootMultiplier(playerData, mercenaryData.name);
        difficulty           = MercenaryPlayerData.getMercenaryMissionDifficulty(playerData, mercenaryData.name, id);
        difficultyIndex      = MercenaryPlayerData.getMercenaryMissionDifficultyIndex(playerData, mercenaryData.name, id);
        difficultyMultiplier = MercenaryPlayerData.getMercenaryMissionDifficultyMultiplier(playerData, mercenaryData.name, id);
        totalMultiplier      = MercenaryPlayerData.getMercenaryMissionTotalMultiplier(playerData, mercenaryData.name, id);
        // Render flags start at these defaults; module checks further down or the screen can
        // change them.
        shouldRenderSendButton = true;
        shouldRenderDifficultyButton = false;
        shouldRenderTotalCoins = false;

        shouldRenderInitialCoin  = moduleData.hasModule("Coin Module");
        initialCoins             = MercenaryPlayerData.getMercenaryMissionCoins(playerData, mercenaryData.name, id);
        totalCoins               = MercenaryPlayerData.getMercenaryMissionTotalCoins(playerData, mercenaryData.name, id);

        // The label starts as ButtonHandler.Empty and no tooltip is passed; the Procurer and
        // resource branches below set the tooltip, and the label too when the Procurer trait
        // procs.
        buttonSendMission = new MissionButton(this, 79, 20, ButtonHandler.Empty, ButtonHandler::handleSendButton, null);

        // Base time comes from rarity and seed, then MercenaryPlayerData adjusts it for the
        // mercenary and difficulty index; the string and color are derived from the adjusted
        // value.
        time                 = MercenaryPlayerData.getMercenaryMissionUpdatedTime(playerData, mercenaryData.name, Mission.getMissionTime(rarity, seed), difficultyIndex);
        timeString           = Mission.getMissionLengthString(time);
        timeColor            = Mission.getMissionDurationColor(time);

        experience           = MercenaryPlayerData.getMercenaryMissionUpdatedExperience(playerData, mercenaryData.name, Mission.getMissionExperience(rarity, seed), difficultyIndex);
        experienceString     = Mission.getExperienceString(experience);
        experienceColor      = Mission.getExperienceColor(experience);

        // failColor is looked up by the formatted fail string, not the raw number, so every string
        // getFailChanceString can return needs an entry in mapFailChanceColor.
        failChance           = MercenaryPlayerData.getMercenaryMissionUpdatedFailChance(playerData, mercenaryData.name, mission.failChance, difficultyIndex);
        failString           = Mission.getFailChanceString(failChance);
        failColor            = Mission.mapFailChanceColor.get(failString);

        // Fail damage is adjusted only by difficulty index, with no mercenary input; deathColor is
        // keyed by its string the same way as failColor.
        failDamage        = MercenaryPlayerData.getMercenaryMissionUpdatedDamages(mission.failDamage, difficultyIndex);
        failDamageString  = Mission.getFailDamageString(failDamage);
        deathColor        = Mission.mapDeathChanceColor.get(failDamageString);

        // Hunger cost depends only on rarity and seed and is not adjusted for difficulty or
        // mercenary.
        hungerCost        = Mission.getMissionHungerCost(rarity, seed);
        hungerString      = Mission.getHungerCostString(hungerCost);
        hungerColor       = Mission.getHungerCostColor(hungerCost);


        // A Procurer proc makes the mission startable whatever items the player holds, and
        // relabels the send button "Free !" with an explaining tooltip.
        didProcurerTraitProc = MercenaryPlayerData.doesMercenaryProcurerTraitProc(playerData, mercenaryData.name, id);
        if(didProcurerTraitProc){
            canMissionStart = true;
            buttonSendMission.m_93666_(Component.m_237113_("Free !").m_130948_(Style.f_131099_.m_178520_(0x55FF55)));
            buttonSendMission.m_257544_(Tooltip.m_257550_(Component.m_237113_("This mission is free thanks to the Procurer trait!")));
        }
        else{
            // Without the proc, start is allowed only if the resource check passes; the tooltip
            // then lists the required items.
            canMissionStart = Mission.checkIfPlayerHasResourcesToStartMission(id, playerData.player, false);
            if(canMissionStart) buttonSendMission.m_257544_(Tooltip.m_257550_(Component.m_237113_(mission.getRequiredItemsString(seed))));
            else{
                // Only while the player's state is "SendingMission" is the missing-items text
                // appended in red after the required list; in any other state the plain list is
                // shown.
                if(playerData.getCurrentState().equals("SendingMission")){
                    MutableComponent finalSendTooltip = Component.m_237113_(mission.getRequiredItemsString(seed));
                    Component missingItems = Component.m_237113_(mission.getMissingMissionItemsString(seed, playerData.player)).m_130940_(ChatFormatting.RED);
                    finalSendTooltip.m_7220_(missingItems);
                    buttonSendMission.m_257544_(Tooltip.m_257550_(finalSendTooltip));

                }else{
                    buttonSendMission.m_257544_(Tooltip.m_257550_(Component.m_237113_(mission.getRequiredItemsString(seed))));
                }

            }
        }

        isMissionRandom = Mission.isMissionRandom(id);

        // The last argument is false only when the Divination Module is installed.
        rewardButtonTooltip      = mission.getSuccessItemsString(seed, difficultyMultiplier, !moduleData.hasModule("Divination Module"));
        // Status is fetched again rather than reusing missionStatus; any status other than
        // "Success" shows the fail items scaled by totalMultiplier.
        if(MercenaryPlayerData.getMercenaryMissionStatus(playerData, mercenaryData.name).equals("Success")) finalRewardButtonTooltip   = mission.getSuccessItemsString(seed, totalMultiplier, false);
            else finalRewardButtonTooltip = mission.getFailItemsString(totalMultiplier);

        // 60x10 label showing the rarity in its rarity color, with the mission description as its
        // tooltip.
        nameWidget = new StringWidget(0, 0, 60, 10, Component.m_237113_(rarity).m_130948_(Style.f_131099_.m_178520_(color)), font);
        nameWidget.m_257544_(Tooltip.m_257550_(Component.m_237113_(description)));
        nameWidget.m_267729_();

        // An empty-text widget 20 px wide per reward item (3 rewards give 60 px), so hovering
        // anywhere over the reward row shows the same success-items tooltip as
        // rewardButtonTooltip.
        rewardItemTooltips = new StringWidget(0, 0, 20*rewardItems.length, 20, Component.m_237119_(), font);
        rewardItemTooltips.m_257544_(Tooltip.m_257550_(Component.m_237113_(mission.getSuccessItemsString(seed, difficultyMultiplier, !moduleData.hasModule("Divination Module")))));

        shouldRenderRerollButton = false;
        shouldRenderSameRerollButton = false;

        // The reroll button exists only with the Dice Module; otherwise buttonRerollMission stays
        // null and canMissionReroll false. The tooltip's reroll count is fixed at construction.
        if(moduleData.hasModule("Dice Module")){
            buttonRerollMission = new MissionButton(this, 20, 20, ButtonHandler.Empty, ButtonHandler::handleRerollMissionButton, "Reroll mission\n" + mercenaryData.rerollsLeft + " rerolls left.\nMission rerolls are free and refreshed after recruiting.");
            canMissionReroll = mercenaryData.rerollsLeft > 0;
        }

        if(moduleData.hasModule("D-Infinite Module")) {
            // Same-rarity rerolls use the same rerollsLeft counter as the Dice Module, and also
            // need the reroll item check to pass.
            buttonSameRerollMission = new MissionButton(this, 20, 20, ButtonHandler.Empty, ButtonHandler::handleSameRerollMissionButton, "Reroll mission same rarity\n" + mercenaryData.rerollsLeft + " rerolls left.\nCost :\n - " + Mission.getSameRerollItemTooltip(rarity));
            canMissionSameReroll = (Mission.checkIfPlayerCanRerollMission(playerData.player, id, false)) && (mercenaryData.rerollsLeft > 0);
        }

        sameRerollItem = new MissionItem(1, Mission.getRerollItem(rarity));

        // The glitch proc is only evaluated on a successful mission, and glitch items use the
        // mercenary's seed, not the mission seed.
        if(MercenaryPlayerData.getMercenaryMissionStatus(playerData, mercenaryData.name).equals("Success")){
            didDimensionalGlitchModuleProc = Module.doesDimensionalGlitchModuleProc(playerData, mercenaryData.name);
            if(didDimensionalGlitchModuleProc){
                glitchItems = Mercenary.getMercenary(mercenaryData.name).getDimensionalGlitchSuccessItems(MercenaryPlayerData.getMercenarySeed(playerData, mercenaryData.name), rarity);
                glitchItemsTooltip = Mission.getItemTooltips(totalMultiplier, null, false, false, glitchItems);
            }
        }else didDimensionalGlitchModuleProc= false;

        // The difficulty button's tooltip is the current difficulty name; difficultyMissionTexture
        // stays null for any difficulty other than Normal, Heroic or Mythic.
        if(moduleData.hasModule("Heroic Difficulty Module")){
            shouldRenderDifficultyButton = true;
            buttonDifficultyMission = new MissionButton(this, 20, 20, ButtonHandler.Empty, ButtonHandler::handleChangeMissionDifficultyButton, MercenaryPlayerData.getMercenaryMissionDifficulty(playerData, mercenaryData.name, id));
            // The button's f_93623_ flag follows whether the player is in the "SendingMission"
            // state.
            buttonDifficultyMission.f_93623_ = playerData.getCurrentState().equals("SendingMission");
            switch (difficulty){
                case "Normal":
                    difficultyMissionTexture = Items.f_42681_.m_7968_();
                    break;
                case "Heroic":
                    difficultyMissionTexture = Items.f_260451_.m_7968_();
                    break;
                case "Mythic":
                    difficultyMissionTexture = Items.f_42683_.m_7968_();
                    break;
            }
        }

        //Displayed item counts
        if(requiredItems != null){
            // Required counts are shown unscaled, while fail and glitch counts below are
            // multiplied by totalMultiplier.
            requiredItemsNumber = new int[requiredItems.length];
            for(int i = 0; i < requiredItems.length; i++) requiredItemsNumber[i] = requiredItems[i].number;
        }
        if(failItems != null){
            failItemsNumber = new int[failItems.length];
            for(int i = 0; i < failItems.length; i++) failItemsNumber[i] = failItems[i].number*totalMultiplier;
        }
        if(glitchItems != null){
            glitchItemsNumber = new int[glitchItems.length];
            for(int i = 0; i < glitchItems.length; i++) glitchItemsNumber[i] = glitchItems[i].number*totalMultiplier;
        }

        //Reward counts scaled by the difficulty and total multipliers
        rewardItemsNumber = new int[rewardItems.length];
        finalRewardItemsNumber = new int[rewardItems.length];

        for(int i = 0; i < rewardItems.length; i++) rewardItemsNumber[i]  = rewardItems[i].number*difficultyMultiplier;
        for(int i = 0; i < rewardItems.length; i++) finalRewardItemsNumber[i]  = rewardItems[i].number*totalMultiplier;

    }

    /**
     * Button that carries its owning MissionData, so a pressed button leads back to its mission
     * through getMissionData.
     */
    public static class MissionButton extends Button {

        public final MissionData missionData;

        /**
         * Supplier::get returns the default narration unchanged.
         */
        public final static CreateNarration DEFAULT_NARRATION = Supplier::get;

        /**
         * Created at position 0,0 for the screen to place later; a null tooltip leaves the button
         * without one.
         */
        public MissionButton(MissionData missionData, int pWidth, int pHeight, Component pMessage, OnPress pOnPress, String tooltip) {
            super(0, 0, pWidth, pHeight, pMessage, pOnPress, DEFAULT_NARRATION);
            this.missionData = missionData;

            if(tooltip != null){
                this.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
            }
        }

        public MissionData getMissionData(){
            return this.missionData;
        }

    }


}
