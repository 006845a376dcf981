/*
 * Opens an affiliate offer. onCreate posts the ad ID from the intent, with the stored access
 * token, to the affiliate networks endpoint, and onResponse handles the reply. On a true status it
 * stores the returned cookie for the redirect URL in the shared CookieManager, configures the web
 * view and opens the redirect URL through an ACTION_VIEW intent. The two inner clients handle
 * pop-up windows: one builds a pop-up web view inside the container, and the other decides per URL
 * whether a page stays in a web view or goes to another app.
 */
package id.co.mirafen.Activities.Home.Promo.voucher;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.example.excitemobilesdk.WebService.WebServiceRequest;
import com.example.excitemobilesdk.WebService.WebServiceRequestListener;
import com.example.excitemobilesdk.WebService.WebServiceSingleton;

import id.co.mirafen.Database.AppDatabase;
import id.co.mirafen.R;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Cookie;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_VoucherAffiliate extends AppCompatActivity implements WebServiceRequestListener {
    private WebView myWebView;
    private RelativeLayout mContainer;
    private WebView mWebviewPop;
    private ImageButton btn_back;
    private String affiliate_name;
    private String affiliate_name_url;
    public static Cookie cookie;
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_affiliate);
        mContainer = findViewById(R.id.webview_frame);
        // The activity is the listener, so the reply arrives in onResponse or onErrorResponse.
        WebServiceRequest affiliate_network = new WebServiceRequest(Request.Method.POST, "https://mobile-api.points-rewards.example/v1.0/affiliate/networks", this);
        String ad_id= getIntent().getStringExtra("ad_id");
        affiliate_name_url= getIntent().getStringExtra("affiliate_short_name_url");
        // The title is the affiliate name from the intent; affiliate_name_url is kept for URL
        // matching in UriWebViewClient.
        affiliate_name= getIntent().getStringExtra("affiliate_short_name");
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(affiliate_name);
        Map<String, String> params = new HashMap<>();
        params.put("ad_id", ad_id);
        Map<String, String> customHeader = new HashMap<>();
        AppDatabase db = AppDatabase.getAppDatabase(getApplicationContext());
        String access_token = db.tokenDao().access_token();
        customHeader.put("Authorization",access_token);
        affiliate_network.setCustomHeader(customHeader);
        affiliate_network.setMapParams(params);
        affiliate_network.setCacheMode(false);
        WebServiceSingleton.getInstance(getApplicationContext()).addToRequestQueue(affiliate_network, "excite_obj_req");
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onResponse(int requestMethod, String url, String responseString) {
        if(url == "https://mobile-api.points-rewards.example/v1.0/affiliate/networks")
        {

            try {
                JSONObject network_response = new JSONObject(responseString);
                // Boolean.valueOf yields true only for the text true in any case; any other value,
                // such as 1, counts as false.
                Boolean status = Boolean.valueOf(network_response.getString("status"));
                if(status)
                {
                    JSONObject network_data = network_response.getJSONObject("data");
                    JSONObject cookie_data = network_data.getJSONObject("cookie");
                    String redirect_url = network_data.getString("redirect_url");

                    // createInstance must run before CookieSyncManager.getInstance, which throws
                    // otherwise.
                    CookieSyncManager.createInstance(this);
                    CookieManager cookieManager = CookieManager.getInstance();
                    // Joins the server's cookie fields into one string of key=value pairs
                    // separated by "; ", the cookie's own name=value pair first.
                    String cookieString="";
                    cookieString+=cookie_data.getString("encName")+"="+cookie_data.getString("encValue")+"; ";
                    cookieString+="expires="+cookie_data.getString("expires")+"; ";
                    cookieString+="path="+cookie_data.getString("path")+"; ";
                    cookieString+="domain="+cookie_data.getString("domain");
                    // The cookie is stored against the redirect URL, so requests to that address
                    // carry it.
                    cookieManager.setCookie(redirect_url, cookieString);
                    CookieSyncManager.getInstance().sync();

                    // JavaScript and multiple windows are both enabled so pages can open windows
                    // themselves.
                    myWebView=findViewById(R.id.webview);
                    myWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    myWebView.getSettings().setJavaScriptEnabled(true);
                    WebSettings mWebSettings = myWebView.getSettings();
                    mWebSettings.setJavaScriptEnabled(true);
                    mWebSettings.setAppCacheEnabled(true);
                    mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                    mWebSettings.setSupportMultipleWindows(true);
                    myWebView.setWebViewClient(new WebViewClient());
                    myWebView.setWebChromeClient(new WebChromeClient());
                    // From Lollipop on, third-party cookies are allowed per web view; older
                    // versions only have the global setting.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        cookieManager.setAcceptThirdPartyCookies(myWebView, true);
                    } else {
                        cookieManager.setAcceptCookie(true);
                    }
                    // The redirect opens in whichever app handles ACTION_VIEW for it, outside this
                    // activity.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(network_data.getString("redirect_url")));
                    startActivity(intent);
                }
            } catch (JSONException e) {
                // On malformed data nothing is opened and the screen stays as it is.
                e.printStackTrace();

            }
        }
    }

    /**
     * Returns true so every touch that reaches the activity counts as consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Failed requests are ignored and the screen stays as it is.
     */
    @Override
    public void onErrorResponse(int requestMethod, String url, VolleyError error) {

    }

    /**
     * Gives a page's request for a new window a pop-up web view inside the container.
     */
    class UriChromeClient extends WebChromeClient {
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {

            mWebviewPop = new WebView(getApplicationContext());
            mWebviewPop.setVerticalScrollBarEnabled(false);
            mWebviewPop.setHorizontalScrollBarEnabled(false);
            mWebviewPop.setWebViewClient(new UriWebViewClient());
            mWebviewPop.getSettings().setJavaScriptEnabled(true);
            mWebviewPop.getSettings().setSavePassword(false);
            mWebviewPop.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Without the container the pop-up still serves the window but is not shown.
            if (mContainer != null)
            mContainer.addView(mWebviewPop);

            // The message carries a WebViewTransport; setting the new web view on it and sending
            // the message lets WebView load the new window there.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(mWebviewPop);
            resultMsg.sendToTarget();

            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            Log.d("onCloseWindow", "called");
        }
    }

    private class UriWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.d("onReceivedSslError", "onReceivedSslError");
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // A URL containing the affiliate's short-name URL closes any pop-up and stays in the
            // web view; an empty short-name URL, as the campaign bridge passes, matches every URL
            // because contains is true for an empty string.
            if (url.contains(affiliate_name_url))
            {
                if(mWebviewPop!=null)
                {
                    mWebviewPop.setVisibility(View.GONE);
                    mContainer.removeView(mWebviewPop);
                    mWebviewPop=null;
                }
                return false;
            }
            else if (host.equals("m.facebook.com") || host.equals("www.facebook.com"))
            {
                // Facebook pages also stay in the web view.
                return false;
            }
            else
            {
                // Any other URL goes to an outside app, and returning true stops the web view from
                // loading it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
        }
    }
    /**
     * Redraws both web views; mWebviewPop and myWebView must both be set when it runs.
     */
    private Runnable triggerInvalidate = new Runnable() {

        @Override
        public void run() {
            mWebviewPop.invalidate();
            myWebView.invalidate();
        }
    };
}
