/*
 * Exposes openAffiliateURL to page JavaScript through @JavascriptInterface; it opens the affiliate
 * voucher screen for the given ad ID, with an empty short-name URL and the fixed title Promo
 * Campaign.
 */
package id.co.mirafen.Activities.Home.Promo.campaign;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import id.co.mirafen.Activities.Home.Promo.voucher.Activity_VoucherAffiliate;

class JavaScriptInterface {
    private Context activity;
    public JavaScriptInterface(Context activityParam)
    {
        this.activity=activityParam;
    }
    @JavascriptInterface
    public void openAffiliateURL(String adID) {
        Intent intent = new Intent(activity, Activity_VoucherAffiliate.class);
        intent.putExtra("ad_id",adID);
        intent.putExtra("affiliate_short_name_url","");
        intent.putExtra("affiliate_short_name","Promo Campaign");
        activity.startActivity(intent);
    }
}
