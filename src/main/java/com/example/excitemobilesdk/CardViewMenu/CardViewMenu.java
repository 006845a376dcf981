// One card of a CardViewMenuAdapter: title, subtitle and a grid of menus.
package com.example.excitemobilesdk.CardViewMenu;

import com.example.excitemobilesdk.CustomGridView.GridViewMenuAdapter;
import com.example.excitemobilesdk.Utils.AppConstants;

public class CardViewMenu {
    private final String title;
    private final String subtitle;
    private final GridViewMenuAdapter adapter;
    private final int itemCount;
    private final int mode;

    public CardViewMenu(String title, String subtitle, GridViewMenuAdapter adapter, int itemCount) {
        this(title, subtitle, adapter, itemCount, AppConstants.CARD_VIEW_DEFAULT_MODE);
    }

    /**
     * In CARD_VIEW_STATIC_MODE and GRID_MODE_CARD the grid has itemCount columns; GRID_MODE_CARD
     * also hides the card's header.
     */
    public CardViewMenu(String title, String subtitle, GridViewMenuAdapter adapter, int itemCount, int mode) {
        this.title = title;
        this.subtitle = subtitle;
        this.adapter = adapter;
        this.itemCount = itemCount;
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public GridViewMenuAdapter getAdapter() {
        return adapter;
    }

    public int getItemCount() {
        return itemCount;
    }

    public int getMode() {
        return mode;
    }
}
