// One slice of the LuckyWheelView: its text, icon and fill colour.
package com.example.excitemobilesdk.LuckyWheel.model;

import android.graphics.drawable.Drawable;

public class LuckyItem {
    public String text;
    public Drawable icon;
    public int color;
}
