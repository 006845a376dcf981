/*
 * Fills the drop-down of an AutoCompleteTextView with rows for an array of DropDownObject items,
 * in one of two modes chosen by setCheckbox_mode. In plain mode each row shows its label as text.
 * In checkbox mode each row shows a checkbox whose state lives in the shared checked array, and
 * the last row also shows confirm and cancel controls. Confirm gathers the checked items in array
 * order and passes them to the DropdownListener's onOk; cancel closes the drop-down and calls
 * onCancel. In checkbox mode every row bind also resizes the drop-down to fit all items.
 */
package id.co.mirafen.Utils.Widgets.DropDown;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import id.co.mirafen.R;

import java.util.ArrayList;

public class DropDownArrayAdapter extends ArrayAdapter<DropDownObject> {

    final String TAG = "DropDownArrayAdapter.java";
    private Context mContext;
    private int layoutResourceId;
    private DropDownObject data[] = null;
    private DropdownListener dropdownListener;
    private AutoCompleteTextView text_edit;
    private Boolean checkbox_mode = false;
    /**
     * Checked state per item, kept here since rows are recycled for other items while scrolling.
     */
    private boolean[] checked;

    public DropDownArrayAdapter(Context mContext, int layoutResourceId, DropDownObject[] data, DropdownListener dropdownListener, AutoCompleteTextView text_edit) {

        super(mContext, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.data = data;
        // Sized once from data, so indexes match adapter positions; every item starts unchecked.
        this.checked = new boolean[data.length];
        this.dropdownListener = dropdownListener;
        this.text_edit = text_edit;
    }

    public void setCheckbox_mode(Boolean checkbox_mode) {
        this.checkbox_mode = checkbox_mode;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View row = convertView;

        try {
            if (row == null) {
                // Inflation casts mContext to Activity; any other Context throws
                // ClassCastException here, which the catch below swallows, and row is returned as
                // null.
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
            }

            final DropDownObject item = data[position];
            CheckBox myCheckBox = row.findViewById(R.id.checkboxItem);
            TextView myTextView = row.findViewById(R.id.textViewItem);
            RelativeLayout layout_confirmation = row.findViewById(R.id.layout_confirmation);

            if (checkbox_mode) {
                row.setPadding(10, 0, 0, 0);
                myTextView.setVisibility(View.GONE);
                if (item.attribute_label instanceof String) {
                    myCheckBox.setText((String) item.attribute_label);
                }
                // The old listener is cleared before setChecked, so restoring a recycled row's
                // state can't fire the previous item's listener and overwrite that item's checked
                // entry.
                myCheckBox.setOnCheckedChangeListener(null);
                myCheckBox.setChecked(checked[position]);
                myCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        checked[position] = isChecked;
                    }
                });
                // Only the last position shows the confirmation controls, so they appear once, at
                // the end of the list.
                if (position != data.length - 1) {
                    layout_confirmation.setVisibility(View.GONE);
                } else {
                    layout_confirmation.setVisibility(View.VISIBLE);
                }

                TextView txt_save_profile = row.findViewById(R.id.txt_save_profile);
                txt_save_profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //generate list

                        ArrayList<DropDownObject> selectedArray = new ArrayList<>();
                        // Selection is read from the checked state kept per item, not from the
                        // on-screen rows, which hold only the visible items.
                        for (int x = 0; x < data.length; x++) {
                            if (checked[x]) {
                                selectedArray.add(data[x]);
                            }
                        }


                        dropdownListener.onOk(selectedArray);
                    }
                });

                TextView txt_cancel_profile = row.findViewById(R.id.txt_cancel_profile);
                txt_cancel_profile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        text_edit.dismissDropDown();
                        dropdownListener.onCancel();
                    }
                });

                // The height allows 33dp per item plus one extra 33dp slot, converted to pixels by
                // screen density. For example, five items at density 2.0 give 2.0 * (33 + 165) =
                // 396 px, and the fixed 200dp width becomes 400 px.
                float scale = mContext.getResources().getDisplayMetrics().density;
                int dropDownHeight = (int) (scale * (33 + (data.length * 33)));
                text_edit.setDropDownHeight(dropDownHeight);
                int dropDownWidth = (int) (200 * scale);
                text_edit.setDropDownWidth(dropDownWidth);

            } else {
                // Plain mode hides the confirmation bar and the checkbox, leaving only the text
                // label.
                layout_confirmation.setVisibility(View.GONE);
                myCheckBox.setVisibility(View.GONE);
                // A label that isn't a String is not set, so the view keeps whatever text it
                // already had.
                if (item.attribute_label instanceof String) {
                    myTextView.setText((String) item.attribute_label);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }
}
