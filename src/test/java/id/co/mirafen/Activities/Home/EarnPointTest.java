/*
 * Robolectric tests for the earn-point section of MainActivity and the screens it opens: the menu
 * cards, the bonus point list, the online shop voucher list, the partner grid and the merchant
 * page. Each test logs in through the inherited login helper, builds an activity, and polls with
 * waitUntil until data served by the ApiServer stub is on screen. Taps are then checked through
 * the Intent that next returns for the expected screen, and some of those Intents are fed into
 * Robolectric.buildActivity to test the screen they open. Failure cases make ApiServer answer a
 * path with status 500 before the screen under test is built.
 */
package id.co.mirafen.Activities.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import id.co.mirafen.Activities.DetailLandingPage.Activity_DetailLandingPage;
import id.co.mirafen.Activities.Home.EarnPointDetails.BonusPointDetails.Activity_BonusPointMenuList;
import id.co.mirafen.Activities.Home.EarnPointDetails.ExcitePartner.Activity_ExcitePartnerList;
import id.co.mirafen.Activities.Home.EarnPointDetails.MerchantDetails.Activity_MerchantDetails;
import id.co.mirafen.Activities.Home.EarnPointDetails.OnlineShop.Activity_VoucherOnlineShopList;
import id.co.mirafen.Activities.Home.Promo.voucher.Activity_VoucherAffiliate;
import id.co.mirafen.Activities.MainActivity;
import id.co.mirafen.Activities.WOF.WOF_Activity;
import id.co.mirafen.AppTestBase;
import id.co.mirafen.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import stubs.ApiServer;

/**
 * A very tall screen, so the card list, grids and rows lay out every child at once and getChildAt
 * and getChildCount reach all of them.
 */
@Config(qualifiers = "h2000dp")
public class EarnPointTest extends AppTestBase {

