/*
 * Checks the point-history screen against replies from the test server, using Robolectric to drive
 * the real activities. The screen is reached from the home menu or started directly with
 * StartDate, EndDate and Status extras, and Activity_Search_Filter sends those same extras back to
 * reopen it. Rows are read through the list's own adapter, so the assertions do not depend on
 * which rows have been laid out. `open` keeps the controller of the latest history screen in a
 * field so a test can recreate that screen later. The last test exercises DropDownArrayAdapter
 * directly, with no login and no server.
 */
package id.co.mirafen.Activities.PointHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import id.co.mirafen.Activities.MainActivity;
import id.co.mirafen.AppTestBase;
import id.co.mirafen.R;
import id.co.mirafen.Utils.Widgets.DropDown.DropDownArrayAdapter;
import id.co.mirafen.Utils.Widgets.DropDown.DropDownObject;
import id.co.mirafen.Utils.Widgets.DropDown.DropdownListener;
import id.co.mirafen.Utils.Widgets.InstantAutoComplete;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class PointHistoryTest extends AppTestBase {

    /**
     * Set on every `open`, so `recreate` in a test always acts on the most recently opened history
     * screen.
     */
    private ActivityController<Activity_PointHistory> controller;

    private Activity_PointHistory open(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(Activity_PointHistory.class, intent).setup();
        Activity_PointHistory history = controller.get();
        // The list is checked after setup finishes; waiting until it exists keeps later reads from
        // hitting a null view.
        waitUntil(() -> history.findViewById(R.id.recipe_list_view) != null);
        return history;
    }

    /** The rows as "title point" with the point's colour, through the list's own adapter. */
    private String rows(Activity history) {
        ListView list = history.findViewById(R.id.recipe_list_view);
        StringBuilder out = new StringBuilder();
        // Each row is built through `getView(i, null, list)`, so every position is bound fresh,
        // including rows a real ListView would not have laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView point = row.findViewById(R.id.txt_history_point);
            out.append(((TextView) row.findViewById(R.id.txt_history_title)).getText()).append(' ').append(point.getText())
                    .append(String.format(" #%06X", point.getCurrentTextColor() & 0xFFFFFF)).append('\n');
        }
        return out.toString();
    }

    @Test
    public void rowsShowSignAndColourByTypeAndTheFilteredStatusNarrowsThem() throws Exception {
        login("user@example.com");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView menu = home.findViewById(R.id.gridview_subheader);
        // Position 2 of the home menu grid starts the point-history screen, and the test opens
        // that started intent.
        menu.performItemClick(null, 2, 2);
        Activity_PointHistory history = open(shadowOf(home).getNextStartedActivity());
        // The sign and colour follow the row's type: "+" rows print #2E7D32, "-" rows print
        // #C62828, and the unsigned cashback row prints #0D47A1.
        assertEquals("Daftar di Toko Kilat +5000 #2E7D32\n"
                + "Cashback Belanja Hemat 12000 #0D47A1\n"
                + "Review Toko Kilat +2000 #2E7D32\n"
                + "Pulsa 10.000 (1x) -11000 #C62828\n"
                + "[WOF] 50 Point +50 #2E7D32\n", rows(history));

        history.findViewById(R.id.btn_filter).performClick();
        Activity filter = Robolectric.buildActivity(Activity_Search_Filter.class, shadowOf(history).getNextStartedActivity()).setup().get();
        InstantAutoComplete status = filter.findViewById(R.id.txt_status);
        status.performClick();
        settle();
        // The popup is read by reflection so the test can click one of its options the way a user
        // would.
        ListPopupWindow popup = ReflectionHelpers.getField(status, "mPopup");
        ListView options = popup.getListView();
        // Option index 2 is expected to be the status "DITOLAK", as the next assertion checks.
        options.performItemClick(options.getChildAt(2), 2, 2);
        assertEquals("DITOLAK", status.getText().toString());
        filter.findViewById(R.id.btn_filter_confirmation).performClick();
        // Filtering on "DITOLAK" leaves one of the five rows shown above.
        assertEquals("Review Toko Kilat +2000 #2E7D32\n", rows(open(shadowOf(filter).getNextStartedActivity())));
    }

    @Test
    public void emptyListShowsThePlaceholderAndAButtonHome() throws Exception {
        login("user@example.com");
        // No rows exist in this 2001 range, which drives the screen into its empty state.
        Activity history = open(new Intent().putExtra("StartDate", "2001-01-01").putExtra("EndDate", "2001-01-20").putExtra("Status", "SEMUA STATUS"));
        assertEquals(View.GONE, history.findViewById(R.id.recipe_list_view).getVisibility());
        assertEquals(View.VISIBLE, history.findViewById(R.id.img_no_content).getVisibility());
        history.findViewById(R.id.btn_get_point).performClick();
        Intent home = shadowOf(history).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // `getFlags` is compared for equality, so the home intent must carry exactly these two
        // flags and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());

        // recreated by the system, as on a rotation, it asks again
        Activity rotated = controller.recreate().get();
        // The recreated screen loads again in the background, so the test waits for the
        // placeholder rather than asserting it straight away.
        waitUntil(() -> rotated.findViewById(R.id.img_no_content).getVisibility() == View.VISIBLE);
    }

    /**
     * The month follows Calendar numbering, where 0 is January. Pressing the positive button runs
     * the date listener, and `settle` lets the field update before the next step.
     */
    private void pick(Activity filter, int field, int year, int month, int day) throws Exception {
        filter.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private String confirm(Activity filter) {
        filter.findViewById(R.id.btn_filter_confirmation).performClick();
        // The latest dialog is cast, so this helper is only valid after a click that raises a
        // SweetAlertDialog.
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    @Test
    public void filterRefusesAWrongOrMonthLongRangeAndSendsAShorterOne() throws Exception {
        login("user@example.com");
        Activity filter = Robolectric.buildActivity(Activity_Search_Filter.class).setup().get();
        // An end date one day before the start date gets the wrong-date message.
        pick(filter, R.id.txt_startdate, 2024, Calendar.MARCH, 16);
        pick(filter, R.id.txt_enddate, 2024, Calendar.MARCH, 15);
        assertEquals("Tanggal yang anda masukan salah", confirm(filter));
        // 15 February to 15 March is a full month, so it is refused with the maximum-range
        // message.
        pick(filter, R.id.txt_startdate, 2024, Calendar.FEBRUARY, 15);
        assertEquals("Maksimum jarak tanggal adalah 1 bulan", confirm(filter));
        // the 1st to the 31st of March is shorter than a month
        pick(filter, R.id.txt_enddate, 2024, Calendar.MARCH, 31);
        pick(filter, R.id.txt_startdate, 2024, Calendar.MARCH, 1);
        filter.findViewById(R.id.btn_filter_confirmation).performClick();
        // `next` reads the history intent that this confirmation started, which leaves the later
        // `getNextStartedActivity` call to return the following start.
        assertEquals("2024-03-01", next(filter, Activity_PointHistory.class).getCharSequenceExtra("StartDate").toString());

        // ten days up to today: the server keeps the rows in that range
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar day = Calendar.getInstance();
        pick(filter, R.id.txt_enddate, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The end date is formatted before `day` is moved back ten days, so the expected status
        // and end date come first in the string.
        String extras = "SEMUA STATUS " + format.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, -10);
        pick(filter, R.id.txt_startdate, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        filter.findViewById(R.id.btn_filter_confirmation).performClick();
        Intent reopened = shadowOf(filter).getNextStartedActivity();
        // The three extras are joined into one string so that a single assertion checks start,
        // status and end together.
        assertEquals(format.format(day.getTime()) + " " + extras, reopened.getCharSequenceExtra("StartDate") + " "
                + reopened.getCharSequenceExtra("Status") + " " + reopened.getCharSequenceExtra("EndDate"));
        // Two of the five rows from the first test fall outside the last ten days, so only three
        // remain.
        assertEquals("Daftar di Toko Kilat +5000 #2E7D32\n"
                + "Cashback Belanja Hemat 12000 #0D47A1\n"
                + "Review Toko Kilat +2000 #2E7D32\n", rows(open(reopened)));
    }

    @Test
    public void checkboxRowsRecycledKeepEachItemsStateAndTheLastShowsSaveWithTheCheckedItems() throws Exception {
        Activity filter = Robolectric.buildActivity(Activity_Search_Filter.class).setup().get();
        List<DropDownObject> saved = new ArrayList<>();
        DropDownArrayAdapter adapter = new DropDownArrayAdapter(filter, R.layout.list_view_row,
                new DropDownObject[]{new DropDownObject("1", "A"), new DropDownObject("2", "B"), new DropDownObject("3", "C")},
                new DropdownListener() {
                    public void onCancel() {}
                    public void onOk(ArrayList<DropDownObject> array) { saved.addAll(array); }
                }, filter.findViewById(R.id.txt_status));
        // Checkbox mode is what shows each row's checkbox and the save controls that are asserted
        // below.
        adapter.setCheckbox_mode(true);
        ListView list = new ListView(filter);
        View row = adapter.getView(0, null, list);
        ((CheckBox) row.findViewById(R.id.checkboxItem)).setChecked(true);
        // Passing the same row back for position 2 recycles it. Item C was never checked, so the
        // box must clear; that shows the state is kept per item and not per view.
        row = adapter.getView(2, row, list);
        assertFalse(((CheckBox) row.findViewById(R.id.checkboxItem)).isChecked());
        // The confirmation layout is visible on the last position, index 2 of 3.
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_confirmation).getVisibility());
        row.findViewById(R.id.txt_save_profile).performClick();
        // Saving hands `onOk` only the checked items, here just A from the earlier step.
        assertEquals("A", saved.get(0).attribute_label);
        assertEquals(1, saved.size());
    }
}
