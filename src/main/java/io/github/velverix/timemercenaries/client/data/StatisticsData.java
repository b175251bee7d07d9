/*
 * Loads one mercenary's statistics from its CompoundTag for a statistics screen. Vael gets a
 * separate set of keys for coins, item counts by rarity and quests. Every other mercenary gets
 * started and success counts per rarity plus fails, deaths, damage, bribes and totems. Fields from
 * the branch not taken stay 0. It then builds one inert 20x20 button per possible reward item, and
 * its helpers sum the counters and format success rates.
 */
package io.github.velverix.timemercenaries.client.data;

import io.github.velverix.timemercenaries.client.handler.ButtonHandler;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.missions.Mission;
import io.github.velverix.timemercenaries.missions.MissionItem;

import java.util.LinkedHashSet;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public class StatisticsData {
    public int commonStarted;
    public int commonSuccess;
    public int uncommonStarted;
    public int uncommonSuccess;
    public int rareStarted;
    public int rareSuccess;
    public int epicStarted;
    public int epicSuccess;
    public int legendaryStarted;
    public int legendarySuccess;
    public int fails;

    public int deaths;
    public int damageTaken;

    public int bribes;
    public int totemsUsed;

    public int totalCoins;
    public int commonItems;
    public int uncommonItems;
    public int rareItems;
    public int epicItems;
    public int legendaryItems;

    public int totalQuests;
    public int questsSuccess;

    public final LinkedHashSet<MissionItem> allRewardItems;
    public Button[] allRewardItemsButtons;

    public StatisticsData(PlayerData playerData, String mercenaryName) {
        CompoundTag statsTag = MercenaryPlayerData.getMercenaryStatisticsTag(playerData, mercenaryName);
        // The match is exact and case-sensitive. Any other name, even a different spelling of
        // Vael, falls into the mission-counter branch.
        if (mercenaryName.equals("Vael")) {
            totalCoins = statsTag.m_128451_("TotalCoins");
            commonItems = statsTag.m_128451_("CommonItems");
            uncommonItems = statsTag.m_128451_("UncommonItems");
            rareItems = statsTag.m_128451_("RareItems");
            epicItems = statsTag.m_128451_("EpicItems");
            legendaryItems = statsTag.m_128451_("LegendaryItems");
            totalQuests = statsTag.m_128451_("TotalQuests");
            questsSuccess = statsTag.m_128451_("QuestsSuccess");
        }
        else {
            commonStarted = statsTag.m_128451_("CommonStarted");
            commonSuccess = statsTag.m_128451_("CommonSuccess");
            uncommonStarted = statsTag.m_128451_("UncommonStarted");
            uncommonSuccess = statsTag.m_128451_("UncommonSuccess");
            rareStarted = statsTag.m_128451_("RareStarted");
            rareSuccess = statsTag.m_128451_("RareSuccess");
            epicStarted = statsTag.m_128451_("EpicStarted");
            epicSuccess = statsTag.m_128451_("EpicSuccess");
            legendaryStarted = statsTag.m_128451_("LegendaryStarted");
            legendarySuccess = statsTag.m_128451_("LegendarySuccess");
            fails = statsTag.m_128451_("Fails");
            deaths = statsTag.m_128451_("Deaths");
            damageTaken = statsTag.m_128451_("DamageTaken");
            // The stored keys are the singular "Bribe" and "Totem", not the plural field names.
            bribes = statsTag.m_128451_("Bribe");
            totemsUsed = statsTag.m_128451_("Totem");
        }

        // Iterating the LinkedHashSet keeps its insertion order, so button index i lines up with
        // the i-th reward item.
        allRewardItems = Mercenary.getMercenary(mercenaryName).getMercenaryAllPossibleRewards();

        // With no rewards the button array is never created and stays null, so readers must check
        // for that.
        if (!allRewardItems.isEmpty()) {
            allRewardItemsButtons = new Button[allRewardItems.size()];
            int index = 0;
            for (MissionItem item : allRewardItems) {
                // The buttons only show tooltips and use doNothing. Each tooltip's text gets the
                // color that Mission.mapRarityToColor maps to the item's rarity.
                allRewardItemsButtons[index] = new Button.Builder(ButtonHandler.Empty, ButtonHandler::doNothing)
                        .m_252987_(0, 0, 20, 20)
                        .m_257505_(Tooltip.m_257550_(Component.m_237113_(item.getItemTooltip()).m_130948_(Style.f_131099_.m_178520_(Mission.mapRarityToColor.get(item.rarity)))))
                        .m_253136_();
                ++index;
            }
        }
    }

    /**
     * For Vael this and getTotalMissionsSuccess are always 0, because that branch never fills
     * these counters.
     */
    public int getTotalMissionsStarted() {
        return commonStarted + uncommonStarted + rareStarted + epicStarted + legendaryStarted;
    }

    public int getTotalMissionsSuccess() {
        return commonSuccess + uncommonSuccess + rareSuccess + epicSuccess + legendarySuccess;
    }

    /**
     * A started count of 0 returns "N/A" instead of dividing by zero. Otherwise the ratio is
     * rounded to a whole percent, so 2 of 3 gives 66.67, shown as "67%".
     */
    public String getSuccessRate(int started, int success) {
        if (started == 0) return "N/A";
        return String.format("%.0f%%", ((double) success / started) * 100);
    }
}
