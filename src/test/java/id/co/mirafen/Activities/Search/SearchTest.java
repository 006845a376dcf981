/*
 * Checks the search screen: popular keywords laid out in rows of buttons, a query that fills two
 * result tabs, stale replies that must not replace newer ones, and clearing the query to return to
 * the keywords. `page` finds the item grid or the voucher list among the pager's children by type.
 * `items` reads the titles from the grid's laid-out cells, and `rows` reads them from the list's
 * adapter. The test runs in order against one search screen, so each step starts from the state
 * the previous step left behind.
 */
package id.co.mirafen.Activities.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import id.co.mirafen.Activities.DetailLandingPage.Activity_DetailLandingPage;
import id.co.mirafen.Activities.Home.Promo.voucher.Activity_VoucherAffiliate;
import id.co.mirafen.AppTestBase;
import id.co.mirafen.Base.MenuCategoryList.Properties_baseMenuCategoryList;
import id.co.mirafen.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends AppTestBase {

    /** The item titles in the pager's item grid. */
    private static List<String> items(ViewPager pager) {
        GridView grid = page(pager, false).findViewById(R.id.cardview_menu_grid);
        List<String> out = new ArrayList<>();
        // Only laid-out cells are counted, so the titles come from views and not from the adapter.
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(text(grid.getChildAt(i), R.id.txt_gridviewmenu_title));
        }
        return out;
    }

    /** The titles of the voucher rows in the pager's voucher list. */
    private static List<String> rows(ViewPager pager) {
        ListView list = (ListView) page(pager, true);
        List<String> out = new ArrayList<>();
        // Positions are read from the adapter, so this counts rows even when they are not laid
        // out.
        for (int i = 0; i < list.getCount(); i++) out.add(((Properties_baseMenuCategoryList) list.getItemAtPosition(i)).str_title);
        return out;
    }

    /** The pager's page of the given kind: the item grid or the voucher list. */
    private static View page(ViewPager pager, boolean vouchers) {
        // The search view is expected to have exactly two pages: the item grid and the voucher
        // list.
        assertEquals(2, pager.getChildCount());
        for (int i = 0; i < 2; i++) {
            // `instanceof` binds tighter than `==`, so the check compares "is a ListView" with the
            // kind that was asked for.
            if (pager.getChildAt(i) instanceof ListView == vouchers) return pager.getChildAt(i);
        }
        return null;
    }

    @Test
    public void keywordsThenResultsInBothTabsReplacedByNewTextAndClearedBackToKeywords() throws Exception {
        login("user@example.com");
        Activity_Search search = Robolectric.buildActivity(Activity_Search.class).setup().get();
        ViewGroup popular = search.findViewById(R.id.layout_popular);
        // Four children are expected; only the rows at indexes 1 to 3 are read as keyword lines.
        waitUntil(() -> popular.getChildCount() == 4);
        settle();
        List<Button> keywords = new ArrayList<>();
        for (int row = 1; row < 4; row++) {
            ViewGroup line = (ViewGroup) popular.getChildAt(row);
            assertEquals(2, line.getChildCount());
            // Each keyword line must start 10 pixels below the bottom of the line before it.
            if (row > 1) assertEquals(popular.getChildAt(row - 1).getBottom() + 10, line.getTop());
            for (int i = 0; i < 2; i++) keywords.add((Button) line.getChildAt(i));
        }
        List<String> words = new ArrayList<>();
        for (Button b : keywords) words.add(b.getText().toString());
        // Keywords are in reading order, two per line.
        assertEquals(Arrays.asList("pulsa", "pln", "voucher", "headphone", "bpjs", "token"), words);

        TabLayout tabs = search.findViewById(R.id.tabs);
        ViewPager pager = search.findViewById(R.id.viewpager);
        SearchView field = search.findViewById(R.id.txt_search);
        // Tapping "voucher" fills the query and hides the popular keywords.
        keywords.get(2).performClick();
        assertEquals("voucher", field.getQuery().toString());
        assertEquals(View.GONE, popular.getVisibility());
        waitUntil(() -> pager.getChildCount() == 2 && rows(pager).size() == 1 && items(pager).size() == 2);
        assertEquals("Tukar Point", tabs.getTabAt(0).getText().toString());
        assertEquals("Dapatkan Point", tabs.getTabAt(1).getText().toString());
        assertEquals(Arrays.asList("Voucher Belanja 50.000", "Voucher Makan 25.000"), items(pager));
        assertEquals(Arrays.asList("Voucher Gadget 50rb"), rows(pager));

        // the replies to "belanja" wait on the main looper while "voucher" is asked again; the
        // stand-in, locked, holds the new replies back: the stale ones must not show
        field.setQuery("belanja", false);
        // The pause lets the "belanja" requests go out before the lock is taken.
        Thread.sleep(1000);
        synchronized (server) {
            field.setQuery("voucher", false);
            settle();
            assertEquals(Arrays.asList("Voucher Gadget 50rb"), rows(pager));
            assertEquals(2, items(pager).size());
        }
        // Asking for "belanja" again with the lock released lets its replies show: three voucher
        // rows and one item.
        field.setQuery("belanja", false);
        waitUntil(() -> rows(pager).size() == 3 && items(pager).size() == 1);
        assertEquals(2, tabs.getTabCount());
        assertEquals(Arrays.asList("Voucher Belanja 50.000"), items(pager));
        assertEquals(Arrays.asList("Cashback Elektronik", "Cashback Sepatu", "Voucher Gadget 50rb"), rows(pager));

        // Clearing the queue means each following `getNextStartedActivity` call returns the start
        // caused by the click just before it.
        shadowOf(search).clearNextStartedActivities();
        GridView grid = page(pager, false).findViewById(R.id.cardview_menu_grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(Activity_DetailLandingPage.class.getName(), detail.getComponent().getClassName());
        assertEquals("401", detail.getStringExtra("exchange_point_item_id"));
        assertEquals("Voucher Belanja", detail.getStringExtra("bonus_point_type"));
        ((ListView) page(pager, true)).getChildAt(1).performClick();
        Intent voucher = shadowOf(search).getNextStartedActivity();
        assertEquals(Activity_VoucherAffiliate.class.getName(), voucher.getComponent().getClassName());
        assertEquals("603", voucher.getStringExtra("ad_id"));

        // An empty query removes both tabs and all pages and shows the keywords again, and no
        // further screen is started.
        field.setQuery("", false);
        settle();
        assertEquals(View.VISIBLE, popular.getVisibility());
        assertEquals(0, tabs.getTabCount());
        assertEquals(0, pager.getChildCount());
        assertNull(shadowOf(search).getNextStartedActivity());
    }
}
