/*
 * Builds the home screen: a five-item sub-header grid that opens screens by position, the
 * earn-point fragment, and three GET requests whose replies all arrive in onResponse. Each reply
 * is a JSON object with status and data. The reply is routed by the identity of its url: banners
 * fill a looping ViewPager, while categories and maintenance pages go into AppSingletonCollection
 * for other screens. Banner taps come back through Listener_Promo and open the voucher list or a
 * campaign page.
 */
package id.co.mirafen.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.excitemobilesdk.CustomGridView.GridViewMenu;
import com.example.excitemobilesdk.CustomGridView.SubHeaderMenuAdapter;
import com.example.excitemobilesdk.WebService.WebServiceRequest;
import com.example.excitemobilesdk.WebService.WebServiceRequestListener;
import com.example.excitemobilesdk.WebService.WebServiceSingleton;

import id.co.mirafen.Activities.Home.Activity_EarnPoint;
import id.co.mirafen.Activities.Home.Promo.Adapter_Promo;
import id.co.mirafen.Activities.Home.Promo.Listener_Promo;
import id.co.mirafen.Activities.Home.Promo.campaign.Activity_Campaign;
import id.co.mirafen.Activities.Home.Promo.voucher.Activity_VoucherMenuList;
import id.co.mirafen.Activities.Home.RedeemPointsDetails.Activity_RedeemDetails;
import id.co.mirafen.Activities.PointHistory.Activity_PointHistory;
import id.co.mirafen.Activities.Search.Activity_Search;
import id.co.mirafen.Database.AppDatabase;
import id.co.mirafen.R;
import id.co.mirafen.Utils.AppSingletonCollection;
import id.co.mirafen.Utils.MaintenancePages;
import id.co.mirafen.Utils.TagDetails;
import id.co.mirafen.workflow.workflow_signout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home: the promo banner pager, the sub-header menu and the earn-points cards. It loads the
 * redemption categories and the maintenance list that the other screens read.
 */
public class MainActivity extends AppCompatActivity implements WebServiceRequestListener, Listener_Promo {

