/*
 * Drives the redeem flows end to end through the real home, redeem, detail and affirmation
 * activities, with ApiServer supplying the server's replies. `openTab` logs in, opens redeem from
 * home, stores it in the shared `redeem` field and returns a tab's grid. `grid` and `tap` both
 * read that field, so `openTab` must run first in each test that uses them. `tap` builds the
 * detail screen from the intent the grid click started, and `started` waits on Robolectric's
 * started-intent queue for a given screen. Tests then check stock, quantities, bills, maintenance
 * and profile checks through the texts and intent extras each screen shows.
 */
package id.co.mirafen.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.squareup.picasso.Picasso;

import id.co.mirafen.Activities.DetailLandingPage.Activity_DetailLandingPage;
import id.co.mirafen.Activities.Home.RedeemPointsDetails.Activity_RedeemDetails;
import id.co.mirafen.Activities.Home.RedeemPointsDetails.Activity_Redemption_Affirmation;
import id.co.mirafen.Activities.MaintenancePage.Activity_MaintenancePage;
import id.co.mirafen.Activities.Search.Activity_Search;
import id.co.mirafen.AppTestBase;
import id.co.mirafen.R;
import id.co.mirafen.Utils.AppSingletonCollection;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.ApiServer;

/**
 * The `redeem` field holds the redeem screen that `openTab` opened most recently.
 */
public class RedeemTest extends AppTestBase {

    // Tabs follow the server's categories: 0 Pembayaran, 1 Pulsa, 2 Gadget.
    private Activity_RedeemDetails redeem;

    @Test
    public void goodsRedeemSucceedsAndTooFewPointsFailsWithTheServersMsg() throws Exception {
        GridView grid = openTab("user@example.com", 2);
        // The first goods cell shows its price "75.000" as the subtitle.
        assertEquals("75.000", text(grid.getChildAt(0), R.id.txt_gridviewmenu_subtitle));
        redeem.findViewById(R.id.btn_search).performClick();
        // `started` fails to find a match unless the search button really starts Activity_Search.
        started(redeem, Activity_Search.class);

        Activity_DetailLandingPage headphone = tap(grid, 0);
        // The test waits for the stock reply so that the quantity spinner belongs to a loaded
        // item.
        waitUntil(() -> "Stok tersedia".equals(text(headphone, R.id.txt_stock_info)));
        assertEquals("SUCCESS", redeemLastQuantity(headphone).getStringExtra("affirmation_state"));

        // The same last-quantity redeem on the third goods item fails, and the affirmation screen
        // built from its intent shows the server's message.
        Intent fail = redeemLastQuantity(tap(grid, 2));
        assertEquals("FAIL", fail.getStringExtra("affirmation_state"));
        Activity result = Robolectric.buildActivity(Activity_Redemption_Affirmation.class, fail).setup().get();
        assertEquals("Penukaran Gagal", text(result, R.id.txt_title_confirmation));
        assertTrue(text(result, R.id.txt_subtitle_confirmation).startsWith("Point Anda tidak mencukupi"));
    }

    @Test
    public void billIsCheckedThenPaidAndAnUnknownIdShowsTheServersMsg() throws Exception {
        Activity_DetailLandingPage pln = tap(openTab("user@example.com", 0), 0);
        // A bill item's button reads "Cek Tagihan", and the first press looks the bill up.
        assertEquals("Cek Tagihan", text(pln, R.id.btn_goto_affiliate));
        ((EditText) pln.findViewById(R.id.edit_customer_id)).setText("999");
        pln.findViewById(R.id.btn_goto_affiliate).performClick();
        // ID 999 is unknown to the server, so the lookup ends in an alert carrying the server's
        // message.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        assertEquals("Nomor pelanggan 999 tidak ditemukan", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());

        ((EditText) pln.findViewById(R.id.edit_customer_id)).setText("512345678901");
        pln.findViewById(R.id.btn_goto_affiliate).performClick();
        // The alert above stays the latest dialog until the invoice dialog appears, which is why
        // the wait is on it no longer being a SweetAlertDialog.
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        Dialog invoice = ShadowDialog.getLatestDialog();
        assertEquals("151000", ((TextView) invoice.findViewById(R.id.txt_total)).getText().toString());
        // Agreeing to the invoice starts the affirmation screen, which repeats the customer's name
        // and the total.
        invoice.findViewById(R.id.btn_agree).performClick();
        Activity result = Robolectric.buildActivity(Activity_Redemption_Affirmation.class, started(pln, Activity_Redemption_Affirmation.class)).setup().get();
        assertEquals("Budi Santoso", text(result, R.id.txt_name));
        assertEquals("151000", text(result, R.id.txt_total));
        // Bill payments show the payment-detail block. The pulsa test below expects it GONE.
        assertEquals(View.VISIBLE, result.findViewById(R.id.layout_payment_detail).getVisibility());
    }

