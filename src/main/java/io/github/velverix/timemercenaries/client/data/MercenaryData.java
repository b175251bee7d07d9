/*
 * Builds a one-time snapshot of one mercenary's state from a player's PlayerData, for display. It
 * covers identity and textures, level progress, health and hunger, trait levels, bribe and food
 * items, missions, and which buttons to show. The constructor reads every value once through
 * MercenaryPlayerData and Mercenary, so later changes appear only in a new instance. The mercenary
 * named Vael takes its own path with quest and shop buttons and no stats. Every other mercenary
 * gets a trait button and a recruit-slot button chosen from its dead, idle and mission state.
 * MercenaryButton keeps its owning MercenaryData, so a press can be tied to that mercenary.
 */
package io.github.velverix.timemercenaries.client.data;

import io.github.velverix.timemercenaries.client.handler.ButtonHandler;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.mercenary.Trait;
import io.github.velverix.timemercenaries.missions.MissionItem;
import io.github.velverix.timemercenaries.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.StringWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

public class MercenaryData {

    public StatisticsData statisticsData;

    public static class MercenaryButton extends Button {
        public final MercenaryData mercenaryData;

        /**
         * Narration returns the supplied default message unchanged.
         */
        public static final CreateNarration DEFAULT_NARRATION = (supplier) -> {
            return supplier.get();
        };

        /**
         * A tooltip is attached only when the text is non-null; only the Revive button passes one.
         */
        public MercenaryButton(MercenaryData mercenaryData, int pWidth, int pHeight, Component pMessage, Button.OnPress pOnPress, String tooltip) {
            super(0, 0, pWidth, pHeight, pMessage, pOnPress, DEFAULT_NARRATION);
            this.mercenaryData = mercenaryData;
            if (tooltip != null)
                this.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
        }

        public MercenaryData getMercenaryData() {
            return mercenaryData;
        }
    }

    public final String name;
    public final String description;
    public final String job;
    public final int seed;
    public final int level;
    public final int experience;
    public final int nextLevelExperience;
    public final int color;
    public int numberTraitAvailable;
    public int currentHealth;
    public int maxHealth;
    public int currentHunger;
    public int maxHunger;

    public final ResourceLocation texture;

    public boolean hasTraitAvailable;
    public boolean hasTotem;
    public boolean isBribed;
    public boolean canBeBribed;
    public boolean isDead;
    public boolean isFed;
    public boolean canBeFed;

    public MercenaryButton buttonTrait;
    public MercenaryButton buttonRecruit;
    public final Button buttonTotem;

    /**
     * Flags start with trait, recruit, totem and resurrect-level rendering off and health and
     * hunger on. The constructor sets only the trait, resurrect-level, health and hunger flags.
     */
    public boolean shouldRenderButtonTrait = false;
    public boolean shouldRenderButtonRecruit = false;
    public boolean shouldRenderButtonTotem = false;
    public boolean shouldRenderResurrectLevels = false;
    public boolean shouldRenderHealth = true;
    public boolean shouldRenderHunger = true;

    public int requiredResurrectLevels;

    public final ResourceLocation backgroundTexture;
    public final ResourceLocation walkingTexture;

    public final StringWidget nameWidget;

    public final int rerollsLeft;
    public final Font font;

    /**
     * Both maps are keyed by trait name from Trait.getTraitsMap. They are filled only for
     * mercenaries other than Vael and stay empty for Vael.
     */
    public final Map<String, Integer> mapTraitLevel = new HashMap<>();
    public final Map<String, Integer> mapTraitMaximumLevel = new HashMap<>();

    public List<ResourceLocation> missionsAvailable;
    public ResourceLocation chosenMission;
    public String missionStatus;
    public int timeLeft;
    public int timeTotal;

    public MissionItem bribeItem;
    public MissionItem feedItem;

