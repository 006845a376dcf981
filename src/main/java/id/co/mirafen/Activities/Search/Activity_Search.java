/*
 * Runs a search screen for point-redemption items and vouchers: it shows popular keywords until
 * the user types, then shows matching results in two tabs. onCreate loads the category titles and
 * the popular keywords, and every request reports back to onResponse, which picks a branch by the
 * URL it was sent to. Each non-empty query text sends two keyword searches and cancels any still
 * pending. Each reply refills its own list in hashMapRowSection and rebuilds the pager. Point
 * results only get a category title once the category reply has filled
 * map_Redemption_Category_Detail, and emptying the query brings the keyword panel back.
 */
package id.co.mirafen.Activities.Search;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.excitemobilesdk.CustomGridView.GridViewMenu;
import com.example.excitemobilesdk.WebService.WebServiceRequest;
import com.example.excitemobilesdk.WebService.WebServiceSingleton;

import id.co.mirafen.Activities.Home.Promo.voucher.Activity_VoucherAffiliate;
import id.co.mirafen.Activities.Home.RedeemPointsDetails.Fragment_RedeemDetails;
import id.co.mirafen.Base.MenuCategoryList.Activity_baseMenuCategoryList;
import id.co.mirafen.Base.MenuCategoryList.Fragment_baseMenuCategoryList;
import id.co.mirafen.Base.MenuCategoryList.Properties_baseMenuCategoryList;
import id.co.mirafen.Database.AppDatabase;
import id.co.mirafen.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Search extends Activity_baseMenuCategoryList implements SearchView.OnQueryTextListener{
    private SearchView searchView;
    private RelativeLayout layout_popular;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    private ViewPagerAdapter adapter;
    /**
     * Maps exchange_ctg_id to exchange_ctg_title from the categories reply; point results look up
     * their category here, and an id not yet loaded gives a null "Category".
     */
    private HashMap<String,String> map_Redemption_Category_Detail;
    /**
     * Section title ("Tukar Point" or "Dapatkan Point") to that section's result list; insertion
     * order keeps the redemption section first, and setupViewPager reads both keys.
     */
    private LinkedHashMap<String,ArrayList> hashMapRowSection;
    /**
     * The pending searches; a newer keyword or an emptied query cancels them, so their replies
     * are not delivered.
     */
    private WebServiceRequest pointRequest, voucherRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class has the layout in place, since the
        // findViewById calls below need the content view.
        layoutResID = R.layout.activity_search;
        super.onCreate(savedInstanceState);
        searchView = findViewById(R.id.txt_search);
        searchView.setFocusable(true);
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        searchView.setOnQueryTextListener(this);
        layout_popular = findViewById(R.id.layout_popular);

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

        mProgressView = findViewById(R.id.loading_progress);
        // Created empty here; each section's list is put in only when its search request is sent.
        hashMapRowSection= new LinkedHashMap<>();

        // The same adapter is reused for every search; setupViewPager and resetSearch empty it
        // rather than replace it.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        ImageButton btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Must exist before getRedemptionCategory, because the categories reply writes into it.
        map_Redemption_Category_Detail = new HashMap<>();
        getRedemptionCategory();
        getPopularSearch();
    }

    private void getPopularSearch(){
        Map<String, String> customHeaders = new HashMap<>();
        // The stored access token goes in the Authorization header, as in every request of this
        // screen.
        customHeaders.put("Authorization", AppDatabase.getAppDatabase(this).tokenDao().access_token());

        WebServiceRequest objectRequest = new WebServiceRequest(Request.Method.GET
                ,"https://mobile-api.loyalty.example/v1.0/search/favorite/"
                ,this);
        objectRequest.setCustomHeader(customHeaders);
        objectRequest.setCacheMode(false);
        // All requests share the "excite_obj_req" tag and this activity as listener, so onResponse
        // tells the replies apart by URL.
        WebServiceSingleton.getInstance(getApplicationContext())
                .addToRequestQueue(objectRequest,"excite_obj_req");
    }

    private void getRedemptionCategory() {
        // Progress is hidden by the first reply that reaches onResponse or onErrorResponse.
        showProgress(true);

        Map<String, String> customHeaders = new HashMap<>();
        customHeaders.put("Authorization", AppDatabase.getAppDatabase(this).tokenDao().access_token());

        WebServiceRequest objectRequest = new WebServiceRequest(Request.Method.GET
                ,"https://mobile-api.loyalty.example/v1.0/point/categories"
                ,this);
        objectRequest.setCustomHeader(customHeaders);
        objectRequest.setCacheMode(false);
        WebServiceSingleton.getInstance(getApplicationContext())
                .addToRequestQueue(objectRequest,"excite_obj_req");
    }

    /**
     * Cancelling the pending searches keeps a late reply from refilling the tabs after the query
     * was emptied.
     */
    private void resetSearch(){
        if (pointRequest != null) pointRequest.cancel();
        if (voucherRequest != null) voucherRequest.cancel();
        showProgress(false);
        // Clearing the pages and notifying the adapter leaves the pager empty while the popular
        // keywords show again.
        adapter.clearFragment();
        adapter.notifyDataSetChanged();
        layout_popular.setVisibility(View.VISIBLE);
        searchView.clearFocus();
    }

    private void searchRedemptionItems(String s){
        // A fresh empty list replaces the previous keyword's list, so onResponse can clear and
        // fill it, and setupViewPager finds it even if this reply never arrives.
        ArrayList<GridViewMenu> tempArrayMenu = new ArrayList<GridViewMenu>();
        String str_section = "Tukar Point";
        hashMapRowSection.put(str_section, tempArrayMenu);
        Map<String, String> customHeaders = new HashMap<>();
        customHeaders.put("Authorization", AppDatabase.getAppDatabase(this).tokenDao().access_token());

        WebServiceRequest objectRequest = new WebServiceRequest(Request.Method.POST
                ,"https://mobile-api.loyalty.example/v1.0/search/point/"
                ,this);
        Map<String, String> postParams = new HashMap<>();
        postParams.put("keyword", s);
        objectRequest.setMapParams(postParams);
        objectRequest.setCustomHeader(customHeaders);
        objectRequest.setCacheMode(false);
        // Only the newest point search stays live; typing "ab" cancels the pending search for "a".
        if (pointRequest != null) pointRequest.cancel();
        pointRequest = objectRequest;
        WebServiceSingleton.getInstance(getApplicationContext())
                .addToRequestQueue(objectRequest,"excite_obj_req");
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false lets the SearchView run its default submit action; the search itself is
        // already started from onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Runs on every change of the query text, so each keystroke sends a new pair of searches.
        if(s.length() > 0){
            layout_popular.setVisibility(View.GONE);
            showProgress(true);
            searchRedemptionItems(s);
            requestvoucherlist(s);
        }else{
            resetSearch();
        }
        // True marks the change as handled by this listener.
        return true;
    }

    @Override
    public void onResponse(int requestType, String url, String response) {
        // Any reply hides the progress, so it goes away as soon as either of the two search
        // replies arrives.
        showProgress(false);
        if(url.contains("https://mobile-api.loyalty.example/v1.0/search/point/")){
            Log.i("response string", response);
            String str_section = "Tukar Point";
            // The list is emptied first so a reply adds to nothing left over.
            hashMapRowSection.get(str_section).clear();
            try {
                JSONObject obj = new JSONObject(response);
                // Boolean.valueOf gives true only for the text "true", ignoring case; any other
                // status leaves the section empty.
                Boolean status = Boolean.valueOf(obj.getString("status"));
                if (status){
                    JSONArray responseArray = obj.getJSONArray("data");
                    for(int i = 0; i < responseArray.length(); i++){
                        DecimalFormat formatter = new DecimalFormat("#,###");
                        // Prices are rounded to whole numbers with grouping: with English symbols,
                        // "15000" formats to "15,000" and is shown as "15.000" after the replace
                        // below, and "1234.6" becomes "1.235".
                        String formattedPoint = formatter.format(Double.parseDouble(responseArray
                                .getJSONObject(i).getString("exchange_price")));
                        // These extras carry the item's description, terms, category title and
                        // item id along with the grid item.
                        HashMap<String,String> postParams = new HashMap<>();
                        postParams.put("Description", responseArray.getJSONObject(i).getString("exchange_detail_description"));
                        postParams.put("TOC", responseArray.getJSONObject(i).getString("exchange_detail_condition"));
                        postParams.put("Category", map_Redemption_Category_Detail.get(responseArray.getJSONObject(i).getString("exchange_ctg_id")));
                        postParams.put("exchange_point_item_id", responseArray.getJSONObject(i).getString("exchange_point_item_id"));

                        String gridViewMenuTitle = responseArray.getJSONObject(i).getString("exchange_title");
                        GridViewMenu redeemItem = new GridViewMenu(gridViewMenuTitle
                                , responseArray.getJSONObject(i).getString("exchange_img_url"));
                        redeemItem.setIconPoint(R.drawable.ico_point);
                        redeemItem.setMenuSubtitle(formattedPoint.replace(",","."));
                        redeemItem.setExtraProperties(postParams);
                        hashMapRowSection.get(str_section).add(redeemItem);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Outside the try, so the tabs are rebuilt with whatever items were parsed before a
            // JSON error.
            setupSearchResult(hashMapRowSection);
        }else if(url.contains("https://mobile-api.loyalty.example/v1.0/search/favorite/")){
            Log.i("response string", response);
            try {
                JSONObject obj = new JSONObject(response);
                String status = obj.getString("status");
                // keywordID maps the index of the first keyword in each row to that row's view id,
                // for placing the next row and for finding the row again.
                int linearLayID = 0;
                HashMap<Integer,Integer> keywordID = new HashMap<>();
                LinearLayout linearLayout = null;
                if(Boolean.valueOf(status)){
                    JSONArray keywords = obj.getJSONArray("data");
                    // Two keyword buttons per row; each new row is placed below the previous row
                    for(int i = 0;i < keywords.length(); i++){
                        // Example with five keywords: indices 0, 2 and 4 each start a row, under
                        // the label, under row 0 and under row 2, while 1 and 3 join the rows of 0
                        // and 2.
                        if (i == 0){
                            linearLayout = new LinearLayout(this.getApplicationContext());
                            RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                    , ViewGroup.LayoutParams.WRAP_CONTENT);
                            rowParams.setMargins(0, 0, 0, 10);
                            rowParams.addRule(RelativeLayout.BELOW, R.id.label_keyword);
                            linearLayout.setLayoutParams(rowParams);
                            linearLayID = View.generateViewId();
                            linearLayout.setId(linearLayID);
                            keywordID.put(i, linearLayID);
                            layout_popular.addView(linearLayout);
                        }else if(i % 2 == 0){
                            linearLayout = new LinearLayout(this.getApplicationContext());
                            RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                    , ViewGroup.LayoutParams.WRAP_CONTENT);
                            rowParams.setMargins(0, 0, 0, 10);
                            rowParams.addRule(RelativeLayout.BELOW, keywordID.get(i-2));
                            linearLayout.setLayoutParams(rowParams);
                            linearLayID = View.generateViewId();
                            linearLayout.setId(linearLayID);
                            keywordID.put(i, linearLayID);
                            layout_popular.addView(linearLayout);
                        }else{
                            // An odd index is always the second button of the row its even
                            // predecessor created.
                            linearLayout = findViewById(keywordID.get(i-1));
                        }

                        final Button btn_keyword = new Button(this);
                        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                , ViewGroup.LayoutParams.WRAP_CONTENT);
                        btn_keyword.setLayoutParams(buttonParams);
                        btn_keyword.setText(keywords.getJSONObject(i).getString("query"));
                        btn_keyword.setBackgroundResource(R.drawable.button_capsule);
                        btn_keyword.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                layout_popular.setVisibility(View.GONE);
                                // Setting the query changes the search text, which starts the
                                // search through onQueryTextChange, and the true flag also submits
                                // it.
                                searchView.setQuery(btn_keyword.getText(),true);
                            }
                        });
                        linearLayout.addView(btn_keyword);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(url.contains("https://mobile-api.loyalty.example/v1.0/search/voucher/")){
            Log.i("response string", response);
            // The list placed by requestvoucherlist is emptied before the new results are added.
            hashMapRowSection.get("Dapatkan Point").clear();
            try {
                JSONObject obj = new JSONObject(response);
                Boolean status = Boolean.valueOf(obj.getString("status"));
                if (status){
                    JSONArray responseArray = obj.getJSONArray("data");
                    for(int i = 0; i < responseArray.length(); i++){
                        int given_point = 0;
                        // getString returns the text "null" for a JSON null, which is left as 0
                        // here.
                        if (!responseArray.getJSONObject(i).getString("given_point").contentEquals("null")){
                            given_point = Integer.parseInt(responseArray.getJSONObject(i).getString("given_point"));
                        }
                        // Copied into final locals so the click listener below can open the
                        // affiliate voucher screen with this item's values.
                        final String ad_id = responseArray.getJSONObject(i).getString("ad_id");
                        final String affiliate_name_url = responseArray.getJSONObject(i).getString("affiliate_name_url");
                        final String affiliate_name = responseArray.getJSONObject(i).getString("affiliate_name");
                        String ad_end_at = responseArray.getJSONObject(i).getString("ad_end_at");

                        Properties_baseMenuCategoryList menuItem = new Properties_baseMenuCategoryList(
                                responseArray.getJSONObject(i).getString("coupon_image_url")
                                , responseArray.getJSONObject(i).getString("coupon_name")
                                , responseArray.getJSONObject(i).getString("coupon_description")
                                , given_point < 100 ? "+" + responseArray.getJSONObject(i).getString("given_point")+"% Cashback Point" : "+" + responseArray.getJSONObject(i).getString("given_point")+ " Cashback Point"
                                , responseArray.getJSONObject(i).getString("coupon_code")
                                , responseArray.getJSONObject(i).getString("ad_id")
                                , new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(Activity_Search.this, Activity_VoucherAffiliate.class);
                                intent.putExtra("ad_id", ad_id);
                                intent.putExtra("affiliate_short_name_url",affiliate_name_url);
                                intent.putExtra("affiliate_short_name",affiliate_name);
                                startActivity(intent);
                            }
                        }
                                , ad_end_at);
                        menuItem.setVouchertype(responseArray.getJSONObject(i).getString("coupon_type"));
                        hashMapRowSection.get("Dapatkan Point").add(menuItem);
                    }
                }
                // Inside the try, so a JSON error in the voucher reply leaves the tabs as they
                // were.
                setupSearchResult(hashMapRowSection);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(url.contains("https://mobile-api.loyalty.example/v1.0/point/categories")){
            try {
                JSONObject obj = new JSONObject(response);
                Boolean status = Boolean.valueOf(obj.getString("status"));
                if (status){
                    JSONArray responseArray = obj.getJSONArray("data");
                    for(int i = 0; i < responseArray.length(); i++){
                        // A repeated exchange_ctg_id keeps the last title received.
                        map_Redemption_Category_Detail.put(responseArray.getJSONObject(i).getString("exchange_ctg_id")
                                ,responseArray.getJSONObject(i).getString("exchange_ctg_title"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestvoucherlist(String s){
        ArrayList<Properties_baseMenuCategoryList> tempArrayMenu = new ArrayList<Properties_baseMenuCategoryList>();
        String str_section = "Dapatkan Point";
        // Same pattern as searchRedemptionItems: a fresh list per keyword, so the voucher reply
        // has a list to clear and fill.
        hashMapRowSection.put(str_section, tempArrayMenu);


        Map<String, String> customHeaders = new HashMap<>();
        customHeaders.put("Authorization", AppDatabase.getAppDatabase(this).tokenDao().access_token());

        WebServiceRequest objectRequest = new WebServiceRequest(Request.Method.POST
                ,"https://mobile-api.loyalty.example/v1.0/search/voucher/"
                ,this);

        Map<String, String> postParams = new HashMap<>();
        postParams.put("keyword", s);
        objectRequest.setMapParams(postParams);

        objectRequest.setCustomHeader(customHeaders);
        objectRequest.setCacheMode(false);
        // Only the newest voucher search stays live, so results for an older keyword never reach
        // the tabs.
        if (voucherRequest != null) voucherRequest.cancel();
        voucherRequest = objectRequest;
        WebServiceSingleton.getInstance(getApplicationContext())
                .addToRequestQueue(objectRequest,"excite_obj_req");
    }

    /**
     * Called after each of the two search replies, so the tabs are built twice per keyword; a
     * section whose reply is still pending shows its empty list.
     */
    private void  setupSearchResult(LinkedHashMap<String,ArrayList> hashMap){

        setupViewPager(viewPager,hashMap);
        // Binding the tabs after the pages are added gives one tab per page, titled with its
        // section name.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onErrorResponse(int requestType, String url, VolleyError error) {
        // Only the progress is hidden; the section lists keep what they held, so the tabs stay as
        // last built.
        showProgress(false);
    }

    @Override
    public void setupViewPager(ViewPager viewPager,LinkedHashMap<String, ArrayList> hashmap){
        // Old pages are dropped first so repeated rebuilds do not stack up pages.
        adapter.clearFragment();
        adapter.notifyDataSetChanged();
            String str_section = "Tukar Point";
            Fragment_RedeemDetails redeemItem_fragment = new Fragment_RedeemDetails();
            // The redemption items go to the first page, in the order they were parsed.
            redeemItem_fragment.setDetailList(hashmap.get(str_section));
            adapter.addFragment(redeemItem_fragment,str_section);


            str_section = "Dapatkan Point";
            Fragment_baseMenuCategoryList categoryList_fragment = new Fragment_baseMenuCategoryList();
            categoryList_fragment.set_list_details(hashmap.get(str_section));
            // int_CategoryListMenu selects how the voucher page shows its list.
            categoryList_fragment.set_menu_type(int_CategoryListMenu);
            adapter.addFragment(categoryList_fragment,str_section);

            // The final notify shows both new pages in a fixed order: "Tukar Point" first, then
            // "Dapatkan Point".
            adapter.notifyDataSetChanged();
    }
}
