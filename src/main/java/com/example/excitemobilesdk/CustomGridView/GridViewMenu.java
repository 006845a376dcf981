// One grid cell: title, subtitle, image (drawable id or URL), point icon and extra properties.
package com.example.excitemobilesdk.CustomGridView;

import java.util.HashMap;

public class GridViewMenu {
    private final String menuTitle;
    /**
     * Each constructor sets exactly one of these two image fields and leaves the other at its
     * empty value.
     */
    private final int intImageResource;
    private final String strImageResource;
    /**
     * Starts as an empty string, so it is only null if a caller sets it to null.
     */
    private String menuSubtitle = "";
    /**
     * 0 until setIconPoint is called.
     */
    private int iconPoint;
    /**
     * Starts as an empty map. getExtraProperties returns this same map, so entries put through it
     * stay on this menu. setExtraProperties stores the caller's map instead of copying it.
     */
    private HashMap<String, String> extraProperties = new HashMap<>();

    public GridViewMenu(String menuTitle, int imageResource) {
        this.menuTitle = menuTitle;
        this.intImageResource = imageResource;
        this.strImageResource = "";
    }

    public GridViewMenu(String menuTitle, String imageUrl) {
        this.menuTitle = menuTitle;
        this.intImageResource = 0;
        this.strImageResource = imageUrl;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public String getMenuSubtitle() {
        return menuSubtitle;
    }

    public void setMenuSubtitle(String menuSubtitle) {
        this.menuSubtitle = menuSubtitle;
    }

    /** 0 when the image is a URL. */
    public int get_int_ImageResource() {
        return intImageResource;
    }

    /** "" when the image is a drawable id. */
    public String get_str_ImageResource() {
        return strImageResource;
    }

    public int getIconPoint() {
        return iconPoint;
    }

    public void setIconPoint(int iconPoint) {
        this.iconPoint = iconPoint;
    }

    public HashMap<String, String> getExtraProperties() {
        return extraProperties;
    }

    public void setExtraProperties(HashMap<String, String> extraProperties) {
        this.extraProperties = extraProperties;
    }
}