    public MercenaryData(PlayerData playerData, Mercenary mercenary) {
        this.name = mercenary.name;
        this.job = mercenary.job;
        this.seed = MercenaryPlayerData.getMercenarySeed(playerData, mercenary.name);
        this.color = mercenary.color;
        this.texture = mercenary.texture;
        this.description = mercenary.description;
        this.backgroundTexture = mercenary.backgroundTexture;
        this.walkingTexture = mercenary.walkingTexture;
        this.font = Minecraft.m_91087_().f_91062_;
        this.nameWidget = new StringWidget(0, 0, 48, 10, Component.m_237113_(name).m_130948_(Style.f_131099_.m_178520_(color)), font);
        this.nameWidget.m_257544_(Tooltip.m_257550_(Component.m_237113_(description)));
        this.nameWidget.m_267729_();
        // The totem button is built with f_93623_ false and presses go to ButtonHandler.doNothing,
        // so it works only as a tooltip holder.
        this.buttonTotem = Button.m_253074_(ButtonHandler.Empty, ButtonHandler::doNothing).m_253046_(20, 20).m_257505_(Tooltip.m_257550_(Component.m_237113_("This Mercenary has a Totem Of Undying in his possession and will prevent his next death on a mission."))).m_253136_();
        this.buttonTotem.f_93623_ = false;
        this.hasTotem = MercenaryPlayerData.doesMercenaryHaveTotem(playerData, mercenary.name);

        // Converts total experience into progress within the current level. Example, assuming
        // level 3 starts at 100 exp and level 4 at 250: 160 total exp gives experience 60 and
        // nextLevelExperience 150.
        int currentExp = MercenaryPlayerData.getMercenaryExp(playerData, mercenary.name);
        int currentLevel = Mercenary.getLevel(currentExp);
        int currentLevelExpNeeded = Mercenary.getRequiredExpLevel(currentLevel);
        int currentNextLevelExpNeeded = Mercenary.getRequiredExpLevel(currentLevel + 1);

        this.level = currentLevel;
        this.experience = currentExp - currentLevelExpNeeded;
        this.nextLevelExperience = currentNextLevelExpNeeded - currentLevelExpNeeded;
        this.rerollsLeft = MercenaryPlayerData.getMercenaryMissionRerollLeft(playerData, mercenary.name);
        // Vael is matched by exact name and skips stats, traits, bribe, food and missions. Those
        // fields keep their defaults: zero, false, null or an empty map.
        if (this.name.equals("Vael")) {
            this.shouldRenderHealth = false;
            this.shouldRenderHunger = false;
            // When Vael is idle, the trait slot becomes a Quest button that renders only if the
            // "Caravaneer Questing Module" is active, and the recruit slot opens the shop.
            // Otherwise buttonTrait stays null and the recruit slot shows Skipped.
            if (MercenaryPlayerData.isMercenaryIdle(playerData, mercenary.name)) {
                this.buttonTrait = new MercenaryButton(this, 48, 20, ButtonHandler.Quest, ButtonHandler::handleOpenQuestButton, null);
                this.shouldRenderButtonTrait = io.github.velverix.timemercenaries.module.Module.isModuleActive(playerData, "Caravaneer Questing Module");
                this.buttonRecruit = new MercenaryButton(this, 48, 20, ButtonHandler.Shop, ButtonHandler::handleOpenShopButton, null);
            } else {
                this.shouldRenderButtonTrait = false;
                this.buttonRecruit = new MercenaryButton(this, 48, 20, ButtonHandler.Skipped, ButtonHandler::handleRecruitScreenMissionButton, null);
            }
        } else {
            if (MercenaryPlayerData.isMercenaryDead(playerData, mercenary.name)) {
                // A dead mercenary gets a Revive button whose tooltip states the level cost. It is
                // disabled when the player's f_36078_ is below that cost; for example, a cost of 5
                // against 3 disables it.
                int requiredLevel = MercenaryPlayerData.getRequiredPlayerLevelToResurrectMercenary(playerData, mercenary.name);
                this.buttonRecruit = new MercenaryButton(this, 48, 20, ButtonHandler.Revive, ButtonHandler::handleResurrectButton, "Reviving " + mercenary.name + " will cost you " + requiredLevel + " levels.");
                if (playerData.player.f_36078_ < requiredLevel)
                    this.buttonRecruit.f_93623_ = false;
                this.shouldRenderResurrectLevels = true;
                this.requiredResurrectLevels = requiredLevel;
            } else {
                // An idle living mercenary gets Recruit when the player may recruit, otherwise
                // Skip. A busy one gets Mission while on a mission or awaiting its result,
                // otherwise Skipped. Every living mercenary therefore ends up with a recruit-slot
                // button.
                if (MercenaryPlayerData.canPlayerRecruitMercenaries(playerData)) {
                    if (MercenaryPlayerData.isMercenaryIdle(playerData, mercenary.name))
                        this.buttonRecruit = new MercenaryButton(this, 48, 20, ButtonHandler.Recruit, ButtonHandler::handleRecruitButton, null);
                } else {
                    if (MercenaryPlayerData.isMercenaryIdle(playerData, mercenary.name))
                        this.buttonRecruit = new MercenaryButton(this, 48, 20, ButtonHandler.Skip, ButtonHandler::handleRecruitSkipButton, null);
                }
                if (!MercenaryPlayerData.isMercenaryIdle(playerData, mercenary.name)) {
                    if (MercenaryPlayerData.isMercenaryOnMission(playerData, mercenary.name) || MercenaryPlayerData.isMercenaryWaitingMissionResult(playerData, mercenary.name))
                        this.buttonRecruit = new MercenaryButton(this, 48, 20, ButtonHandler.Mission, ButtonHandler::handleRecruitScreenMissionButton, null);
                    else
                        this.buttonRecruit = new MercenaryButton(this, 48, 20, ButtonHandler.Skipped, ButtonHandler::handleRecruitScreenMissionButton, null);
                }
            }

            // Health and hunger are read for dead mercenaries as well as living ones.
            this.currentHealth = MercenaryPlayerData.getMercenaryCurrentHealth(playerData, mercenary.name);
            this.maxHealth = MercenaryPlayerData.getMercenaryMaxHealth(playerData, mercenary.name);
            this.currentHunger = MercenaryPlayerData.getMercenaryCurrentHunger(playerData, mercenary.name);
            this.maxHunger = MercenaryPlayerData.getMercenaryMaximumHunger(playerData, mercenary.name);

            // Every mercenary other than Vael gets a Trait button whatever its state; its render
            // flag is not set here.
            this.buttonTrait = new MercenaryButton(this, 48, 20, ButtonHandler.Trait, ButtonHandler::handleTraitButton, null);

            this.isDead = MercenaryPlayerData.isMercenaryDead(playerData, mercenary.name);

            this.bribeItem = Mercenary.getMercenaryActiveBribeItem(playerData, mercenary.name);
            this.isBribed = MercenaryPlayerData.isMercenaryBribed(playerData, mercenary.name);
            // Unlike canBeFed, the item check here uses the client's local player rather than
            // playerData.player; bribing is offered only while the mercenary is not yet bribed.
            this.canBeBribed = Utils.hasEnoughItems(this.bribeItem.itemStack.m_41720_(), Minecraft.m_91087_().f_91074_ != null ? Minecraft.m_91087_().f_91074_ : null, this.bribeItem.number) && !this.isBribed;
            // Levels spent plus one. For example, 2 levels spent at level 5 gives usedTrait 3, so
            // numberTraitAvailable is 5 - 3 = 2 and hasTraitAvailable is true.
            int usedTrait = MercenaryPlayerData.getMercenaryLevelsSpent(playerData, mercenary.name) + 1;
            // Records the current and maximum level of each trait known to Trait.getTraitsMap.
            for (var entry : Trait.getTraitsMap()) {
                this.mapTraitLevel.put(entry.getKey(), MercenaryPlayerData.getMercenaryTraitLevel(playerData, mercenary.name, entry.getKey()));
                this.mapTraitMaximumLevel.put(entry.getKey(), entry.getValue().maxLevel);
            }

            this.feedItem = Mercenary.getMercenaryFoodItem(playerData, mercenary.name);
            this.isFed = MercenaryPlayerData.isMercenaryFed(playerData, mercenary.name);
            // Feeding is offered only when the player holds enough of the food item, the mercenary
            // is not yet fed and its hunger is below the maximum.
            this.canBeFed = Utils.hasEnoughItems(this.feedItem.itemStack.m_41720_(), playerData.player, this.feedItem.number) && !this.isFed && MercenaryPlayerData.getMercenaryCurrentHunger(playerData, mercenary.name) < MercenaryPlayerData.getMercenaryMaximumHunger(playerData, mercenary.name);
            this.numberTraitAvailable = currentLevel - usedTrait;
            this.hasTraitAvailable = numberTraitAvailable > 0;

            // Mission values are copied as stored; none of them is interpreted here.
            this.missionsAvailable = MercenaryPlayerData.getMercenaryMissionsAvailable(playerData, mercenary.name);
            this.chosenMission = MercenaryPlayerData.getMercenaryChosenMission(playerData, mercenary.name);
            this.missionStatus = MercenaryPlayerData.getMercenaryMissionStatus(playerData, mercenary.name);
            this.timeTotal = MercenaryPlayerData.getMercenaryMissionTimeTotal(playerData, mercenary.name);
            this.timeLeft = MercenaryPlayerData.getMercenaryMissionTimeLeft(playerData, mercenary.name);
        }
    }

