/*
 * Shows a promo campaign's web page inside the app, with a toolbar title and a back button that
 * closes the screen.
 */
package id.co.mirafen.Activities.Home.Promo.campaign;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import id.co.mirafen.R;

/**
 * A promo campaign's page. Its script calls Android.openAffiliateURL(adID) to open an affiliate
 * offer.
 */
public class Activity_Campaign extends AppCompatActivity {

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout supplies the toolbar title, back button and webview used below.
        setContentView(R.layout.activity_voucher_affiliate);
        ((TextView) findViewById(R.id.toolbar_title)).setText("Promo Campaign");
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.webview);
        // Scripts must be enabled for the page to reach the bridge registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, links the page follows load in this WebView instead of
        // leaving the app.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new JavaScriptInterface(this), "Android");
        // campaign_id is the promo id that MainActivity.promoTouchUp puts in the intent.
        webView.loadUrl("https://api.rewards.example/v1.0/campaign/" + getIntent().getStringExtra("campaign_id"));
    }
}
