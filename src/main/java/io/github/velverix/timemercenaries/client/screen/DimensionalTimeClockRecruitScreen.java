/*
 * Recruit screen that draws three candidate mercenaries from the static mercenariesData array,
 * stacked vertically on a 174-pixel-wide texture. Apart from commonInit(true), it adds no widgets
 * of its own. The constructor registers it under "RecruitScreen" in mapTypeToScreenClass.
 */
package io.github.velverix.timemercenaries.client.screen;

import io.github.velverix.timemercenaries.client.MercenaryData;
import io.github.velverix.timemercenaries.client.ModuleData;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class DimensionalTimeClockRecruitScreen extends AbstractDimensionalTimeClockScreen {

    public static final String screenType = "RecruitScreen";

    public static MercenaryData[] mercenariesData;
    public static ModuleData moduleData;

    public DimensionalTimeClockRecruitScreen() {
        super();
        this.imageWidth = 174;
        this.imageHeight = 256;
        this.TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_recruit_screen.png");
        mapTypeToScreenClass.put(screenType, this.getClass());
    }

    @Override
    protected void m_7856_() {
        // Every widget on this screen comes from commonInit. true matches the mission screen.
        this.commonInit(true);
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
        super.commonRender(graphics);
        // The rows start at y 34, 107 and 180, 73 pixels apart in slots 0 to 2, so mercenariesData
        // needs at least three entries.
        this.renderMercenaryInfo(graphics, 3, 34, 0, mercenariesData[0]);
        this.renderMercenaryInfo(graphics, 3, 107, 1, mercenariesData[1]);
        this.renderMercenaryInfo(graphics, 3, 180, 2, mercenariesData[2]);

        super.m_88315_(graphics, mouseX, mouseY, partialTicks);
    }
}
