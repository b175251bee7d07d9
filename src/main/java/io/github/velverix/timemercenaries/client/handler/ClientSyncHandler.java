/*
 * Applies server sync packets on the client by handing their contents to the mission, mercenary
 * and module managers. Once both missions and mercenaries have arrived, it builds JEI "obtain
 * method" recipes from the missions' item rewards. The two flags make that build wait for both
 * packets, in either order. ClientForgeHandler clears the flags on logout, so the next server must
 * send both packets again before any recipes are built.
 */
package io.github.velverix.timemercenaries.client.handler;

import io.github.velverix.timemercenaries.compat.ItemObtainCategory;
import io.github.velverix.timemercenaries.compat.JeiTimeMercenariesPlugin;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.mercenary.MercenaryManager;
import io.github.velverix.timemercenaries.missions.Mission;
import io.github.velverix.timemercenaries.missions.MissionItem;
import io.github.velverix.timemercenaries.missions.MissionManager;
import io.github.velverix.timemercenaries.module.ModuleManager;
import io.github.velverix.timemercenaries.network.SyncMercenariesPacket;
import io.github.velverix.timemercenaries.network.SyncMissionsPacket;
import io.github.velverix.timemercenaries.network.SyncModulesPacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class ClientSyncHandler {

    /**
     * Set by the missions handler. Together with areMercenariesSynced it gates refreshJeiRecipes.
     */
    private static boolean areMissionsSynced = false;
    private static boolean areMercenariesSynced = false;

    public static void handleSyncMissions(SyncMissionsPacket msg) {
        MissionManager missionManager = MissionManager.getMissionManager();
        missionManager.setMissions(msg.missions());
        areMissionsSynced = true;
        // Both handlers call this, so whichever of the two packets arrives second triggers the
        // recipe build.
        refreshJeiRecipes();
    }

    public static void handleSyncMercenaries(SyncMercenariesPacket msg) {
        MercenaryManager mercenaryManager = MercenaryManager.getMercenaryManager();
        mercenaryManager.setMercenaries(msg.mercenaries());
        areMercenariesSynced = true;
        refreshJeiRecipes();
    }

    /**
     * Modules only replace the manager's data; they neither touch the sync flags nor trigger a JEI
     * refresh.
     */
    public static void handleSyncModules(SyncModulesPacket msg) {
        ModuleManager moduleManager = ModuleManager.getModuleManager();
        moduleManager.setModules(msg.modules());
    }

    private static void refreshJeiRecipes() {
        if (!areMissionsSynced || !areMercenariesSynced) return;

        // When JEI has not yet supplied its recipe manager, the method just logs and returns, and
        // the flags stay set. Nothing in this class calls it again until another mission or
        // mercenary packet arrives.
        if (JeiTimeMercenariesPlugin.recipeManager == null) {
            System.err.println("JEI Recipe Manager is not available yet. Recipes will be added later.");
            return;
        }

        List<ItemObtainCategory.ObtainMethod> recipes = new ArrayList<>();

        // Missions whose mercenary lookup returns null are skipped. Only success items that have
        // no entity and hold a non-empty stack become recipes, each tagged with the mercenary's
        // name and the mission.
        MissionManager.getMissionManager().getAllMissions().forEach((missionId, missionDefinition) -> {
            Mercenary mercenary = Mercenary.getMercenary(missionDefinition.mercenary());
            if (mercenary == null) return;

            for (MissionItem successItem : missionDefinition.successItems()) {
                if (successItem.entity == null && successItem.itemStack != null && !successItem.itemStack.m_41619_()) {
                    recipes.add(new ItemObtainCategory.ObtainMethod(successItem.itemStack, mercenary.name, Mission.getMissionFromId(missionId)));
                }
            }
        });

        // Add recipes from the "Chaos" mercenary if it exists.
        Mercenary chaosMercenary = Mercenary.getMercenary("Chaos");
        // The null check sits in the loop condition, so a missing "Chaos" mercenary skips the
        // loop. Otherwise the loop walks each inner list of mission ids in missionRarityList and
        // applies the same item filter as above.
        for (int i = 0; chaosMercenary != null && i < chaosMercenary.missionRarityList.size(); i++) {
            for (ResourceLocation missionId : chaosMercenary.missionRarityList.get(i)){
                Mission mission = Mission.getMissionFromId(missionId);
                assert mission != null;
                for(MissionItem successItem : mission.getSuccessItems(-1)) {
                    if (successItem.entity == null && successItem.itemStack != null && !successItem.itemStack.m_41619_()) {
                        recipes.add(new ItemObtainCategory.ObtainMethod(successItem.itemStack, chaosMercenary.name, mission));
                    }
                }
            }
        }

        // Every recipe collected above goes to JEI in this one call.
        JeiTimeMercenariesPlugin.recipeManager.addRecipes(ItemObtainCategory.OBTAIN_METHOD_RECIPE_TYPE, recipes);
        System.out.println("Added " + recipes.size() + " recipes to JEI.");

    }

    /**
     * Called from ClientForgeHandler when the player logs out.
     */
    public static void resetSyncFlags() {
        areMissionsSynced = false;
        areMercenariesSynced = false;
    }
}
