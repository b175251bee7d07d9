/*
 * Builds and draws the mission screen of the dimensional time clock, where the player picks among
 * three missions and can bribe, give a totem to, or feed the current mercenary. All screen state
 * lives in public static fields (mercenary, missions, modules, buttons, totem cost) that must be
 * filled in before the screen is initialised or rendered. m_7856_ creates the widgets once. Each
 * frame, m_88315_ draws the panels, refreshes the three action buttons only when update slot 4 is
 * flagged, and then draws the item or checkmark inside each action button.
 */
package io.github.velverix.timemercenaries.client.screen.dtc;

import io.github.velverix.timemercenaries.admin.Admin;
import io.github.velverix.timemercenaries.client.data.MercenaryData;
import io.github.velverix.timemercenaries.client.data.MissionData;
import io.github.velverix.timemercenaries.client.data.ModuleData;
import io.github.velverix.timemercenaries.client.handler.ButtonHandler;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.mercenary.Mercenary;
import io.github.velverix.timemercenaries.utils.Utils;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class DimensionalTimeClockMissionScreen extends AbstractDimensionalTimeClockScreen {

    /**
     * Key under which the constructor registers this class in mapTypeToScreenClass, so the same
     * string maps back to this screen type.
     */
    public final static String screenType = "MissionScreen";
    public static MercenaryData mercenaryData;
    /**
     * Read at indices 0, 1 and 2 on every render, so it must hold at least three entries.
     */
    public static MissionData[] missionsData;
    public static ModuleData  moduleData;

    public static Button buttonTotem;
    public static Button buttonBribe;
    public static Button buttonFeed;
    public static Button buttonScoutingReturn;
    /**
     * Together with mercenaryData.hasTotem, decides whether the totem button starts active in
     * m_7856_.
     */
    public static boolean canTotem;
    public static boolean hasTraitsAvailable;
    /**
     * Item and count drawn inside the totem button when the mercenary has no totem. The totem
     * tooltip instead reads Mercenary.totemItem, so these two fields and that item are separate
     * sources.
     */
    public static ItemStack totemItemTexture;
    public static int totemItemNumber;
    public static String skipDescription = "Skipping the missions will bring you back to the Recruit Screen with new mercenaries to hire after waiting 150 seconds, it also heals the mercenary for 25% of it's max health and regenerate 2 additional hunger." ;
    public static String totemDescription = "Give a Totem of Undying to your Mercenary to prevent his next death on a mission. This will prevent him from losing a level and bring him back with some life.";
    public static String totemButtonString = "This mercenary already has a Totem of Undying in his possession.";
    public static String feedDescription = "Feed your mercenary to regenerate his hunger. Hunger is regenerated after some time, after missions and by leveling up. Having too low hunger will damage your mercenary on missions.";
    public static String feedButtonString = "This mercenary has already been fed and will be able to be fed again after finishing or skipping a mission.";
    public static String bribeDescription = "Giving the following item to the mercenary will guarantee his presence the next recruitment.";
    public static String bribeButtonString = "This mercenary has already been bribed and will be present in your next recruitment.";

    /**
     * The texture and the 256x256 size are set here, before any init, so the leftPos and topPos
     * offsets used in m_7856_ are measured against this image.
     */
    public DimensionalTimeClockMissionScreen() {
        super();
        this.imageWidth = 256;
        this.imageHeight = 256;
        this.TEXTURE = new ResourceLocation("timemercenaries", "textures/gui/dimensional_time_clock_mission_screen.png");
        mapTypeToScreenClass.put(screenType, this.getClass());
    }

    @Override
    protected void m_7856_() {
            // Runs before any button is added, so the shared widgets come first and every offset
            // below is relative to leftPos and topPos.
            commonInit(true);

            this.m_142416_(Button.m_253074_(ButtonHandler.Skip, ButtonHandler::handleSkipButton)
                    .m_252987_(this.leftPos + 208, this.topPos + 9, 40, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_(skipDescription)))
                    .m_253136_());

            // The back button exists only with the "Scouting Module". Otherwise
            // buttonScoutingReturn is not assigned here and keeps whatever value it held before.
            if (moduleData.hasModule("Scouting Module")){
                buttonScoutingReturn = this.m_142416_(Button.m_253074_(ButtonHandler.Back, ButtonHandler::handleScoutingReturn)
                        .m_252987_(this.leftPos + 30, this.topPos + 9, 40, 20)
                        .m_253136_());
            }

            // Description buttons are render-only and inactive; they exist to show their tooltip
            Button buttonBribeDescription = this.m_169394_(Button.m_253074_(ButtonHandler.Bribe, ButtonHandler::doNothing)
                    .m_252987_(this.leftPos + 178, this.topPos + 40, 40, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_(bribeDescription)))
                    .m_253136_());
            buttonBribeDescription.f_93623_ = false;

            // Each action button sits 50 px right of its description button (178 to 228), in rows
            // 22 px apart (y 40, 62, 84), so the icon drawn at x+230, y+2 lands inside the 20x20
            // button.
            buttonBribe = this.m_142416_(new MercenaryData.MercenaryButton(mercenaryData, 20, 20,  ButtonHandler.Empty, ButtonHandler::handleBribeButton, bribeButtonString));
            buttonBribe.m_264152_(this.leftPos + 228, this.topPos + 40);
            // This is the starting state only. Later, updateRenderButtons turns it off once the
            // mercenary is bribed and never turns it back on.
            buttonBribe.f_93623_ = mercenaryData.canBeBribed;

            Button buttonTotemDescription = this.m_169394_(Button.m_253074_(ButtonHandler.Totem, ButtonHandler::doNothing)
                    .m_252987_(this.leftPos + 178, this.topPos + 62, 40, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_(totemDescription)))
                    .m_253136_());
            buttonTotemDescription.f_93623_ = false;

            buttonTotem = this.m_142416_(Button.m_253074_(ButtonHandler.Empty, ButtonHandler::handleTotemButton)
                    .m_252987_(this.leftPos + 228, this.topPos + 62, 20, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_(totemButtonString)))
                    .m_253136_());
            // Needs both a server-side permission (canTotem) and no totem already held. For
            // example, canTotem true with hasTotem true leaves the button inactive.
            buttonTotem.f_93623_ = canTotem && !mercenaryData.hasTotem;

            Button buttonFeedDescription = this.m_169394_(Button.m_253074_(ButtonHandler.Feed, ButtonHandler::doNothing)
                    .m_252987_(this.leftPos + 178, this.topPos + 84, 40, 20)
                    .m_257505_(Tooltip.m_257550_(Component.m_237113_(feedDescription)))
                    .m_253136_());
            buttonFeedDescription.f_93623_ = false;

            buttonFeed = this.m_142416_(new MercenaryData.MercenaryButton(mercenaryData, 20, 20, ButtonHandler.Empty, ButtonHandler::handleFeedMercenaryButton, feedButtonString));
            buttonFeed.m_264152_(this.leftPos + 228, this.topPos + 84);
            buttonFeed.f_93623_ = mercenaryData.canBeFed;

            // Admin tools sit at x+256, right of the 256-px-wide image. The first int passed to
            // the reroll buttons is the mission index (0–2), and for the feed buttons it is the
            // hunger change (-1 or +1).
            if (Admin.CLIENT_IS_ADMIN_MODE_ACTIVATED) {
                this.m_142416_(new AbstractDimensionalTimeClockScreen.AdminButton(mercenaryData, this.leftPos + 256, this.topPos + 10, 80, 20, Component.m_237113_("ADMIN LEVEL UP"), ButtonHandler::handleAdminLevelUpMercenary, null));
                this.m_142416_(new AbstractDimensionalTimeClockScreen.AdminButton(0, mercenaryData, this.leftPos + 256, this.topPos + 30, 50, 20, Component.m_237113_("Reroll 1"), ButtonHandler::handleAdminRerollMission, null));
                this.m_142416_(new AbstractDimensionalTimeClockScreen.AdminButton(1, mercenaryData, this.leftPos + 256 + 50, this.topPos + 30, 50, 20, Component.m_237113_("Reroll 2"), ButtonHandler::handleAdminRerollMission, null));
                this.m_142416_(new AbstractDimensionalTimeClockScreen.AdminButton(2, mercenaryData, this.leftPos + 256 + 100, this.topPos + 30, 50, 20, Component.m_237113_("Reroll 3"), ButtonHandler::handleAdminRerollMission, null));
                this.m_142416_(new AbstractDimensionalTimeClockScreen.AdminButton(mercenaryData, this.leftPos + 256, this.topPos + 50, 50, 20, Component.m_237113_("ALL TRAITS"), ButtonHandler::handleAdminMercenaryAllTraits, null));
                this.m_142416_(new AbstractDimensionalTimeClockScreen.AdminButton(-1, mercenaryData, this.leftPos + 256, this.topPos + 70, 50, 20, Component.m_237113_("FEED -1"), ButtonHandler::handleAdminFeedMercenary, null));
                this.m_142416_(new AbstractDimensionalTimeClockScreen.AdminButton(1, mercenaryData, this.leftPos + 256 + 50, this.topPos + 70, 50, 20, Component.m_237113_("FEED +1"), ButtonHandler::handleAdminFeedMercenary, null));
            }
    }

    /**
     * For bribe, totem and feed in turn: if the action is already done, the button is deactivated
     * and shows its "already" text. If not, the tooltip shows the current cost and the active flag
     * keeps its previous value. Finally it clears the given update slot so the next frame skips
     * this work.
     */
    public void updateRenderButtons(int updateIndex){
        if (mercenaryData.isBribed) {
            buttonBribe.f_93623_ = false;
            buttonBribe.m_257544_(Tooltip.m_257550_(Component.m_237113_(bribeButtonString)));
        }
        else {
            // The cost text comes from Mercenary.getBribeItemTooltip for this mercenary's name, so
            // it is rebuilt only when the update slot is flagged, not every frame.
            buttonBribe.m_257544_(Tooltip.m_257550_(Component.m_237113_(Mercenary.getBribeItemTooltip(PlayerData.getPlayerData(null), mercenaryData.name))));
        }
        if (mercenaryData.hasTotem){
            buttonTotem.f_93623_ = false;
            buttonTotem.m_257544_(Tooltip.m_257550_(Component.m_237113_(totemButtonString)));
        }
        else {
            // Builds "<count> <item name>" from Mercenary.totemItem, with the item's toString
            // passed through Utils.unformatString.
            buttonTotem.m_257544_(Tooltip.m_257550_(Component.m_237113_(Mercenary.totemItem.number + " " + Utils.unformatString(Mercenary.totemItem.itemStack.m_41720_().toString()))));
        }
        if (mercenaryData.isFed) {
            buttonFeed.f_93623_ = false;
            buttonFeed.m_257544_(Tooltip.m_257550_(Component.m_237113_(feedButtonString)));
        }
        else {
            buttonFeed.m_257544_(Tooltip.m_257550_(Component.m_237113_(Mercenary.getFeedItemTooltip(PlayerData.getPlayerData(null), mercenaryData.name))));
        }
        update.setUpdated(updateIndex);
    }

    /**
     * Runs every frame. Each row shows a checkmark once its flag is set, or else the item stack
     * with its count as a white (0xFFFFFF) number, drawn 2 px inside the button's top-left corner.
     */
    public void renderMissionScreenButtons(@NotNull GuiGraphics guiGraphics){
        if (mercenaryData.isBribed){
            renderCustomTexture(guiGraphics, AbstractDimensionalTimeClockScreen.texture_checkmark, this.leftPos + 230, this.topPos + 42);
        }
        else {
            // The count is printed with "%d", so a bribeItem.number of 3 shows "3" over the stack.
            renderItemAndCount(guiGraphics, mercenaryData.bribeItem.itemStack, this.leftPos + 230, this.topPos + 42, "%d".formatted(mercenaryData.bribeItem.number), 0xFFFFFF);
        }
        if (mercenaryData.hasTotem){
            renderCustomTexture(guiGraphics, AbstractDimensionalTimeClockScreen.texture_checkmark, this.leftPos + 230, this.topPos + 64);
        }
        else {
            renderItemAndCount(guiGraphics, totemItemTexture, this.leftPos + 230, this.topPos + 64, "%d".formatted(totemItemNumber), 0xFFFFFF);
        }
        if (mercenaryData.isFed){
            renderCustomTexture(guiGraphics, AbstractDimensionalTimeClockScreen.texture_checkmark, this.leftPos + 230, this.topPos + 86);
        }
        else {
            renderItemAndCount(guiGraphics, mercenaryData.feedItem.itemStack, this.leftPos + 230, this.topPos + 86, "%d".formatted(mercenaryData.feedItem.number), 0xFFFFFF);
        }
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        // Order matters. The shared background and the panels are drawn first, then the icons, and
        // super.m_88315_ comes last so the registered widgets are rendered after everything else.
        commonRender(guiGraphics);
        renderMercenaryInfo(guiGraphics, 3, 34, 0, mercenaryData, screenData);
        // The three mission panels sit 84 px apart (x 3, 87, 171) and use update slots 1–3. Slot 0
        // goes to the mercenary panel and slot 4 to the action buttons.
        renderMissionInfo(guiGraphics, 3, 108, 1, missionsData[0], mercenaryData, moduleData);
        renderMissionInfo(guiGraphics, 87, 108, 2, missionsData[1], mercenaryData, moduleData);
        renderMissionInfo(guiGraphics, 171, 108, 3, missionsData[2], mercenaryData, moduleData);
        // Tooltips and active flags are refreshed only when slot 4 is flagged, which avoids
        // rebuilding the cost strings on every frame.
        if (update.shouldUpdate(4)){
            updateRenderButtons(4);
        }
        renderMissionScreenButtons(guiGraphics);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }
}
