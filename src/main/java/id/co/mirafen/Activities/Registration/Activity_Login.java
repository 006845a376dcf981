/*
 * Signs a user in by email and password against the web API, then hands off to MainActivity.
 * onCreate either skips straight to MainActivity, when the saved login flag and a stored token
 * both exist, or wires up the login and terms views. onResponse stores the token in AppDatabase,
 * the user fields in AppSingletonCollection and the login flag in PrefManager, in that order. Both
 * failure paths end in showMessage.
 */
package id.co.mirafen.Activities.Registration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.excitemobilesdk.WebService.WebServiceRequest;
import com.example.excitemobilesdk.WebService.WebServiceRequestListener;
import com.example.excitemobilesdk.WebService.WebServiceSingleton;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import id.co.mirafen.Activities.MainActivity;
import id.co.mirafen.Database.AppDatabase;
import id.co.mirafen.Database.Token.Token;
import id.co.mirafen.R;
import id.co.mirafen.Utils.AppSingletonCollection;
import id.co.mirafen.Utils.PrefManager;
import id.co.mirafen.Utils.Widgets.CustomDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login with email and password. A good login stores the token, the user's details and the login
 * session, then opens home; a user who is already logged in goes straight on to home.
 */
public class Activity_Login extends AppCompatActivity implements WebServiceRequestListener {

    private static final String URL_LOGIN = "https://api.rewards.example/v1.0/login";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks must pass. A set session flag with an empty token table still shows the
        // login form.
        if (new PrefManager(this).isLoginSession() && AppDatabase.getAppDatabase(this).tokenDao().countToken() > 0) {
            launchMainActivity();
            // Returns before setContentView, so no layout is inflated for a screen that is
            // closing.
            return;
        }
        setContentView(R.layout.activity_login);
        final EditText edit_email = findViewById(R.id.edit_email);
        final EditText edit_password = findViewById(R.id.edit_password);

        Button btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read at tap time and nothing checks them, so empty text is sent
                // as empty strings.
                WebServiceRequest loginRequest = new WebServiceRequest(Request.Method.POST, URL_LOGIN, Activity_Login.this);
                Map<String, String> params = new HashMap<>();
                params.put("email", edit_email.getText().toString());
                params.put("password", edit_password.getText().toString());
                loginRequest.setMapParams(params);
                loginRequest.setCacheMode(false);
                WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(loginRequest, "excite_obj_req");
            }
        });

        TextView txt_terms = findViewById(R.id.txt_terms);
        txt_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialog(Activity_Login.this).show();
            }
        });
    }

    /**
     * finish() takes login off the back stack, so Back from home does not return here.
     */
    private void launchMainActivity() {
        startActivity(new Intent(Activity_Login.this, MainActivity.class));
        finish();
    }

    @Override
    public void onResponse(int requestMethod, String url, String response) {
        // Only the reply to the login URL is handled.
        if (url == URL_LOGIN) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Boolean.valueOf is true only for "true", in any case, so any other status shows
                // the server's msg. A missing msg throws and is only logged.
                if (!Boolean.valueOf(jsonObject.getString("status"))) {
                    showMessage(jsonObject.getString("msg"));
                    return;
                }
                AppDatabase db = AppDatabase.getAppDatabase(this);
                // Clearing first keeps a single token row, so access_token() returns this token.
                db.tokenDao().deleteAll();
                Token token = new Token();
                token.setAccessToken(jsonObject.getString("access_token"));
                db.tokenDao().insert(token);

                // The token is already saved at this point. If "user" is missing, the
                // JSONException stops the method before the session flag is set, so the next start
                // shows login again.
                JSONObject user = jsonObject.getJSONObject("user");
                HashMap<String, String> userDetails = new HashMap<>();
                for (Iterator<String> keys = user.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Every value is stored as text: the number 5 becomes "5", and a nested object
                    // becomes its JSON text.
                    userDetails.put(key, user.getString(key));
                }
                AppSingletonCollection.getInstance().set_userDetails(userDetails);
                // The flag is set last, so it marks only a login whose token and user details were
                // both stored.
                new PrefManager(this).setLoginSession(true);
                launchMainActivity();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onErrorResponse(int requestMethod, String url, VolleyError error) {
        // This text is kept when there is no response body, as with no connection or a timeout. It
        // is also kept when the body is not JSON with a msg; an HTML 500 page, for example, shows
        // this text.
        String msg = "Login gagal";
        if (error.networkResponse != null && error.networkResponse.data != null) {
            try {
                // Decodes the error body as UTF-8 and takes its msg field. Any failure is only
                // logged and leaves the default text.
                msg = new JSONObject(new String(error.networkResponse.data, "UTF-8")).getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        showMessage(msg);
    }

    private void showMessage(String msg) {
        new SweetAlertDialog(this).setTitleText("Info").setContentText(msg).show();
    }
}
