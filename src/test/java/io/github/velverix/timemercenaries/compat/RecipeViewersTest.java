/*
 * Counts the success items of every loaded mission that yield an item stack rather than an entity.
 * It then checks that the JEI and EMI views built by the login sync list exactly that many obtain
 * recipes. The first JEI test also lays out and draws one recipe, checking the output slot, the
 * mercenary's name, the portrait's drawing order and the rarity label. The second JEI test turns
 * Chaos off through ServerConfig and restores the setting in finally, so later tests see the
 * default. The EMI test matches a recipe to its mission through the recipe id path and checks its
 * inputs and its widget count.
 */
package io.github.velverix.timemercenaries.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.emi.emi.StandInEmi;
import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiStack;

import io.github.velverix.timemercenaries.config.ServerConfig;
import io.github.velverix.timemercenaries.missions.MissionDefinition;
import io.github.velverix.timemercenaries.missions.MissionItem;
import io.github.velverix.timemercenaries.missions.MissionManager;

import java.util.List;

import mezz.jei.StandInJei;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.StandInGame;

import org.junit.jupiter.api.Test;

/** Where each item is obtained, as JEI and EMI show it after the login sync. */
class RecipeViewersTest {
    /**
     * Gives the number a recipe viewer should list: success items with no entity and a non-null
     * stack for which m_41619_ is false, summed over all missions.
     */
    private static int plainSuccessItems() {
        int count = 0;
        for (MissionDefinition mission : MissionManager.getMissionManager().getAllMissions().values()) {
            for (MissionItem item : mission.successItems()) {
                if (item.entity == null && item.itemStack != null && !item.itemStack.m_41619_()) count++;
            }
        }
        return count;
    }

    @Test
    void jeiListsEveryPlainSuccessItemWithItsMission() {
        StandInGame game = new StandInGame();
        // The category exists before any login, while its recipes arrive only with the login sync.
        assertNotNull(game.jei.getCategory(ItemObtainCategory.OBTAIN_METHOD_RECIPE_TYPE));
        game.login("JeiPlayer");
        List<ItemObtainCategory.ObtainMethod> recipes = game.jei.recipeManager.getRecipes(ItemObtainCategory.OBTAIN_METHOD_RECIPE_TYPE);
        // One under each mission's own mercenary; Chaos, who gets the others' missions, adds his own.
        assertEquals(plainSuccessItems(), recipes.stream().filter(r -> !r.mercenary.name.equals("Chaos")).count());
        assertTrue(recipes.stream().anyMatch(r -> r.mercenary.name.equals("Chaos")));
        // The first recipe must carry its mission, which the rarity label drawn below depends on.
        ItemObtainCategory.ObtainMethod recipe = recipes.get(0);
        assertNotNull(recipe.mission);

        ItemObtainCategory category = new ItemObtainCategory(game.jei);
        StandInJei.Layout layout = StandInJei.layout(category, recipe);
        // The first layout slot holds the recipe's output and nothing else.
        assertEquals(List.of(recipe.getOutput()), layout.slots.get(0).stacks);
        GuiGraphics graphics = new GuiGraphics();
        category.draw(recipe, layout, graphics, 0, 0);
        assertTrue(graphics.getDrawnText().contains(recipe.mercenary.name));
        // The portrait texture must be drawn before the name text, so the name stays on top.
        assertTrue(graphics.getDrawn().indexOf(recipe.mercenary.texture) < graphics.getDrawn().indexOf(recipe.mercenary.name), "the portrait does not cover the name");
        assertTrue(graphics.getDrawnText().contains(recipe.mission.rarity + " Mission"));
    }

    @Test
    void jeiStillListsTheOthersWhenChaosIsDisabled() {
        // DISABLED_MERCENARIES is shared configuration, so the finally block resets it to an empty
        // list even when an assertion fails.
        ServerConfig.DISABLED_MERCENARIES.set(List.of("Chaos"));
        try {
            StandInGame game = new StandInGame();
            game.login("NoChaosPlayer");
            // With Chaos off, the total equals plainSuccessItems exactly, with no extra Chaos
            // entries.
            assertEquals(plainSuccessItems(), game.jei.recipeManager.getRecipes(ItemObtainCategory.OBTAIN_METHOD_RECIPE_TYPE).size());
        } finally {
            ServerConfig.DISABLED_MERCENARIES.set(List.of());
        }
    }

    @Test
    void emiListsEveryPlainSuccessItemWithTheRequiredItemsAsInputs() {
        StandInGame game = new StandInGame();
        game.login("EmiPlayer");
        StandInEmi emi = game.emi;
        // The first EMI category must be the mod's mission category.
        assertEquals("timemercenaries:mission", emi.categories.get(0).getId().toString());
        assertEquals(plainSuccessItems(), emi.recipes.size());
        EmiRecipe recipe = emi.recipes.get(0);
        // The recipe id path starts with "/<mission path>/", which ties the recipe back to its
        // mission.
        MissionDefinition mission = MissionManager.getMissionManager().getAllMissions().entrySet().stream()
                .filter(entry -> recipe.getId().m_135815_().startsWith("/" + entry.getKey().m_135815_() + "/"))
                .findFirst().orElseThrow().getValue();
        assertEquals(mission.requiredItems().size(), recipe.getInputs().size());
        // The first input's amount is the first required item's number.
        assertEquals(mission.requiredItems().get(0).number, ((EmiStack) recipe.getInputs().get(0)).getAmount());
        // The recipe's display must build exactly five widgets.
        assertEquals(5, StandInEmi.display(recipe).widgets.size());
    }
}
