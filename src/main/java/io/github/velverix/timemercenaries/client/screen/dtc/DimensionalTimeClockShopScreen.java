/*
 * Builds the shop page of the dimensional time clock screen: a mercenary panel, the player's
 * coins, a grid of items with prices, and Back and Skip buttons. In client admin mode it also adds
 * four admin buttons to the right of the 256-pixel panel. All data shown comes from static fields
 * set outside this class. m_7856_ creates the fixed buttons. Each m_88315_ call draws the panel,
 * the coin line and the grid, and renderShopItems moves the shop buttons only when its update flag
 * is set, then marks the flag with setUpdated.
 */
package io.github.velverix.timemercenaries.client.screen.dtc;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.client.data.MercenaryData;
import io.github.velverix.timemercenaries.client.data.ModuleData;
import io.github.velverix.timemercenaries.client.data.ShopData;
import io.github.velverix.timemercenaries.client.handler.ButtonHandler;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class DimensionalTimeClockShopScreen extends AbstractDimensionalTimeClockScreen {

    public static final String screenType = "RecruitScreen";

    public static MercenaryData mercenaryData;

    public static ModuleData moduleData;

    public static ShopData shopData;

    public DimensionalTimeClockShopScreen() {
        imageWidth = 256;
        imageHeight = 256;

        TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_screen.png");

        mapTypeToScreenClass.put(screenType, getClass());
    }

    @Override
    protected void m_7856_() {
        commonInit(true);

        m_142416_(Button.m_253074_(ButtonHandler.Back,ButtonHandler::handleOpenRecruitScreen).m_252987_(leftPos + 208, topPos + 8, 40, 20).m_253136_());
        // Skip sits 112 pixels below Back, in the same 40-by-20 column at x offset 208.
        m_142416_(Button.m_253074_(ButtonHandler.Skip,ButtonHandler::handleShopSkipButton).m_252987_(leftPos + 208, topPos + 120, 40, 20).m_257505_(Tooltip.m_257550_(Component.m_237113_("Skipping the shop will bring you back to the Recruit Screen with new mercenaries to hire after waiting 150 seconds."))).m_253136_());

        if (Admin.CLIENT_IS_ADMIN_MODE_ACTIVATED) {
            // Stacked 20 pixels apart at leftPos+256, just past the panel's right edge.
            m_142416_(new AdminButton(mercenaryData,leftPos+256,topPos+10,80,20,Component.m_237113_("ADMIN LEVEL UP"),ButtonHandler::handleAdminLevelUpMercenary,null));
            m_142416_(new AdminButton(mercenaryData,leftPos+256,topPos+30,50,20,Component.m_237113_("RESET COINS"),ButtonHandler::handleAdminResetCoins,null));
            m_142416_(new AdminButton(mercenaryData,leftPos+256,topPos+50,50,20,Component.m_237113_("+50 COINS"),ButtonHandler::handleAdminAddCoins,null));
            m_142416_(new AdminButton(mercenaryData,leftPos+256,topPos+70,50,20,Component.m_237113_("REROLL SHOP"),ButtonHandler::handleAdminRerollShop,null));
        }
    }

    // Items are laid out in rows of 5, each cell 46 pixels apart
    public void renderShopItems(@NotNull GuiGraphics guiGraphics,int xOffset, int yOffset,int updateIndex,ShopData sData) {
        // Only the first numberOfItemsToDisplay slots show an item, so shopItems and shopStatus
        // need that many entries, and itemsPerRow must be non-zero. A slot sits at column i %
        // itemsPerRow and row i / itemsPerRow, with cells 46 pixels apart. With itemsPerRow 5 and
        // i = 7, the icon lands at leftPos+xOffset+94, topPos+yOffset+48.
        for (int i=0;i<sData.shopButtons.length;i++) {
            if (i < sData.numberOfItemsToDisplay) {
                // A status of 1 shows a checkmark in place of the item, but the price is still
                // drawn.
                if (sData.shopStatus[i] == 1) {
                    renderCustomTexture(guiGraphics,texture_checkmark,leftPos+xOffset+i%sData.itemsPerRow*46+2,topPos+yOffset+46*(i/sData.itemsPerRow)+2);
                } else {
                    ItemStack itemStack = sData.shopItems[i].itemStack;
                    renderItemAndCount(guiGraphics,itemStack,leftPos+xOffset+i%sData.itemsPerRow*46+2,topPos+yOffset+46*(i/sData.itemsPerRow)+2,"%d".formatted(sData.shopItems[i].number),0xFFFFFF);
                }
                guiGraphics.m_280488_(f_96547_,"%d".formatted(sData.shopItems[i].price),leftPos+xOffset+i%sData.itemsPerRow*46,topPos+yOffset+46*(i/sData.itemsPerRow)+25,0xFFFFFF);
                // The price's pixel width places the coin icon 2 pixels past the end of the text.
                int numberLength = f_96547_.m_92895_("%d".formatted(sData.shopItems[i].price));
                guiGraphics.m_280163_(COIN,leftPos+xOffset+i%sData.itemsPerRow*46+2+numberLength,topPos+yOffset+46*(i/sData.itemsPerRow)+25,0.0F,0.0F,9,9,9,9);

            } else {
                renderItemAndCount(guiGraphics,null,leftPos+xOffset+i%sData.itemsPerRow*46+2,topPos+yOffset+46*(i/sData.itemsPerRow)+2,"",0xFFFFFF);
            }
        }

        // Buttons go to the cell corner without the 2-pixel inset, so each icon sits 2 pixels
        // inside its button.
        if (update.shouldUpdate(updateIndex)) {
            for (int i=0;i<sData.shopButtons.length;i++) {
                sData.shopButtons[i].m_264152_(leftPos+xOffset+i%sData.itemsPerRow*46,topPos+yOffset+46*(i/sData.itemsPerRow));
                renderWidget(sData.shopButtons[i]);
            }

            update.setUpdated(updateIndex);
        }

    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        commonRender(guiGraphics);
        renderMercenaryInfo(guiGraphics,3,34,0,mercenaryData,screenData);

        // Measured so the coin icon lands 2 pixels past the text, which starts at x offset 26.
        int coinTextWidth = f_96547_.m_92895_("You have %d".formatted(shopData.playerCoins));
        guiGraphics.m_280163_(COIN,leftPos+28+coinTextWidth,topPos+130,0.0F,0.0F,9,9,9,9);

        guiGraphics.m_280488_(f_96547_,"You have %d".formatted(shopData.playerCoins),leftPos+26,topPos+130,0xFFFFFF);

        renderShopItems(guiGraphics,26,150,1,shopData);

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

}
