/*
 * Loads vouchers for several categories, one request at a time, and shows each category as a tab.
 * Category ids and tab titles come from the intent as two parallel lists. onCreate requests the
 * first id, and each onResponse files that category's items under its title, advances the shared
 * index and requests the next id. Errors are routed through onResponse, so every category still
 * gets a tab. After the last reply, the map goes to setupViewPager, the tab layout is bound and
 * the tab index from the intent is selected.
 */
package id.co.mirafen.Activities.Home.EarnPointDetails.OnlineShop;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.excitemobilesdk.WebService.WebServiceRequest;
import com.example.excitemobilesdk.WebService.WebServiceSingleton;

import id.co.mirafen.Activities.Home.Promo.voucher.Activity_VoucherAffiliate;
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

public class Activity_VoucherOnlineShopList extends Activity_baseMenuCategoryList {
    /**
     * Position of the category whose response is awaited. It indexes both lists and advances
     * after each response, failed ones included.
     */
    private int int_category_index = 0;
    /**
     * Read by the same index as the title list, so entry i of each list describes the same
     * category.
     */
    private ArrayList<String> gridViewMenus_categoryID;
    private ArrayList<String> gridViewMenus_titleColumn;

    /**
     * Maps tab title to items. Insertion follows request order, which gives the tab order. If two
     * categories share a title, the later put replaces the earlier list and one tab is lost.
     */
    private LinkedHashMap<String, ArrayList> hashMapRowSection = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        layoutResID = R.layout.activity_list_earn_points_menu;
        super.onCreate(savedInstanceState);

        // Set before showProgress so the progress call has this view to act on.
        mProgressView = findViewById(R.id.loading_progress);
        showProgress(true);

        gridViewMenus_categoryID = getIntent().getStringArrayListExtra("CategoryID");
        gridViewMenus_titleColumn = getIntent().getStringArrayListExtra("TitleColumn");

        // With no ids nothing is requested, so the progress view stays up and no tabs are built.
        if (gridViewMenus_categoryID.size() > 0){
            requestvoucherlist(gridViewMenus_categoryID.get(int_category_index));
        }
    }

    /**
     * Posts the category id as the "id" parameter, with the stored token as the Authorization
     * header and caching off.
     */
    private void requestvoucherlist(String categoryID){
        Map<String, String> customheader = new HashMap<>();
        customheader.put("Authorization", AppDatabase.getAppDatabase(Activity_VoucherOnlineShopList.this).tokenDao().access_token());

        WebServiceRequest objrequest = new WebServiceRequest(
                Request.Method.POST,
                "https://api.points-app.example/v1.0/promo/category/detail",
                this);

        Map<String, String> params = new HashMap<>();
        params.put("id",categoryID);

        objrequest.setMapParams(params);
        objrequest.setCustomHeader(customheader);
        objrequest.setCacheMode(false);

        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(objrequest, "excite_obj_req");

    }

    @Override
    public void onErrorResponse(int requestMethod, String url, VolleyError error) {
        // A failed request is handled as a reply with a false status, so the chain goes on.
        onResponse(requestMethod, url, "{\"status\":false}");
    }

    @Override
    public void onResponse(int requestMethod, String url, String response) {
        // Only one request is outstanding at a time, so this reply always belongs to the category
        // at the current index.
        if(url.contains("https://api.points-app.example/v1.0/promo/category/detail")) {

            Log.i("response string", response);
            // The section is created before the reply is read, so a category with no items, or
            // whose reply failed, still gets an empty tab and the tabs keep their indexes.
            ArrayList arrayGridViewMenu = new ArrayList<Properties_baseMenuCategoryList>();
            hashMapRowSection.put(gridViewMenus_titleColumn.get(int_category_index), arrayGridViewMenu);
            try {
                JSONObject jsonwsresponse = new JSONObject(response);
                if(Boolean.valueOf(jsonwsresponse.getString("status"))) {

                    JSONArray jsondata= jsonwsresponse.getJSONArray("data");
                    for(int x=0; x<jsondata.length(); x++) {
                        int given_point = Integer.parseInt(jsondata.getJSONObject(x).getString("given_point"));
                        final String ad_id = jsondata.getJSONObject(x).getString("ad_id");
                        final String affiliate_name_url = jsondata.getJSONObject(x).getString("affiliate_name_url");
                        final String affiliate_name = jsondata.getJSONObject(x).getString("affiliate_name");
                        final String str_endDate = jsondata.getJSONObject(x).getString("ad_end_at");
                        // The point text depends on the value. Below 100 it reads as a percentage,
                        // so 5 gives "+5% Cashback Point". From 100 up it reads as a count, so 150
                        // gives "+150 Cashback Point".
                        Properties_baseMenuCategoryList propGridViewMenu = new Properties_baseMenuCategoryList(
                                jsondata.getJSONObject(x).getString("coupon_image_url"),
                                jsondata.getJSONObject(x).getString("coupon_name"),
                                jsondata.getJSONObject(x).getString("coupon_description"),
                                given_point<100? "+" + jsondata.getJSONObject(x).getString("given_point") + "% Cashback Point":"+" + jsondata.getJSONObject(x).getString("given_point") + " Cashback Point",
                                jsondata.getJSONObject(x).getString("coupon_code"),
                                jsondata.getJSONObject(x).getString("ad_id"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(Activity_VoucherOnlineShopList.this, Activity_VoucherAffiliate.class);
                                        intent.putExtra("ad_id",ad_id);
                                        intent.putExtra("affiliate_short_name_url", affiliate_name_url);
                                        intent.putExtra("affiliate_short_name", affiliate_name);
                                        startActivity(intent);
                                    }
                                },str_endDate
                        );

                        // The voucher type is set after construction because the constructor takes
                        // no slot for it.
                        propGridViewMenu.setVouchertype(jsondata.getJSONObject(x).getString("coupon_type"));
                        // Appends to the list created above for the current category.
                        hashMapRowSection.get(gridViewMenus_titleColumn.get(int_category_index)).add(propGridViewMenu);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A false status or a parse error also advances, so later categories are still
            // requested and the pager below is built.
            int_category_index++;

            // request the next category until all are loaded
            if (gridViewMenus_categoryID.size() > int_category_index){
                // The next request is queued only now, which keeps the requests sequential and the
                // index in step with the replies.
                requestvoucherlist(gridViewMenus_categoryID.get(int_category_index));
            }
            else {
                // Hidden once the last category has replied.
                showProgress(false);
            }

            // True only once the last category has answered.
            if (gridViewMenus_categoryID.size() == int_category_index){
                setupViewPager(viewPager, hashMapRowSection);

                // Defaults to the first tab when the intent carries no index.
                int current_index = getIntent().getIntExtra("TAB_CURRENT_INDEX",0);
                tabLayout = findViewById(R.id.tabs);
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.getTabAt(current_index).select();
            }
        }
    }

}
