/*
 * Shows the redeemable items of every redemption category as tabs. onCreate requests the first
 * category from the category list held in AppSingletonCollection. Each reply to onResponse, or a
 * failure routed through onErrorResponse, stores that category's items in map_content_array under
 * its title and then requests the next category, so only one request is in flight at a time and
 * category_index tracks which one it is. After the last category answers, the progress view is
 * hidden and setupViewPager builds one Fragment_RedeemDetails per category, then selects the tab
 * given by the TAB_CURRENT_INDEX extra.
 */
package id.co.mirafen.Activities.Home.RedeemPointsDetails;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.excitemobilesdk.CustomGridView.GridViewMenu;
import com.example.excitemobilesdk.WebService.WebServiceRequest;
import com.example.excitemobilesdk.WebService.WebServiceSingleton;
import com.google.firebase.analytics.FirebaseAnalytics;

import id.co.mirafen.Activities.Search.Activity_Search;
import id.co.mirafen.Base.MenuCategoryList.Activity_baseMenuCategoryList;
import id.co.mirafen.Database.AppDatabase;
import id.co.mirafen.R;
import id.co.mirafen.Utils.AppSingletonCollection;
import id.co.mirafen.Utils.TagDetails;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_RedeemDetails extends Activity_baseMenuCategoryList {

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Item lists keyed by category title. onResponse fills it and setupViewPager reads it.
     */
    private HashMap<String, ArrayList> map_content_array;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Toolbar toolbar;
    /**
     * Index of the category whose request is in flight. It advances after each response for that
     * category, failed ones included.
     */
    private int category_index = 0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate so the value is already set while the base class's
        // onCreate runs; the views looked up below come from this layout.
        layoutResID = R.layout.activity_list_earn_points_menu;
        super.onCreate(savedInstanceState);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        final TextView txt_toolbar_title = findViewById(R.id.toolbar_title);
        txt_toolbar_title.setText(getResources().getString(R.string.REDEEM_POINT));

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        viewPager = findViewById(R.id.viewpager);

        ImageButton btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });



        ImageButton btn_search = findViewById(R.id.btn_search);
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(),Activity_Search.class);
                startActivity(intent);
            }
        });

        // Must exist before the first reply arrives, since onResponse writes into it.
        map_content_array=new HashMap<String, ArrayList>();

        // The first request below reads element 0 of the redemption category list, so that list
        // must hold at least one category when this screen opens.
        mProgressView =findViewById(R.id.loading_progress);
        // The spinner stays visible until the last category has answered.
        showProgress(true);

        // Categories are loaded one after another; onResponse requests the next one
        getRedemptionItemByCategory(AppSingletonCollection.getInstance().get_redemption_category().get(category_index).str_exchange_tag_id);

            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "dashboard");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "dashboard");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Redemption_Category");

        // Record
        mFirebaseAnalytics.logEvent("Redemption_Category", bundle);
        // The user property takes the tag id of the category at the TAB_CURRENT_INDEX extra, which
        // defaults to 0 when absent; the index must lie within the category list.
        mFirebaseAnalytics.setUserProperty("Tag_ID", AppSingletonCollection.getInstance().get_redemption_category().get(getIntent().getIntExtra("TAB_CURRENT_INDEX",0)).str_exchange_tag_id);
    }

    /**
     * Sends a POST with the stored access token and the category's tag_id, with caching
     * turned off. The reply arrives in onResponse.
     */
    private void getRedemptionItemByCategory( String tag_id){
        WebServiceRequest request = new WebServiceRequest(Request.Method.POST, "https://api.rewards-app.example/v1.0/point/productxtag",this);
        Map<String, String> headers = new HashMap<String, String>();
        // The token is read from the local database each time a request is built, so every
        // category request carries whatever token is stored at that moment.
        headers.put("Authorization",AppDatabase.getAppDatabase(this).tokenDao().access_token());
        // Get Exchange Items
        Map<String, String> param = new HashMap<String, String>();
        param.put("tag_id", tag_id);

        request.setCustomHeader(headers);
        request.setMapParams(param);
        request.setCacheMode(false);

        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(request, "excite_obj_req");
    }

    @Override
    public void onResponse(int requestMethod, String url, String response) {
        // Only replies from this endpoint are handled. onErrorResponse passes the request URL back
        // in, so failures pass this test too.
        if (url.contains("https://api.rewards-app.example/v1.0/point/productxtag")) {
            Log.i("response string", response);
            // A category whose reply failed or is malformed keeps the items read so far, possibly
            // none, and the chain goes on.
            ArrayList<GridViewMenu> arrayList_GridViewMenu = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Boolean.valueOf is true only for "true" (any case). Any other status leaves the
                // category empty.
                if (Boolean.valueOf(jsonObject.getString("status"))) {
                    JSONArray jArray = jsonObject.getJSONArray("data");
                    DecimalFormat formatter = new DecimalFormat("#,###");
                    for (int i = 0; i < jArray.length(); i++) {
                        // Prices are parsed as doubles and grouped by thousands. With a comma
                        // grouping separator, "15000" becomes "15,000", and the replace below
                        // turns it into "15.000".
                        String str_formatted_point = formatter.format(Double.parseDouble(jArray.getJSONObject(i).getString("exchange_price")));

                        HashMap<String, String> extraProperties = new HashMap<String, String>();
                        // Category carries tag_name, which Fragment_RedeemDetails compares to
                        // choose the landing page type; the two ids travel on in its intent.
                        extraProperties.put("Category", jArray.getJSONObject(i).getString("tag_name"));
                        extraProperties.put("exchange_point_item_id", jArray.getJSONObject(i).getString("exchange_point_item_id"));
                        extraProperties.put("exchange_code", jArray.getJSONObject(i).getString("exchange_code"));

                        // Title and image URL come straight from exchange_name and
                        // exchange_img_url. A missing key throws JSONException, which ends the
                        // loop but keeps the items added before it.
                        GridViewMenu gridViewMenu = new GridViewMenu(jArray.getJSONObject(i).getString("exchange_name"), jArray.getJSONObject(i).getString("exchange_img_url"));
                        gridViewMenu.setMenuSubtitle(str_formatted_point.replace(",","."));
                        gridViewMenu.setIconPoint(R.drawable.ico_point);
                        gridViewMenu.setExtraProperties(extraProperties);

                        arrayList_GridViewMenu.add(gridViewMenu);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Stored under the title of the category at category_index, which is the one just
            // requested because requests go out one at a time. It has to be read before the
            // increment below.
            map_content_array.put(AppSingletonCollection.getInstance().get_redemption_category().get(category_index).str_exchange_tag_title, arrayList_GridViewMenu);

            category_index++;

            // Example with three categories: the replies for indexes 0 and 1 each request the next
            // category. After the third reply category_index is 3, so the spinner is hidden and
            // the tabs are built once.
            if ( category_index < AppSingletonCollection.getInstance().get_redemption_category().size()){
                getRedemptionItemByCategory(AppSingletonCollection.getInstance().get_redemption_category().get(category_index).str_exchange_tag_id);
            }else{
                showProgress(false);
                setupViewPager(viewPager);
            }
        }
    }

    /**
     * The synthetic body parses to a false status, so the failed category is stored with an empty
     * list.
     */
    @Override
    public void onErrorResponse(int requestMethod, String url, VolleyError error) {
        // A failed request is handled as a reply with a false status, so the chain goes on.
        onResponse(requestMethod, url, "{\"status\":false}");
    }

    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());

        // One fragment per category in list order, so tab positions match category indexes.
        // Categories that share a title also share the list stored last under that title.
        for ( TagDetails tagDetails : AppSingletonCollection.getInstance().get_redemption_category()){
            Fragment_RedeemDetails fragment_redeemDetails = new Fragment_RedeemDetails();
            fragment_redeemDetails.setDetailList(map_content_array.get(tagDetails.str_exchange_tag_title));
            adapter.addFragment(fragment_redeemDetails, tagDetails.str_exchange_tag_title);

        }

        // Read from the same extra as the analytics property in onCreate. It defaults to 0 and
        // must be below the number of tabs.
        int current_tab_position = getIntent().getIntExtra("TAB_CURRENT_INDEX",0);

        viewPager.setAdapter(adapter);
        tabLayout =  findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(current_tab_position).select();
    }

    /**
     * Keeps fragments and their tab titles in two lists that addFragment fills in step, so
     * position i in getItem and getPageTitle refers to the same category.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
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
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
