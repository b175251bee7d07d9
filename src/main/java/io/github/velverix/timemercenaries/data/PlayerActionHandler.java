/*
 * Turns each client action packet into one server-side game call, chosen by the packet's action
 * string, with its arguments read from the packet's tag. Most handlers take the sending player
 * plus a mercenary name, and some also take a mission id, trait name or index. A separate group of
 * actions whose names start with ADMIN_ goes to the Admin class. The handler only dispatches: it
 * does no checking of its own, and the called methods decide whether the request is valid.
 */
package io.github.velverix.timemercenaries.data;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.arena.ArenaDimension;
import io.github.velverix.timemercenaries.item.DimensionalTimeClock;
import io.github.velverix.timemercenaries.item.artefacts.VoidWovenLeggings;
import io.github.velverix.timemercenaries.lore.Lore;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.mercenary.Quest;
import io.github.velverix.timemercenaries.mercenary.Shopkeeper;
import io.github.velverix.timemercenaries.mercenary.Trait;
import io.github.velverix.timemercenaries.missions.Mission;
import io.github.velverix.timemercenaries.network.CtoSPacket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

/**
 * Has no instance state, and its one static method is the whole entry point for incoming action
 * packets.
 */
public class PlayerActionHandler {
    /**
     * The action string picks the case. Each argument is read from message.data under a fixed key,
     * so the sender must fill exactly the keys its action's case reads. An action string that
     * matches no case falls through the switch and does nothing. A null action makes the string
     * switch throw NullPointerException.
     */
    public static void handlePlayerAction(@NotNull CtoSPacket message, ServerPlayer player) {
        String action = message.action;
        // Logging goes to standard output and only runs when the admin console-log flag is on, so
        // normal play produces no output here.
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) {
            System.out.println("Received action: " + action + " from player: " + player.m_6302_());
        }
        CompoundTag data = message.data;

