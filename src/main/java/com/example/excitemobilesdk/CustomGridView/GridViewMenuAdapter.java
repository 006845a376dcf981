/*
 * Binds a list of GridViewMenu entries to grid cells, using one of two cell layouts chosen by the
 * grid type set through set_grid_menu_type. getView reuses or inflates a cell and fills in the
 * title and subtitle. In shop mode it also sets the point icon and hides the price for items
 * priced "0". The image comes from a drawable resource id when that id is non-zero, and otherwise
 * from a URL that Picasso loads into a Target kept on the ImageView's tag. Both the resource path
 * and the finished URL load, success or failure, end in resizeImage, which applies the adapter's
 * dp size.
 */
package com.example.excitemobilesdk.CustomGridView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.excitemobilesdk.R;
import com.example.excitemobilesdk.Utils.AppConstants;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class GridViewMenuAdapter extends BaseAdapter {


    private final Context mContext;
    private final ArrayList<GridViewMenu> gridViewMenus;
    /**
     * Image size in dp; resizeImage multiplies these by screen density, and a zero in either one
     * leaves the view's own size unchanged.
     */
    private int imageHeight = 0;
    private int imageWidth = 0;
    /**
     * getView reads this to pick a layout only when it inflates a new cell, so a change affects
     * only cells inflated afterwards, though the shop binding follows it on every call.
     */
    private int GRID_ITEM_TYPE = AppConstants.GRID_ITEM_GENERAL;

    public GridViewMenuAdapter(Context context, ArrayList<GridViewMenu> gridViewMenus) {
        this.mContext = context;
        this.gridViewMenus = gridViewMenus;
        // The default is 50 by 50 dp, for example 100 by 100 px at density 2.
        this.imageHeight = 50;
        this.imageWidth = 50;
    }

    public GridViewMenuAdapter(Context context, ArrayList<GridViewMenu> gridViewMenus, int imageHeight, int imageWidth) {
        this.mContext = context;
        this.gridViewMenus = gridViewMenus;
        this.imageHeight = imageHeight;
        this.imageWidth = imageWidth;
    }

    public void set_grid_menu_type(int int_grid_type){
        this.GRID_ITEM_TYPE = int_grid_type;
    }

    @Override
    public int getCount() {
        return gridViewMenus.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so a click handler has to look up the
        // entry by position in the list passed in.
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final GridViewMenu gridViewMenu = gridViewMenus.get(position);

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);

        // mContext must be an Activity, or this cast throws ClassCastException.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager()
                .getDefaultDisplay()
                .getMetrics(displayMetrics);

        float density = displayMetrics.density;

        if(convertView == null) {
            if (GRID_ITEM_TYPE == AppConstants.GRID_ITEM_GENERAL)
                convertView = layoutInflater.inflate(R.layout.linearlayout_gridviewmenu, null);
            else if (GRID_ITEM_TYPE == AppConstants.GRID_ITEM_SHOP) {
                convertView = layoutInflater.inflate(R.layout.linearlayout_shopgridviewmenu, null);
                // Shop cells fill the row width at a fixed height of 152 dp, for example 456 px at
                // density 3.
                convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (152 * density)));
            }

        }

        // Set on every bind, since a recycled shop cell still shows the earlier item's icon and
        // price visibility.
        if (GRID_ITEM_TYPE == AppConstants.GRID_ITEM_SHOP) {
            TextView txt_price = convertView.findViewById(R.id.txt_gridviewmenu_subtitle);
            ImageView img_point = convertView.findViewById((R.id.img_point));
            img_point.setImageResource(gridViewMenu.getIconPoint());

            // Items priced "0" hide the price and point icon
            if(gridViewMenu.getMenuSubtitle().contentEquals("0")){
                img_point.setVisibility(View.INVISIBLE);
                txt_price.setVisibility(View.INVISIBLE);
            } else {
                img_point.setVisibility(View.VISIBLE);
                txt_price.setVisibility(View.VISIBLE);
            }
        }

        // In shop mode this is the same subtitle view that was bound as txt_price above.
        TextView txt_item_name = convertView.findViewById(R.id.txt_gridviewmenu_title);
        TextView txt_item_subtitle = convertView.findViewById(R.id.txt_gridviewmenu_subtitle);
        final ImageView imageView = convertView.findViewById(R.id.imageview_cover_art);

        txt_item_name.setText(gridViewMenu.getMenuTitle());
        txt_item_subtitle.setText(gridViewMenu.getMenuSubtitle());

        // A recycled cell may still be loading the earlier item's image, which would then replace
        // this item's image.
        if (imageView.getTag() instanceof Target) {
            Picasso.get().cancelRequest((Target) imageView.getTag());
        }

        // A non-zero resource id wins over a URL; get_str_ImageResource must not return null,
        // since isEmpty is called on it.
        if(gridViewMenu.get_int_ImageResource() != 0) {
            imageView.setImageResource(gridViewMenu.get_int_ImageResource());
            resizeImage(imageView);
        }
        else if(!gridViewMenu.get_str_ImageResource().isEmpty()){
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
                    imageView.setImageBitmap(bitmap);
                    resizeImage(imageView);
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    imageView.setImageResource(R.drawable.det_img_not_found);
                    resizeImage(imageView);
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                    // Only the placeholder is shown here; resizing waits for the final bitmap or
                    // the error image.
                    imageView.setImageResource(R.drawable.progress_animation);
                }
            };
            // Keep a strong reference so the target isn't garbage collected
            imageView.setTag(target);
            Picasso.get().load(gridViewMenu.get_str_ImageResource()).into(target);
        }
        else {
            // Clears any image left over from the entry a recycled cell last showed.
            imageView.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Converts the dp size to pixels with the resources' density; FIT_XY stretches the image to
     * fill the view regardless of aspect ratio, and requestLayout applies the new size.
     */
    private void resizeImage(ImageView imageView){
        float density = mContext.getResources().getDisplayMetrics().density;
        if(imageHeight != 0 && imageWidth != 0) {
            imageView.getLayoutParams().width = (int)(this.imageWidth * density);
            imageView.getLayoutParams().height = (int)(this.imageHeight * density);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.requestLayout();
    }
}
