/*
 * Builds the client-side view state of every module for one player. The constructor walks
 * TimeMercenaries.moduleMap once and fills parallel arrays, each sized to the map and indexed by
 * module.index: unlock flags, unlock eligibility, requirement checks, grid column and row, color,
 * item texture, a 20x20 ModuleButton and the indices of prerequisite modules. Each button's press
 * handler is ButtonHandler::handleUnlockModule, and its tooltip shows the module name in the
 * module color, the description, and then either the missing requirements or INSTALLED. hasModule
 * later reads the cached unlock flags by module name.
 */
package io.github.velverix.timemercenaries.client;

import io.github.velverix.timemercenaries.CustomPlayerData;
import io.github.velverix.timemercenaries.Module;
import io.github.velverix.timemercenaries.PlayerData;
import io.github.velverix.timemercenaries.TimeMercenaries;

import java.util.ArrayList;
import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;

public class ModuleData
{
    /**
     * True at a module's index when the player's modules tag holds true under that module's map
     * key.
     */
    public final boolean[] moduleUnlocks;
    public final boolean[] canUnlockModules;
    public final boolean[] hasItemRequirements;
    public final boolean[] hasModuleRequirements;
    public final String[][] missingModuleRequirements;
    /**
     * For each module, the indices of its prerequisite modules taken from module.requirements,
     * with "None" and the four installer and modulator names left out.
     */
    public final int[][] requirementLinesIndex;
    public final ModuleButton[] buttonsModule;
    public final int[] columns;
    public final int[] rows;
    public final int[] colors;
    public final ItemStack[] textures;
    public final Font font;
    
    
    /**
     * Button that carries the index of the module it was built for; getModuleIndex returns that
     * index.
     */
    public static class ModuleButton extends Button
    {
        public final int moduleIndex;
        public static final CreateNarration DEFAULT_NARRATION = (narration) -> { return narration.get(); };

        public ModuleButton(int moduleIndex, int pX, int pY, int pWidth, int pHeight, Component pMessage, Button.OnPress onpress, String tooltipDesc) 
        {
            super(pX, pY, pWidth, pHeight, pMessage, onpress, DEFAULT_NARRATION);
            this.moduleIndex = moduleIndex;
            // With a null tooltipDesc the constructor adds no tooltip; ModuleData passes null here
            // and attaches a tooltip after the checks have run.
            if(tooltipDesc != null)
                m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltipDesc)));
        }
        
        public int getModuleIndex()
        {
            return moduleIndex;
        }
    }
    
    public ModuleData(PlayerData playerData)
    {
        CompoundTag modules = playerData.getModulesTag();
        // Every array is sized to the map, so each module.index must lie in 0..size-1 and be
        // unique; a larger index throws ArrayIndexOutOfBoundsException, and a duplicate overwrites
        // another module's slot.
        moduleUnlocks = new boolean[TimeMercenaries.moduleMap.size()];
        canUnlockModules = new boolean[TimeMercenaries.moduleMap.size()];
        buttonsModule = new ModuleButton[TimeMercenaries.moduleMap.size()];
        columns = new int[TimeMercenaries.moduleMap.size()];
        rows = new int[TimeMercenaries.moduleMap.size()];
        colors = new int[TimeMercenaries.moduleMap.size()];
        requirementLinesIndex = new int[TimeMercenaries.moduleMap.size()][];
        textures = new ItemStack[TimeMercenaries.moduleMap.size()];
        hasItemRequirements = new boolean[TimeMercenaries.moduleMap.size()];
        hasModuleRequirements = new boolean[TimeMercenaries.moduleMap.size()];
        missingModuleRequirements = new String[TimeMercenaries.moduleMap.size()][];
        font = Minecraft.m_91087_().f_91062_;
        for (String key : TimeMercenaries.moduleMap.keySet()) 
        {
            Module module = TimeMercenaries.moduleMap.get(key);
            int index = module.index;
            moduleUnlocks[index] = modules.m_128471_(key);
            columns[index] = module.column;
            rows[index] = module.row;
            colors[index] = module.color;
            textures[index] = module.itemTexture.m_7968_();
            canUnlockModules[index] = CustomPlayerData.checkIfPlayerCanUnlockModule(index, Minecraft.m_91087_().f_91074_, false);
            buttonsModule[index] = new ModuleButton(index, 0, 0, 20, 20,  
                ButtonHandler.Empty, ButtonHandler::handleUnlockModule, null);
            // The button's f_93623_ flag is copied from the eligibility check just computed.
            buttonsModule[index].f_93623_ = canUnlockModules[index];
            // requireNonNull throws NullPointerException if the call returns null; an empty list
            // turns into an empty array.
            missingModuleRequirements[index] = Objects.requireNonNull(CustomPlayerData.missingPlayerModuleModulesRequirement(index, null)).toArray(new String[0]);
            hasItemRequirements[index] = CustomPlayerData.checkIfPlayerHasModuleItemRequirements(index, Minecraft.m_91087_().f_91074_, false);
            // Module requirements count as met exactly when no required module names are missing.
            hasModuleRequirements[index] = missingModuleRequirements[index].length == 0;
            StringBuilder tooltip = new StringBuilder();
            tooltip.append("\n\n").append(module.description);
            // Requirements are listed only for a module that is neither installed nor unlockable,
            // and missing modules take precedence: a module lacking both one prerequisite and
            // items lists only the prerequisite. An unlockable module that is not yet installed
            // shows only its name and description.
            if(!moduleUnlocks[index] && !canUnlockModules[index])
            {
                if(!hasModuleRequirements[index])
                {
                    tooltip.append("\n\nInstalled Modules Required :");
                    for (String req : missingModuleRequirements[index])
                    {
                        tooltip.append("\n - ").append(req);
                    }
                }
                else if(!hasItemRequirements[index])
                {
                    tooltip.append("\n\nItems Needed to install :");
                    for (int j = 0; j < module.unlockItems.length; j++)
                    {
                        tooltip.append("\n - ").append(module.unlockItems[j].number).append(" ").append(module.unlockItems[j].getName());
                    }
                }
            }
            else if(moduleUnlocks[index])
            {
                tooltip.append("\n\nINSTALLED");
            }
            // The name is styled with module.color, and the built text, which begins with two
            // newlines, is appended after it.
            Component buttonTooltip = Component.m_237113_(module.name).m_130948_(Style.f_131099_.m_178520_(module.color)).
                   m_7220_(Component.m_237113_(tooltip.toString()));
            buttonsModule[index].m_257544_(Tooltip.m_257550_(buttonTooltip));
            ArrayList<Integer> lines = new ArrayList<>();
            for (String requirement : module.requirements) 
            {
                // Any other requirement name must be a key of moduleMap; if it is not, get returns
                // null and reading .index throws NullPointerException.
                if(!requirement.equals("None")&& !requirement.equals("Dimensional Modulator") && !requirement.equals("Green Module Installer") 
                    && !requirement.equals("Blue Module Installer") && !requirement.equals("Red Module Installer"))
                {
                    lines.add(TimeMercenaries.moduleMap.get(requirement).index);
                }
            }
            // Copies the boxed list into a primitive array of exactly the collected length.
            requirementLinesIndex[index] = new int[lines.size()];
            for (int i = 0; i < lines.size(); i++) 
            {
                requirementLinesIndex[index][i] = lines.get(i);
            }
        }
    }
    
    /**
     * An unknown name makes the map lookup return null, so reading module.index throws
     * NullPointerException.
     */
    public boolean hasModule(String moduleName)
    {
        Module module = TimeMercenaries.moduleMap.get(moduleName);
        return moduleUnlocks[module.index];
    }
}
