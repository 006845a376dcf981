/*
 * Fetches the bonus-point promotions from a web service, groups them by their label into tab
 * sections and shows them in a tabbed pager. Tapping an item opens a detail landing page with that
 * item's data. onCreate shows the progress view and queues the request with this activity as the
 * listener, so the reply comes back through onResponse or onErrorResponse. Both callbacks hide the
 * progress view. onResponse builds an ordered map from label to items, passes it to
 * setupViewPager, binds the tab layout and selects the tab index given in the intent.
 */
package id.co.mirafen.Activities.Home.EarnPointDetails.BonusPointDetails;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.excitemobilesdk.WebService.WebServiceRequest;
import com.example.excitemobilesdk.WebService.WebServiceSingleton;

import id.co.mirafen.Activities.DetailLandingPage.Activity_DetailLandingPage;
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

public class Activity_BonusPointMenuList extends Activity_baseMenuCategoryList
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned ahead of the super call, so the base class's onCreate already sees this layout
        // id.
        layoutResID = R.layout.activity_list_earn_points_menu;
        super.onCreate(savedInstanceState);

        // Stays visible until one of the two callbacks below hides it.
        showProgress(true);
        requestBonuslist();

        int_CategoryListMenu = Fragment_baseMenuCategoryList.MENU_TYPE_BONUS_POINT;
    }

    /**
     * Sends a POST with no body parameters and caching turned off, using the stored access token
     * as the Authorization header.
     */
    private void requestBonuslist(){
        Map<String, String> customheader = new HashMap<>();
        String akses=AppDatabase.getAppDatabase(Activity_BonusPointMenuList.this).tokenDao().access_token();
        customheader.put("Authorization", akses);

        WebServiceRequest objrequest = new WebServiceRequest(Request.Method.POST, "https://api.points-app.example/v1.0/promo/material/", this);
        objrequest.setCustomHeader(customheader);
        objrequest.setCacheMode(false);

        // Volley delivers the reply later through the listener passed above, so nothing is read
        // here.
        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(objrequest, "excite_obj_req");

    }

    @Override
    public void onErrorResponse(int requestMethod, String url, VolleyError error) {
        showProgress(false);
    }

    @Override
    public void onResponse(int requestMethod, String url, String response) {
        showProgress(false);
        // Guards against parsing replies from other requests that reach this listener.
        if(url.contains("https://api.points-app.example/v1.0/promo/material/")) {
            // A LinkedHashMap keeps labels in the order they first appear, and that order becomes
            // the tab order. For example, items labelled A, B, A give two tabs, A and B, with A
            // holding two items.
            LinkedHashMap<String, ArrayList> hashMapRowSection = new LinkedHashMap<>();
            try {
                JSONObject jsonwsresponse = new JSONObject(response);
                // Boolean.valueOf is true only for the text "true", ignoring case. Any other
                // status leaves the map empty, so the pager gets no sections.
                if(Boolean.valueOf(jsonwsresponse.getString("status"))) {
                    JSONArray jsondata= jsonwsresponse.getJSONArray("data");
                    for(int x=0; x<jsondata.length(); x++) {

                        String ad_id=jsondata.getJSONObject(x).getString("ad_id");
                        final String label_category = jsondata.getJSONObject(x).getString("label");
                        final String str_end_date=jsondata.getJSONObject(x).getString("ad_end_at");
                        final String str_affiliate_url = jsondata.getJSONObject(x).getString("ad_target_url");
                        final String str_bonus_point_desc = jsondata.getJSONObject(x).getString("ad_detail_description");
                        final String str_bonus_point_howto=jsondata.getJSONObject(x).getString("ad_instruction_mobile");
                        final String str_detail_image=jsondata.getJSONObject(x).getString("ad_img_url");
                        final String str_title=jsondata.getJSONObject(x).getString("ad_title");
                        final int given_point = Integer.parseInt(jsondata.getJSONObject(x).getString("given_point"));

                        // Formats with grouping, and the replace below turns commas into dots. In
                        // a locale whose grouping separator is a comma, 12500 becomes "12,500" and
                        // then "12.500".
                        final DecimalFormat fmtValue = new DecimalFormat("#,###");
                        final String valueFinal = fmtValue.format(Double.parseDouble(String.valueOf(given_point)));

                        // The fifth argument stays empty here, while the voucher list fills it
                        // with a coupon code.
                        Properties_baseMenuCategoryList propGridViewMenu = new Properties_baseMenuCategoryList(
                                jsondata.getJSONObject(x).getString("ad_img_mobile_url"),
                                jsondata.getJSONObject(x).getString("ad_title"),
                                jsondata.getJSONObject(x).getString("ad_list_description"),
                                valueFinal.replace(",","."),
                                "",
                                jsondata.getJSONObject(x).getString("ad_id"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The listener captures this iteration's final locals, so
                                        // each item opens the detail page with its own values.
                                        Intent intent = new Intent(Activity_BonusPointMenuList.this, Activity_DetailLandingPage.class);
                                        intent.putExtra("bonus_point_ad_id", ad_id);
                                        intent.putExtra("bonus_point_affiliate_url", str_affiliate_url);
                                        intent.putExtra("bonus_point_type", label_category);
                                        intent.putExtra("bonus_point_affiliate_name", str_title);
                                        intent.putExtra("bonus_point_given_point", valueFinal.replace(",","."));
                                        intent.putExtra("bonus_point_desc", str_bonus_point_desc);
                                        intent.putExtra("bonus_point_how_to", str_bonus_point_howto);
                                        intent.putExtra("bonus_point_detail_image", str_detail_image);
                                        startActivity(intent);
                                    }
                                }
                                ,str_end_date
                        );

                        String str_category_name_row = jsondata.getJSONObject(x).getString("label");
                        // The first item with a label creates that section's list, and later items
                        // with the same label are appended to it.
                        if (hashMapRowSection.containsKey(str_category_name_row)) {
                            hashMapRowSection.get(str_category_name_row).add(propGridViewMenu);
                        } else {
                            ArrayList arrayGridViewMenu = new ArrayList<Properties_baseMenuCategoryList>();
                            arrayGridViewMenu.add(propGridViewMenu);
                            hashMapRowSection.put(str_category_name_row, arrayGridViewMenu);
                        }
                    }


                }
            } catch (JSONException e) {
                // Items parsed before the error stay in the map, and the pager below is still
                // built from them.
                e.printStackTrace();
            }

            // Reached for a false status and for parse errors too, possibly with an empty map.
            setupViewPager(viewPager, hashMapRowSection);

            //Tab List Earn Point
            int current_index = getIntent().getIntExtra("TAB_CURRENT_INDEX",0);
            tabLayout = findViewById(R.id.tabs);
            tabLayout.setupWithViewPager(viewPager);
            // no tab exists when the list came back empty
            TabLayout.Tab currentTab = tabLayout.getTabAt(current_index);
            if (currentTab != null) {
                currentTab.select();
            }
        }

    }
}
