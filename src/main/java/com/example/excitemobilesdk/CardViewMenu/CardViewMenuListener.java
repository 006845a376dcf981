/*
 * Callbacks for a tap on a card-view menu entry, given its group, child position and mode, and for
 * a show-all tap.
 */
package com.example.excitemobilesdk.CardViewMenu;

import android.view.View;
import android.widget.AdapterView;

public interface CardViewMenuListener {
    void cardViewOnClick(AdapterView<?> parent, View view, int groupPosition, long childPosition, int mode);

    void cardViewShowAllOnClick(CardViewMenuAdapter.MenuViewHolder parentHolder, final int itemCount, final View viewChildListener);
}
