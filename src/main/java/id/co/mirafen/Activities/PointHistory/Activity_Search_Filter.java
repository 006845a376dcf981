/*
 * Collects the filter for the point-history list: a status picked from a drop-down list and an
 * optional date range chosen through date-picker dialogs. Both date fields share one Calendar and
 * one date listener, and a field records itself as the target when it opens its picker, so the
 * chosen date is written back into that field. The search button checks the range and starts
 * Activity_PointHistory with StartDate, EndDate and Status extras, then closes this screen.
 * Invalid input stays on this screen and shows an alert instead.
 */
package id.co.mirafen.Activities.PointHistory;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import id.co.mirafen.R;
import id.co.mirafen.Utils.Widgets.DropDown.DropDownArrayAdapter;
import id.co.mirafen.Utils.Widgets.DropDown.DropDownObject;
import id.co.mirafen.Utils.Widgets.DropDown.DropdownListener;
import id.co.mirafen.Utils.Widgets.InstantAutoComplete;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Activity_Search_Filter extends AppCompatActivity implements DropdownListener {
    /**
     * Shared by both date pickers. Each pick overwrites it, so either dialog opens on the last
     * date picked in either field, or on today before any pick.
     */
    private Calendar myCalendar;
    /**
     * Field that most recently opened a picker. updateLabel writes into it, so it must be set
     * before a date can be confirmed.
     */
    private EditText edit_current_txt_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity__search__filter);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ImageButton imgBtn_back = findViewById(R.id.btn_back);
        imgBtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without starting the history screen, so no filter is applied.
                finish();
            }
        });
        final InstantAutoComplete txt_status = findViewById(R.id.txt_status);
        // The shown text of the chosen row becomes the Status extra, so the history screen gets
        // these labels rather than a separate key.
        setDropDown(txt_status, new DropDownObject[]{new DropDownObject("All", "SEMUA STATUS"),new DropDownObject("DISETUJUI", "DISETUJUI"),new DropDownObject("DITOLAK", "DITOLAK"), new DropDownObject("MENUNGGU KONFIRMASI", "MENUNGGU KONFIRMASI")}, false);
        // Default text, so an untouched filter sends "SEMUA STATUS" as Status.
        txt_status.setText("SEMUA STATUS");

        myCalendar = Calendar.getInstance();

//------ Date Picker --------------------------------------------------------------------
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // All three fields are set before updateLabel, because updateLabel formats from
                // this calendar.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };
        final EditText txt_startdate = findViewById(R.id.txt_startdate);
        txt_startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on the shared calendar's date, not on the date already in this
                // field.
                new DatePickerDialog(Activity_Search_Filter.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                Drawable drawable = getResources().getDrawable(R.drawable.ico_caret_up);
                txt_startdate.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                // Assigning after show() still works, because onDateSet only runs once the user
                // confirms. No cancel listener is set, so a dismissed dialog leaves the up caret
                // in place.
                edit_current_txt_date = txt_startdate;
            }
        });
        // Mirrors the start field. Only the assignment of edit_current_txt_date tells the shared
        // listener which field to fill.
        final EditText txt_enddate = findViewById(R.id.txt_enddate);
        txt_enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(Activity_Search_Filter.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
                Drawable drawable = getResources().getDrawable(R.drawable.ico_caret_up);
                txt_enddate.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                edit_current_txt_date = txt_enddate;
            }
        });