    /**
     * Reads from mapTraitLevel, which is filled only for mercenaries other than Vael.
     */
    public int getTraitLevel(String trait) {
        return mapTraitLevel.get(trait);
    }

    /**
     * Sums current levels across all traits; for example, levels 2, 0 and 3 give 5. Vael's empty
     * map gives 0.
     */
    public int getTotalLevels() {
        int sum = 0;
        for (var level : mapTraitLevel.values()) {
            sum += level;
        }
        return sum;
    }

    /**
     * Full health gives 0xFF0000, above a quarter gives 0x00FF00, and anything else gives
     * 0xFFFFFF. A quarter uses integer division: with max 10 the threshold is 2, so health 3 gives
     * 0x00FF00 and health 2 gives 0xFFFFFF.
     */
    public int getMercenaryHealthStringColor() {
        if (this.currentHealth == this.maxHealth) {
            return 0xFF0000;
        } else if (this.currentHealth > this.maxHealth / 4) {
            return 0x00FF00;
        } else {
            return 0xFFFFFF;
        }
    }

    /**
     * Full hunger gives 0xD48A3A, above a quarter gives 0x00FF00, any other positive value gives
     * 0xFF0000, and zero or below gives 0xFFFFFF. With max 20: 20, 6, 5 and 0 give those four
     * colors in turn.
     */
    public int getMercenaryHungerStringColor() {
        if (this.currentHunger == this.maxHunger) {
            return 0xD48A3A;
        } else if (this.currentHunger > this.maxHunger / 4) {
            return 0x00FF00;
        } else if (this.currentHunger > 0) {
            return 0xFF0000;
        } else {
            return 0xFFFFFF;
        }
    }
}
