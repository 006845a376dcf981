/*
 * Builds a tabbed voucher list with one tab per affiliate. onCreate asks for the affiliate list,
 * and onResponse collects the IDs. It then requests each affiliate's vouchers one at a time, each
 * reply starting the next request through arr_affiliate_id_index. Voucher rows are grouped by
 * affiliate name in hashMapRowSection, and each affiliate ID gets the tab index of its first
 * appearance in map_affiliate_id. When no IDs remain, the pager is built and the tab named by the
 * promo_affiliate_id extra is selected; failed requests are fed back as false-status replies, so a
 * failure does not stop the chain.
 */
package id.co.mirafen.Activities.Home.Promo.voucher;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;

import com.android.volley.VolleyError;
import com.example.excitemobilesdk.WebService.WebServiceRequest;
import com.example.excitemobilesdk.WebService.WebServiceSingleton;

import id.co.mirafen.Base.MenuCategoryList.Activity_baseMenuCategoryList;
import id.co.mirafen.Base.MenuCategoryList.Properties_baseMenuCategoryList;
import id.co.mirafen.Database.AppDatabase;
import id.co.mirafen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_VoucherMenuList extends Activity_baseMenuCategoryList {
    /**
     * Index of the next affiliate whose vouchers are to be requested; it only grows.
     */
    int arr_affiliate_id_index=0;
    ArrayList<String> arr_affiliate_id;
    /**
     * Maps each affiliate ID to the tab index it gets, counted in order of first appearance among
     * voucher rows.
     */
    HashMap<String, Integer> map_affiliate_id;
    /**
     * Maps each affiliate name to its voucher rows; insertion order is tab order, which matches
     * map_affiliate_id while each affiliate ID has one name.
     */
    LinkedHashMap<String, ArrayList> hashMapRowSection;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutResID=R.layout.activity_list_earn_points_menu;
        super.onCreate(savedInstanceState);
        // The collections are made before the first request, so every reply finds them in place.
        map_affiliate_id=new HashMap<String, Integer>();
        arr_affiliate_id=new ArrayList<String>();
        hashMapRowSection = new LinkedHashMap<String, ArrayList>();
        // The progress view stays up until setup_voucher_list runs at the end of the chain.
        showProgress(true);
        requestaffiliatelist();

    }
    /**
     * Sends a GET for the affiliate list with the stored token as Authorization; the reply comes
     * to onResponse.
     */
    private void requestaffiliatelist()
    {
        Map<String, String> customHeader = new HashMap<>();
        AppDatabase db = AppDatabase.getAppDatabase(this);
        String access_token = db.tokenDao().access_token();
        customHeader.put("Authorization",access_token);
        WebServiceRequest objectRequest = new WebServiceRequest(com.android.volley.Request.Method.GET, "https://mobile-api.points-rewards.example/v1.0/affiliate/list", this);
        objectRequest.setCustomHeader(customHeader);
        objectRequest.setCacheMode(false);
        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(objectRequest, "excite_obj_req");
    }
    /**
     * Posts one affiliate ID for its regular vouchers; only one such request is in flight at a
     * time, since each next one is sent from the previous reply.
     */
    private void requestvoucherlist(String affiliate_id)
    {
        Map<String, String> customHeader = new HashMap<>();
        AppDatabase db = AppDatabase.getAppDatabase(this);
        String access_token = db.tokenDao().access_token();
        customHeader.put("Authorization",access_token);
        WebServiceRequest objectRequest = new WebServiceRequest(com.android.volley.Request.Method.POST, "https://mobile-api.points-rewards.example/v1.0/voucher/regular", this);
        Map<String, String> params = new HashMap<>();
        params.put("affiliate_id",affiliate_id);
        objectRequest.setCustomHeader(customHeader);
        objectRequest.setMapParams(params);
        objectRequest.setCacheMode(false);
        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(objectRequest, "excite_obj_req");
    }
    @Override
    public void onResponse(int requestMethod, String url, String response) {
        Log.i("response string", response);
        // Replies are told apart by URL; contains matches any URL that includes these addresses.
        if(url.contains("https://mobile-api.points-rewards.example/v1.0/affiliate/list"))
        {
            try {
                JSONObject objJson=new JSONObject(response);
                Boolean status = Boolean.valueOf(objJson.getString("status"));
                if(status)
                {
                    JSONArray data= objJson.getJSONArray("data");
                    for(int i=0;i< data.length();i++)
                    {
                        String affiliate_id= data.getJSONObject(i).getString("affiliate_id");
                        data.getJSONObject(i).getString("name");
                        data.getJSONObject(i).getString("name_url");
                        // IDs keep the server's order, which is the order their vouchers are
                        // requested.
                        arr_affiliate_id.add(affiliate_id);
                    }
                }
            }catch (JSONException e)
            {
                e.printStackTrace();
            }
            // Starts the chain with the first affiliate, or shows the list at once when there is
            // none (an empty, failed or malformed list).
            if(arr_affiliate_id.size()>arr_affiliate_id_index)
            {
                requestvoucherlist(arr_affiliate_id.get(arr_affiliate_id_index));
                arr_affiliate_id_index+=1;
            }else
            {
                showProgress(false);
                setup_voucher_list(hashMapRowSection);
            }
        }else if(url.contains("https://mobile-api.points-rewards.example/v1.0/voucher/regular"))
        {
            try {
                JSONObject objJson=new JSONObject(response);
                Boolean status = Boolean.valueOf(objJson.getString("status"));
                if(status) {
                    JSONArray data= objJson.getJSONArray("data");
                    // Continues from the affiliates of earlier responses, so an affiliate's sort
                    // ID is its tab's index.
                    Integer map_sort_id=map_affiliate_id.size();
                    for(int i=0;i< data.length();i++)
                    {
                        int given_point = Integer.parseInt(data.getJSONObject(i).getString("given_point"));
                        final String ad_id= data.getJSONObject(i).getString("ad_id");
                        // Final, so the click listener can capture this row's values.
                        final String affiliate_short_name_url= data.getJSONObject(i).getString("affiliate_name_url");
                        final String affiliate_short_name= data.getJSONObject(i).getString("affiliate_name");
                        String end_time = data.getJSONObject(i).getString("ad_end_at");

                        // points below 100 are a percentage cashback, otherwise a fixed amount
                        final Properties_baseMenuCategoryList mProperties = new Properties_baseMenuCategoryList(data.getJSONObject(i).getString("coupon_image_url"), data.getJSONObject(i).getString("coupon_name")
                                ,data.getJSONObject(i).getString("coupon_description"),
                                (given_point<100? "+" + data.getJSONObject(i).getString("given_point") + "% Cashback Point":"+" + data.getJSONObject(i).getString("given_point") + " Cashback Point")
                                ,data.getJSONObject(i).getString("coupon_code"),data.getJSONObject(i).getString("ad_id"),new View.OnClickListener(){

                            @Override
                            public void onClick(View view) {

                                // Opens the affiliate screen with this row's ad ID, short-name URL
                                // and name, which that screen uses for its title and URL matching.
                                Intent intent = new Intent(Activity_VoucherMenuList.this,Activity_VoucherAffiliate.class);
                                intent.putExtra("ad_id",ad_id);
                                intent.putExtra("affiliate_short_name_url",affiliate_short_name_url);
                                intent.putExtra("affiliate_short_name",affiliate_short_name);
                                startActivity(intent);
                            }},end_time);
                        mProperties.setVouchertype(data.getJSONObject(i).getString("coupon_type"));
                        String affiliate_id= data.getJSONObject(i).getString("affiliate_id");
                        // Only an affiliate's first row assigns its index; later rows of the same
                        // affiliate leave it unchanged.
                        if(!map_affiliate_id.containsKey(affiliate_id))
                        {
                            map_affiliate_id.put(affiliate_id,map_sort_id);
                            map_sort_id+=1;
                        }
                        String affiliate_name_mapRowSection= data.getJSONObject(i).getString("affiliate_name");
                        // A new name adds a list at the end of the map, and so a new last tab.
                        if(hashMapRowSection.containsKey(affiliate_name_mapRowSection))
                        {
                            hashMapRowSection.get(affiliate_name_mapRowSection).add(mProperties);
                        }else
                        {
                            ArrayList<Properties_baseMenuCategoryList> tempArray = new ArrayList<>();
                            tempArray.add(mProperties);
                            hashMapRowSection.put(affiliate_name_mapRowSection,tempArray);
                        }
                    }
                }
            }catch (JSONException e)
            {
                e.printStackTrace();
            }
            // request the next affiliate's vouchers, or show the list once all are loaded
            if(arr_affiliate_id.size()>arr_affiliate_id_index)
            {
                // This also runs when status is false or the reply is malformed, so one affiliate
                // with no vouchers does not stop the chain.
                requestvoucherlist(arr_affiliate_id.get(arr_affiliate_id_index));
                // Worked through with 3 IDs: the list reply sends ID 0 and sets the index to 1,
                // and the voucher replies send IDs 1 and 2. The third voucher reply then finds
                // index 3 equal to the size and shows the list.
                arr_affiliate_id_index+=1;
            }else
            {
                showProgress(false);
                setup_voucher_list(hashMapRowSection);
            }
        }

    }

    /**
     * For the affiliate-list address this means no IDs, so an empty list is shown at once.
     */
    @Override
    public void onErrorResponse(int requestMethod, String url, VolleyError error) {
        // A failed request is handled as a reply with a false status, so the chain goes on.
        onResponse(requestMethod, url, "{\"status\":false}");
    }
    /**
     * Builds the pager pages from the grouped rows, links the tabs to the pager and selects the
     * promo's affiliate tab.
     */
    public void setup_voucher_list(LinkedHashMap<String, ArrayList> fixed_hashmap)
    {
        this.setupViewPager(viewPager,fixed_hashmap);
       // The affiliate's sort ID is its tab's index. It is null when the extra is absent or the
       // affiliate has no tab; getTabAt(-1) then returns null, and no tab is selected.
       Integer index_select = map_affiliate_id.get(getIntent().getStringExtra("promo_affiliate_id"));
        tabLayout = findViewById(R.id.tabs);
        // Tabs are created from the pager's pages, so this must come after setupViewPager.
        tabLayout.setupWithViewPager(viewPager);
        TabLayout.Tab tab = tabLayout.getTabAt(index_select == null ? -1 : index_select);
        if (tab != null) {
            tab.select();
        }
    }
}
