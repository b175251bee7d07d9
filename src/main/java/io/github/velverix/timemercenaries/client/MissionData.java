/*
 * Builds a client-side snapshot of one mission offered to a mercenary, for the mission screens.
 * The constructor draws on four sources: the mission definition, the player's stored state for
 * that mercenary, the mercenary's own MercenaryData (its seed and rerolls left) and the modules
 * the player owns. From these it works out the difficulty-adjusted time, experience, fail chance
 * and damage, the colour for each, and the tooltip strings. Optional buttons are created only when
 * the Dice or Heroic Difficulty modules are present, so those fields can be null. Item counts for
 * rendering are computed last, by scaling each item's base number by the difficulty or total
 * multiplier.
 */
package io.github.velverix.timemercenaries.client;

import io.github.velverix.timemercenaries.CustomPlayerData;
import io.github.velverix.timemercenaries.Mission;
import io.github.velverix.timemercenaries.MissionItem;
import io.github.velverix.timemercenaries.PlayerData;
import io.github.velverix.timemercenaries.TimeMercenaries;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class MissionData
{
    public final String rarity;
    public final String description;
    //Mission Sending
    public final int time;
    public final int timeColor;
    public final int experience;
    public final int failChance;
    public final int failColor;
    public final int failDamage;
    public final int deathColor;
    public final int globalIndex;
    /**
     * True when the player holds the resources the mission needs, checked once at construction
     * with the last argument false.
     */
    public boolean canMissionStart;
    public final boolean isMissionRandom;
    //Required Items
    public final MissionItem[] requiredItems;
    //Reward Items
    public final MissionItem[] rewardItems;
    //Failure Items
    public final MissionItem[] failItems;
    //Dimensional Glitch items
    public MissionItem[] glitchItems;
    //Numbers for Rendering
    public int[] requiredItemsNumber;
    /**
     * Each entry is the base reward number times difficultyMultiplier, while
     * finalRewardItemsNumber uses totalMultiplier; both have the same length as rewardItems.
     */
    public int[] rewardItemsNumber;
    public int[] finalRewardItemsNumber;
    public int[] failItemsNumber;
    /**
     * Null unless the mission status is "Success" and the Dimensional Glitch check comes back
     * true; requiredItemsNumber and failItemsNumber are likewise null when their item arrays are
     * null.
     */
    public int[] glitchItemsNumber;

    //Multiplier
    public final int mercenaryMultiplier;
    public final int difficultyMultiplier;
    /**
     * totalMultiplier scales the final rewards, the failure items and the glitch items, while
     * difficultyMultiplier alone scales the reward preview.
     */
    public final int totalMultiplier;
    //Dimensional Glitch
    public final boolean didDimensionalGlitchModuleProc;
    //Tooltips
    public final String rewardButtonTooltip;
    /**
     * Shows the success items at totalMultiplier when the status is "Success", and the failure
     * items otherwise.
     */
    public final String finalRewardButtonTooltip;
    public final String timeString;
    public final String failString;
    public final String failDamageString;
    public String glitchItemsTooltip;
    //Render
    public final int color;
    //Buttons
    public final MissionButton buttonSendMission;
    /**
     * Null unless the player has the Dice Module, as is buttonSameRerollMission, and the matching
     * can flags then stay false.
     */
    public MissionButton buttonRerollMission;
    public MissionButton buttonSameRerollMission;
    /**
     * Null unless the player has the Heroic Difficulty Module, which is also the only case where
     * shouldRenderDifficultyButton becomes true.
     */
    public MissionButton buttonDifficultyMission;
    public boolean shouldRenderSendButton;
    public boolean canMissionReroll;
    public boolean canMissionSameReroll;
    //Render
    public final Font font;
    public final StringWidget nameWidget;
    public final StringWidget rewardItemTooltips;
    //Reroll Mission
    public final MissionItem sameRerollItem;
    public final String missionStatus;
    public boolean shouldRenderRerollButton;
    public boolean shouldRenderSameRerollButton;
    public boolean shouldRenderDifficultyButton;
    //Difficulty Mission
    public ItemStack difficultyMissionTexture;
    public final String difficulty;
    public final int difficultyIndex;

    /**
     * Button that keeps the MissionData it belongs to, so shared static handlers can act on the
     * right mission.
     */
    public static class MissionButton extends Button
    {
        public final MissionData missionData;
        public static final CreateNarration DEFAULT_NARRATION = Supplier::get;

        public MissionButton(MissionData missionData, int x, int y, int width, int height, Component message, Button.OnPress onPress, String tooltip)
        {
            super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
            this.missionData = missionData;
            // Without tooltip text the button gets no tooltip attached.
            if(tooltip != null)
                this.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
        }

        public MissionData getMissionData()
        {
            return this.missionData;
        }
    }

    public MissionData(Mission mission, PlayerData playerData, MercenaryData mercenaryData, ModuleData moduleData)
    {
        // The mercenary's seed is passed to each mission call that takes one, so the required and
        // reward items and their strings agree with each other for the same mercenary.
        int seed = mercenaryData.seed;
        this.globalIndex = mission.globalIndex;
        this.rarity = mission.rarity;
        this.description = mission.description;
        this.missionStatus = playerData.getMercenaryMissionStatus(mercenaryData.name);
        this.font = Minecraft.m_91087_().f_91062_;
        // These lookups unbox the map value, so the rarity, and later the time, fail and damage
        // strings, must be keys of their colour maps.
        this.color = Mission.mapRarityToColor.get(this.rarity);
        this.requiredItems = mission.getRequiredItems(seed);
        this.rewardItems = mission.getSuccessItems(seed);
        this.failItems = mission.getFailedItems();

        this.mercenaryMultiplier = playerData.getMercenaryLootMultiplier(mercenaryData.name);
        this.difficulty = playerData.getMercenaryMissionDifficulty(mercenaryData.name, this.globalIndex);
        this.difficultyIndex = playerData.getMercenaryMissionDifficultyIndex(mercenaryData.name, this.globalIndex);
        this.difficultyMultiplier = playerData.getMercenaryMissionDifficultyMultiplier(mercenaryData.name, this.globalIndex);
        this.totalMultiplier = playerData.getMercenaryMissionTotalMultiplier(mercenaryData.name, this.globalIndex);

        this.shouldRenderSendButton = true;
        this.shouldRenderDifficultyButton = false;

        // The send button's tooltip lists the items the mission requires for this seed.
        this.buttonSendMission = new MissionButton(this,0,0, 79, 20, ButtonHandler.Empty, ButtonHandler::handleSendButton, mission.getRequiredItemsString(seed));
        // Time, experience, fail chance and damage are each adjusted for the mercenary and the
        // difficulty index. Their colours come from the display string, not the raw number, so
        // values that produce the same string share a colour.
        this.time = playerData.getMercenaryMissionUpdatedTime(mercenaryData.name, mission.time, this.difficultyIndex);
        this.timeString = Mission.getMissionLengthString(this.time);
        this.timeColor = Mission.mapDurationColor.get(this.timeString);

        this.experience = playerData.getMercenaryMissionUpdatedExperience(mercenaryData.name, mission.experience, this.difficultyIndex);

        this.failChance = playerData.getMercenaryMissionUpdatedFailChance(mercenaryData.name, mission.failChance, this.difficultyIndex);
        this.failString = Mission.getFailChanceString(this.failChance);
        this.failColor = Mission.mapFailChanceColor.get(this.failString);
        this.failDamage = playerData.getMercenaryMissionUpdatedDamages(mission.failDamage, this.difficultyIndex);
        this.failDamageString = Mission.getFailDamageString(this.failDamage);
        this.deathColor = Mission.mapDeathChanceColor.get(this.failDamageString);

        this.canMissionStart = CustomPlayerData.checkIfPlayerHasResourcesToStartMission(mission.globalIndex, playerData.player,false);

        this.isMissionRandom = mission.isRandomMission;

        // The last argument is true only when the player lacks the Divination Module. The same
        // call is repeated for the reward widget's tooltip below.
        this.rewardButtonTooltip = mission.getSuccessItemsString(seed, this.difficultyMultiplier, !moduleData.hasModule("Divination Module"));

        if(playerData.getMercenaryMissionStatus(mercenaryData.name).equals("Success"))
            this.finalRewardButtonTooltip = mission.getSuccessItemsString(seed, this.totalMultiplier, false);
        else
            this.finalRewardButtonTooltip = mission.getFailItemsString(this.totalMultiplier);

        this.nameWidget = new StringWidget(0,0,60,10, Component.m_237113_(this.rarity).m_130948_(Style.f_131099_.m_178520_(this.color)), this.font);
        this.nameWidget.m_257544_(Tooltip.m_257550_(Component.m_237113_(this.description)));
        this.nameWidget.m_267729_();

        // An empty-text widget as wide as 20 per reward item, used to carry the reward tooltip
        // over the row of item icons.
        this.rewardItemTooltips = new StringWidget(0,0,20 * this.rewardItems.length, 20, Component.m_237119_(), this.font);
        this.rewardItemTooltips.m_257544_(Tooltip.m_257550_(Component.m_237113_(mission.getSuccessItemsString(seed, this.difficultyMultiplier, !moduleData.hasModule("Divination Module")))));

        this.shouldRenderRerollButton = false;
        this.shouldRenderSameRerollButton = false;

        if(moduleData.hasModule("Dice Module"))
        {
            this.buttonRerollMission = new MissionButton(this,0,0, 20, 20, ButtonHandler.Empty, ButtonHandler::handleRerollMissionButton,"Reroll mission\n" + mercenaryData.rerollsLeft +" rerolls left.\nMission rerolls are free and refreshed after recruiting.");
            this.canMissionReroll = mercenaryData.rerollsLeft > 0;
        }

        if(moduleData.hasModule("Dice Module"))
        {
            this.buttonSameRerollMission = new MissionButton(this,0,0, 20, 20, ButtonHandler.Empty, ButtonHandler::handleSameRerollMissionButton,"Reroll mission same rarity\n" + mercenaryData.rerollsLeft +" rerolls left.\nCost :\n - " + mission.getSameRerollItemTooltip());
            // A same-rarity reroll needs both the resources checked for this mission and at least
            // one reroll left, while a plain reroll needs only a reroll left.
            this.canMissionSameReroll = CustomPlayerData.checkIfPlayerCanRerollMission(playerData.player,this.globalIndex, false) && mercenaryData.rerollsLeft > 0;
        }

        // Holds one unit of the mission's reroll item.
        this.sameRerollItem = new MissionItem(1, mission.getRerollItem());

        // The Dimensional Glitch result is only asked for after a successful mission, and its
        // items are rolled with the mercenary's stored seed and the mission's rarity.
        if(playerData.getMercenaryMissionStatus(mercenaryData.name).equals("Success"))
        {
            this.didDimensionalGlitchModuleProc = playerData.doesDimensionalGlitchModuleProc(mercenaryData.name);
            if(this.didDimensionalGlitchModuleProc)
            {
                this.glitchItems = TimeMercenaries.mercenaryMap.get(mercenaryData.name).getDimensionalGlitchSuccessItems(playerData.getMercenarySeed(mercenaryData.name), mission.rarity);
                this.glitchItemsTooltip = mission.getItemTooltips(this.totalMultiplier, false, this.glitchItems);
            }
        }
        else
        {
            this.didDimensionalGlitchModuleProc = false;
        }

        if(moduleData.hasModule("Heroic Difficulty Module"))
        {
            this.shouldRenderDifficultyButton = true;
            // The tooltip shows the current difficulty name, and the button's flag is true only
            // while the player's state is "SendingMission".
            this.buttonDifficultyMission = new MissionButton(this,0,0, 20, 20, ButtonHandler.Empty, ButtonHandler::handleChangeMissionDifficultyButton, playerData.getMercenaryMissionDifficulty(mercenaryData.name, this.globalIndex));
            this.buttonDifficultyMission.f_93623_ = playerData.getCurrentState().equals("SendingMission");
            switch (this.difficulty)
            {
                case "Normal":
                    this.difficultyMissionTexture = Items.f_42681_.m_7968_();
                    break;
                case "Heroic":
                    this.difficultyMissionTexture = Items.f_260451_.m_7968_();
                    break;
                case "Mythic":
                    this.difficultyMissionTexture = Items.f_42683_.m_7968_();
                    break;
            }
        }

        // Copies the required counts unscaled. For example, an item with number 3 shows 3 whatever
        // the multipliers are.
        if(this.requiredItems != null)
        {
            this.requiredItemsNumber = new int[requiredItems.length];
            for(int i = 0; i < this.requiredItems.length; ++i)
                this.requiredItemsNumber[i] = this.requiredItems[i].number;
        }

        if(this.failItems != null)
        {
            this.failItemsNumber = new int[failItems.length];
            for(int i = 0; i < this.failItems.length; ++i)
                this.failItemsNumber[i] = this.failItems[i].number*this.totalMultiplier;
        }

        if(this.glitchItems != null)
        {
            this.glitchItemsNumber = new int[glitchItems.length];
            for(int i = 0; i < this.glitchItems.length; ++i)
                this.glitchItemsNumber[i] = this.glitchItems[i].number*this.totalMultiplier;
        }

        // rewardItems is read without a null check here and in the widget width above, so the
        // mission must always return an array. For example, number 2 with difficulty 2 and total 6
        // stores 4 in rewardItemsNumber and 12 in finalRewardItemsNumber.
        this.rewardItemsNumber = new int[rewardItems.length];
        this.finalRewardItemsNumber = new int[rewardItems.length];
        for(int i = 0; i < this.rewardItems.length; ++i)
            this.rewardItemsNumber[i] = this.rewardItems[i].number*this.difficultyMultiplier;
        for(int i = 0; i < this.rewardItems.length; ++i)
            this.finalRewardItemsNumber[i] = this.rewardItems[i].number*this.totalMultiplier;
    }
}