    /**
     * Each URL constant is both the request address and the key onResponse matches with ==, so
     * requests must be made with these very String objects.
     */
    private static final String URL_PROMO_BANNER = "https://api.rewards.example/v1.0/promo/banner";
    private static final String URL_CATEGORIES = "https://mobile-api.loyalty.example/v1.0/point/categories";
    private static final String URL_MAINTENANCE = "https://api.rewards.example/v1.0/maintenance";
    /**
     * The banner pager repeats the promos this many times, starting in the middle, so it can be
     * swiped either way.
     */
    private static final int PROMO_LOOPS = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The menu order is the position that onItemClick reads.
        GridViewMenu[] menus = new GridViewMenu[]{
                new GridViewMenu("Tukar Point", R.drawable.ico_point),
                new GridViewMenu("Voucher", R.drawable.klik),
                new GridViewMenu("Riwayat", R.drawable.review),
                new GridViewMenu("Cari", R.drawable.survey),
                new GridViewMenu("Keluar", R.drawable.aset_result_fail)};
        GridView gridView = findViewById(R.id.gridview_subheader);
        gridView.setAdapter(new SubHeaderMenuAdapter(this, menus));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping position 0 before the category reply has arrived does nothing, since the
                // redemption screen needs the loaded categories.
                if (position == 0) {
                    // Activity_RedeemDetails builds its tabs from the loaded categories.
                    if (!AppSingletonCollection.getInstance().get_redemption_category().isEmpty()) {
                        startActivity(new Intent(MainActivity.this, Activity_RedeemDetails.class));
                    }
                } else if (position == 1) {
                    startActivity(new Intent(MainActivity.this, Activity_VoucherMenuList.class));
                } else if (position == 2) {
                    startActivity(new Intent(MainActivity.this, Activity_PointHistory.class));
                } else if (position == 3) {
                    startActivity(new Intent(MainActivity.this, Activity_Search.class));
                } else {
                    // The last item, position 4, starts the sign-out workflow.
                    new workflow_signout(MainActivity.this).start_signout_workflow();
                }
            }
        });

        // Only on a fresh start; after recreation the fragment manager restores the earlier
        // fragment, and replacing it would drop its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.earnpoint_container, new Activity_EarnPoint()).commit();
        }

        // The three requests share one queue and may complete in any order; each reply is handled
        // on its own.
        request(URL_PROMO_BANNER);
        request(URL_CATEGORIES);
        request(URL_MAINTENANCE);
    }

    /**
     * Each request carries the stored access token as Authorization; if that value is null,
     * WebServiceRequest.getHeaders leaves the header out. Caching is off, so every reply comes
     * from the network. The shared tag lets Volley cancel all these requests at once.
     */
    private void request(String url) {
        WebServiceRequest objectRequest = new WebServiceRequest(Request.Method.GET, url, this);
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", AppDatabase.getAppDatabase(this).tokenDao().access_token());
        objectRequest.setCustomHeader(headers);
        objectRequest.setCacheMode(false);
        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(objectRequest, "excite_obj_req");
    }

    @Override
    public void onResponse(int requestMethod, String url, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Boolean.valueOf is true only for "true" in any letter case, and getString turns a
            // JSON boolean true into "true". Any other status ends here with nothing changed. A
            // missing status or data throws JSONException, which is caught below.
            if (!Boolean.valueOf(jsonObject.getString("status"))) {
                return;
            }
            JSONArray data = jsonObject.getJSONArray("data");
            // == works here because WebServiceRequest passes back the same String object it was
            // built with, and request is only called with these constants.
            if (url == URL_PROMO_BANNER) {
                ArrayList<JSONObject> promos = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    promos.add(data.getJSONObject(i));
                }
                if (promos.isEmpty()) {
                    return;
                }
                // This is size × 50, so it is always a whole number of loops. For example, 4
                // promos start at page 200 out of the 400 repeated pages, leaving room to swipe
                // either way.
                int first_page = promos.size() * PROMO_LOOPS / 2;
                ViewPager viewPager = findViewById(R.id.viewpager_promo);
                viewPager.setAdapter(new Adapter_Promo(this, getSupportFragmentManager(), promos, first_page, promos.size(), PROMO_LOOPS, this));
                viewPager.setCurrentItem(first_page);
            } else if (url == URL_CATEGORIES) {
                ArrayList<TagDetails> categories = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    // Every category must have both fields. A missing one throws, so the whole
                    // reply is dropped and the previously stored categories stay.
                    categories.add(new TagDetails(data.getJSONObject(i).getString("exchange_ctg_id"), data.getJSONObject(i).getString("exchange_ctg_title")));
                }
                AppSingletonCollection.getInstance().set_redemption_category(categories);
            } else if (url == URL_MAINTENANCE) {
                ArrayList<MaintenancePages> maintenancePages = new ArrayList<>();
                for (int i = 0; i < data.length(); i++) {
                    maintenancePages.add(new MaintenancePages(data.getJSONObject(i).getString("activities_name"), data.getJSONObject(i).getString("activities_detail_id")));
                }
                // The new list replaces the stored one.
                AppSingletonCollection.getInstance().set_maintenance_list(maintenancePages);
            }
        } catch (JSONException e) {
            // Parse failures are only logged, and the screen keeps whatever it already showed.
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(int requestMethod, String url, VolleyError error) {
    }

    @Override
    public void promoTouchDown() {
    }

    @Override
    public void promoTouchUp(String promoType, String promoId) {
        // Only the exact types "affiliate" and "campaign" open a screen; any other type does
        // nothing.
        if (promoType.contentEquals("affiliate")) {
            Intent intent = new Intent(this, Activity_VoucherMenuList.class);
            intent.putExtra("promo_affiliate_id", promoId);
            startActivity(intent);
        } else if (promoType.contentEquals("campaign")) {
            Intent intent = new Intent(this, Activity_Campaign.class);
            intent.putExtra("campaign_id", promoId);
            startActivity(intent);
        }
    }

    @Override
    public void promoTouchLong() {
    }
}