    /**
     * Passes the grid's child at the same index as the clicked view, which only lines up while the
     * grid is unscrolled and its first visible item is position 0.
     */
    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, 0);
    }

    /** The rows of the pager's current tab. */
    private ListView rows(AppCompatActivity activity) throws InterruptedException {
        // Returns the ListView at the root of the pager's current page; the cast fails if that
        // page's root view is anything else.
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // settle first lets the pager attach its pages, so instantiateItem finds the fragment
        // already made for the current item.
        settle();
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        // The page's view and rows arrive after its request answers, so this waits for at least
        // one row before the ListView is returned.
        waitUntil(() -> page.getView() != null && ((ListView) page.getView()).getChildCount() > 0);
        return (ListView) page.getView();
    }

    @Test
    public void homeShowsTheThreeCardsWhoseTapsOpenTheirScreens() throws Exception {
        login("user@example.com");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity_EarnPoint earn = (Activity_EarnPoint) home.getSupportFragmentManager().findFragmentById(R.id.earnpoint_container);
        RecyclerView cards = earn.getView().findViewById(R.id.recycler_view);
        waitUntil(() -> cards.getChildCount() == 3);
        // Each row is one card: its title, then its grid labels in order, so a card's grid holds
        // one child fewer than its row, e.g. 4 - 1 = 3 for the first card.
        String[][] expected = {{"Belanja Online", "Fashion", "Elektronik", "Travel"},
                {"Bonus Point", "Daftar", "Survey", "Review", "Download", "Klik"},
                {"Partner Excite", "Kopi Senja", "Bengkel Prima", "Apotek Sehat"}};
        GridView[] grids = new GridView[3];
        for (int c = 0; c < 3; c++) {
            View card = cards.getChildAt(c);
            assertEquals(expected[c][0], text(card, R.id.cardview_menu_title));
            grids[c] = card.findViewById(R.id.cardview_menu_grid);
            assertEquals(expected[c].length - 1, grids[c].getChildCount());
            for (int i = 1; i < expected[c].length; i++)
                assertEquals(expected[c][i], text(grids[c].getChildAt(i - 1), R.id.txt_gridviewmenu_title));
        }

        // Position 1 of the first card is its second category; the shop list gets all three
        // category ids and titles in grid order and opens at tab 1.
        tap(grids[0], 1);
        Intent shop = next(home, Activity_VoucherOnlineShopList.class);
        assertEquals(Arrays.asList("21", "22", "23"), shop.getStringArrayListExtra("CategoryID"));
        assertEquals(Arrays.asList("Fashion", "Elektronik", "Travel"), shop.getStringArrayListExtra("TitleColumn"));
        assertEquals(1, shop.getIntExtra("TAB_CURRENT_INDEX", -1));
        // Grid position 3 of the bonus card is its fourth label, so the bonus list opens at tab 3.
        tap(grids[1], 3);
        Intent bonus = next(home, Activity_BonusPointMenuList.class);
        assertEquals(3, bonus.getIntExtra("TAB_CURRENT_INDEX", -1));
        // Partner cells pass their grid position as partner_index, here 2 for the third partner.
        tap(grids[2], 2);
        assertEquals(2, next(home, Activity_MerchantDetails.class).getIntExtra("partner_index", -1));

        // A card's show-all button opens the same screen at tab 0.
        cards.getChildAt(0).findViewById(R.id.cardview_menu_show_all).performClick();
        assertEquals(0, next(home, Activity_VoucherOnlineShopList.class).getIntExtra("TAB_CURRENT_INDEX", -1));
        cards.getChildAt(1).findViewById(R.id.cardview_menu_show_all).performClick();
        assertEquals(0, next(home, Activity_BonusPointMenuList.class).getIntExtra("TAB_CURRENT_INDEX", -1));
        // The lucky wheel button sits on the earn-point fragment itself, not on a card.
        earn.getView().findViewById(R.id.imgbtn_redirect_luckywheel).performClick();
        next(home, WOF_Activity.class);
        cards.getChildAt(2).findViewById(R.id.cardview_menu_show_all).performClick();

        // Every partner in a grid, each opening the merchant page of the partner at its index.
        Activity partners = Robolectric.buildActivity(Activity_ExcitePartnerList.class, next(home, Activity_ExcitePartnerList.class)).setup().get();
        // The partner list shows the same three partners as the home card, one per grid cell.
        GridView grid = partners.findViewById(R.id.gridview_partner);
        assertEquals(3, grid.getChildCount());
        // Tapping position 1 opens the merchant page for the second partner, whose name,
        // description and earning text are checked below.
        tap(grid, 1);
        Activity merchant = Robolectric.buildActivity(Activity_MerchantDetails.class, next(partners, Activity_MerchantDetails.class)).setup().get();
        assertEquals("Bengkel Prima", text(merchant, R.id.txt_app_name));
        assertTrue(text(merchant, R.id.txt_detail_desc).startsWith("Bengkel Prima adalah partner"));
        assertTrue(text(merchant, R.id.txt_how_to_earn_point).endsWith("di Bengkel Prima dan point masuk otomatis."));
        ImageView banner = merchant.findViewById(R.id.image_merchantBanner);
        // The banner counts as loaded once its drawable is a decoded BitmapDrawable rather than
        // absent or a placeholder.
        waitUntil(() -> banner.getDrawable() instanceof BitmapDrawable);
        // The store button starts an activity whose data URI ends in the partner's own redirect
        // path.
        merchant.findViewById(R.id.btn_play_store).performClick();
        assertTrue(shadowOf(merchant).getNextStartedActivity().getData().toString().endsWith("/go/bengkelprima-android"));
    }

    /**
     * The bonus list builds one tab per bonus label, in the same order as the bonus card on the
     * home screen.
     */
    @Test
    public void bonusListHasATabPerLabelAndARowLeadsThroughItsDetailToTheAffiliate() throws Exception {
        login("user@example.com");
        Activity_BonusPointMenuList list = Robolectric.buildActivity(Activity_BonusPointMenuList.class).setup().get();
        TabLayout tabs = list.findViewById(R.id.tabs);
        waitUntil(() -> tabs.getTabCount() > 0);
        String[] labels = {"Daftar", "Survey", "Review", "Download", "Klik"};
        assertEquals(labels.length, tabs.getTabCount());
        for (int i = 0; i < labels.length; i++) assertEquals(labels[i], tabs.getTabAt(i).getText().toString());

        // Tab 0 is current, so these are the first label's two rows.
        ListView rows = rows(list);
        assertEquals(2, rows.getCount());
        View row = rows.getChildAt(0);
        assertEquals("Daftar di Toko Kilat", text(row, R.id.txt_menu_title));
        // Points are shown with a dot grouping thousands: 5000 becomes "5.000", as the detail
        // page's own text below shows.
        assertEquals("5.000", text(row, R.id.txt_menu_point));
        // The expiry line is a fixed prefix, a date in year-month-day form, a space and more text.
        assertTrue(text(row, R.id.txt_menu_end_date).matches("Berlaku hingga \\d{4}-\\d\\d-\\d\\d .*"));
        // Bonus rows carry no coupon code, so the code view is hidden, not left empty.
        assertEquals(View.GONE, row.findViewById(R.id.txt_menu_coupon_code).getVisibility());
        row.performClick();

        // The detail screen is built from the Intent the row tap started, so it sees the same
        // extras.
        Activity detail = Robolectric.buildActivity(Activity_DetailLandingPage.class, next(list, Activity_DetailLandingPage.class)).setup().get();
        TabLayout detailTabs = detail.findViewById(R.id.tabs);
        // The detail page has a description tab and a how-it-works tab, in that order.
        assertEquals("Deskripsi", detailTabs.getTabAt(0).getText().toString());
        assertEquals("Cara Kerja", detailTabs.getTabAt(1).getText().toString());
        assertEquals("5.000", text(detail, R.id.txt_given_point));
        assertEquals("Daftar", text(detail, R.id.txt_bonus_point_type));
        assertEquals("Daftar di Toko Kilat", text(detail, R.id.txt_app_name));
        // The description is only checked after settle runs pending work, which the fields above
        // did not need.
        settle();
        assertEquals("Daftar di Toko Kilat: dapatkan 5000 point dari Toko Kilat.", text(detail, R.id.txt_detail_desc));
        ImageView banner = detail.findViewById(R.id.image_merchantBanner);
        waitUntil(() -> banner.getDrawable() instanceof BitmapDrawable);
        // The affiliate button forwards the bonus row's ad id and its title as the affiliate name.
        detail.findViewById(R.id.btn_goto_affiliate).performClick();
        Intent affiliate = next(detail, Activity_VoucherAffiliate.class);
        assertEquals("701", affiliate.getStringExtra("ad_id"));
        assertEquals("Daftar di Toko Kilat", affiliate.getStringExtra("affiliate_short_name"));
    }

    /**
     * The Intent below carries the same extras the home shop card passes, opening the list at tab
     * 1.
     */
    @Test
    public void onlineShopListHasATabPerCategoryAndAVoucherOpensItsAffiliate() throws Exception {
        login("user@example.com");
        Intent intent = new Intent().putExtra("TAB_CURRENT_INDEX", 1)
                .putStringArrayListExtra("CategoryID", new ArrayList<>(Arrays.asList("21", "22", "23")))
                .putStringArrayListExtra("TitleColumn", new ArrayList<>(Arrays.asList("Fashion", "Elektronik", "Travel")));
        Activity_VoucherOnlineShopList list = Robolectric.buildActivity(Activity_VoucherOnlineShopList.class, intent).setup().get();
        TabLayout tabs = list.findViewById(R.id.tabs);
        waitUntil(() -> tabs.getTabCount() > 0);
        assertEquals(3, tabs.getTabCount());
        // The selected tab comes from TAB_CURRENT_INDEX, not the first tab.
        assertEquals(1, tabs.getSelectedTabPosition());
        // The progress view is hidden once the tabs are built.
        assertEquals(View.GONE, list.findViewById(R.id.loading_progress).getVisibility());

        // Elektronik: a cashback without code (250, shown as points) and a voucher with code (150).
        ListView rows = rows(list);
        assertEquals(2, rows.getCount());
        View cashback = rows.getChildAt(0), voucher = rows.getChildAt(1);
        // A cashback row shows its amount with a plus sign and the suffix, and has no code line.
        assertEquals("+250 Cashback Point", text(cashback, R.id.txt_menu_point));
        assertEquals(View.GONE, cashback.findViewById(R.id.txt_menu_coupon_code).getVisibility());
        // A voucher row shows its code after a "Kode: " prefix.
        assertEquals("Kode: HEMAT50", text(voucher, R.id.txt_menu_coupon_code));
        voucher.performClick();
        // The voucher's Intent names the affiliate twice: by a display name and by a short URL
        // form.
        Intent affiliate = next(list, Activity_VoucherAffiliate.class);
        assertEquals("604", affiliate.getStringExtra("ad_id"));
        assertEquals("belanjahemat", affiliate.getStringExtra("affiliate_short_name_url"));
        assertEquals("Belanja Hemat", affiliate.getStringExtra("affiliate_short_name"));

        // After switching to tab 0, rows reads the newly current page; its cashback is a
        // percentage, shown as "+5%".
        tabs.getTabAt(0).select();
        assertEquals("+5% Cashback Point", text(rows(list).getChildAt(0), R.id.txt_menu_point));
    }

    /**
     * With promo/categories failing, the shop card is absent, the bonus card moves to index 0 and
     * the partner card to index 1, yet each grid and show-all still opens its own screen.
     */
    @Test
    public void withoutTheShopCardTheBonusAndPartnerCardsOpenTheirOwnScreens() throws Exception {
        // Answered before login and before MainActivity is built, so the home screen's first
        // category request already fails.
        ApiServer.answer("promo/categories", 500, "{\"status\":false,\"msg\":\"Gagal\"}");
        login("user@example.com");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity_EarnPoint earn = (Activity_EarnPoint) home.getSupportFragmentManager().findFragmentById(R.id.earnpoint_container);
        RecyclerView cards = earn.getView().findViewById(R.id.recycler_view);
        // Two cards, not three, shows the shop card was left out rather than shown empty.
        waitUntil(() -> cards.getChildCount() == 2);
        tap(cards.getChildAt(0).findViewById(R.id.cardview_menu_grid), 3);
        assertEquals(3, next(home, Activity_BonusPointMenuList.class).getIntExtra("TAB_CURRENT_INDEX", -1));
        tap(cards.getChildAt(1).findViewById(R.id.cardview_menu_grid), 2);
        assertEquals(2, next(home, Activity_MerchantDetails.class).getIntExtra("partner_index", -1));
        cards.getChildAt(0).findViewById(R.id.cardview_menu_show_all).performClick();
        next(home, Activity_BonusPointMenuList.class);
        cards.getChildAt(1).findViewById(R.id.cardview_menu_show_all).performClick();
        next(home, Activity_ExcitePartnerList.class);
    }

    /**
     * Failed list requests must still hide the progress view, and the shop list builds its tabs
     * from the Intent's extras alone.
     */
    @Test
    public void failedListRequestsHideTheProgressAndTheShopListStillGetsItsTabs() throws Exception {
        login("user@example.com");
        // Set after login, so only requests made by the screens built below see these failures.
        ApiServer.answer("promo/material", 500, "{\"status\":false,\"msg\":\"Gagal\"}");
        ApiServer.answer("promo/category/detail", 500, "{\"status\":false,\"msg\":\"Gagal\"}");
        Activity bonus = Robolectric.buildActivity(Activity_BonusPointMenuList.class).setup().get();
        // The progress view going away marks the failed load as finished on the bonus screen.
        waitUntil(() -> bonus.findViewById(R.id.loading_progress).getVisibility() == View.GONE);
        Intent intent = new Intent().putExtra("TAB_CURRENT_INDEX", 1)
                .putStringArrayListExtra("CategoryID", new ArrayList<>(Arrays.asList("21", "22")))
                .putStringArrayListExtra("TitleColumn", new ArrayList<>(Arrays.asList("Fashion", "Elektronik")));
        Activity shop = Robolectric.buildActivity(Activity_VoucherOnlineShopList.class, intent).setup().get();
        TabLayout tabs = shop.findViewById(R.id.tabs);
        // Two tabs, one per category in the Intent, even though the category detail request fails.
        waitUntil(() -> tabs.getTabCount() == 2);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals(View.GONE, shop.findViewById(R.id.loading_progress).getVisibility());
    }
}
