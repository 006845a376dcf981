/*
 * Shows the detail screen for one point offer and runs its redeem flow. The page kind comes from
 * the detail_landing_page_Type extra. onCreate fills the header from intent extras, lays out the
 * views for that kind, and queues Volley requests for the item detail and, on PDAM bill pages, the
 * area list. Every reply comes back through onResponse or onErrorResponse, which tell requests
 * apart only by their URL. The action button either opens the affiliate voucher screen or, after
 * profile and email checks, sends a redeem or a bill lookup. A lookup reply opens a confirmation
 * dialog whose agree button sends the matching redeem, and a successful redeem opens the
 * affirmation screen.
 */
package id.co.mirafen.Activities.DetailLandingPage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.example.excitemobilesdk.WebService.WebServiceRequest;
import com.example.excitemobilesdk.WebService.WebServiceSingleton;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import id.co.mirafen.Activities.Home.Promo.voucher.Activity_VoucherAffiliate;
import id.co.mirafen.Activities.Home.RedeemPointsDetails.Activity_Redemption_Affirmation;
import id.co.mirafen.Activities.MaintenancePage.Activity_MaintenancePage;
import id.co.mirafen.Base.MenuCategoryList.Activity_baseMenuCategoryList;
import id.co.mirafen.Database.AppDatabase;
import id.co.mirafen.R;
import id.co.mirafen.Utils.AppSingletonCollection;
import id.co.mirafen.Utils.MaintenancePages;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_DetailLandingPage extends Activity_baseMenuCategoryList {

    /**
     * Point amount shown in the header. It is hidden on bill pages (type 3) and shown below the
     * customer id field on type 4.
     */
    private TextView txt_given_point;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Text for the first tab. On type 1 it comes from the bonus_point_desc extra; on the other
     * types it comes from the item detail reply. setupViewPager reads it each time it builds the
     * tabs.
     */
    private String str_point_desc;
    /**
     * Text for the second tab. It comes from the bonus_point_how_to extra on type 1, or from
     * exchange_detail_condition in the item detail reply.
     */
    private String str_howto;

    /**
     * Affiliate data read from the intent and passed on unchanged to the voucher screen when a
     * type 1 button is pressed. The name also fills the app name header.
     */
    private String str_affiliate_name;
    private String str_affiliate_url;
    private String str_ad_id;

    private TextView txt_bonus_point_type;
    private TextView txt_app_name;

    /**
     * The single action button. Both its label and its click path depend on LANDING_PAGE_TYPE. It
     * is made invisible when the item detail reply reports no stock.
     */
    private Button btn_goto_affiliate;

    // type 1 == regular affiliate & bonus point
    // type 2 == regular exchange
    // type 3 == invoice ( pln, pdam etc )

    private  int LANDING_PAGE_TYPE =1;

    /**
     * Exchange code from the intent. The bill and redeem paths pick their endpoint by testing
     * whether it contains PLN, PDAM, BPJS or TELKOM, in that order, so a code containing two of
     * these takes the first match. It is also compared with the maintenance entries in onCreate.
     */
    private String str_exchange_code;

    /**
     * Wrapper of the customer id field. It is made visible only on types 3 and 4.
     */
    private TextInputLayout layout_edit_customer_id;

    /**
     * Stock state from the stock object of the item detail reply. stock_number sets the length of
     * the quantity list. When available_stock or use_stock is null or absent, the field keeps its
     * previous value, which is 0 or false before any reply.
     */
    private boolean stock_available;
    private int stock_number;
    private boolean use_stock;

    private TextView txt_stock_info;


    /**
     * Customer number typed by the user. Its text is sent as it is in every bill lookup and bill
     * redeem, under the key pln_id, pdam_id, bpjs_id, telkom_id or id_pln.
     */
    private EditText edit_customer_id;

    /**
     * Lists quantities on type 2 and areas on PDAM bill pages. It is hidden or invisible on the
     * other kinds.
     */
    private Spinner spinner;
    /**
     * The spinner's entries: the quantities from the item detail response, or on a PDAM bill page
     * the areas from the PDAM area response. Each response clears it before filling it.
     */
    private final ArrayList<String> amount = new ArrayList<String>();
    /**
     * Built over the amount list itself, so changes to amount reach the spinner once setAdapter or
     * notifyDataSetChanged runs.
     */
    private ArrayAdapter<String> adapter;

    /**
     * Bill fields from the latest successful lookup, passed to the affirmation screen when a
     * redeem succeeds. It stays empty on pages where no lookup succeeded, and each new lookup
     * overwrites the same six keys.
     */
    private HashMap<String, String> map_payment_detail;
    /**
     * Maps each area description shown in the spinner to the area code the server expects. The
     * PDAM bill calls look up the selected description here. A later area with the same
     * description replaces the earlier code.
     */
    private HashMap<String, String> map_PDAM_area = new HashMap<String,String>();

    /**
     * Total from the bills field of the last lookup reply. redeemPDAM, redeemBPJS and redeemTelkom
     * send it as bill. It is null until a lookup succeeds.
     */
    private String str_total_bill;

    /**
     * The bill confirmation dialog. It is kept in a field so onResponse can dismiss it when any
     * reply arrives, including the redeem reply that the dialog itself started.
     */
    private Dialog dialog;



    /**
     * Wires the views, reads the intent extras and starts the requests each page kind needs.
     * Replies arrive later through onResponse, so views filled from them stay empty until then,
     * and the tabs may be built twice.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // layoutResID and the window flags are set before super.onCreate. The views looked up just
        // after the super call already exist, and requestWindowFeature has to run before any
        // content view is set.
        layoutResID = R.layout.activity_excite_partner_master;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        mProgressView = findViewById(R.id.loading_progress);
        spinner = findViewById(R.id.spinner_amount);

        // The adapter is created here, but it is attached to the spinner only when a reply fills
        // the list.
        adapter = new ArrayAdapter<String>(Activity_DetailLandingPage.this, android.R.layout.simple_spinner_item, amount);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        map_payment_detail = new HashMap<String, String>();


        // These extras feed the voucher screen on type 1 and the app name header.
        str_affiliate_name = getIntent().getStringExtra("bonus_point_affiliate_name");
        str_ad_id = getIntent().getStringExtra("bonus_point_ad_id");
        str_affiliate_url = getIntent().getStringExtra("bonus_point_affiliate_url");

        // A missing type extra falls back to 1, the affiliate page.
        LANDING_PAGE_TYPE = getIntent().getIntExtra("detail_landing_page_Type",1);
        str_exchange_code = getIntent().getStringExtra("exchange_code");


        layout_edit_customer_id = findViewById(R.id.layout_edit_customer_id);
        edit_customer_id = findViewById(R.id.edit_customer_id);



        viewPager = findViewById(R.id.viewpager);

        tabLayout = findViewById(R.id.tabs);
        // The tabs take their titles from the pager adapter's getPageTitle, so they appear only
        // once setupViewPager has set an adapter.
        tabLayout.setupWithViewPager(viewPager);

        ImageButton imageButtonClose = findViewById(R.id.btn_back);
        imageButtonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_goto_affiliate = findViewById(R.id.btn_goto_affiliate);
        // Type 1 goes straight to the voucher screen. Every other type needs a complete profile
        // and a verified email before any request is sent.
        btn_goto_affiliate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // Jika Affiliate
            if(LANDING_PAGE_TYPE ==1) {
                Intent detailActivity = new Intent(Activity_DetailLandingPage.this, Activity_VoucherAffiliate.class);
                detailActivity.putExtra("ad_id", str_ad_id);
                detailActivity.putExtra("affiliate_short_name_url", str_affiliate_url);
                detailActivity.putExtra("affiliate_short_name", str_affiliate_name);
                startActivity(detailActivity);

            // Fungsi Exchangnya
            }else{


                // The user details must exist, and name, zipcode, street, birthday, gender and
                // Pekerjaan must all be non-empty. After that, email_verified must equal "1". If
                // either check fails, an alert is shown and nothing is sent.
                if(AppSingletonCollection.getInstance().get_userDetails() != null) {
                    if (AppSingletonCollection.getInstance().get_userDetails().get("name").toString().isEmpty() ||
                            AppSingletonCollection.getInstance().get_userDetails().get("zipcode").toString().isEmpty() ||
                            AppSingletonCollection.getInstance().get_userDetails().get("street").toString().isEmpty() ||
                            AppSingletonCollection.getInstance().get_userDetails().get("birthday").toString().isEmpty() ||
                            AppSingletonCollection.getInstance().get_userDetails().get("gender").toString().isEmpty() ||
                            AppSingletonCollection.getInstance().get_userDetails().get("Pekerjaan").toString().isEmpty()) {

                        new SweetAlertDialog(Activity_DetailLandingPage.this)
                                .setTitleText("Penukaran Gagal ")
                                .setContentText("Silahkan untuk melengkapi profil terlebih dahulu.")
                                .show();

                    }else if (AppSingletonCollection.getInstance().get_userDetails().get("email_verified").toString().contentEquals("1")) {
                        // Type 2 redeems the chosen quantity, type 3 first looks up the bill, type
                        // 4 redeems PLN with no lookup, and type 5 posts the pulsa redeem. On
                        // types 3 and 4, a code matching none of the tested names does nothing.
                        if (LANDING_PAGE_TYPE == 2) {
                            regularRedeemAction();
                        }else if (LANDING_PAGE_TYPE ==3){
                            if (str_exchange_code.contains("PLN")){
                                // PLN lookups from the button are always sent as postpaid. The
                                // reply opens the confirmation dialog rather than redeeming.
                                getPLNInvoice("postpaid");
                            } else if (str_exchange_code.contains("PDAM")){
                                getPDAMInvoice();
                            }else if (str_exchange_code.contains("BPJS")){
                                getBPJSInvoice();
                            }else if (str_exchange_code.contains("TELKOM")){
                                getTelkomInvoice();
                            }
                        }else if (LANDING_PAGE_TYPE ==4){
                            if (str_exchange_code.contains("PLN")){
                                redeemPLN();
                            }
                        }else if (LANDING_PAGE_TYPE ==5){
                            // Posts straight to the pulsa redeem endpoint. Its reply is handled
                            // like the other redeem replies, so success opens the affirmation
                            // screen.
                            getMobileBalance();
                        }
                    } else {

                        new SweetAlertDialog(Activity_DetailLandingPage.this)
                                .setTitleText("Penukaran Gagal ")
                                .setContentText("Silahkan melakukan Verifikasi Email terlebih dahulu.")
                                .show();
                    }

                }else{

                    new SweetAlertDialog(Activity_DetailLandingPage.this)
                            .setTitleText("Penukaran Gagal ")
                            .setContentText("Silahkan untuk melengkapi profil terlebih dahulu.")
                            .show();
                }

                }
            }
        });



        txt_given_point = findViewById(R.id.txt_given_point);
        txt_bonus_point_type = findViewById(R.id.txt_bonus_point_type);
        txt_stock_info = findViewById(R.id.txt_stock_info);


        txt_app_name = findViewById(R.id.txt_app_name);

        ImageView img_point_logo = findViewById(R.id.img_point_logo);

        ImageView image_merchantBanner = findViewById(R.id.image_merchantBanner);


        // Type 1 has all its text in the intent, so the tabs are built at once. The other types
        // build them when the item detail reply arrives.
        if(LANDING_PAGE_TYPE ==1) {
            // hide the spinner
            spinner.setVisibility(View.GONE);


            str_point_desc = getIntent().getStringExtra("bonus_point_desc");
            str_howto = getIntent().getStringExtra("bonus_point_how_to");
            setupViewPager(viewPager);


        }else if (LANDING_PAGE_TYPE == 2){

            btn_goto_affiliate.setText("Tukar");

            // Type 2 keeps the spinner visible, and the item detail reply fills it with
            // quantities.
            getRedemptionItemDetail(getIntent().getStringExtra("exchange_point_item_id"));

        }else if (LANDING_PAGE_TYPE == 5){

            // Type 5 uses the same item detail request but hides the spinner, so its redeem sends
            // no quantity.
            btn_goto_affiliate.setText("Tukar");

            getRedemptionItemDetail(getIntent().getStringExtra("exchange_point_item_id"));

            // Manual UI gramatical change
            spinner.setVisibility(View.GONE);


        }else if (LANDING_PAGE_TYPE ==3){

            // On bill pages the item detail reply still supplies the tab texts and stock state.
            // For PDAM it leaves the spinner list to the area reply.
            getRedemptionItemDetail(getIntent().getStringExtra("exchange_point_item_id"));


            // Manual UI gramatical change
            if(str_exchange_code.contains("PDAM")){

                // The area request and the item detail request are in flight together, and either
                // reply may come first.
                getPDAMArea();

                // New layout params put the area spinner just above the action button at the right
                // edge. They replace the placement the spinner had in its layout.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ABOVE, R.id.btn_goto_affiliate);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
                spinner.setLayoutParams(params);

                btn_goto_affiliate.setText("Cek Tagihan");

                layout_edit_customer_id.setVisibility(View.VISIBLE);

                txt_given_point.setVisibility(View.GONE);
                img_point_logo.setVisibility(View.GONE);

            }else {

                btn_goto_affiliate.setText("Cek Tagihan");

                // INVISIBLE keeps the spinner's space in the layout, unlike GONE.
                spinner.setVisibility(View.INVISIBLE);

                layout_edit_customer_id.setVisibility(View.VISIBLE);
                txt_given_point.setVisibility(View.GONE);
                img_point_logo.setVisibility(View.GONE);
            }


        }else if (LANDING_PAGE_TYPE ==4){

            getRedemptionItemDetail(getIntent().getStringExtra("exchange_point_item_id"));


            // Manual UI gramatical change

            btn_goto_affiliate.setText("Tukar");

            // Type 4 sends redeemPLN straight from the button with the typed id, so the id field
            // is shown together with the point amount and logo.
            layout_edit_customer_id.setVisibility(View.VISIBLE);

            txt_given_point.setVisibility(View.VISIBLE);

            img_point_logo.setVisibility(View.VISIBLE);
            // The new params copy the logo's current width and height, so only its position
            // changes: below the customer id field, at the left edge.
            int width = img_point_logo.getLayoutParams().width;
            int height= img_point_logo.getLayoutParams().height;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
            params.addRule(RelativeLayout.BELOW, R.id.layout_edit_customer_id);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
            img_point_logo.setLayoutParams(params);

            // hide the spinner
            spinner.setVisibility(View.GONE);

        }else if (LANDING_PAGE_TYPE ==4){

            // hide the spinner
            spinner.setVisibility(View.GONE);

        }


        // Loading the merchant banner
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                image_merchantBanner.setImageBitmap(bitmap);
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                image_merchantBanner.setImageResource(R.drawable.det_img_not_found);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        // Picasso holds a Target only weakly. Storing it as the view's tag keeps it reachable
        // until the image loads or fails.
        image_merchantBanner.setTag(target);
        Picasso.get().load(getIntent().getStringExtra("bonus_point_detail_image")).into(target);


        // The header comes from intent extras, so it is filled at once for every type.
        setupMainTemplate();



        // The class name is the key used to match maintenance entries.
        String str_componentName = getClass().getName();
        Log.i("ActivityName", str_componentName);


        // If an entry names this activity and its detail id equals the exchange code (case
        // ignored), the maintenance page opens and this one finishes. A null exchange code never
        // matches. The requests above are already queued when this runs.
        for (MaintenancePages maintenancePages : AppSingletonCollection.getInstance().get_maintenance_list()) {
            if(maintenancePages.str_activities_name.equalsIgnoreCase(str_componentName)){

                if(maintenancePages.str_activities_detail_id.equalsIgnoreCase(str_exchange_code)){
                    Intent maintenancePage = new Intent(getBaseContext(), Activity_MaintenancePage.class);
                    Activity_DetailLandingPage.this.startActivity(maintenancePage);
                    finish();
                    break;
                }
            }

        }


    }



    /**
     * Swaps the main layout and the progress view. On API 13 and up, both fade over the platform's
     * short animation time, and visibility is set before the fade and again when it ends. Older
     * versions just swap visibility. Every reply calls this with false, including replies to
     * requests that never showed the progress view.
     */
    @Override
    public void showProgress(final boolean show) {
        RelativeLayout layout_main = findViewById(R.id.layout_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);

            layout_main.setVisibility(show ? View.GONE : View.VISIBLE);
            layout_main.animate().setDuration(shortAnimTime).alpha(
                    show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    layout_main.setVisibility(show ? View.GONE : View.VISIBLE);
                }
            });

            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            layout_main.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }



    /**
     * Posts the item id to the item detail endpoint with the stored access token as the
     * Authorization header and caching off. The progress view stays up until onResponse or
     * onErrorResponse calls showProgress(false). The reply sets the stock state, the quantity list
     * and the tab texts.
     */
    private void getRedemptionItemDetail(String str_exchange_point_id){

        showProgress(true);

        // The token is read from the local database and sent as the Authorization value exactly as
        // stored, with nothing added.
        String BEARER_TOKEN = AppDatabase.getAppDatabase(this).tokenDao().access_token();

        Map<String,String> headerMap = new HashMap<String,String>();
        headerMap.put("Authorization",BEARER_TOKEN);

        String url = "https://mobile-api.points.example/v1.0/point/item_detail";
        WebServiceRequest obj_req = new WebServiceRequest(Method.POST, url, this);
        Map<String,String> postValue = new HashMap<String,String>();
        postValue.put("exchange_point_item_id",str_exchange_point_id);

        obj_req.setMapParams(postValue);
        obj_req.setCustomHeader(headerMap);
        obj_req.setCacheMode(false);

        // Every request from this screen is queued under this same tag.
        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(obj_req, "excite_obj_req");

    }



    /**
     * Sends the pulsa redeem with only the exchange code. Unlike the item detail request and the
     * regular redeem, it does not show the progress view first.
     */
    private void getMobileBalance(){

        String BEARER_TOKEN = AppDatabase.getAppDatabase(this).tokenDao().access_token();

        Map<String,String> headerMap = new HashMap<String,String>();
        headerMap.put("Authorization",BEARER_TOKEN);

        String url = "https://mobile-api.points.example/v1.0/redeem/pulsa";
        WebServiceRequest obj_req = new WebServiceRequest(Method.POST, url, this);

        Map<String,String> postValues = new HashMap<String,String>();
        postValues.put("exchange_code",str_exchange_code);

        obj_req.setMapParams(postValues);
        obj_req.setCustomHeader(headerMap);
        obj_req.setCacheMode(false);

        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(obj_req,"excite_obj_req");

    }


    /**
     * Fetches the PDAM area list with GET and no body. onResponse fills the spinner and
     * map_PDAM_area from the reply.
     */
    private void getPDAMArea(){

        String BEARER_TOKEN = AppDatabase.getAppDatabase(this).tokenDao().access_token();

        Map<String,String> headerMap = new HashMap<String,String>();
        headerMap.put("Authorization",BEARER_TOKEN);

        String url = "https://mobile-api.points.example/v1.0/redeem/pdam_area";
        WebServiceRequest obj_req = new WebServiceRequest(Method.GET, url, this);

        obj_req.setCustomHeader(headerMap);
        obj_req.setCacheMode(false);

        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(obj_req,"excite_obj_req");

    }


    /**
     * Looks up a PDAM bill for the typed id and the area code of the selected spinner entry,
     * translated through map_PDAM_area. It needs the area reply to have filled the spinner first.
     */
    private void getPDAMInvoice(){

        String BEARER_TOKEN = AppDatabase.getAppDatabase(this).tokenDao().access_token();

        Map<String,String> headerMap = new HashMap<String,String>();
        headerMap.put("Authorization",BEARER_TOKEN);

        String url = "https://mobile-api.points.example/v1.0/invoice/pdam";
        WebServiceRequest obj_req = new WebServiceRequest(Method.POST, url, this);

        Map<String,String> postValues = new HashMap<String,String>();
        postValues.put("pdam_area", map_PDAM_area.get(spinner.getSelectedItem().toString()));
        postValues.put("pdam_id", edit_customer_id.getText().toString());
        postValues.put("exchange_code", str_exchange_code);

        obj_req.setMapParams(postValues);
        obj_req.setCustomHeader(headerMap);
        obj_req.setCacheMode(false);

        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(obj_req,"excite_obj_req");

    }


    /**
     * Looks up a PLN bill. The caller supplies pln_type, and the button passes postpaid.
     */
    private void getPLNInvoice(String _pln_type){

        String BEARER_TOKEN = AppDatabase.getAppDatabase(this).tokenDao().access_token();

        Map<String,String> headerMap = new HashMap<String,String>();
        headerMap.put("Authorization",BEARER_TOKEN);

        String url = "https://mobile-api.points.example/v1.0/invoice/pln";
        WebServiceRequest obj_req = new WebServiceRequest(Method.POST, url, this);

        Map<String,String> postValues = new HashMap<String,String>();
        postValues.put("pln_type", _pln_type);
        postValues.put("pln_id", edit_customer_id.getText().toString());
        postValues.put("exchange_code", str_exchange_code);


        obj_req.setMapParams(postValues);
        obj_req.setCustomHeader(headerMap);
        obj_req.setCacheMode(false);

        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(obj_req,"excite_obj_req");

    }


    /**
     * Telkom lookup, sending only the typed id and the exchange code. A successful reply opens the
     * confirmation dialog.
     */
    private void getTelkomInvoice(){

        String BEARER_TOKEN = AppDatabase.getAppDatabase(this).tokenDao().access_token();

        Map<String,String> headerMap = new HashMap<String,String>();
        headerMap.put("Authorization",BEARER_TOKEN);

        String url = "https://mobile-api.points.example/v1.0/invoice/telkom";
        WebServiceRequest obj_req = new WebServiceRequest(Method.POST, url, this);

        Map<String,String> postValues = new HashMap<String,String>();
        postValues.put("telkom_id", edit_customer_id.getText().toString());
        postValues.put("exchange_code", str_exchange_code);


        obj_req.setMapParams(postValues);
        obj_req.setCustomHeader(headerMap);
        obj_req.setCacheMode(false);

        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(obj_req,"excite_obj_req");

    }


    /**
     * BPJS lookup, built the same way as the Telkom one under its own key.
     */
    private void getBPJSInvoice(){

        String BEARER_TOKEN = AppDatabase.getAppDatabase(this).tokenDao().access_token();

        Map<String,String> headerMap = new HashMap<String,String>();
        headerMap.put("Authorization",BEARER_TOKEN);

        String url = "https://mobile-api.points.example/v1.0/invoice/bpjs";
        WebServiceRequest obj_req = new WebServiceRequest(Method.POST, url, this);

        Map<String,String> postValues = new HashMap<String,String>();

        postValues.put("bpjs_id", edit_customer_id.getText().toString());
        postValues.put("exchange_code", str_exchange_code);


        obj_req.setMapParams(postValues);
        obj_req.setCustomHeader(headerMap);
        obj_req.setCacheMode(false);

        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(obj_req,"excite_obj_req");

    }


    ///////////////////////////////////////////// --- START ---------REDEEM POST PAY EXCHANGE --- ////////////////////////////////////
    private void redeemTelkom(){

        // Pays the Telkom bill after the user agrees in the dialog. bill carries the total saved
        // from the lookup reply.
        String BEARER_TOKEN = AppDatabase.getAppDatabase(this).tokenDao().access_token();

        Map<String,String> headerMap = new HashMap<String,String>();
        headerMap.put("Authorization",BEARER_TOKEN);

        String url = "https://mobile-api.points.example/v1.0/redeem/telkom";
        WebServiceRequest obj_req = new WebServiceRequest(Method.POST, url, this);

        Map<String,String> postValues = new HashMap<String,String>();
        postValues.put("telkom_id", edit_customer_id.getText().toString());

        postValues.put("exchange_code", str_exchange_code);
        postValues.put("bill", str_total_bill);


        obj_req.setMapParams(postValues);
        obj_req.setCustomHeader(headerMap);
        obj_req.setCacheMode(false);

        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(obj_req,"excite_obj_req");

    }

    /**
     * Pays the BPJS bill shown in the dialog, with the same typed id and the saved total.
     */
    private void redeemBPJS(){

        String BEARER_TOKEN = AppDatabase.getAppDatabase(this).tokenDao().access_token();

        Map<String,String> headerMap = new HashMap<String,String>();
        headerMap.put("Authorization",BEARER_TOKEN);

        String url = "https://mobile-api.points.example/v1.0/redeem/bpjs";
        WebServiceRequest obj_req = new WebServiceRequest(Method.POST, url, this);

        Map<String,String> postValues = new HashMap<String,String>();
        postValues.put("bpjs_id", edit_customer_id.getText().toString());
        postValues.put("exchange_code", str_exchange_code);
        postValues.put("bill", str_total_bill);



        obj_req.setMapParams(postValues);
        obj_req.setCustomHeader(headerMap);
        obj_req.setCacheMode(false);

        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(obj_req,"excite_obj_req");

    }

    /**
     * Pays the PDAM bill. The area and id are read again from the spinner and the field when agree
     * is pressed; they are not taken from the lookup reply.
     */
    private void redeemPDAM(){

        String BEARER_TOKEN = AppDatabase.getAppDatabase(this).tokenDao().access_token();

        Map<String,String> headerMap = new HashMap<String,String>();
        headerMap.put("Authorization",BEARER_TOKEN);

        String url = "https://mobile-api.points.example/v1.0/redeem/pdam";
        WebServiceRequest obj_req = new WebServiceRequest(Method.POST, url, this);

        Map<String,String> postValues = new HashMap<String,String>();
        postValues.put("pdam_area", map_PDAM_area.get(spinner.getSelectedItem().toString()));
        postValues.put("pdam_id", edit_customer_id.getText().toString());
        postValues.put("exchange_code", str_exchange_code);
        postValues.put("bill", str_total_bill);



        obj_req.setMapParams(postValues);
        obj_req.setCustomHeader(headerMap);
        obj_req.setCacheMode(false);

        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(obj_req,"excite_obj_req");

    }

    /**
     * Pays PLN with id_pln and the exchange code only, with no bill amount. It is reached from the
     * button on type 4 and from the dialog on type 3.
     */
    private void redeemPLN(){

        String BEARER_TOKEN = AppDatabase.getAppDatabase(this).tokenDao().access_token();

        Map<String,String> headerMap = new HashMap<String,String>();
        headerMap.put("Authorization",BEARER_TOKEN);

        String url = "https://mobile-api.points.example/v1.0/redeem/pln";
        WebServiceRequest obj_req = new WebServiceRequest(Method.POST, url, this);

        Map<String,String> postValues = new HashMap<String,String>();
        postValues.put("id_pln", edit_customer_id.getText().toString());
        postValues.put("exchange_code", str_exchange_code);



        obj_req.setMapParams(postValues);
        obj_req.setCustomHeader(headerMap);
        obj_req.setCacheMode(false);

        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(obj_req,"excite_obj_req");

    }
    ///////////////////////////////////////////// --- END ---------REDEEM POST PAY EXCHANGE --- ////////////////////////////////////

    private void regularRedeemAction(){

        // "Pilih" is the placeholder entry added first when stock is available. Selecting it means
        // no quantity has been chosen, as does an empty list when the item reply never came.
        if (spinner.getSelectedItem() == null || spinner.getSelectedItem().toString().contains("Pilih")){
            new SweetAlertDialog(Activity_DetailLandingPage.this)
                    .setTitleText("Info")
                    .setContentText("Harap memilih jumlah barang yang akan ditukarkan")
                    .show();


        } else {
            // The progress view stays until the redeem reply or error arrives.
            showProgress(true);

            String BEARER_TOKEN = AppDatabase.getAppDatabase(this).tokenDao().access_token();

            Map<String,String> headerMap = new HashMap<String,String>();
            headerMap.put("Authorization",BEARER_TOKEN);


            String url = "https://mobile-api.points.example/v1.0/redeem";
            WebServiceRequest obj_req = new WebServiceRequest(Method.POST, url, this);

            Map<String,String> postValues = new HashMap<String,String>();
            // The item id is read again from the intent, from the same extra used for the item
            // detail request.
            postValues.put("exchange_point_item_id", getIntent().getStringExtra("exchange_point_item_id"));
            // The quantity is sent as the spinner text, for example "3". The check above keeps the
            // placeholder from being sent.
            postValues.put("quantity", spinner.getSelectedItem().toString());


            obj_req.setMapParams(postValues);
            obj_req.setCustomHeader(headerMap);
            obj_req.setCacheMode(false);

            WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(obj_req,"excite_obj_req");

        }
    }


    /**
     * Builds a new dialog on each call from the lookup fields: before_adm shows as the bill,
     * adm_charge as the fee, and bills as the total. Agree sends the redeem that matches the
     * exchange code, but only on type 3. Cancel just dismisses. The field always holds the latest
     * dialog.
     */
    private void showInvoiceDialog(String _CustomerNumber, String _Name, String _Period, String _Bill, String _adminCharge, String _Total){

        dialog = new Dialog(Activity_DetailLandingPage.this);
        dialog.setContentView(R.layout.activity_dialog__post_paid);


        TextView txt_ID_Number = dialog.findViewById(R.id.txt_ID_Number);

        txt_ID_Number.setText(_CustomerNumber);

        TextView txt_name = dialog.findViewById(R.id.txt_name);
        txt_name.setText(_Name);

        TextView txt_periode = dialog.findViewById(R.id.txt_periode);
        txt_periode.setText(_Period);

        TextView txt_bill = dialog.findViewById(R.id.txt_bill);
        txt_bill.setText(_Bill);

        TextView txt_admin_fee = dialog.findViewById(R.id.txt_admin_fee);
        txt_admin_fee.setText(_adminCharge);

        TextView txt_total = dialog.findViewById(R.id.txt_total);
        txt_total.setText(_Total);

        Button buttonPositive = dialog.findViewById(R.id.btn_agree);
        buttonPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Agree does not dismiss the dialog itself. onResponse does that when the redeem
                // reply arrives, while an error reply leaves it open.
                if (LANDING_PAGE_TYPE ==3){


                    if (str_exchange_code.contains("PLN")){
                        redeemPLN();
                    } else if (str_exchange_code.contains("PDAM")){
                        redeemPDAM();
                    }else if (str_exchange_code.contains("BPJS")){
                        redeemBPJS();
                    }else if (str_exchange_code.contains("TELKOM")){
                        redeemTelkom();
                    }

                }
            }
        });

        Button buttonNegative = dialog.findViewById(R.id.btn_cancel);
        buttonNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Width is 95% of the screen, truncated to an int: 1080 px gives 1026. Height wraps the
        // content. setLayout runs before show.
        int dialogWidth = (int) (displayMetrics.widthPixels * 0.95);

        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();




    }

    /**
     * Handles every successful reply, choosing the branch by comparing the full request URL. A URL
     * that matches no branch only hides progress and any dialog.
     */
    @Override
    public void onResponse(int requestCode, String url, String response) {

        showProgress(false);

        // Any reply closes the bill dialog. That includes the redeem reply it started, and a new
        // lookup reply, which closes the old dialog before opening its own.
        if (dialog != null){
            dialog.dismiss();
        }

        if (url.contentEquals("https://mobile-api.points.example/v1.0/redeem") ||
                url.contentEquals("https://mobile-api.points.example/v1.0/redeem/pulsa") ||
                url.contentEquals("https://mobile-api.points.example/v1.0/redeem/pln") ||
                url.contentEquals("https://mobile-api.points.example/v1.0/redeem/pdam") ||
                url.contentEquals("https://mobile-api.points.example/v1.0/redeem/bpjs") ||
                url.contentEquals("https://mobile-api.points.example/v1.0/redeem/telkom")){
            Log.i("response string", response);

            try {
                JSONObject resp_obj = new JSONObject(response);

                // Boolean.valueOf gives true only for the text "true", in any case. A status of
                // false, 1 or anything else counts as failure, and a failed reply leaves the page
                // as it is.
                boolean status_resp = Boolean.valueOf(resp_obj.getString("status"));

                if (status_resp) {


                    Intent affirmationActivity = new Intent(Activity_DetailLandingPage.this, Activity_Redemption_Affirmation.class);
                    affirmationActivity.putExtra("affirmation_state", "SUCCESS");
                    // Holds the last lookup's fields, or nothing for redeems that had no lookup.
                    affirmationActivity.putExtra("map_payment_detail",map_payment_detail);
                    startActivity(affirmationActivity);

                }

            }catch (JSONException jex){
                jex.printStackTrace();
            }


        } else if (url.contentEquals("https://mobile-api.points.example/v1.0/invoice/pln")||
                url.contentEquals("https://mobile-api.points.example/v1.0/invoice/bpjs") ||
                url.contentEquals("https://mobile-api.points.example/v1.0/invoice/telkom")||
                url.contentEquals("https://mobile-api.points.example/v1.0/invoice/pdam")){
            Log.i("response string", response);

            try {
                JSONObject resp_obj = new JSONObject(response);

                boolean status_resp = Boolean.valueOf(resp_obj.getString("status"));

                if (status_resp) {


                    JSONObject data_obj = resp_obj.getJSONObject("data");

                    // The total is saved for the bill redeem calls sent from the dialog.
                    str_total_bill = data_obj.getString("bills");

                    // All six getString calls run before the dialog opens. A missing field throws
                    // JSONException, so neither the dialog nor the map update happens, though
                    // str_total_bill is already set by then.
                    showInvoiceDialog(data_obj.getString("customer_number"),data_obj.getString("name"),data_obj.getString("period"),data_obj.getString("before_adm"),data_obj.getString("adm_charge"),data_obj.getString("bills"));

                    // Fields are copied under the reply's own key names, which are the keys the
                    // affirmation screen receives.
                    map_payment_detail.put("customer_number",data_obj.getString("customer_number"));
                    map_payment_detail.put("name",data_obj.getString("name"));
                    map_payment_detail.put("period",data_obj.getString("period"));
                    map_payment_detail.put("before_adm",data_obj.getString("before_adm"));
                    map_payment_detail.put("adm_charge",data_obj.getString("adm_charge"));
                    map_payment_detail.put("bills",data_obj.getString("bills"));



                }

            }catch (JSONException jex){
                jex.printStackTrace();
            }


        } else if (url.contentEquals("https://mobile-api.points.example/v1.0/redeem/pdam_area")) {
            Log.i("response string", response);

            try {
                JSONObject resp_obj = new JSONObject(response);

                boolean status_resp = Boolean.valueOf(resp_obj.getString("status"));

                // The list is cleared before the status check, so a failed area reply empties it
                // too.
                amount.clear();

                if (status_resp) {


                    JSONArray data_array = resp_obj.getJSONArray("data");

                    // Each area adds its description to the spinner list and its code under that
                    // description in map_PDAM_area. Spinner positions follow the order of the
                    // array.
                    for (int i =0; i<data_array.length(); i++){
                        amount.add(data_array.getJSONObject(i).getString("description"));
                        map_PDAM_area.put(data_array.getJSONObject(i).getString("description"),data_array.getJSONObject(i).getString("code"));
                    }

                    // Attaching and notifying here shows the areas even when the item detail reply
                    // never comes.
                    spinner.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }

            }catch (JSONException jex){
                jex.printStackTrace();
            }


        } else if (url.contentEquals("https://mobile-api.points.example/v1.0/point/item_detail")) {
            Log.i("response string", response);

            try {
                JSONObject resp_obj = new JSONObject(response);

                boolean status_resp = Boolean.valueOf(resp_obj.getString("status"));

                if (status_resp) {


                    JSONObject data_obj = resp_obj.getJSONObject("data");


                    str_point_desc = data_obj.getString("exchange_detail_description");
                    str_howto = data_obj.getString("exchange_detail_condition");

                    JSONObject stock_object = data_obj.getJSONObject("stock");



                   // available is read with getBoolean, so a missing key throws JSONException and
                   // skips the rest of this branch, tab rebuild included.
                   stock_available = stock_object.getBoolean("available");

                   // The null checks leave the field unchanged when the reply has no count or
                   // sends null.
                   if (!stock_object.isNull("available_stock")){
                       stock_number = stock_object.getInt("available_stock");
                   }
                   if(!stock_object.isNull("use_stock")){
                       use_stock = stock_object.getBoolean("use_stock");
                   }


                    // The placeholder goes in first, so position 0 is never a real quantity. A PDAM
                    // bill page's spinner keeps the areas, whichever of the two replies comes last.
                    boolean list_quantities = !(LANDING_PAGE_TYPE == 3 && str_exchange_code.contains("PDAM"));
                    if (list_quantities) amount.clear();
                    if(stock_available){
                        txt_stock_info.setText("Stok tersedia");
                        if (list_quantities) amount.add("Pilih");
                    } else {
                        txt_stock_info.setText("Stok habis");
                        // With no stock, the action button and spinner become INVISIBLE, keeping
                        // their space, so no redeem or lookup can start from this page.
                        btn_goto_affiliate.setVisibility(View.INVISIBLE);

                        spinner.setVisibility(View.INVISIBLE);

                    }

                    // at most 10 quantities are offered
                    for (int i =1; list_quantities && i<=stock_number; i++){
                        // Example: a stock of 3 gives Pilih, 1, 2, 3; a stock of 25 stops after
                        // 10; a stock of 0 leaves only Pilih. Out of stock there is no Pilih, but
                        // the numbers are still added.
                        amount.add(String.valueOf(i));

                        if(i == 10){
                            break;
                        }

                    }
                    // Attached even when no quantity was added, so the spinner always has a
                    // selection ("Pilih" while stock is available).
                    if (list_quantities) spinner.setAdapter(adapter);

                    // The tabs are rebuilt with the texts just read, replacing any adapter set
                    // before.
                    setupViewPager(viewPager);

                }

            }catch (JSONException jex){
                jex.printStackTrace();
            }
        }
    }



    /**
     * Fills the header from the bonus_point_type and bonus_point_given_point extras and the
     * affiliate name. A missing extra leaves its TextView empty.
     */
    private void setupMainTemplate(){
        String str_point_type = getIntent().getStringExtra("bonus_point_type");
        String str_given_point = getIntent().getStringExtra("bonus_point_given_point");

        txt_given_point.setText(str_given_point);
        txt_bonus_point_type.setText(str_point_type);

        txt_app_name.setText(str_affiliate_name);



    }


    /**
     * Creates a fresh two-tab adapter on each call from the current description and how-to texts.
     * A second call replaces the pages of the first.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(Fragment_DetailLandingPageDescription.newInstance(str_point_desc), "Deskripsi");
        adapter.addFragment(Fragment_DetailLandingPageDescription.newInstance(str_howto), "Cara Kerja");
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists, so addFragment adds to both and index i of
     * one matches index i of the other. setupViewPager adds every page before handing the adapter
     * to the ViewPager.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to getCount minus 1, which the ViewPager keeps to.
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

    /**
     * Handles failed requests by URL and HTTP status. Redeem failures with 412 or 500 open the
     * affirmation screen in its FAIL state with the server's msg. Bill lookup failures with 422 or
     * 500 show msg in an alert. Other statuses, and item detail failures that carry a response,
     * only hide the progress view.
     */
    @Override
    public void onErrorResponse(int requestCode, String url, VolleyError rawerror) {
        showProgress(false);

        // no HTTP response, e.g. timeout or no connection
        if (rawerror.networkResponse == null) {
            // No HTTP reply means nothing to parse. A redeem or bill request may then not have
            // gone through, so the user is told; an item detail failure is dropped silently.
            if (!url.contentEquals("https://mobile-api.points.example/v1.0/point/item_detail")) {
                new SweetAlertDialog(Activity_DetailLandingPage.this)
                        .setTitleText("Info")
                        .setContentText("Koneksi gagal, silahkan coba lagi.")
                        .show();
            }
            return;
        }

        // contains on the redeem base path matches every URL under it, pulsa and pdam_area
        // included, so all of those errors take this branch.
        if (url.contains("https://mobile-api.points.example/v1.0/redeem")||
                url.contentEquals("https://mobile-api.points.example/v1.0/redeem/pln") ||
                url.contentEquals("https://mobile-api.points.example/v1.0/redeem/pdam") ||
                url.contentEquals("https://mobile-api.points.example/v1.0/redeem/bpjs") ||
                url.contentEquals("https://mobile-api.points.example/v1.0/redeem/telkom")) {

            if (rawerror.networkResponse.statusCode == 412) {

                // The body is decoded as UTF-8 and must be JSON with status and msg. If it is not,
                // the exception is printed and nothing is shown.
                if (rawerror.networkResponse.data != null) {
                    String error_body = null;
                    try {
                        error_body = new String(rawerror.networkResponse.data, "UTF-8");
                        Log.i("error_body", error_body);
                        try {
                            JSONObject resp_obj = new JSONObject(error_body);

                            boolean status_resp = Boolean.valueOf(resp_obj.getString("status"));

                            // A body whose status is true shows nothing.
                            if (!status_resp) {
                                Intent affirmationActivity = new Intent(Activity_DetailLandingPage.this, Activity_Redemption_Affirmation.class);
                                affirmationActivity.putExtra("affirmation_state", "FAIL");
                                affirmationActivity.putExtra("error_msg", resp_obj.getString("msg"));
                                startActivity(affirmationActivity);
                            }

                        } catch (JSONException jex) {
                            jex.printStackTrace();
                        }


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            } else if (rawerror.networkResponse.statusCode == 500) {
                if (rawerror.networkResponse.data != null) {
                    String error_body = null;
                    try {
                        error_body = new String(rawerror.networkResponse.data, "UTF-8");
                        Log.i("error_body", error_body);
                        try {
                            JSONObject resp_obj = new JSONObject(error_body);

                            boolean status_resp = Boolean.valueOf(resp_obj.getString("status"));

                            if (!status_resp) {
                                Intent affirmationActivity = new Intent(Activity_DetailLandingPage.this, Activity_Redemption_Affirmation.class);
                                affirmationActivity.putExtra("affirmation_state", "FAIL");
                                affirmationActivity.putExtra("error_msg", resp_obj.getString("msg"));
                                startActivity(affirmationActivity);
                            }

                        } catch (JSONException jex) {
                            jex.printStackTrace();
                        }


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else if (url.contains("https://mobile-api.points.example/v1.0/invoice/pln")||
                url.contains("https://mobile-api.points.example/v1.0/invoice/pdam")||
                url.contains("https://mobile-api.points.example/v1.0/invoice/bpjs") ||
                url.contains("https://mobile-api.points.example/v1.0/invoice/telkom")){

            // 422 and 500 both show the server's msg in an alert. The bill dialog is not opened,
            // so the user can correct the id and look up again.
            if (rawerror.networkResponse.statusCode == 422) {

                if (rawerror.networkResponse.data != null) {
                    String error_body = null;
                    try {
                        error_body = new String(rawerror.networkResponse.data, "UTF-8");
                        Log.i("error_body", error_body);
                        try {
                            JSONObject resp_obj = new JSONObject(error_body);

                            boolean status_resp = Boolean.valueOf(resp_obj.getString("status"));

                            if (!status_resp) {


                                new SweetAlertDialog(Activity_DetailLandingPage.this)
                                        .setTitleText("Info")
                                        .setContentText(resp_obj.getString("msg"))
                                        .show();

                            }

                        } catch (JSONException jex) {
                            jex.printStackTrace();
                        }


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            } else if (rawerror.networkResponse.statusCode == 500) {
                if (rawerror.networkResponse.data != null) {
                    String error_body = null;
                    try {
                        error_body = new String(rawerror.networkResponse.data, "UTF-8");
                        Log.i("error_body", error_body);
                        try {
                            JSONObject resp_obj = new JSONObject(error_body);

                            boolean status_resp = Boolean.valueOf(resp_obj.getString("status"));

                            if (!status_resp) {


                                new SweetAlertDialog(Activity_DetailLandingPage.this)
                                        .setTitleText("Info")
                                        .setContentText(resp_obj.getString("msg"))
                                        .show();

                            }

                        } catch (JSONException jex) {
                            jex.printStackTrace();
                        }


                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }






}
