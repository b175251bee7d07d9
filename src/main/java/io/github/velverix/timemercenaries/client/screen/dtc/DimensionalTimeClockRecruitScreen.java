/*
 * Builds the recruit page of the dimensional time clock screen: three mercenary panels drawn from
 * the static mercenariesData array and, in client admin mode, a grid of admin buttons to the right
 * of the panel. The constructor sets the size and texture and registers the class in
 * mapTypeToScreenClass. m_7856_ runs commonInit(true) and then initAdminButtons, and m_88315_
 * draws the shared frame, then the three panels, then calls the parent render. Both paths index
 * mercenariesData 0 to 2, so the array must hold at least three entries before the screen is built
 * or drawn.
 */
package io.github.velverix.timemercenaries.client.screen.dtc;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.client.data.MercenaryData;
import io.github.velverix.timemercenaries.client.data.ModuleData;
import io.github.velverix.timemercenaries.client.handler.ButtonHandler;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class DimensionalTimeClockRecruitScreen extends AbstractDimensionalTimeClockScreen {
    public static final String screenType = "RecruitScreen";

    /**
     * Static, so every instance shares it and it is filled from outside this class; slots 0 to 2
     * feed the three panels and the three admin button columns.
     */
    public static MercenaryData[] mercenariesData;

    public static ModuleData moduleData;

    public DimensionalTimeClockRecruitScreen() {
        imageWidth = 174;
        imageHeight = 256;

        TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_recruit_screen.png");

        mapTypeToScreenClass.put(screenType, getClass());
    }

    /**
     * The grid starts at leftPos+176, 2 pixels past the 174-pixel panel. Columns are 50 pixels
     * apart for slots 0, 1 and 2, and rows are 20 pixels apart from topPos+10 to topPos+110.
     */
    public void initAdminButtons() {
        //Only create admin button if mode is on
        if (Admin.CLIENT_IS_ADMIN_MODE_ACTIVATED) {
            // Emptied first because m_7856_ calls this method on each build, so buttons from an
            // earlier build do not pile up in the list.
            adminButtons.clear();

            //Level buttons
            adminButtons.add(m_142416_(new AdminButton(mercenariesData[0],leftPos+176,topPos+10,50,20,Component.m_237113_("LEVEL 1"),ButtonHandler::handleAdminLevelUpMercenary,null)));
            adminButtons.add(m_142416_(new AdminButton(mercenariesData[1],leftPos+176+50,topPos+10,50,20,Component.m_237113_("LEVEL 2"),ButtonHandler::handleAdminLevelUpMercenary,null)));
            adminButtons.add(m_142416_(new AdminButton(mercenariesData[2],leftPos+176+100,topPos+10,50,20,Component.m_237113_("LEVEL 3"),ButtonHandler::handleAdminLevelUpMercenary,null)));

            //Kill buttons

            adminButtons.add(m_142416_(new AdminButton(mercenariesData[0],leftPos+176,topPos+30,50,20,Component.m_237113_("Kill 1"),ButtonHandler::handleAdminKillMercenary,null)));
            adminButtons.add(m_142416_(new AdminButton(mercenariesData[1],leftPos+176+50,topPos+30,50,20,Component.m_237113_("Kill 2"),ButtonHandler::handleAdminKillMercenary,null)));
            adminButtons.add(m_142416_(new AdminButton(mercenariesData[2],leftPos+176+100,topPos+30,50,20,Component.m_237113_("Kill 3"),ButtonHandler::handleAdminKillMercenary,null)));

            //Res buttons
            adminButtons.add(m_142416_(new AdminButton(mercenariesData[0],leftPos+176,topPos+50,50,20,Component.m_237113_("Res 1"),ButtonHandler::handleAdminResurrectMercenary,null)));
            adminButtons.add(m_142416_(new AdminButton(mercenariesData[1],leftPos+176+50,topPos+50,50,20,Component.m_237113_("Res 2"),ButtonHandler::handleAdminResurrectMercenary,null)));
            adminButtons.add(m_142416_(new AdminButton(mercenariesData[2],leftPos+176+100,topPos+50,50,20,Component.m_237113_("Res 3"),ButtonHandler::handleAdminResurrectMercenary,null)));

            //Damage buttons
            adminButtons.add(m_142416_(new AdminButton(mercenariesData[0],leftPos+176,topPos+70,50,20,Component.m_237113_("Damage 1"),ButtonHandler::handleAdminDamageMercenary,null)));
            adminButtons.add(m_142416_(new AdminButton(mercenariesData[1],leftPos+176+50,topPos+70,50,20,Component.m_237113_("Damage 2"),ButtonHandler::handleAdminDamageMercenary,null)));
            adminButtons.add(m_142416_(new AdminButton(mercenariesData[2],leftPos+176+100,topPos+70,50,20,Component.m_237113_("Damage 3"),ButtonHandler::handleAdminDamageMercenary,null)));

            //Heal buttons
            adminButtons.add(m_142416_(new AdminButton(mercenariesData[0],leftPos+176,topPos+90,50,20,Component.m_237113_("Heal 1"),ButtonHandler::handleAdminHealMercenary,null)));
            adminButtons.add(m_142416_(new AdminButton(mercenariesData[1],leftPos+176+50,topPos+90,50,20,Component.m_237113_("Heal 2"),ButtonHandler::handleAdminHealMercenary,null)));
            adminButtons.add(m_142416_(new AdminButton(mercenariesData[2],leftPos+176+100,topPos+90,50,20,Component.m_237113_("Heal 3"),ButtonHandler::handleAdminHealMercenary,null)));
            //Next buttons
            adminButtons.add(m_142416_(new AdminButton(0,leftPos+176,topPos+110,50,20,Component.m_237113_("Next 1"),ButtonHandler::handleAdminNextMercenary,null)));
            adminButtons.add(m_142416_(new AdminButton(1,leftPos+176+50,topPos+110,50,20,Component.m_237113_("Next 2"),ButtonHandler::handleAdminNextMercenary,null)));
            adminButtons.add(m_142416_(new AdminButton(2,leftPos+176+100,topPos+110,50,20,Component.m_237113_("Next 3"),ButtonHandler::handleAdminNextMercenary,null)));
            //Reroll + test button
            adminButtons.add(m_142416_(new AdminButton(leftPos+176,topPos+160,50,20,Component.m_237113_("Reroll"),ButtonHandler::handleAdminRerollRecruits,null)));
            adminButtons.add(m_142416_(new AdminButton(leftPos+176,topPos+180,50,20,Component.m_237113_("Tests"),ButtonHandler::handleAdminRunTests,null)));
        }
    }

    @Override
    protected void m_7856_() {
        commonInit(true);

        initAdminButtons();
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        commonRender(guiGraphics);
        // The panels share x offset 3 and start 73 pixels apart (34, 107, 180); the fourth
        // argument is the slot index of the element passed after it.
        renderMercenaryInfo(guiGraphics,3,34,0,mercenariesData[0],screenData);
        renderMercenaryInfo(guiGraphics,3,107,1,mercenariesData[1],screenData);
        renderMercenaryInfo(guiGraphics,3,180,2,mercenariesData[2],screenData);

        // Called last, after the three panels are drawn.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }
}
