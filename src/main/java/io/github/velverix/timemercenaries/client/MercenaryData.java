/*
 * Builds a client-side snapshot of one mercenary for the screens that show it. The constructor
 * reads the mercenary's definition and the player's stored state for it (health, experience,
 * traits, missions, bribe and totem) into mostly final fields. It also creates the buttons and
 * name widget that display that state. Each button it creates is a MercenaryButton that points
 * back to this object, so a press handler can find the mercenary's data. Because the fields are
 * copied once, a fresh instance is needed to see later changes to the player data.
 */
package io.github.velverix.timemercenaries.client;

import io.github.velverix.timemercenaries.CustomPlayerData;
import io.github.velverix.timemercenaries.Mercenary;
import io.github.velverix.timemercenaries.MissionItem;
import io.github.velverix.timemercenaries.PlayerData;
import io.github.velverix.timemercenaries.TimeMercenaries;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

public class MercenaryData
{
    public final String name;
    public final String description;
    public final String job;
    public final int id;
    public final int seed;
    public final int level;
    public final int experience;
    public final int nextLevelExperience;
    public final int color;
    public final int numberTraitAvailable;
    public final int currentHealth;
    public final int maxHealth;
    public final ResourceLocation texture;
    public final boolean hasTraitAvailable;
    public boolean hasTotem;
    public boolean isBribed;
    public boolean canBeBribed;
    public boolean isDead;
    /**
     * Never null after construction: each constructor branch assigns it exactly once, with a label
     * and handler chosen by whether the mercenary is dead, idle, on a mission or waiting for a
     * result.
     */
    public MercenaryButton buttonRecruit;
    public final MercenaryButton buttonTrait;
    public final MercenaryButton buttonBribe;
    public final MercenaryButton buttonBribeDescription;
    public final Button buttonTotem;
    public final StringWidget nameWidget;
    //Render
    public boolean shouldRenderButtonTrait = false;
    public boolean shouldRenderButtonRecruit = false;
    public boolean shouldRenderButtonTotem = false;
    public boolean shouldRenderBribeButtons = false;
    public boolean shouldRenderResurrectLevels = false;
    /**
     * Only assigned when the mercenary is dead, and shown only when shouldRenderResurrectLevels is
     * set; otherwise it keeps its default of 0.
     */
    public int requiredResurrectLevels;
    public final int rerollsLeft;
    public final Font font;
    //Traits
    public final Map<String, Integer> mapTraitLevel = new HashMap<>();
    public final Map<String, Integer> mapTraitMaximumLevel = new HashMap<>();
    //Missions
    public final int[] missionsAvailable;
    public final int chosenMission;
    public final String missionStatus;
    public final int timeLeft;
    public final int timeTotal;
    //Bribery
    public final MissionItem bribeItem;
    public String bribeTooltip;

    /**
     * Button that keeps the MercenaryData it was built for, so a shared static press handler can
     * tell which mercenary was clicked.
     */
    public static class MercenaryButton extends Button
    {
        public final MercenaryData mercenaryData;
        /**
         * Returns the default narration from the supplier unchanged, so no custom narration text
         * is added.
         */
        public static final CreateNarration DEFAULT_NARRATION = Supplier::get;

        public MercenaryButton(MercenaryData mercenaryData, int x, int y, int width, int height, Component message, OnPress onPress, String tooltip)
        {
            super(x, y, width, height, message, onPress, DEFAULT_NARRATION);
            this.mercenaryData = mercenaryData;
            // A null tooltip leaves the button without one; the bribe, trait and recruit buttons
            // rely on this when they have no text to show.
            if(tooltip != null)
                this.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
        }

        public MercenaryData getMercenaryData()
        {
            return this.mercenaryData;
        }
    }

