/*
 * Reads one quest offered by a mercenary from the player's NBT into display fields for the quest
 * screen. Requirement and reward kinds are recognized from substrings of their id strings. Target
 * rarity, mercenary and trait are read from the quest tag, while counts are regenerated from the
 * quest seed. It also builds the accept and complete QuestButtons and decides whether each
 * renders, based on the mercenary's chosen quest and quest status.
 */
package io.github.velverix.timemercenaries.client.data;

import io.github.velverix.timemercenaries.client.handler.ButtonHandler;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.mercenary.Quest;

import java.util.function.Supplier;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;

public class QuestData {
        public final int questIndex;
        public final String requirementId;
        public final String rewardId;

        /**
         * These stay null unless the matching substring appears in the requirement or reward id;
         * the int fields below stay 0 in the same case.
         */
        public String requirementMissionStatus;
        public String requirementRarity;
        public String requirementMercenary;
        public String rewardTrait;
        public String rewardMercenary;
        public String progressStatus;
        public int progress;
        public int requirementNumber;
        public int rewardNumber;

        public final boolean shouldRenderAcceptQuestButton;
        public final boolean shouldRenderCompleteQuestButton;

        public QuestButton buttonAcceptQuest;
        public QuestButton buttonCompleteQuest;

        public final String requirementDescription;
        public final String rewardDescription;

        /**
         * True when this quest's index equals the mercenary's ChosenQuest value.
         */
        public final boolean isChosenQuest;

        public static class QuestButton extends Button {

                public final QuestData questData;

                public final static CreateNarration DEFAULT_NARRATION = Supplier::get;

                /**
                 * Button that carries its owning QuestData for the handler to read back; created
                 * at 0,0 for the screen to place.
                 */
                public QuestButton(QuestData questData, int pWidth, int pHeight, Component pMessage, OnPress pOnPress, String tooltip) {
                        super(0, 0, pWidth, pHeight, pMessage, pOnPress, DEFAULT_NARRATION);
                        this.questData = questData;

                        if(tooltip != null){
                                this.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
                        }
                }

                public QuestData getQuestData(){
                        return this.questData;
                }

        }

        public QuestData(PlayerData playerData, MercenaryData mercenaryData, int questIndex){
                this.questIndex = questIndex;

                CompoundTag mercenaryTag = MercenaryPlayerData.getMercenaryTag(playerData, mercenaryData.name);
                CompoundTag questsAvailableTag = MercenaryPlayerData.getMercenaryQuestsTag(playerData, mercenaryData.name);
                // Each offered quest sits in its own subtag, e.g. index 2 reads "Quest2".
                CompoundTag questTag = questsAvailableTag.m_128469_("Quest" + questIndex);

                int chosenQuestIndex = mercenaryTag.m_128451_("ChosenQuest");
                isChosenQuest = chosenQuestIndex == questIndex;

                int questSeed = questTag.m_128451_("Seed");

                progressStatus = mercenaryTag.m_128461_("QuestStatus");

                requirementId = questTag.m_128461_("RequirementId");
                // "Success" is tested before "Fail", so an id containing both counts as Success;
                // with neither the field stays null.
                if(requirementId.contains("Success")) requirementMissionStatus = "Success";
                else if(requirementId.contains("Fail")) requirementMissionStatus = "Fail";

                if(requirementId.contains("Rarity")) requirementRarity = questTag.m_128461_("RequirementTargetRarity");

                if(requirementId.contains("Mercenary")) requirementMercenary = questTag.m_128461_("RequirementTargetMercenary");

                // Progress is read only when the key exists; otherwise it stays 0.
                if(questTag.m_128441_("RequirementProgress")) progress = questTag.m_128451_("RequirementProgress");

                // Counts are not stored in the tag; they are regenerated from the quest seed and
                // the id, so the same seed and id always give the same number.
                if(requirementId.contains("Number")) requirementNumber = Quest.getQuestRandomNumber(questSeed, requirementId);

                // The flag picks the requirement description (true) or, below, the reward
                // description (false).
                requirementDescription = Quest.getQuestDescription(playerData, questIndex, true);

                rewardId = questTag.m_128461_("RewardId");
                if(rewardId.contains("Mercenary")) rewardMercenary = questTag.m_128461_("RewardTargetMercenary");

                if(rewardId.contains("Trait")) rewardTrait = questTag.m_128461_("RewardTargetTrait");

                if(rewardId.contains("Number")) rewardNumber = Quest.getQuestRandomNumber(questSeed, rewardId);

                rewardDescription = Quest.getQuestDescription(playerData, questIndex, false);

                //Accept Button
                shouldRenderAcceptQuestButton        = chosenQuestIndex == 0;
                buttonAcceptQuest                    = new QuestButton(this, 48, 20, ButtonHandler.Accept, ButtonHandler::handleAcceptQuestButton, null);

                //Complete Button
                shouldRenderCompleteQuestButton     = progressStatus.equals("Success") && isChosenQuest;
                buttonCompleteQuest                 = new QuestButton(this, 48, 20, ButtonHandler.Complete, ButtonHandler::handleShopCompleteQuestButton, null);

        }

}
