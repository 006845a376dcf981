/*
 * Runs a prize-wheel screen backed by two web calls that share one reply handler. On creation it
 * asks the server for the prize list, using the stored access token as the Authorization header.
 * That reply builds one wheel item per prize, loads each icon in the background, maps each prize
 * id to its slot, and fills the winner rows. The start button then posts a play request. The play
 * reply names the reward id, which is looked up in index_reward so the wheel can spin to that
 * slot, and a dialog shows the prize when the wheel reports its item. Both replies reach
 * onResponse and are told apart by their url; an error body from the play call is shown in a
 * dialog.
 */
package id.co.mirafen.Activities.WOF;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.excitemobilesdk.LuckyWheel.LuckyWheelView;
import com.example.excitemobilesdk.LuckyWheel.model.LuckyItem;
import com.example.excitemobilesdk.WebService.WebServiceRequest;
import com.example.excitemobilesdk.WebService.WebServiceRequestListener;
import com.example.excitemobilesdk.WebService.WebServiceSingleton;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import id.co.mirafen.Activities.MaintenancePage.Activity_MaintenancePage;
import id.co.mirafen.Database.AppDatabase;
import id.co.mirafen.R;
import id.co.mirafen.Utils.AppSingletonCollection;
import id.co.mirafen.Utils.MaintenancePages;
import id.co.mirafen.Utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WOF_Activity extends AppCompatActivity implements WebServiceRequestListener {
    /**
     * Wheel items in the order the server lists the prizes, so an item's list position is its slot
     * on the wheel.
     */
    private List<LuckyItem> data_spinner;
    private LuckyWheelView luckyWheelView;
    private Button btn_start_luckywheel;
    /**
     * Prize text from the latest play reply, read later by the wheel listener when it builds the
     * dialog message.
     */
    private String str_trimmed_prize;
    /**
     * Maps a prize id to its wheel slot; it is filled by the prize reply and read by the play
     * reply.
     */
    private HashMap<Integer,Integer> index_reward;
    /**
     * Picasso holds a Target only weakly, so the icon Targets are kept here until they load.
     */
    private List<Target> icon_targets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wof_);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Starts as empty text, so the dialog never concatenates null even if it is shown before
        // any prize text arrives.
        str_trimmed_prize = "";
        // luckyWheelView stays null until a prize reply succeeds, and that null check is what
        // keeps the start button from acting.
        WOF_init();

        ImageButton btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_start_luckywheel = findViewById(R.id.btn_start_luckywheel);
        btn_start_luckywheel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A play is asked for only once the prizes have come, since its answer spins to
                // one of them.
                if (luckyWheelView != null) WOF_play();
            }
        });
        Log.i("ActivityName",this.getClass().getName());
        // If this class name is on the maintenance list, the maintenance page opens and this
        // screen closes, although the prize request queued just above is already on its way.
        for(MaintenancePages objMaintenancePages: AppSingletonCollection.getInstance().get_maintenance_list()){
            if (objMaintenancePages.str_activities_name.equalsIgnoreCase(this.getClass().getName())){
                Intent in = new Intent(getBaseContext(), Activity_MaintenancePage.class );
                startActivity(in);
                finish();
                break;
            }
        }
    }

    /**
     * Sends a GET with the stored token and the cache mode turned off; the reply comes back to
     * onResponse under the same url string.
     */
    private void WOF_init(){
        Map<String, String> headers = new HashMap<>();
        AppDatabase db = AppDatabase.getAppDatabase(getApplicationContext());
        headers.put("Authorization",db.tokenDao().access_token());
        WebServiceRequest objectRequest = new WebServiceRequest(Request.Method.GET, "https://api.rewards.example/v1.0/wof", this);
        objectRequest.setCustomHeader(headers);
        objectRequest.setCacheMode(false);
        WebServiceSingleton.getInstance(this.getApplicationContext()).addToRequestQueue(objectRequest, "excite_obj_req");
    }

    private void WOF_play() {
        NetworkUtils.getMACAddress("wlan0");
        NetworkUtils.getMACAddress("eth0");
        NetworkUtils.getIPAddress(false);
        Log.i("IP_Address", NetworkUtils.getIPAddress(true));
        Map<String, String> headers = new HashMap<>();
        AppDatabase db = AppDatabase.getAppDatabase(getApplicationContext());
        headers.put("Authorization", db.tokenDao().access_token());
        // The reply arrives in onResponse, and error replies arrive in onErrorResponse, both under
        // this url.
        WebServiceRequest objectRequest = new WebServiceRequest(Request.Method.POST, "https://api.rewards.example/v1.0/wof/play", this);

        Map<String, String> params = new HashMap<>();
        // The IP text is read a second time here for the request body.
        params.put("ip_address", NetworkUtils.getIPAddress(true));
        objectRequest.setCustomHeader(headers);
        objectRequest.setCacheMode(false);
        objectRequest.setMapParams(params);
        WebServiceSingleton.getInstance(this.getApplicationContext()).addToRequestQueue(objectRequest, "excite_obj_req");
    }

    /**
     * Fills the four fixed winner rows. Entries past the fourth are ignored, and rows with no
     * entry keep their layout text. Of a "prize" with "] " only the text after it is shown, as the
     * play handler does. For example, "[WOF] 50 Point" gives "50 Point"; "50 Point" is shown
     * whole.
     */
    private void initialise_winner(JSONArray data) {
        TextView lbl_name_1,lbl_reward_1;
        TextView lbl_name_2,lbl_reward_2;
        TextView lbl_name_3,lbl_reward_3;
        TextView lbl_name_4,lbl_reward_4;

        lbl_name_1  = findViewById(R.id.lbl_name_1);
        lbl_reward_1  = findViewById(R.id.lbl_reward_1);
        lbl_name_2  = findViewById(R.id.lbl_name_2);
        lbl_reward_2  = findViewById(R.id.lbl_reward_2);
        lbl_name_3  = findViewById(R.id.lbl_name_3);
        lbl_reward_3  = findViewById(R.id.lbl_reward_3);
        lbl_name_4  = findViewById(R.id.lbl_name_4);
        lbl_reward_4  = findViewById(R.id.lbl_reward_4);
        // Reused for every row; each row takes the second piece of its split, or the whole prize
        // when there is no "] ".
        String[] output;
        try {
            for(int x = 0;x < data.length(); x++) {
                if (x == 0) {
                    output = data.getJSONObject(x).getString("prize").split("] ");
                    lbl_name_1.setText(data.getJSONObject(x).getString("name"));
                    lbl_reward_1.setText(output[output.length > 1 ? 1 : 0]);

                }
                if (x == 1) {
                    output = data.getJSONObject(x).getString("prize").split("] ");
                    lbl_name_2.setText(data.getJSONObject(x).getString("name"));
                    lbl_reward_2.setText(output[output.length > 1 ? 1 : 0]);

                }
                if (x == 2) {
                    output = data.getJSONObject(x).getString("prize").split("] ");
                    lbl_name_3.setText(data.getJSONObject(x).getString("name"));
                    lbl_reward_3.setText(output[output.length > 1 ? 1 : 0]);

                }
                if (x == 3) {
                    output = data.getJSONObject(x).getString("prize").split("] ");
                    lbl_name_4.setText(data.getJSONObject(x).getString("name"));
                    lbl_reward_4.setText(output[output.length > 1 ? 1 : 0]);
                }
            }
        } catch (JSONException e) {
            // An entry that cannot be read stops the loop, so rows before it keep the server text
            // and later rows keep their layout text.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(int RequestMethod, String url, String response) {
        if (url == "https://api.rewards.example/v1.0/wof") {
            try {
                JSONObject objJsonObjectResponse = new JSONObject(response);
                String status = objJsonObjectResponse.getString("status");
                // Both collections are rebuilt on every prize reply, so a repeated reply replaces
                // the earlier items rather than appending to them.
                data_spinner = new ArrayList<>();
                index_reward = new HashMap<>();
                // Boolean.valueOf is true only for "true" in any letter case, so "True" passes but
                // "1" does not. On any other value the wheel view stays null and the start button
                // does nothing.
                if (Boolean.valueOf(status)) {
                    JSONObject objData = objJsonObjectResponse.getJSONObject("data");
                    JSONArray objArrPrize =objData.getJSONArray("prize");
                    luckyWheelView = findViewById(R.id.luckyWheel);
                    for (int x = 0; x < objArrPrize.length();x++) {
                        LuckyItem luckyItem = new LuckyItem();

                        // Each Target captures its own luckyItem, so a late callback sets the icon
                        // of the right slot whatever order the images finish loading in.
                        Target mTarget = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // The wheel is redrawn so a loaded icon appears on a wheel that is
                                // already showing.
                                luckyItem.icon = new BitmapDrawable(getResources(), bitmap);
                                luckyWheelView.invalidate();
                            }

                            @SuppressLint("LongLogTag")
                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                Log.i("Piccaso_image_loading", "Failed");
                                luckyItem.icon = getResources().getDrawable(R.drawable.det_img_not_found);
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                // Shown until the real image is loaded or has failed.
                                luckyItem.icon = getResources().getDrawable(R.drawable.lb_ic_nav_arrow);
                            }
                        };

                        icon_targets.add(mTarget);
                        // For example, a given_point of "50" gives the label "50 Point".
                        luckyItem.text = objArrPrize.getJSONObject(x).getString("given_point") + " Point";
                        // The load is started before the item is added to the list; its callbacks
                        // can arrive after setData below has already run.
                        Picasso.get().load(objArrPrize.getJSONObject(x).getString("s3_file_path")).into(mTarget);
                        luckyItem.color = Color.WHITE;
                        // Slot x follows list order. For example, prize ids 7, 3 and 12, in that
                        // order, give 7→0, 3→1 and 12→2.
                        data_spinner.add(luckyItem);
                        // maps the prize id to its slot on the wheel
                        index_reward.put(Integer.valueOf(objArrPrize.getJSONObject(x).getString("id")) , x);
                    }
                    // Runs after every prize item is built, and it uses the same reply object.
                    initialise_winner(objData.getJSONArray("winner"));
                    // The wheel is handed its items only after the loop, so it receives every
                    // prize at once.
                    luckyWheelView.setData(data_spinner);
                    luckyWheelView.setRound(5);
                }

            } catch (JSONException e) {
                // If parsing fails before the wheel view is looked up, the view stays null and the
                // start button remains inert.
                e.printStackTrace();
            }
        }
        else if (url == "https://api.rewards.example/v1.0/wof/play"){
            try {
                JSONObject objJsonObjectResponse = new JSONObject(response);
                String status = objJsonObjectResponse.getString("status");
                data_spinner = new ArrayList<>();
                if (Boolean.valueOf(status)) {
                    JSONObject objData = objJsonObjectResponse.getJSONObject("data");
                    // For example, "[WOF] 100 Point" splits into "[WOF" and "100 Point", and the
                    // second piece is kept; any text without the tag is kept whole.
                    if (objData.getString("prize").contains("[WOF] ")) {
                        String[] output = objData.getString("prize").split("] ");
                        str_trimmed_prize = output[1];
                    }
                    else{
                        str_trimmed_prize = objData.getString("prize");
                    }
                    // The reward id is turned into a slot through index_reward. With the map
                    // above, reward 3 spins to slot 1.
                    luckyWheelView.startLuckyWheelWithTargetIndex(index_reward.get(objData.getInt("reward")));
                    // The listener is set again on every play and replaces the earlier one.
                    // Confirming its dialog closes the screen.
                    luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
                        @Override
                        public void LuckyRoundItemSelected(int index) {
                            Log.i("index", String.valueOf(index));
                            new SweetAlertDialog(WOF_Activity.this)
                                    .setTitleText("Selamat")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            finish();
                                        }
                                    })
                                    .setContentText("Anda mendapatkan "+str_trimmed_prize)
                            .show();
                        }
                    });
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(int RequestMethod, String url, VolleyError error) {
        // Only play errors are handled. A failed prize request shows nothing and leaves the wheel
        // null.
        if (url == "https://api.rewards.example/v1.0/wof/play")  {
            // A dialog needs an error body from the server. Errors that carry no network response,
            // or no data, only end here.
            if(error.networkResponse != null && error.networkResponse.data != null){
                try {
                    String response_body = new String(error.networkResponse.data,"UTF-8");
                    Log.i("error_body", response_body);
                    try {
                        JSONObject obj_error_response = new JSONObject(response_body);
                        // The value is dropped, but reading it throws when "status" is missing,
                        // and that skips the dialog.
                        obj_error_response.getString("status");
                        // Any error body that has both "status" and "msg" is shown under this
                        // title, and confirming it closes the screen.
                        new SweetAlertDialog(this)
                                .setTitleText("Kuota Permainan Habis")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        finish();
                                    }
                                })
                                .setContentText(obj_error_response.getString("msg"))
                                .show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                catch (UnsupportedEncodingException errorex){
                    errorex.printStackTrace();
                }
            }

        }
    }
}