//----------------------------------------------------------------------------------------

        Button btn_search = findViewById(R.id.btn_filter_confirmation);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern that updateLabel writes, so picked dates parse. Parsing is lenient,
                // so text such as 2024-13-01 rolls over to 2025-01-01 instead of failing.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // The range is checked only when both dates are filled. Otherwise the else
                    // branch runs.
                    if (!txt_startdate.getText().toString().isEmpty() && !txt_enddate.getText().toString().isEmpty()) {
                        Date start_date = dateFormat.parse(txt_startdate.getText().toString());
                        Date end_date = dateFormat.parse(txt_enddate.getText().toString());
                        // earliest allowed start date: one month before the end date
                        Date maxDate = dateFormat.parse(txt_enddate.getText().toString());
                        // Calendar.add carries across years and keeps to the shorter month: an end
                        // of 2024-01-15 gives 2023-12-15, and 2024-03-31 gives 2024-02-29. With an
                        // end of 2024-03-15, the start must be 2024-02-16 or later.
                        Calendar monthBefore = Calendar.getInstance();
                        monthBefore.setTime(maxDate);
                        monthBefore.add(Calendar.MONTH, -1);
                        maxDate = monthBefore.getTime();
                        // Reversed dates are rejected first. A start equal to the end passes here
                        // and goes on to the length check.
                        if (start_date.after(end_date)) {
                            SweetAlertDialog oDialog = new SweetAlertDialog(Activity_Search_Filter.this);
                            oDialog.setTitleText("Info").setContentText("Tanggal yang anda masukan salah").show();
                        } else {
                            // A start exactly one month back counts as too long. For an end of
                            // 2024-03-31, maxDate is 2024-02-29: a start of 2024-02-29 is refused
                            // and 2024-03-01 is accepted.
                            if (start_date.before(maxDate) || start_date.equals(maxDate))
                            {
                                SweetAlertDialog oDialog = new SweetAlertDialog(Activity_Search_Filter.this);
                                oDialog.setTitleText("Info").setContentText("Maksimum jarak tanggal adalah 1 bulan").show();
                            } else {
                                // The extras are the fields' CharSequence text, and a one-day
                                // range (start equals end) is accepted.
                                Intent i = new Intent(getBaseContext(), Activity_PointHistory.class);
                                i.putExtra("StartDate", txt_startdate.getText());
                                i.putExtra("EndDate", txt_enddate.getText());
                                i.putExtra("Status", txt_status.getText());
                                startActivity(i);
                                // Removes the filter screen from the back stack once the history
                                // screen is started.
                                finish();
                            }
                        }
                    }
                    else
                    {
                        // When either date is empty, both are sent as empty strings, so a single
                        // filled date is dropped. Status is still sent.
                        Intent i = new Intent(getBaseContext(), Activity_PointHistory.class);
                        i.putExtra("StartDate", "");
                        i.putExtra("EndDate", "");
                        i.putExtra("Status", txt_status.getText());
                        startActivity(i);
                        finish();
                    }
                } catch (ParseException e) {
                    // Unparseable text gets the same message as a reversed range.
                    SweetAlertDialog oDialog = new SweetAlertDialog(Activity_Search_Filter.this);
                    oDialog.setTitleText("Info").setContentText("Tanggal yang anda masukan salah").show();
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Formats the shared calendar with Locale.US, so the digits match the yyyy-MM-dd pattern the
     * search button parses. It then turns the caret back down on the field that opened the picker.
     */
    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edit_current_txt_date.setText(sdf.format(myCalendar.getTime()));
        Drawable drawable = getResources().getDrawable(R.drawable.ico_caret_down);
        edit_current_txt_date.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
    }
    /**
     * Attaches the drop-down adapter to the field and passes this activity as its
     * DropdownListener. The check-mode flag goes to the adapter unchanged.
     */
    private void setDropDown(final AutoCompleteTextView text_edit, DropDownObject[] oArray, Boolean Shown_CheckMode)
    {
        DropDownArrayAdapter adapter = new DropDownArrayAdapter(this, R.layout.list_view_row, oArray, this, text_edit);
        adapter.setCheckbox_mode(Shown_CheckMode);
        text_edit.setAdapter(adapter);
        text_edit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Assumes each row view is a RelativeLayout whose first child is a TextView. Any
                // other row layout fails this cast or the next one.
                RelativeLayout mRelativeLayout = (RelativeLayout) view;
                TextView mTextView = (TextView) mRelativeLayout.getChildAt(0);
                // Copies only the row's visible text into the field, so the chosen label, not an
                // object, is what the search later sends.
                text_edit.setText(mTextView.getText().toString());
                Drawable drawable = getResources().getDrawable(R.drawable.ico_caret_down);
                text_edit.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            }

        });
        text_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Drawable drawable = getResources().getDrawable(R.drawable.ico_caret_up);
                text_edit.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                // Opens the full list on every tap, whatever text the field holds.
                text_edit.showDropDown();
            }
        });
    }


    /**
     * Both DropdownListener callbacks are empty, so calls from the adapter have no effect on this
     * screen.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onOk(ArrayList<DropDownObject> array) {

    }
}
