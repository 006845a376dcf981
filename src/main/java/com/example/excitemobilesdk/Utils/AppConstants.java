// Grid item layouts and card display modes of the SDK's menus.
package com.example.excitemobilesdk.Utils;

public class AppConstants {
    /** Grid cell layouts used by GridViewMenuAdapter. */
    public static final int GRID_ITEM_GENERAL = 1;
    public static final int GRID_ITEM_SHOP = 2;

    /** CardViewMenu modes: default (4 columns), static and card grid (itemCount columns). */
    public static final int CARD_VIEW_DEFAULT_MODE = 10;
    public static final int CARD_VIEW_STATIC_MODE = 11;
    public static final int GRID_MODE_CARD = 12;
}
