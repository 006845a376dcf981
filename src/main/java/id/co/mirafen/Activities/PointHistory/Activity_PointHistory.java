/*
 * Loads the user's point history from the web API and shows it in a Fragment_pointHistory.
 * onCreate posts the request with the stored access token and the three filter extras. onResponse
 * parses the reply into Properties_pointHistory rows and swaps a fresh fragment into
 * history_container. The extras are read only once, in onCreate, so a changed filter takes effect
 * only in a new instance of this screen.
 */
package id.co.mirafen.Activities.PointHistory;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.excitemobilesdk.WebService.WebServiceRequest;
import com.example.excitemobilesdk.WebService.WebServiceRequestListener;
import com.example.excitemobilesdk.WebService.WebServiceSingleton;

import id.co.mirafen.Database.AppDatabase;
import id.co.mirafen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's point history, filtered by the extras StartDate, EndDate and Status that
 * Activity_Search_Filter sets; its filter button opens that screen.
 */
public class Activity_PointHistory extends AppCompatActivity implements WebServiceRequestListener {

    private static final String URL_POINT_HISTORY = "https://api.rewards.example/v1.0/point/history";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_history);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // This screen is closed as the filter opens, because its filter values are fixed once
        // onCreate has run.
        findViewById(R.id.btn_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_PointHistory.this, Activity_Search_Filter.class));
                finish();
            }
        });

        WebServiceRequest objectRequest = new WebServiceRequest(Request.Method.POST, URL_POINT_HISTORY, this);
        Map<String, String> headers = new HashMap<>();
        // Sends the newest stored token, the one with the highest uid, as it is, with no scheme
        // prefix.
        headers.put("Authorization", AppDatabase.getAppDatabase(this).tokenDao().access_token());
        Map<String, String> params = new HashMap<>();
        // With no extras at all, the three params go out as empty strings.
        params.put("start_date", extra("StartDate"));
        params.put("end_date", extra("EndDate"));
        params.put("status", extra("Status"));
        objectRequest.setCustomHeader(headers);
        objectRequest.setMapParams(params);
        objectRequest.setCacheMode(false);
        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(objectRequest, "excite_obj_req");
    }

    /**
     * The filter puts its fields' text, so an extra may be any CharSequence; absent is "".
     */
    private String extra(String name) {
        CharSequence value = getIntent().getCharSequenceExtra(name);
        return value == null ? "" : value.toString();
    }

    @Override
    public void onResponse(int requestMethod, String url, String response) {
        // Only the reply to this screen's own request URL is handled.
        if (url == URL_POINT_HISTORY) {
            // The list is built before the try, so a parse failure still leaves a list, empty or
            // partial, to show.
            ArrayList<Properties_pointHistory> rows = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Boolean.valueOf is true only for the text "true", in any case. "TRUE" loads the
                // rows, while "1" or "false" leaves the list empty. A missing status throws and is
                // only logged.
                if (Boolean.valueOf(jsonObject.getString("status"))) {
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject item = data.getJSONObject(i);
                        Properties_pointHistory row = new Properties_pointHistory();
                        row.setDate(item.getString("date"));
                        row.setCategory(item.getString("category"));
                        row.setTitle(item.getString("title"));
                        row.setID(item.getString("id"));
                        row.setPoint(item.getString("point"));
                        row.setStatus(item.getString("status"));
                        row.setType(item.getString("type"));
                        row.setReadFlag(item.getString("read_flag"));
                        // A row is added only after all eight fields have been read. If item 3
                        // lacks "point", rows 1 and 2 stay and the loop ends at the exception.
                        rows.add(row);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The fragment is replaced even after a false status or a parse error, so the
            // container then shows an empty or partial list.
            Fragment_pointHistory fragment = new Fragment_pointHistory();
            fragment.set_list_details(rows);
            // commitAllowingStateLoss lets the swap run when the reply arrives after
            // onSaveInstanceState; a plain commit would throw IllegalStateException there.
            getSupportFragmentManager().beginTransaction().replace(R.id.history_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onErrorResponse(int requestMethod, String url, VolleyError error) {
    }
}
