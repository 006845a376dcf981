/*
 * Robolectric tests for the promo flows: the voucher list with one tab per affiliate, the
 * affiliate screen that stores a cookie and starts a view Intent for its redirect, the home promo
 * banners, the campaign web page and its script bridge, and a recreated home screen. The ApiServer
 * stub answers the requests; some tests change its answers before a screen is built to see how
 * partial or empty data is shown. Because a pager keeps neighbouring pages attached, the helpers
 * find the page actually on screen by its position and drive banners with raw touch events held
 * for a set time.
 */
package id.co.mirafen.Activities.Home.Promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;

import id.co.mirafen.Activities.Home.Promo.campaign.Activity_Campaign;
import id.co.mirafen.Activities.Home.Promo.voucher.Activity_VoucherAffiliate;
import id.co.mirafen.Activities.Home.Promo.voucher.Activity_VoucherMenuList;
import id.co.mirafen.Activities.MainActivity;
import id.co.mirafen.AppTestBase;
import id.co.mirafen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubs.ApiServer;

public class PromoVoucherTest extends AppTestBase {

    @Test
    public void voucherListHasATabPerAffiliateWithThePromoAffiliateSelected() throws Exception {
        login("user@example.com");
        // promo_affiliate_id picks which affiliate's tab starts selected.
        Activity_VoucherMenuList list = Robolectric.buildActivity(Activity_VoucherMenuList.class,
                new Intent().putExtra("promo_affiliate_id", "12")).setup().get();
        TabLayout tabs = list.findViewById(R.id.tabs);
        waitUntil(() -> tabs.getTabCount() == 3);
        assertEquals("Toko Kilat", tabs.getTabAt(0).getText().toString());
        assertEquals("Jalan Jalan", tabs.getTabAt(2).getText().toString());
        // Affiliate 12 sits at tab index 1, so both the tab strip and the pager start there.
        assertEquals(1, tabs.getSelectedTabPosition());
        ViewPager pager = list.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        // settle lets the pager lay its pages out, so shownPage can compare their positions.
        settle();

        ListView shown = (ListView) shownPage(pager);
        assertEquals("Cashback Sepatu", text(shown.getChildAt(0), R.id.txt_menu_title));
        // A percentage cashback is shown as "+8%", a fixed one as a plain number, both with the
        // same suffix.
        assertEquals("+8% Cashback Point", text(shown.getChildAt(0), R.id.txt_menu_point));
        assertEquals("+150 Cashback Point", text(shown.getChildAt(1), R.id.txt_menu_point));
        shown.getChildAt(1).performClick();
        Intent voucher = next(list, Activity_VoucherAffiliate.class);
        assertEquals("604", voucher.getStringExtra("ad_id"));
        assertEquals("Belanja Hemat", voucher.getStringExtra("affiliate_short_name"));
    }

    @Test
    public void affiliateScreenSetsTheCookieAndOpensTheRedirect() throws Exception {
        login("user@example.com");
        // The ad id and short URL name build the redirect; the display name becomes the toolbar
        // title.
        Activity_VoucherAffiliate affiliate = Robolectric.buildActivity(Activity_VoucherAffiliate.class, new Intent()
                .putExtra("ad_id", "601").putExtra("affiliate_short_name_url", "tokokilat").putExtra("affiliate_short_name", "Toko Kilat")).setup().get();
        assertEquals("Toko Kilat", text(affiliate, R.id.toolbar_title));
        // The redirect starts only after work done off the main thread; peek leaves the Intent
        // queued for getNextStartedActivity.
        waitUntil(() -> shadowOf(affiliate).peekNextStartedActivity() != null);
        Intent view = shadowOf(affiliate).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        String url = view.getDataString();
        // The redirect points at the local stub server on whatever port it took, with the ad id as
        // the only query parameter.
        assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/go/tokokilat\\?ad_id=601"));
        // A cookie with a hex value is stored for the redirect URL before the view Intent is
        // started.
        assertTrue(CookieManager.getInstance().getCookie(url).matches("aff_11=[0-9a-f]+"));

        // The back button finishes the screen rather than opening another.
        affiliate.findViewById(R.id.btn_back).performClick();
        assertTrue(affiliate.isFinishing());
    }

    @Test
    public void bannerTapsOpenTheVoucherListOrTheCampaignWhoseScriptOpensTheAffiliate() throws Exception {
        login("user@example.com");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager promo = home.findViewById(R.id.viewpager_promo);
        // Waits until the banner on screen has its image decoded into a BitmapDrawable background,
        // so the press below hits a loaded banner.
        waitUntil(() -> promo.getAdapter() != null && shownButton(promo) != null && shownButton(promo).getBackground() instanceof android.graphics.drawable.BitmapDrawable);

        // Clears Intents started while loading, so the null check below only sees what the long
        // press starts.
        shadowOf(home).clearNextStartedActivities();
        // A press held for 1000 ms starts nothing; the 0 ms tap that follows opens the voucher
        // list for the banner's affiliate.
        press(shownButton(promo), 1000);
        assertNull(shadowOf(home).getNextStartedActivity());
        press(shownButton(promo), 0);
        assertEquals("11", next(home, Activity_VoucherMenuList.class).getStringExtra("promo_affiliate_id"));

        // Jumps to the next banner without animation; settle lets the pager lay it out before
        // shownButton looks for it.
        promo.setCurrentItem(promo.getCurrentItem() + 1, false);
        settle();
        press(shownButton(promo), 0);
        Intent campaignIntent = next(home, Activity_Campaign.class);
        assertEquals("801", campaignIntent.getStringExtra("campaign_id"));

        Activity_Campaign campaign = Robolectric.buildActivity(Activity_Campaign.class, campaignIntent).setup().get();
        WebView web = campaign.findViewById(R.id.webview);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The campaign screen turns on JavaScript and loads the campaign page built from its
        // campaign_id.
        assertEquals("https://api.rewards.example/v1.0/campaign/801", shadowOf(web).getLastLoadedUrl());
        // The page script reaches the app through the object registered as "Android"; the test
        // calls its method by reflection, and setAccessible lets the call go through even if that
        // class is not public.
        Object android = shadowOf(web).getJavascriptInterface("Android");
        java.lang.reflect.Method open = android.getClass().getMethod("openAffiliateURL", String.class);
        open.setAccessible(true);
        open.invoke(android, "602");
        Intent affiliateIntent = next(campaign, Activity_VoucherAffiliate.class);
        assertEquals("602", affiliateIntent.getStringExtra("ad_id"));
        Activity_VoucherAffiliate affiliate = Robolectric.buildActivity(Activity_VoucherAffiliate.class, affiliateIntent).setup().get();
        // An affiliate screen opened from a campaign is titled "Promo Campaign", while its
        // redirect still carries the ad id the script passed.
        assertEquals("Promo Campaign", text(affiliate, R.id.toolbar_title));
        waitUntil(() -> shadowOf(affiliate).peekNextStartedActivity() != null);
        assertTrue(shadowOf(affiliate).getNextStartedActivity().getDataString().contains("/go/tokokilat?ad_id=602"));
    }

