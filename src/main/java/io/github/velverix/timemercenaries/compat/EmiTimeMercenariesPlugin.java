/*
 * Lists mission rewards in the EMI recipe viewer. register adds a mission category with the time
 * clock as its workstation. It then makes one recipe for each item reward of each mission whose
 * mercenary resolves, using the mission's required items as inputs and the reward as the single
 * output. Each recipe draws a 132 by 73 panel with the mercenary portrait and centred name, a
 * rarity label and an output slot.
 */
package io.github.velverix.timemercenaries.compat;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import io.github.velverix.timemercenaries.init.ItemInit;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.missions.Mission;
import io.github.velverix.timemercenaries.missions.MissionItem;
import io.github.velverix.timemercenaries.missions.MissionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

@EmiEntrypoint
public class EmiTimeMercenariesPlugin implements EmiPlugin {
    private static class EmiMissionRecipe implements EmiRecipe {
        private final ResourceLocation id;
        private final Mercenary mercenary;
        private final Mission mission;
        private final List<EmiIngredient> inputs;
        private final List<EmiStack> outputs;

        public EmiMissionRecipe(ResourceLocation baseId, Mercenary mercenary, Mission mission, ItemStack output) {
            // Keeps the mission's namespace and nests the reward item's path under the mission
            // path, so mission timemercenaries:foo with a minecraft:diamond reward gives
            // timemercenaries:/foo/diamond. requireNonNull throws if the item has no registry key.
            this.id = new ResourceLocation(baseId.m_135827_(), "/" + baseId.m_135815_() + "/" + Objects.requireNonNull(ForgeRegistries.ITEMS.getKey(output.m_41720_())).m_135815_());
            this.mercenary = mercenary;
            this.mission = mission;
            this.outputs = List.of(EmiStack.of(output));

            this.inputs = new ArrayList<>();
            // Each required item becomes an input stack whose amount is its number.
            for (MissionItem item : mission.getRequiredItems(-1)) {
                this.inputs.add(EmiStack.of(item.itemStack, item.number));
            }
        }

        @Override
        public EmiRecipeCategory getCategory() {
            return MISSION_CATEGORY;
        }

        @Override
        public ResourceLocation getId() {
            return this.id;
        }

        @Override
        public List<EmiIngredient> getInputs() {
            return this.inputs;
        }

        @Override
        public List<EmiStack> getOutputs() {
            return this.outputs;
        }

        @Override
        public int getDisplayWidth() {
            return 132;
        }

        @Override
        public int getDisplayHeight() {
            return 73;
        }

        @Override
        public void addWidgets(WidgetHolder widgets) {
            widgets.addTexture(new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_jei_screen.png"), 0, 0, 132, 73, 0, 0);
            // Copies a 48 by 69 region of a 256 by 256 portrait texture to the left side of the
            // panel.
            widgets.addTexture(this.mercenary.texture, 2, 2, 48, 69, 0, 0, 48, 69, 256, 256);

            Font font = Minecraft.m_91087_().f_91062_;

            Component mercenaryName = Component.m_237113_(this.mercenary.name);
            int centerX = 26;
            int textWidth = font.m_92852_(mercenaryName);
            // Centres the name on x 26, the middle of the 48-wide portrait placed at x 2. A
            // 40-pixel-wide name starts at 26 - 20 = 6.
            int textX = centerX - (textWidth / 2);

            widgets.addText(mercenaryName.m_7532_(), textX, 2, this.mercenary.color, true);
            widgets.addText(Component.m_237113_(this.mission.rarity + " Mission").m_7532_(), 60, 25, this.mission.getTextColor(), true);

            // The single output gets the one slot, and recipeContext ties that slot to this
            // recipe.
            widgets.addSlot(this.outputs.get(0), 84, 38).recipeContext(this);
        }
    }

    public static final EmiRecipeCategory MISSION_CATEGORY = new EmiRecipeCategory(
            new ResourceLocation("timemercenaries", "mission"),
            EmiStack.of(ItemInit.DIMENSIONAL_TIME_CLOCK.get())
    );

    @Override
    public void register(EmiRegistry registry) {
        registry.addCategory(MISSION_CATEGORY);
        registry.addWorkstation(MISSION_CATEGORY, EmiStack.of(ItemInit.DIMENSIONAL_TIME_CLOCK.get()));

        // Missions whose mercenary name does not resolve are skipped entirely.
        MissionManager.getMissionManager().getAllMissions().forEach((id, missionDefinition) -> {
            Mercenary mercenary = Mercenary.getMercenary(missionDefinition.mercenary());
            if (mercenary == null) return;

            for (MissionItem missionItem : missionDefinition.successItems()) {
                // Only item rewards are listed, so entries with an entity, a null stack or an
                // empty stack are skipped. Each remaining reward gets its own recipe and its own
                // Mission instance.
                if (missionItem.entity == null && missionItem.itemStack != null && !missionItem.itemStack.m_41619_()) {
                    registry.addRecipe(new EmiMissionRecipe(
                            id,
                            mercenary,
                            new Mission(id, missionDefinition),
                            missionItem.itemStack
                    ));
                }
            }
        });
    }
}
