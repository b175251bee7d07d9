/*
 * Snapshots, for the client module screen, the state of every module registered in Module. For
 * each module it records whether the player has installed it and whether it can be unlocked now,
 * along with its grid column, row, color and icon. It also builds a ModuleButton with a tooltip
 * describing the module's requirements, and lists the indices of required modules for drawing
 * links between them. All arrays run parallel, are indexed by Module.index and are sized by the
 * module count, so every module's index must be below that count. hasModule lets other client data
 * such as MissionData test installation by name.
 */
package io.github.velverix.timemercenaries.client.data;

import io.github.velverix.timemercenaries.client.handler.ButtonHandler;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.module.Module;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;

public class ModuleData {

    public final boolean[] moduleUnlocks;
    public final boolean[] canUnlockModules;
    public final boolean[] hasItemRequirements;
    public final boolean[] hasModuleRequirements;
    /**
     * Names of prerequisite modules not yet installed; an empty array means every module
     * prerequisite is met.
     */
    public final String[][] missingModuleRequirements;
    /**
     * For each module, the indices of the modules listed in its requirements, skipping entries
     * that are not modules.
     */
    public final int[][] requirementLinesIndex;
    public final ModuleButton[] buttonsModule;
    public final int[] columns;
    public final int[] rows;
    public final int[] colors;
    public final ItemStack[] textures;
    public final Font font;

    /**
     * Resolves the name through Module.getModule and reads the unlock flag at that module's index.
     */
    public boolean hasModule (String moduleName) {
        Module module = Module.getModule(moduleName);
        return moduleUnlocks[module.index];
    }

    /**
     * Button that carries the index of the module it unlocks, which getModuleIndex returns.
     */
    public static class ModuleButton extends Button {

        public final int moduleIndex;

        public final static CreateNarration DEFAULT_NARRATION = Supplier::get;

        public ModuleButton(int moduleIndex, int pWidth, int pHeight, Component pMessage, OnPress pOnPress, String tooltip) {
            super(0, 0, pWidth, pHeight, pMessage, pOnPress, DEFAULT_NARRATION);
            this.moduleIndex = moduleIndex;

            if(tooltip != null){
                this.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
            }
        }

        public int getModuleIndex(){
            return this.moduleIndex;
        }

    }

    /**
     * Fills every parallel array in one pass over the registered modules, keyed by each module's
     * own index rather than by iteration order.
     */
    public ModuleData(PlayerData playerData){
        CompoundTag modules = Module.getModulesTag(playerData);
        int numberOfModules = Module.getModules().size();
        moduleUnlocks = new boolean[numberOfModules];
        canUnlockModules = new boolean[numberOfModules];
        buttonsModule = new ModuleButton[numberOfModules];
        columns = new int[numberOfModules];
        rows = new int[numberOfModules];
        colors = new int[numberOfModules];
        requirementLinesIndex = new int[numberOfModules][];
        textures = new ItemStack[numberOfModules];
        hasItemRequirements = new boolean[numberOfModules];
        hasModuleRequirements = new boolean[numberOfModules];
        missingModuleRequirements = new String[numberOfModules][];

        font = Minecraft.m_91087_().f_91062_;

        for(Map.Entry<String, Module> entry : Module.getModules()){

            Module module = entry.getValue();
            int index = module.index;
            // Installation state is read from the player's modules tag under the module's registry
            // key.
            moduleUnlocks[index]  = modules.m_128471_(entry.getKey());
            columns[index]       = module.column;
            rows[index]          = module.row;
            colors[index]        = module.color;
            textures[index]      = module.itemTexture.m_7968_();

            // The unlock and item checks use Minecraft.m_91087_().f_91074_ rather than
            // playerData.player, and the button's f_93623_ flag mirrors canUnlockModules.
            canUnlockModules[index] = Module.checkIfPlayerCanUnlockModule(index, Minecraft.m_91087_().f_91074_, false);
            buttonsModule[index] = new ModuleButton(index,20,20,ButtonHandler.Empty, ButtonHandler::handleUnlockModule,null);
            buttonsModule[index].f_93623_ = canUnlockModules[index];

            // requireNonNull throws NullPointerException if the helper returns null instead of a
            // list.
            missingModuleRequirements[index] = Objects.requireNonNull(Module.missingPlayerModuleModulesRequirement(index, null)).toArray(new String[0]);

            //Check if has item requirements
            hasItemRequirements[index] = Module.checkIfPlayerHasModuleItemRequirements(index, Minecraft.m_91087_().f_91074_, false);
            hasModuleRequirements[index] = missingModuleRequirements[index].length == 0;

            //tool tip
            StringBuilder tooltip = new StringBuilder();
            // The text starts with blank lines because the colored module name is placed in front
            // of it as a separate component further down.
            tooltip.append("\n\n").append(module.description);

            //Unlock requirement
            if(!moduleUnlocks[index]){
                //If missing installed modules requirement
                if(!hasModuleRequirements[index]){
                    tooltip.append("\n\nInstalled Modules Required :");
                    for(String req : missingModuleRequirements[index]){
                        tooltip.append("\n - ").append(req);
                    }
                }else{
                    //Item requirement
                    tooltip.append("\n\nItems Needed to install :");
                    for(int j = 0; j < module.unlockItems.length; j++){
                        tooltip.append("\n - ").append(module.unlockItems[j].number).append(" ").append(module.unlockItems[j].getName());
                    }
                    if(!hasItemRequirements[index]){
                        tooltip.append(module.getMissingModuleItemsString(playerData.player));
                    }
                }
            }else tooltip.append("\n\nINSTALLED !");


            Component buttonTooltip = Component.m_237113_(module.name).m_130948_(Style.f_131099_.m_178520_(module.color)).m_7220_(Component.m_237113_(tooltip.toString()));
            buttonsModule[index].m_257544_(Tooltip.m_257550_(buttonTooltip));


            //Requirement lines
            ArrayList<Integer> lines = new ArrayList<>();
            // "None" and the four named installer and modulator entries are skipped; e.g.
            // requirements Dice Module and Green Module Installer give only the Dice Module's
            // index.
            for(String requirement : module.requirements){
                if(!requirement.equals("None") && !requirement.equals("Dimensional Modulator") && !requirement.equals("Green Module Installer") && !requirement.equals("Blue Module Installer") && !requirement.equals("Red Module Installer")){
                    lines.add(Module.getModule(requirement).index);
                }
            }

            requirementLinesIndex[index] = new int[lines.size()];

            for(int i = 0; i < lines.size(); i++) requirementLinesIndex[index][i] = lines.get(i);
        }
    }

}