    @Test
    public void voucherListShowsWhatLoadedAndSelectsThePromoAffiliatesOwnTab() throws Exception {
        login("user@example.com");
        // One of the three affiliates gets no tab, so affiliate 12 is no longer at tab 1; the
        // selected tab is checked by its name, not its index.
        ApiServer.answer("affiliate/list", 200, "{\"status\":true,\"data\":[{\"affiliate_id\":\"99\",\"name\":\"Kosong\",\"name_url\":\"kosong\"},"
                + "{\"affiliate_id\":\"12\",\"name\":\"Belanja Hemat\",\"name_url\":\"belanjahemat\"},{\"affiliate_id\":\"13\",\"name\":\"Jalan Jalan\",\"name_url\":\"jalanjalan\"}]}");
        TabLayout tabs = voucherTabs("12");
        assertEquals(2, tabs.getTabCount());
        assertEquals("Belanja Hemat", tabs.getTabAt(tabs.getSelectedTabPosition()).getText().toString());

        // An empty affiliate list gives no tabs, and so does an entry holding only an id.
        ApiServer.answer("affiliate/list", 200, "{\"status\":true,\"data\":[]}");
        assertEquals(0, voucherTabs("12").getTabCount());
        ApiServer.answer("affiliate/list", 200, "{\"status\":true,\"data\":[{\"affiliate_id\":\"11\"}]}");
        assertEquals(0, voucherTabs("12").getTabCount());
        ApiServer.resetOptions();
        // With the options reset, a voucher holding only an ad id also leaves the list with no
        // tabs.
        ApiServer.answer("voucher/regular", 200, "{\"status\":true,\"data\":[{\"ad_id\":\"601\"}]}");
        assertEquals(0, voucherTabs("12").getTabCount());
    }

    @Test
    public void aBannerOfARecreatedHomeStillOpensItsPromo() throws Exception {
        login("user@example.com");
        // The controller keeps the activity so that recreate can destroy and rebuild it; get then
        // returns the new instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager first = controller.get().findViewById(R.id.viewpager_promo);
        waitUntil(() -> first.getAdapter() != null && shownButton(first) != null);
        controller.recreate();
        ViewPager promo = controller.get().findViewById(R.id.viewpager_promo);
        // The promo pager is looked up again because recreate builds a fresh view tree.
        waitUntil(() -> promo.getAdapter() != null && shownButton(promo) != null);
        // A banner in the rebuilt home still opens the voucher list for the same affiliate.
        press(shownButton(promo), 0);
        assertEquals("11", next(controller.get(), Activity_VoucherMenuList.class).getStringExtra("promo_affiliate_id"));
    }

    /** The voucher list's tabs, once its progress view is hidden. */
    private TabLayout voucherTabs(String promoAffiliate) throws InterruptedException {
        Activity_VoucherMenuList list = Robolectric.buildActivity(Activity_VoucherMenuList.class,
                new Intent().putExtra("promo_affiliate_id", promoAffiliate)).setup().get();
        // Waits for the progress view to hide, which marks loading as done whether or not any tabs
        // were made.
        waitUntil(() -> list.findViewById(R.id.loading_progress).getVisibility() == View.GONE);
        return list.findViewById(R.id.tabs);
    }

    /** The page the pager shows. */
    private static View shownPage(ViewPager pager) {
        // The pager places pages side by side; the one on screen has its left edge at the pager's
        // scroll offset, e.g. page 1 of a 480 px pager sits at 480 when scrollX is 480.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        }
        // Null while no page has been laid out at the scroll offset yet.
        return null;
    }

    private static View shownButton(ViewPager pager) {
        View page = shownPage(pager);
        // The touch target is the page's view with id content, not the page root.
        return page == null ? null : page.findViewById(R.id.content);
    }

    /** A touch down, held for the given time, then up. */
    private void press(View button, long holdMillis) throws InterruptedException {
        // Down and up share one down time, as a real gesture does, and both touch at (5, 5) inside
        // the button.
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Runs settle once for each 50 ms of the hold: 20 times for 1000 ms, none for 0.
        for (long t = 0; t < holdMillis; t += 50) settle();
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // Lets any Intent started by the up event be queued before the caller checks it.
        settle();
    }
}