    /**
     * Every value is looked up by the mercenary's name, so the player data must already hold an
     * entry for that name.
     */
    public MercenaryData(PlayerData playerData, Mercenary mercenary)
    {
        this.name = mercenary.name;
        this.job = mercenary.job;
        this.id = mercenary.id;
        this.seed = playerData.getMercenarySeed(mercenary.name);
        this.currentHealth = playerData.getMercenaryCurrentHealth(mercenary.name);
        this.maxHealth = playerData.getMercenaryMaxHealth(mercenary.name);

        this.color = mercenary.color;
        this.texture = mercenary.texture;
        this.description = mercenary.description;
        //Recruit Button
        if(playerData.isMercenaryDead(mercenary.name))
        {
            // The resurrection cost is read once and used for the tooltip text, the check against
            // the player and the number shown on screen.
            int requiredLevel = playerData.getRequiredPlayerLevelToResurrectMercenary(mercenary.name);
            this.buttonRecruit = new MercenaryButton(this, 0, 0, 48, 20, ButtonHandler.Revive,ButtonHandler::handleResurrectButton,"Reviving " + mercenary.name + " will cost you " + requiredLevel + " levels.");
            // When that player value is below the cost, the button's flag is set false, while its
            // tooltip still states the cost.
            if(playerData.player.f_36078_ < requiredLevel)
                this.buttonRecruit.f_93623_ = false;
            shouldRenderResurrectLevels = true;
            requiredResurrectLevels = requiredLevel;
        }
        else
        {
            // For an idle mercenary, the label and handler depend on whether the player can
            // recruit: Recruit when allowed, Skip otherwise.
            if(playerData.canPlayerRecruitMercenaries())
            {
                if(playerData.isMercenaryIdle(mercenary.name))
                    this.buttonRecruit = new MercenaryButton(this, 0, 0, 48, 20, ButtonHandler.Recruit,ButtonHandler::handleRecruitButton,null);
            }
            else
            {
                if(playerData.isMercenaryIdle(mercenary.name))
                    this.buttonRecruit = new MercenaryButton(this, 0, 0, 48, 20, ButtonHandler.Skip,ButtonHandler::handleRecruitSkipButton,null);
            }

            // A mercenary that is not idle gets the mission-screen handler in both cases; only the
            // label differs, Skipped when it is neither on a mission nor waiting for a result, and
            // Mission otherwise.
            if(!playerData.isMercenaryIdle(mercenary.name))
            {
                if(!playerData.isMercenaryOnMission(mercenary.name) && !playerData.isMercenaryWaitingMissionResult(mercenary.name))
                    this.buttonRecruit = new MercenaryButton(this, 0, 0, 48, 20, ButtonHandler.Skipped,ButtonHandler::handleRecruitScreenMissionButton,null);
                else
                    this.buttonRecruit = new MercenaryButton(this, 0, 0, 48, 20, ButtonHandler.Mission,ButtonHandler::handleRecruitScreenMissionButton,null);
            }
        }

        this.buttonTrait = new MercenaryButton(this, 0, 0, 48, 20, ButtonHandler.Trait, ButtonHandler::handleTraitButton, null);
        this.isDead = playerData.isMercenaryDead(mercenary.name);
        //Bribe Button
        this.bribeItem = mercenary.bribeItem;
        this.isBribed = playerData.isMercenaryBribed(mercenary.name);
        // Compares the count of the bribe item in the local client player's inventory with the
        // number the bribe asks for, so canBeBribed is true only when the player holds at least
        // that many.
        this.canBeBribed = CustomPlayerData.countItemInInventory(mercenary.bribeItem.itemStack.m_41720_(), (Minecraft.m_91087_().f_91074_ != null ? Minecraft.m_91087_().f_91074_ : null)) >= mercenary.bribeItem.number;
        // A mercenary that is already bribed shows a fixed message instead of the item cost, and
        // the bribe button below takes whichever text was chosen.
        if(!isBribed)
            this.bribeTooltip = mercenary.getBribeItemTooltip();
        else
            this.bribeTooltip = "This mercenary has already been bribed and will be present in your next recruitment.";
        this.buttonBribe = new MercenaryButton(this, 0, 0, 20, 20, ButtonHandler.Empty,ButtonHandler::handleBribeButton,this.bribeTooltip);
        // Built with a handler that does nothing and then has its flag set false, so it only
        // displays the bribe label and description tooltip.
        this.buttonBribeDescription = new MercenaryButton(this, 0, 0, 40, 20, ButtonHandler.Bribe,ButtonHandler::doNothing,mercenary.bribeDescription);
        this.buttonBribeDescription.f_93623_ = false;

        this.font = Minecraft.m_91087_().f_91062_;
        // The name is drawn in the mercenary's own colour, and its description is attached as the
        // widget's tooltip on the next line.
        this.nameWidget = new StringWidget(0, 0,48, 10, Component.m_237113_(this.name).m_130948_(Style.f_131099_.m_178520_(this.color)), this.font);
        this.nameWidget.m_257544_(Tooltip.m_257550_(Component.m_237113_(this.description)));
        this.nameWidget.m_267729_();

        // Shared indicator whose tooltip explains the totem; its handler does nothing and its flag
        // is cleared, and hasTotem below decides whether it matters.
        this.buttonTotem = Button.m_253074_(ButtonHandler.Empty, ButtonHandler::doNothing)
                .m_253046_(20, 20)
                .m_257505_(Tooltip.m_257550_(Component.m_237113_("This Mercenary has a Totem Of Undying in his possession and will prevent his next death on a mission.")))
                .m_253136_();
        this.buttonTotem.f_93623_ = false;
        this.hasTotem = playerData.doesMercenaryHaveTotem(mercenary.name);

        int currentExp = playerData.getMercenaryExp(mercenary.name);
        // Converts total experience into a level, then keeps only the progress inside that level.
        // For example, if currentExp is 160 and levels 3 and 4 begin at 100 and 250, then level is
        // 3, experience is 60 and nextLevelExperience is 150.
        int currentLevel = Mercenary.getLevel(currentExp);
        int currentLevelExpNeeded = Mercenary.getRequiredExpLevel(currentLevel);
        int currentNextLevelExpNeeded = Mercenary.getRequiredExpLevel(currentLevel + 1);
        this.level = currentLevel;
        this.experience = currentExp - currentLevelExpNeeded;
        this.nextLevelExperience = currentNextLevelExpNeeded - currentLevelExpNeeded;

        //Traits

        int usedTrait = playerData.getMercenaryLevelsSpent(mercenary.name) + 1;
        for(String key : TimeMercenaries.traitMap.keySet())
        {
            this.mapTraitLevel.put(key, playerData.getMercenaryTraitLevel(mercenary.name, key));
            this.mapTraitMaximumLevel.put(key, TimeMercenaries.traitMap.get(key).maxLevel);
        }
        // The number of trait points left is the level minus the levels spent minus one. For
        // example, level 5 with 2 spent gives 5 - 3 = 2. Level 1 with none spent gives 0, and the
        // result can drop below zero, in which case hasTraitAvailable stays false.
        this.numberTraitAvailable = currentLevel - usedTrait;
        this.hasTraitAvailable = this.numberTraitAvailable > 0;

        //Missions
        this.missionsAvailable = playerData.getMercenaryMissionsAvailable(mercenary.name);
        this.chosenMission = playerData.getMercenaryChosenMission(mercenary.name);
        this.missionStatus = playerData.getMercenaryMissionStatus(mercenary.name);
        this.timeTotal = playerData.getMercenaryMissionTimeTotal(mercenary.name);
        this.timeLeft = playerData.getMercenaryMissionTimeLeft(mercenary.name);

        //Rerolls
        this.rerollsLeft = playerData.getMercenaryMissionRerollLeft(mercenary.name);
    }

    /**
     * Unboxes the stored value, so the trait must be one of the traitMap keys copied in the
     * constructor.
     */
    public int getTraitLevel(String trait)
    {
        return this.mapTraitLevel.get(trait);
    }
    /**
     * Sums the current level of every trait, with no limit from mapTraitMaximumLevel.
     */
    public int getTotalLevels()
    {
        int sum = 0;
        for(int level : this.mapTraitLevel.values())
            sum += level;
        return sum;
    }

    /**
     * Picks a colour from current and maximum health using integer division. With maxHealth 20,
     * health 20 gives 0xFF0000, 6 to 19 give 0x00FF00 because 20/4 is 5, and 5 or less gives
     * 0xFFFFFF.
     */
    public int getMercenaryHealthStringColor()
    {
        if(this.currentHealth == this.maxHealth)
            return 0xFF0000;
        else if(this.currentHealth > this.maxHealth/4)
            return 0x00FF00;
        else
            return 0xFFFFFF;
    }
}
