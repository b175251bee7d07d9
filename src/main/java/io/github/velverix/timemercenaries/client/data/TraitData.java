/*
 * Builds a button for every trait for one mercenary, keyed by trait name. Each tooltip shows the
 * trait's description at the mercenary's current level for that trait. Whether the button starts
 * enabled comes from MercenaryPlayerData.canMercenaryTraitLevelUp, and pressing it goes to
 * handleLevelUpTraitButton.
 */
package io.github.velverix.timemercenaries.client.data;

import io.github.velverix.timemercenaries.client.handler.ButtonHandler;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.mercenary.Trait;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

public class TraitData {
    public static class TraitButton extends Button {
        public final String trait;

        public TraitButton(String trait, int pWidth, int pHeight, Component pMessage, Button.OnPress pOnPress, String tooltip) {
            super(0, 0, pWidth, pHeight, pMessage, pOnPress, DEFAULT_NARRATION);
            this.trait = trait;

            if (tooltip != null) {
                this.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
            }
        }

        public String getTrait()
        {
            return trait;
        }

        /**
         * Supplier::get makes the narration just the default message the supplier provides.
         */
        public static final Button.CreateNarration DEFAULT_NARRATION = Supplier::get;
    }

    /**
     * The map is keyed by trait name, so two traits with the same name would leave only the later
     * button.
     */
    public final Map<String, TraitButton> mapTraitButton = new HashMap<>();

    public TraitData(MercenaryData mercenaryData, PlayerData playerdata) {
        // Traits are fetched by index from 0 to getTraits().size() - 1, and size is re-read on
        // each pass.
        for (int i = 0; i < Trait.getTraits().size(); ++i) {
            Trait trait = Trait.getTrait(i);
            TraitButton tmpButton = new TraitButton(trait.name, 20, 20, ButtonHandler.Empty, ButtonHandler::handleLevelUpTraitButton, trait.getDescription(mercenaryData.getTraitLevel(trait.name)));
            tmpButton.f_93623_ = MercenaryPlayerData.canMercenaryTraitLevelUp(playerdata, mercenaryData.name, trait.name);
            mapTraitButton.put(trait.name, tmpButton);
        }
    }
}
