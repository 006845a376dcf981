/*
 * Fills sub-header cells from a fixed array of GridViewMenu entries, each cell showing a title and
 * a drawable resource image. getView inflates a cell only when no recycled view is passed in. It
 * then rebinds both fields on every call, so a reused cell never keeps the earlier entry's
 * content.
 */
package com.example.excitemobilesdk.CustomGridView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.excitemobilesdk.R;

public class SubHeaderMenuAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * The array length sets the cell count, and each position indexes it directly.
     */
    private final GridViewMenu[] gridViewMenus;

    public SubHeaderMenuAdapter(Context context, GridViewMenu[] gridViewMenus) {
        this.mContext = context;
        this.gridViewMenus = gridViewMenus;
    }

    @Override
    public int getCount() {
        return gridViewMenus.length;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final GridViewMenu gridViewMenu = gridViewMenus[position];

        if(convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            convertView = layoutInflater.inflate(R.layout.linearlayout_subheadermenu, null);
        }

        final TextView nameTextView = convertView.findViewById(R.id.textview_book_name);
        final ImageView imageView = convertView.findViewById(R.id.imageview_cover_art);

        nameTextView.setText(gridViewMenu.getMenuTitle());
        // Only a drawable resource id is shown here, with no URL loading or resizing as in
        // GridViewMenuAdapter.
        imageView.setImageResource(gridViewMenu.get_int_ImageResource());

        return convertView;
    }
}