    @Test
    public void pdamBillIsLookedUpInTheAreaChosenInTheSpinnerAndLaterQuantityPagesListTheirOwnStock() throws Exception {
        Activity_DetailLandingPage pdam = tap(openTab("user@example.com", 0), 1);
        Spinner areas = pdam.findViewById(R.id.spinner_amount);
        // The spinner on a PDAM item holds three areas, and the test waits for them before using
        // it.
        waitUntil(() -> areas.getAdapter() != null && areas.getCount() == 3);
        // The item's own reply, coming after the area list, leaves the areas in the spinner.
        pdam.onResponse(0, "https://mobile-api.points.example/v1.0/point/item_detail",
                "{\"status\":true,\"data\":{\"exchange_detail_description\":\"\",\"exchange_detail_condition\":\"\",\"stock\":{\"available\":true}}}");
        assertEquals(3, areas.getCount());
        ((EditText) pdam.findViewById(R.id.edit_customer_id)).setText("1001001");
        areas.setSelection(1);
        // With area 1 selected, customer 1001001 is not found, so an alert follows.
        pdam.findViewById(R.id.btn_goto_affiliate).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        areas.setSelection(0);
        // The same customer in area 0 gets an invoice of 89500, which shows the lookup uses the
        // spinner's area.
        pdam.findViewById(R.id.btn_goto_affiliate).performClick();
        waitUntil(() -> !(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog));
        assertEquals("89500", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_total)).getText().toString());

        // A quantity page after it, and after another quantity page, lists only its own stock.
        Activity_DetailLandingPage headphone = tap(grid(2), 0);
        // "Pilih" comes first and the quantities 1 to 5 follow.
        assertEquals("[Pilih, 1, 2, 3, 4, 5]", quantities(headphone));
        ((Spinner) headphone.findViewById(R.id.spinner_amount)).setSelection(2);
        headphone.findViewById(R.id.btn_goto_affiliate).performClick();
        assertEquals("SUCCESS", started(headphone, Activity_Redemption_Affirmation.class).getStringExtra("affirmation_state"));
        assertEquals("[Pilih, 1, 2, 3]", quantities(tap(grid(2), 0)));
    }

    @Test
    public void reusedShopCellsShowTheirOwnItemAndAnUnlimitedFreeItemAsksForAQuantity() throws Exception {
        GridView grid = openTab("user@example.com", 3);
        // The test waits until all three cells exist and the first two have bitmaps, so that
        // `second` below is a loaded image.
        waitUntil(() -> grid.getChildCount() == 3 && bitmap(grid.getChildAt(0)) != null && bitmap(grid.getChildAt(1)) != null);
        // Scrolling binds a cell again to another item: here the free item's cell to a priced one.
        View cell = grid.getChildAt(2);
        // Cell 2 holds the free item, which hides its points icon.
        assertEquals(View.INVISIBLE, cell.findViewById(R.id.img_point).getVisibility());
        grid.getAdapter().getView(0, cell, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.img_point).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.txt_gridviewmenu_subtitle).getVisibility());

        // Bound again while the first item's image is still loading, the cell keeps the second's.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Invalidating that URL in Picasso stops the first image from coming back at once from
        // memory, so its load is still pending when the cell is rebound.
        Picasso.get().invalidate(started(redeem, Activity_DetailLandingPage.class).getStringExtra("bonus_point_detail_image"));
        Bitmap second = bitmap(grid.getChildAt(1));
        grid.getAdapter().getView(0, cell, grid);
        // Rebinding from item 0 to item 1 straight away means the slow first image arrives after
        // the cell has moved on.
        grid.getAdapter().getView(1, cell, grid);
        // The repeated settles give any late image time to land before the check.
        for (int i = 0; i < 40; i++) settle();
        assertSame(second, bitmap(cell));

        Activity_DetailLandingPage free = tap(grid, 2);
        waitUntil(() -> "Stok tersedia".equals(text(free, R.id.txt_stock_info)));
        // Redeeming the free item without a quantity raises the quantity alert.
        free.findViewById(R.id.btn_goto_affiliate).performClick();
        assertEquals("Harap memilih jumlah barang yang akan ditukarkan", ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText());
    }

    @Test
    public void plnTokenAndPulsaRedeemAtOnce() throws Exception {
        // Item 4 of tab 0 is a PLN token, which redeems at once with no invoice dialog.
        Activity_DetailLandingPage token = tap(openTab("user@example.com", 0), 4);
        ((EditText) token.findViewById(R.id.edit_customer_id)).setText("12345678");
        token.findViewById(R.id.btn_goto_affiliate).performClick();
        assertEquals("SUCCESS", started(token, Activity_Redemption_Affirmation.class).getStringExtra("affirmation_state"));

        Activity_DetailLandingPage pulsa = tap(grid(1), 0);
        assertEquals("No. HP: 081234567890", text(pulsa, R.id.txt_app_name));
        pulsa.findViewById(R.id.btn_goto_affiliate).performClick();
        Intent success = started(pulsa, Activity_Redemption_Affirmation.class);
        assertEquals("SUCCESS", success.getStringExtra("affirmation_state"));
        Activity result = Robolectric.buildActivity(Activity_Redemption_Affirmation.class, success).setup().get();
        assertEquals(View.GONE, result.findViewById(R.id.layout_payment_detail).getVisibility());
    }

    @Test
    public void incompleteProfileGetsItsAlert() throws Exception {
        // The profile alert shows even though no quantity is chosen either, which means this check
        // comes before the quantity check.
        assertEquals("Silahkan untuk melengkapi profil terlebih dahulu.", alertOnRedeem("incomplete@example.com"));
    }

    @Test
    public void unverifiedEmailGetsItsAlert() throws Exception {
        assertEquals("Silahkan melakukan Verifikasi Email terlebih dahulu.", alertOnRedeem("unverified@example.com"));
    }

    @Test
    public void itemPageWhoseItemNeverLoadedAsksForAQuantity() throws Exception {
        // A complete, verified user gets past both profile checks and reaches the quantity alert.
        assertEquals("Harap memilih jumlah barang yang akan ditukarkan", alertOnRedeem("user@example.com"));
    }

    @Test
    public void maintenanceEntryForTheItemOpensTheMaintenancePage() throws Exception {
        // Maintenance is registered for the detail screen's class together with the item code
        // "GDT_HEADPHONE".
        ApiServer.addMaintenance(Activity_DetailLandingPage.class.getName(), "GDT_HEADPHONE");
        GridView grid = openTab("user@example.com", 2);
        // The maintenance list must have loaded before the tap, because the detail screen checks
        // it when it opens.
        waitUntil(() -> !AppSingletonCollection.getInstance().get_maintenance_list().isEmpty());
        Activity_DetailLandingPage headphone = tap(grid, 0);
        assertTrue(headphone.isFinishing());
        started(headphone, Activity_MaintenancePage.class);
    }

    @Test
    public void malformedOrFailedCategoryRepliesStillGiveEveryTab() throws Exception {
        // A reply with a true status but no data must still finish loading and hide the progress
        // view.
        ApiServer.answer("point/productxtag", 200, "{\"status\":true}");
        openTab("user@example.com", 0);
        assertEquals(View.GONE, redeem.findViewById(R.id.loading_progress).getVisibility());
        ApiServer.answer("point/productxtag", 200, "{\"status\":false}");
        Activity_RedeemDetails again = Robolectric.buildActivity(Activity_RedeemDetails.class).setup().get();
        ViewPager pager = again.findViewById(R.id.viewpager);
        waitUntil(() -> pager.getAdapter() != null);
        // Even after a reply with a false status, the pager offers four tabs.
        assertEquals(4, pager.getAdapter().getCount());
    }

    /**
     * Logs in, opens redeem from home's menu and returns the tab's grid.
     */
    private GridView openTab(String email, int tab) throws Exception {
        login(email);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Redeem is only opened once home has loaded the redemption categories.
        waitUntil(() -> !AppSingletonCollection.getInstance().get_redemption_category().isEmpty());
        GridView menu = home.findViewById(R.id.gridview_subheader);
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        redeem = Robolectric.buildActivity(Activity_RedeemDetails.class, started(home, Activity_RedeemDetails.class)).setup().get();
        waitUntil(() -> ((ViewPager) redeem.findViewById(R.id.viewpager)).getAdapter() != null);
        return grid(tab);
    }

    private GridView grid(int tab) throws InterruptedException {
        ViewPager pager = redeem.findViewById(R.id.viewpager);
        // Selecting the tab and settling gives its fragment a view to search.
        pager.setCurrentItem(tab);
        settle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.cardview_menu_grid);
    }

    private Activity_DetailLandingPage tap(GridView grid, int position) throws InterruptedException {
        // The grid child is passed as the clicked view, so the grid's click listener sees a real
        // cell.
        grid.performItemClick(grid.getChildAt(position), position, position);
        return Robolectric.buildActivity(Activity_DetailLandingPage.class, started(redeem, Activity_DetailLandingPage.class)).setup().get();
    }

    private static Bitmap bitmap(View cell) {
        Drawable image = ((ImageView) cell.findViewById(R.id.imageview_cover_art)).getDrawable();
        // This returns null until a bitmap is set, for example while a placeholder or no drawable
        // is shown.
        return image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap() : null;
    }

    private Intent redeemLastQuantity(Activity_DetailLandingPage detail) throws InterruptedException {
        Spinner spinner = detail.findViewById(R.id.spinner_amount);
        waitUntil(() -> spinner.getAdapter() != null);
        // The last index is the highest quantity: with [Pilih, 1, 2, 3, 4, 5], a count of 6
        // selects index 5, which is 5.
        spinner.setSelection(spinner.getCount() - 1);
        detail.findViewById(R.id.btn_goto_affiliate).performClick();
        return started(detail, Activity_Redemption_Affirmation.class);
    }

    private String quantities(Activity_DetailLandingPage detail) throws InterruptedException {
        waitUntil(() -> "Stok tersedia".equals(text(detail, R.id.txt_stock_info)));
        Spinner spinner = detail.findViewById(R.id.spinner_amount);
        List<Object> entries = new ArrayList<>();
        // Collecting the items into a list gives `toString` output such as "[Pilih, 1, 2, 3]".
        for (int i = 0; i < spinner.getCount(); i++) entries.add(spinner.getItemAtPosition(i));
        return entries.toString();
    }

    private String alertOnRedeem(String email) throws InterruptedException {
        login(email);
        Activity detail = Robolectric.buildActivity(Activity_DetailLandingPage.class,
                new Intent().putExtra("detail_landing_page_Type", 2)).setup().get();
        detail.findViewById(R.id.btn_goto_affiliate).performClick();
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText();
    }

    /**
     * Waits for the next start of the given screen; Robolectric keeps one queue of started
     * intents for all activities, so the others are skipped.
     */
    private Intent started(Activity from, Class<?> screen) throws InterruptedException {
        // A one-element array lets the lambda hand the matching intent back out to this method.
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            // Each intent that does not match is taken off the queue and dropped, so a later call
            // sees only newer starts.
            while ((next[0] = shadowOf(from).getNextStartedActivity()) != null) {
                if (next[0].getComponent().getClassName().equals(screen.getName())) return true;
            }
            return false;
        });
        return next[0];
    }
}
