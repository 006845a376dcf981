/*
 * Shows one tab's rows in a ListView, binding each Properties_baseMenuCategoryList to a
 * row_menu_category_list view. The owning activity must call set_list_details and set_menu_type
 * before the view is created. The menu type decides whether the coupon code line appears.
 */
package id.co.mirafen.Base.MenuCategoryList;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import id.co.mirafen.R;

import java.util.ArrayList;

/**
 * One tab of a menu category list. Menu type 2 is the bonus-point list; any other type is a
 * voucher list, whose rows also show the coupon code.
 */
public class Fragment_baseMenuCategoryList extends Fragment {

    public static final int MENU_TYPE_BONUS_POINT = 2;

    /**
     * Starts empty, so a fragment shown without set_list_details lists nothing.
     */
    private ArrayList<Properties_baseMenuCategoryList> arrRowProperties = new ArrayList<>();
    private int menu_type;

    public void set_list_details(ArrayList<Properties_baseMenuCategoryList> arrRowProperties) {
        this.arrRowProperties = arrRowProperties;
    }

    public void set_menu_type(int menu_type) {
        this.menu_type = menu_type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_menu_category_list, container, false);
        // The -1 resource is never used, because getView inflates the rows itself.
        listView.setAdapter(new ArrayAdapter<Properties_baseMenuCategoryList>(getContext(), -1, arrRowProperties) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, so every field below is set again for each position.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.row_menu_category_list, parent, false);
                Properties_baseMenuCategoryList item = getItem(position);
                ((TextView) row.findViewById(R.id.txt_menu_title)).setText(item.str_title);
                ((TextView) row.findViewById(R.id.txt_menu_description)).setText(item.str_description);
                ((TextView) row.findViewById(R.id.txt_menu_point)).setText(item.str_point);
                ((TextView) row.findViewById(R.id.txt_menu_end_date)).setText("Berlaku hingga " + item.str_end_date);
                TextView txt_coupon_code = row.findViewById(R.id.txt_menu_coupon_code);
                // For example, type 2 with code "ABC" hides the line, type 1 with "ABC" shows
                // "Kode: ABC", and type 1 with "" hides it. The code must not be null.
                boolean show_code = menu_type != MENU_TYPE_BONUS_POINT && !item.str_coupon_code.isEmpty();
                txt_coupon_code.setVisibility(show_code ? View.VISIBLE : View.GONE);
                txt_coupon_code.setText("Kode: " + item.str_coupon_code);
                ImageView imageView = row.findViewById(R.id.img_menu);
                // An empty url skips loading. Picasso shows the placeholder while loading and the
                // not-found image if loading fails.
                if (!item.str_image_url.isEmpty()) {
                    Picasso.get().load(item.str_image_url).placeholder(R.drawable.progress_animation)
                            .error(R.drawable.det_img_not_found).into(imageView);
                }
                // A null listener clears the listener that a recycled row had before.
                row.setOnClickListener(item.onClickListener);
                return row;
            }
        });
        return listView;
    }
}
