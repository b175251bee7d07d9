/*
 * Builds the client-side shop for one shopkeeper from the player's data. The constructor reads the
 * shopkeeper's seed and level to get the item list, then reads the player's coins and a status
 * byte per slot. It fills one ShopButton for every slot up to Shopkeeper.maxItems. Each button
 * keeps this ShopData and its slot index, so a press handler can get back to the item and its
 * state.
 */
package io.github.velverix.timemercenaries.client.data;

import io.github.velverix.timemercenaries.client.handler.ButtonHandler;
import io.github.velverix.timemercenaries.data.PlayerData;
import io.github.velverix.timemercenaries.mercenary.MercenaryPlayerData;
import io.github.velverix.timemercenaries.mercenary.Shopkeeper;
import io.github.velverix.timemercenaries.missions.MissionItem;

import java.util.function.Supplier;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.network.chat.Component;

public class ShopData {
    public final MissionItem[] shopItems;
    public final int maxItems;
    public final int numberOfItemsToDisplay;
    public final byte[] shopStatus;

    public final int itemsPerRow = 5;
    public final int multiplier = 1;

    public final int playerCoins;

    public ShopData.ShopButton[] shopButtons;

    public static class ShopButton extends Button {
        public final ShopData shopData;
        public final int itemIndex;

        /**
         * The tooltip is optional: when it is null, m_257544_ is never called.
         */
        public ShopButton(ShopData shopData, int itemIndex, int pWidth, int pHeight, Component pMessage, Button.OnPress pOnPress, String tooltip) {
            super(0, 0, pWidth, pHeight, pMessage, pOnPress, DEFAULT_NARRATION);
            this.shopData = shopData;
            this.itemIndex = itemIndex;

            if (tooltip != null) {
                this.m_257544_(Tooltip.m_257550_(Component.m_237113_(tooltip)));
            }
        }

        public ShopData getShopData()
        {
            return shopData;
        }

        /**
         * Supplier::get makes the narration just the default message the supplier provides.
         */
        public static final Button.CreateNarration DEFAULT_NARRATION = Supplier::get;
    }

    public ShopData(PlayerData playerData, Shopkeeper shopkeeper)
    {
        var seed = MercenaryPlayerData.getMercenarySeed(playerData, shopkeeper.name);
        var level = MercenaryPlayerData.getMercenaryLevel(playerData, shopkeeper.name);
        // shopItems and shopStatus must each have at least numberOfItemsToDisplay entries, or the
        // first loop throws ArrayIndexOutOfBoundsException.
        this.shopItems = shopkeeper.getShopItems(seed, level);

        this.maxItems = Shopkeeper.maxItems;

        // Player coin count.
        this.playerCoins = MercenaryPlayerData.getCurrentMercenaryCoins(playerData, shopkeeper.name);
        // One slot unlocks per shopkeeper level, capped at maxItems. For example, level 3 with
        // maxItems 5 gives buyable slots 0 to 2 and locked slots 3 and 4.
        this.numberOfItemsToDisplay = Math.min(level, maxItems);
        this.shopButtons = new ShopData.ShopButton[maxItems];
        shopStatus = MercenaryPlayerData.getShopkeeperShopStatus(playerData, shopkeeper.name);

        // Item which is purchasable.
        for (int i = 0; i < numberOfItemsToDisplay; i++)
        {
            shopButtons[i] = new ShopData.ShopButton(this, i, 20, 20, ButtonHandler.Empty, ButtonHandler::handleBuyShopItem, shopItems[i].getItemTooltip(1));
            // A slot is disabled when the player cannot afford it or its status byte is 1, which
            // the buy slots treat as already bought.
            if (playerCoins < shopItems[i].price || (shopStatus[i] == 1)) {
                shopButtons[i].f_93623_ = false;
            }
        }

        // Shopkeeper level is smaller than the shop item count.
        for (int i = numberOfItemsToDisplay; i < maxItems; i++)
        {
            // The message shows the level that unlocks the slot, i + 1, so slot 3 reads "level 4".
            // These slots use doNothing and are always disabled.
            shopButtons[i] = new ShopData.ShopButton(this, i, 20, 20, ButtonHandler.Empty, ButtonHandler::doNothing, "Requires %s to be level %d.".formatted(shopkeeper.name, i + 1));
            shopButtons[i].f_93623_ = false;
        }
    }
}
