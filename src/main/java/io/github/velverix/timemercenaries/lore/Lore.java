/*
 * Tracks a player's tutorial progress as a float step key plus an integer counter, both kept in
 * the "Lore" CompoundTag inside PlayerData. The ordered step table defines what comes next:
 * completeLoreStep checks the current step's condition on the server, takes items where needed,
 * moves to the following key and sends a packet to the client. handleLoreProgressEvent feeds the
 * one counter-based step by counting deaths caused by the player. Progress values must match table
 * keys exactly, since both the lookup and the branching compare floats by equality.
 */
package io.github.velverix.timemercenaries.lore;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.init.ItemInit;
import io.github.velverix.timemercenaries.network.PacketHandler;
import io.github.velverix.timemercenaries.utils.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class Lore {

    /**
     * Step order is the insertion order of this LinkedHashMap, not the numeric order of the keys,
     * so a new step must be put between its neighbours in sequence for getPlayerNextLoreProgress
     * to reach it.
     */
    public static Map<Float, String> mapProgressStep = new LinkedHashMap<>();

    static {
        mapProgressStep.put(0.0f, "Tutorial Start: Power Up Clock");
        mapProgressStep.put(0.1f, "Tutorial Step 2: High Altitude Signal");
        mapProgressStep.put(0.2f, "Tutorial Step 3: Deep World Resonance");
        mapProgressStep.put(0.3f, "Tutorial Step 4: Quench The Thirst");
        mapProgressStep.put(0.4f, "Tutorial Step 5: Blood Offering");
        mapProgressStep.put(0.5f, "Tutorial Step 6: The Contract");
        mapProgressStep.put(1.0f, "Tutorial End");
    }

    public static CompoundTag getPlayerLoreTag(PlayerData playerData) {
        // Progress and Count are both read and written through this one tag, so they share the
        // same "Lore" entry of the player's data.
        return playerData.playerDataTag.m_128469_("Lore");
    }

    public static float getPlayerLoreProgress(PlayerData playerData) {
        CompoundTag loreTag = getPlayerLoreTag(playerData);
        return loreTag.m_128457_("Progress");
    }

    public static int getPlayerLoreCount(PlayerData playerData) {
        CompoundTag loreTag = getPlayerLoreTag(playerData);
        return loreTag.m_128451_("Count");
    }

    public static void setPlayerLoreCount(PlayerData playerData, int count) {
        CompoundTag loreTag = getPlayerLoreTag(playerData);
        loreTag.m_128405_("Count", count);
    }

    public static void setPlayerLoreProgress(PlayerData playerData, float progress) {
        CompoundTag loreTag = getPlayerLoreTag(playerData);
        loreTag.m_128350_("Progress", progress);
    }

    /**
     * Walks the table until it meets the current key and returns the key after it; for example 0.3
     * gives 0.4. The last key, 1.0, has no successor, and a value not in the table never sets
     * found, so both return the current progress and advancing becomes a no-op.
     */
    public static float getPlayerNextLoreProgress(PlayerData playerData) {
        float currentProgress = getPlayerLoreProgress(playerData);
        boolean found = false;
        for (Map.Entry<Float, String> entry : mapProgressStep.entrySet()) {
            if (found) {
                return entry.getKey();
            }
            // The boxed Float is compared by value, so only a progress that was stored from one of
            // the table keys will match.
            if (entry.getKey().equals(currentProgress)) {
                found = true;
            }
        }
        return currentProgress;
    }

    public static void setPlayerNextLoreProgress(PlayerData playerData) {
        float nextProgress = getPlayerNextLoreProgress(playerData);
        setPlayerLoreProgress(playerData, nextProgress);
    }

    /**
     * Each branch checks only the current step's requirement, so one request moves progress
     * forward by at most one step. Progress 1.0 or any value outside the table falls through every
     * branch, and then no packet and no error is sent.
     */
    public static void completeLoreStep(ServerPlayer player) {
        if (Admin.ADMIN_SERVER_CONSOLE_LOG) System.out.println("Received complete lore step request from player : " + player.m_6302_());
        PlayerData playerData = PlayerData.getPlayerData(player);
        if (playerData == null) {
            Admin.playerRequestError(player, "Player Data is null.");
            return;
        }

        float progress = getPlayerLoreProgress(playerData);

        if (progress == 0.0f) {
            if (Utils.hasEnoughItems(Items.f_42451_, player, 10)) {
                // Removal runs only after the check for 10 passed, and progress advances only
                // after the removal.
                Utils.removeItemInInventory(Items.f_42451_, 10, player);
                setPlayerNextLoreProgress(playerData);
                PacketHandler.sendToPlayer("RefreshData", playerData, player);
            } else {
                Admin.playerRequestError(player, "Attempted to complete lore step 0.0 without required items.");
            }
        } else if (progress == 0.1f) {
            // Both conditions are checked at request time, so the player must meet them while
            // sending the request.
            if (player.m_20186_() >= 200 && player.m_9236_().m_46472_() == Level.f_46428_) {
                setPlayerNextLoreProgress(playerData);
                PacketHandler.sendToPlayer("RefreshData", playerData, player);
            } else {
                Admin.playerRequestError(player, "Attempted to complete lore step 0.1 without meeting conditions.");
            }
        } else if (progress == 0.2f) {
            if (player.m_20186_() < 0 && player.m_9236_().m_46472_() == Level.f_46428_) {
                setPlayerNextLoreProgress(playerData);
                PacketHandler.sendToPlayer("RefreshData", playerData, player);
            } else {
                Admin.playerRequestError(player, "Attempted to complete lore step 0.2 without meeting conditions.");
            }
        } else if (progress == 0.3f) {
            if (player.m_5842_()) {
                setPlayerNextLoreProgress(playerData);
                PacketHandler.sendToPlayer("RefreshData", playerData, player);
            } else {
                Admin.playerRequestError(player, "Attempted to complete lore step 0.3 without meeting conditions.");
            }
        } else if (progress == 0.4f) {
            CompoundTag loreTag = getPlayerLoreTag(playerData);
            // Reads the counter that handleLoreProgressEvent fills; since that method stops at 3,
            // reaching 3 is what unlocks this step.
            if (loreTag.m_128451_("Count") >= 3) {
                setPlayerNextLoreProgress(playerData);
                PacketHandler.sendToPlayer("RefreshData", playerData, player);
            } else {
                Admin.playerRequestError(player, "Attempted to complete lore step 0.4 without meeting conditions.");
            }
        } else if (progress == 0.5f) {
            if (Utils.hasEnoughItems(Items.f_42516_, player, 1)) {
                Utils.removeItemInInventory(Items.f_42516_, 1, player);
                setPlayerNextLoreProgress(playerData);
                // The last step sends OpenRecruitScreen instead of RefreshData and moves progress
                // to 1.0, after which completeLoreStep does nothing more.
                PacketHandler.sendToPlayer("OpenRecruitScreen", playerData, player);
            } else {
                Admin.playerRequestError(player, "Attempted to complete lore step 0.5 without required items.");
            }
        }
    }

    /**
     * Counts a death toward step 0.4 only when the entity from m_7639_ is a ServerPlayer whose
     * progress is exactly 0.4 and who has the clock in either of the two stacks checked.
     */
    public static void handleLoreProgressEvent(LivingDeathEvent event) {
        if (event.getSource().m_7639_() instanceof ServerPlayer player) {
            PlayerData playerData = PlayerData.getPlayerData(player);
            if (playerData != null) {
                if (getPlayerLoreProgress(playerData) == 0.4f) {
                    boolean isHoldingClock = player.m_21205_().m_150930_(ItemInit.DIMENSIONAL_TIME_CLOCK.get()) || player.m_21206_().m_150930_(ItemInit.DIMENSIONAL_TIME_CLOCK.get());
                    if (isHoldingClock) {
                        CompoundTag loreTag = getPlayerLoreTag(playerData);
                        int currentKills = loreTag.m_128451_("Count");
                        // Caps the counter at 3: a fourth qualifying kill leaves it at 3 and sends
                        // no packet.
                        if (currentKills < 3) {
                            loreTag.m_128405_("Count", currentKills + 1);
                            PacketHandler.sendToPlayer("RefreshData", playerData, player);
                        }
                    }
                }
            }
        }
    }
}
