/*
 * Shared screen for the tabbed category lists. onCreate inflates the subclass's layout and binds
 * the optional title and back button. setupViewPager turns a section map into one
 * Fragment_baseMenuCategoryList per tab. Subclasses fetch their own data, toggle showProgress
 * around the request, and pass the result to setupViewPager; onErrorResponse only hides the
 * progress view.
 */
package id.co.mirafen.Base.MenuCategoryList;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.excitemobilesdk.WebService.WebServiceRequestListener;

import id.co.mirafen.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the tabbed list screens. A subclass sets layoutResID before super.onCreate; its layout
 * holds the toolbar title, the back button, the tabs, the pager and the progress view. Each
 * section of the map given to setupViewPager becomes one tab, in the map's order.
 */
public abstract class Activity_baseMenuCategoryList extends AppCompatActivity implements WebServiceRequestListener {

    protected int layoutResID;
    protected ViewPager viewPager;
    protected TabLayout tabLayout;
    protected View mProgressView;
    /**
     * The menu type given to each tab's Fragment_baseMenuCategoryList.
     */
    protected int int_CategoryListMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views below are looked up in this layout. The title and back button are checked for
        // null, but the pager and tabs are not.
        setContentView(layoutResID);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        mProgressView = findViewById(R.id.loading_progress);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        // The title is set only when the starting intent carries TAB_TITLE; otherwise the layout's
        // own text stays.
        if (toolbar_title != null && getIntent().hasExtra("TAB_TITLE")) {
            toolbar_title.setText(getIntent().getStringExtra("TAB_TITLE"));
        }
        View btn_back = findViewById(R.id.btn_back);
        if (btn_back != null) {
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void showProgress(final boolean show) {
        if (mProgressView != null) {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds a new adapter on each call, replacing the pager's old one. int_CategoryListMenu is
     * read at this moment, so set it first. For example, {"Semua": a, "Makanan": b} gives two tabs
     * in that order, and the first tab shows list a.
     */
    public void setupViewPager(ViewPager viewPager, LinkedHashMap<String, ArrayList> hashmap) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        for (Map.Entry<String, ArrayList> section : hashmap.entrySet()) {
            Fragment_baseMenuCategoryList fragment = new Fragment_baseMenuCategoryList();
            // The raw list is handed over unchecked. Its elements must be
            // Properties_baseMenuCategoryList, or the row view fails when it reads them.
            fragment.set_list_details(section.getValue());
            fragment.set_menu_type(int_CategoryListMenu);
            adapter.addFragment(fragment, section.getKey());
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onErrorResponse(int requestMethod, String url, VolleyError error) {
        showProgress(false);
    }

    /**
     * Tabs can be cleared and added again; each fragment keeps its own item id, so a replaced tab
     * shows its new fragment.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Parallel lists: index i in each holds one tab's fragment and title, kept in step by
         * addFragment and clearFragment.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter tags each fragment it adds with this id. With the default id,
            // which is the position, a new fragment at an old position would find the old tagged
            // fragment and show that one instead.
            return System.identityHashCode(mFragmentList.get(position));
        }

        @Override
        public int getItemPosition(Object object) {
            // Fragments no longer in the list answer POSITION_NONE, so notifyDataSetChanged drops
            // them. Fragments still present keep their current index.
            int position = mFragmentList.indexOf(object);
            return position < 0 ? PagerAdapter.POSITION_NONE : position;
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        /**
         * This only empties the lists; the pager sees the change after notifyDataSetChanged.
         */
        public void clearFragment() {
            mFragmentList.clear();
            mFragmentTitleList.clear();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
