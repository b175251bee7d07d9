/*
 * Builds one level-up button for each trait in TimeMercenaries.traitArray, for a single mercenary,
 * and stores it by trait name. Each button's tooltip is the trait's description at the mercenary's
 * current level, its press handler is ButtonHandler::handleLevelUpTraitButton, and its f_93623_
 * flag follows whether playerdata allows that trait to level up.
 */
package io.github.velverix.timemercenaries.client;

import io.github.velverix.timemercenaries.PlayerData;
import io.github.velverix.timemercenaries.TimeMercenaries;
import io.github.velverix.timemercenaries.Trait;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

public class TraitData
{
    /**
     * Keyed by trait name; if two traits share a name, the later one in traitArray replaces the
     * earlier button.
     */
    public final Map<String, TraitButton> mapTraitButton;

    /**
     * Button that carries the name of the trait it levels; getTrait returns that name.
     */
    public static class TraitButton extends Button
    {
        public final String trait;
        public static final CreateNarration DEFAULT_NARRATION = (narration) -> { return narration.get(); };

        public TraitButton(String trait, int pX, int pY, int pWidth, int pHeight, Component pMessage, Button.OnPress onpress, String tooltipDesc) 
        {
            super(pX, pY, pWidth, pHeight, pMessage, onpress, DEFAULT_NARRATION);
            this.trait = trait;
            if(tooltipDesc != null)
                m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltipDesc)));
        }
        
        public String getTrait()
        {
            return trait;
        }
    }
    
    public TraitData(MercenaryData mercenaryData, PlayerData playerdata)
    {
        this.mapTraitButton = new HashMap<>();
        for(int i = 0; i < TimeMercenaries.traitArray.size(); i++)
        {
            Trait trait = TimeMercenaries.traitArray.get(i);
            TraitButton tmpButton = new TraitButton(trait.name, 0, 0, 20, 20,  
                ButtonHandler.Empty, ButtonHandler::handleLevelUpTraitButton, 
                trait.getDescription(mercenaryData.getTraitLevel(trait.name)));
            // Checked per mercenary name and trait name, so the same trait can be enabled for one
            // mercenary and not for another.
            tmpButton.f_93623_ = playerdata.canMercenaryTraitLevelUp(mercenaryData.name, trait.name);
            mapTraitButton.put(trait.name, tmpButton);
        }
    }
}