        switch (action) {
            case "Recruit" -> Mercenary.playerRecruitMercenary(player, data.m_128461_("Mercenary"));
            // The "Mission" value must be a valid resource location string, such as
            // "namespace:path". A malformed id makes the ResourceLocation constructor throw before
            // sendMission runs; the same holds for the two reroll cases and
            // ChangeMissionDifficulty.
            case "SendMission" -> Mission.sendMission(player, data.m_128461_("Mercenary"), new ResourceLocation(message.data.m_128461_("Mission")));
            case "RerollMission" -> Mission.rerollMission(player, data.m_128461_("Mercenary"), new ResourceLocation(message.data.m_128461_("Mission")));
            case "SameRerollMission" ->
                    Mission.sameRerollMission(player, data.m_128461_("Mercenary"), new ResourceLocation(message.data.m_128461_("Mission")));
            case "SkipMission" -> Mission.skipMission(player, data.m_128461_("Mercenary"));
            case "SkipShop" -> Shopkeeper.skipShop(player, data.m_128461_("Mercenary"));
            case "FinishMission" -> Mission.finishMission(player, data.m_128461_("Mercenary"));
            case "LevelTrait" -> Trait.levelUpTrait(player, data.m_128461_("Mercenary"), data.m_128461_("Trait"));
            case "Bribe" -> Mercenary.playerMercenaryBribe(player, data.m_128461_("Mercenary"));
            case "Totem" -> Mercenary.playerMercenaryTotem(player, data.m_128461_("Mercenary"));
            case "Resurrect" -> Mercenary.playerResurrectMercenary(player, data.m_128461_("Mercenary"));
            case "ResetTraits" -> Trait.playerMercenaryResetTraits(player, data.m_128461_("Mercenary"));
            case "UseDimensionalTimeClock" -> DimensionalTimeClock.checkIfPlayerCanUseClock(player);
            // "Module" arrives as a string and is parsed to an int here. For example "2" becomes
            // 2, while a non-numeric or empty value throws NumberFormatException out of this
            // method.
            case "UnlockModule" -> io.github.velverix.timemercenaries.module.Module.unlockModule(player, Integer.parseInt(message.data.m_128461_("Module")));
            case "GenerateMissionResults" -> Mission.generateMissionResult(player, data.m_128461_("Mercenary"));
            case "PrintNBT" -> PlayerData.logCustomData(player, true);
            case "ScoutingReturn" -> PlayerData.playerScoutingReturn(player);
            case "SkippingReturn" -> PlayerData.playerSkippingReturn(player);
            case "MercenaryWaitingScreen" -> PlayerData.playerGoToWaitingScreen(player, data.m_128461_("Mercenary"));
            case "ChangeMissionDifficulty" -> Mission.changeMissionDifficulty(player, data.m_128461_("Mercenary"), new ResourceLocation(data.m_128461_("Mission")));
            case "OpenShop" -> Shopkeeper.playerOpenShop(player);
            case "OpenQuest" -> Shopkeeper.playerOpenQuest(player);
            // "Index" is read with the integer reader here and for AcceptQuest's "Quest",
            // ADMIN_REROLL_QUEST, ADMIN_CHANGE_LORE_COUNT and ADMIN_FEED_MERCENARY. ADMIN_NEXT and
            // ADMIN_REROLL_MISSION read "Index" with the string reader used for names.
            case "BuyShopItem" -> Shopkeeper.playerBuyShopItem(player, data.m_128451_("Index"));
            case "AcceptQuest" -> Quest.playerAcceptQuest(player, data.m_128461_("Mercenary"), data.m_128451_("Quest"));
            case "AbandonQuest" -> Quest.playerAbandonQuest(player, data.m_128461_("Mercenary"));
            case "CompleteQuest" -> Quest.playerCompleteQuest(player, data.m_128461_("Mercenary"));
            case "VoidJump" -> VoidWovenLeggings.playerVoidJump(player);
            case "CompleteLoreStep" -> Lore.completeLoreStep(player);
            // This action name is matched literally, spelling included, so the client must send
            // exactly this string.
            case "Lore_first_carorot_fight" -> ArenaDimension.fightCarorot(player);
            case "FeedMercenary" -> Mercenary.playerFeedMercenary(player, data.m_128461_("Mercenary"));
            case "ADMIN_RESET" -> Admin.adminResetPlayerData(player);
            case "ADMIN_LEVEL_UP" -> Admin.adminLevelUp(player, data.m_128461_("Mercenary"));
            case "ADMIN_KILL" -> Admin.adminKill(player, data.m_128461_("Mercenary"));
            case "ADMIN_RESURRECT" -> Admin.adminResurrect(player, data.m_128461_("Mercenary"));
            case "ADMIN_DAMAGE" -> Admin.adminDamage(player, data.m_128461_("Mercenary"));
            case "ADMIN_HEAL" -> Admin.adminHeal(player, data.m_128461_("Mercenary"));
            case "ADMIN_NEXT" -> Admin.adminNext(player, data.m_128461_("Index"));
            case "ADMIN_ITEMS" -> Admin.adminItems(player);
            case "ADMIN_INSTANT" -> Admin.adminInstant(player);
            case "ADMIN_RESET_ADVANCEMENTS" -> Admin.adminResetAdvancements(player);
            case "ADMIN_RESET_MODULES" -> Admin.adminResetModules(player);
            case "ADMIN_REROLL_RECRUITS" -> Admin.adminRerollRecruits(player);
            case "ADMIN_REROLL_MISSION" -> Admin.adminRerollMission(player, data.m_128461_("Mercenary"), data.m_128461_("Index"));
            case "ADMIN_MERCENARY_TRAITS" -> Admin.adminUnlockAllMercenaryTraits(player, data.m_128461_("Mercenary"));
            case "ADMIN_SUCCESS_MISSION" -> Admin.adminSuccessMission(player, data.m_128461_("Mercenary"));
            case "ADMIN_FAIL_MISSION" -> Admin.adminFailMission(player, data.m_128461_("Mercenary"));
            case "ADMIN_RESET_COINS" -> Admin.adminResetCoins(player);
            case "ADMIN_ADD_COINS" -> Admin.adminAddCoins(player);
            case "ADMIN_REROLL_SHOP" -> Admin.rerollShop(player, data.m_128461_("Mercenary"));
            case "ADMIN_REROLL_QUEST" -> Admin.rerollQuest(player, data.m_128461_("Mercenary"), data.m_128451_("Index"));
            case "ADMIN_PROGRESS_QUEST" -> Admin.progressQuest(player, data.m_128461_("Mercenary"));
            // The only case that does not pass the player on.
            case "ADMIN_TESTS" -> Admin.adminRunTests();
            case "ADMIN_SKIP_TUTORIAL" -> Admin.skipTutorial(player);
            case "ADMIN_NEXT_LORE_STEP" -> Admin.nextLoreStep(player);
            case "ADMIN_CHANGE_LORE_COUNT" -> Admin.changeLoreCount(player, data.m_128451_("Index"));
            case "ADMIN_FEED_MERCENARY" -> Admin.feedMercenary(player, data.m_128461_("Mercenary"), data.m_128451_("Index"));
        }
    }
}
