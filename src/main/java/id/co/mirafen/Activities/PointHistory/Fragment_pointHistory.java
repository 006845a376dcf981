/*
 * Shows a list of point-history rows in a ListView through the inner adapter, which builds one row
 * view per entry from Properties_pointHistory getters. It colours and signs each point value by
 * the row's type. An empty list hides the ListView and shows a blank-history image and a button
 * that restarts MainActivity. The list arrives through set_list_details, which must run before
 * onCreateView for anything to appear.
 */
package id.co.mirafen.Activities.PointHistory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import id.co.mirafen.Activities.MainActivity;
import id.co.mirafen.R;

import java.util.ArrayList;

/**
 * Shows a list of point-history rows, given by set_list_details before onCreateView. Recreated by
 * the system (rotation, process restore) it has no list and shows none; its activity asks again
 * and replaces it.
 */
public class Fragment_pointHistory extends Fragment {

    /**
     * Null until set_list_details is called. The adapter reads rows straight from this field.
     */
    private ArrayList<Properties_pointHistory> arrRowProperties;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.fragment_earn_points_food, container, false);

        ListView lv_history = rootView.findViewById(R.id.recipe_list_view);
        // Returning here, before the empty check, keeps a list that was never given apart from an
        // empty one: only an empty list shows the blank image and button.
        if (arrRowProperties == null) return rootView;
        MySimpleArrayAdapter adapter = new MySimpleArrayAdapter(getContext(), arrRowProperties);
        lv_history.setAdapter(adapter);

        // An empty list swaps the ListView for the image and the collect-points button.
        if(arrRowProperties.size() == 0)
        {
            ImageView imgNoContent = rootView.findViewById(R.id.img_no_content);
            imgNoContent.setBackground(getResources().getDrawable(R.drawable.img_blank_history));
            imgNoContent.setVisibility(View.VISIBLE);
            lv_history.setVisibility(View.GONE);

            Button btn_start_collect = rootView.findViewById(R.id.btn_get_point);
            btn_start_collect.setVisibility(View.VISIBLE);
            btn_start_collect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i_home = new Intent(getContext(), MainActivity.class);
                    i_home.putExtra("previous_page","point_history");
                    // NEW_TASK with CLEAR_TASK removes the existing activities of the task, so
                    // MainActivity becomes its root. The extra carries "point_history" as the
                    // previous page.
                    startActivity(i_home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
            });
        }

        return rootView;
    }

    /**
     * Keeps the caller's list object itself, not a copy made here, so the adapter built in
     * onCreateView works on that same list.
     */
    public void set_list_details(final ArrayList<Properties_pointHistory> arrRowProperties) {
        this.arrRowProperties = arrRowProperties;
    }

    public class MySimpleArrayAdapter extends ArrayAdapter<Properties_pointHistory> {
        private final Context context;
        private final ArrayList<Properties_pointHistory> rowProperties;

        public MySimpleArrayAdapter(Context context, ArrayList<Properties_pointHistory> rowProperties) {
            // The -1 layout id is never used, because getView inflates its own row layout.
            super(context, -1, rowProperties);
            this.context = context;
            this.rowProperties = rowProperties;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call inflates a fresh row.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.listview_adapter_point_history, parent, false);

            //------- text Date ------------------------------------------------------------------
            TextView txt_date = rowView.findViewById(R.id.txt_history_date);
            // Reads the fragment's field, which is the same list passed to this adapter at
            // construction.
            txt_date.setText(arrRowProperties.get(position).getDate());
            //------- text Category --------------------------------------------------------------
            TextView txt_category = rowView.findViewById(R.id.txt_history_category);
            txt_category.setText(arrRowProperties.get(position).getCategory());
            //------- text Title ------------------------------------------------------------------
            TextView txt_title = rowView.findViewById(R.id.txt_history_title);
            txt_title.setText(arrRowProperties.get(position).getTitle());
            //------- text ID --------------------------------------------------------------------
            TextView txt_id = rowView.findViewById(R.id.txt_history_id);
            txt_id.setText(arrRowProperties.get(position).getID());
            //------- text Point -----------------------------------------------------------------
            TextView txt_point = rowView.findViewById(R.id.txt_history_point);
            txt_point.setText(arrRowProperties.get(position).getPoint());
            //------- text Status ----------------------------------------------------------------
            TextView txt_status = rowView.findViewById(R.id.txt_history_status);
            txt_status.setText(arrRowProperties.get(position).getStatus());

            // colour and sign of the point value depend on the history type
            if (arrRowProperties.get(position).getType().contentEquals("1") || arrRowProperties.get(position).getType().contentEquals("3")) {
                txt_status.setTextColor(getResources().getColor(R.color.btn_green));
                txt_point.setTextColor(getResources().getColor(R.color.btn_green));
                txt_point.setText("+" + txt_point.getText());
            }
            else if (arrRowProperties.get(position).getType().contentEquals("2")) {
                txt_status.setTextColor(getResources().getColor(R.color.colorAccent));
                txt_point.setTextColor(getResources().getColor(R.color.colorAccent));
                txt_point.setText("-" + txt_point.getText());
            }
            else if(arrRowProperties.get(position).getType().contentEquals("MENUNGGU KONFIRMASI"))
            {
                // This branch compares the type, not the status, with "MENUNGGU KONFIRMASI" and
                // shows the point unsigned in the dark primary colour.
                txt_status.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                txt_point.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                txt_point.setText(txt_point.getText());
            }

            // A type that matches no branch keeps the layout's colours and an unsigned point.
            return rowView;
        }
    }
}
