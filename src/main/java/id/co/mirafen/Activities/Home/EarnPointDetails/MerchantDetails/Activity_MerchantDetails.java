/*
 * Fills the page from the partner at the given index in the shared list: its name, HTML
 * description and earning steps, and a banner image. The two store buttons hand the partner's URLs
 * to whichever app handles ACTION_VIEW.
 */
package id.co.mirafen.Activities.Home.EarnPointDetails.MerchantDetails;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import id.co.mirafen.R;
import id.co.mirafen.Utils.AppSingletonCollection;
import id.co.mirafen.Utils.PartnerDetails;

/**
 * One partner's page: the partner at "partner_index" in the stored partner list, with buttons that
 * open its store links.
 */
public class Activity_MerchantDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_details);
        // The index defaults to 0 when the extra is absent. The list must already hold that index,
        // or get throws IndexOutOfBoundsException. The partner is final because the click
        // listeners below capture it.
        final PartnerDetails partner = AppSingletonCollection.getInstance().get_partner_list()
                .get(getIntent().getIntExtra("partner_index", 0));

        ((TextView) findViewById(R.id.toolbar_title)).setText(partner.str_partner_name);
        ((TextView) findViewById(R.id.txt_app_name)).setText(partner.str_partner_name);
        ((TextView) findViewById(R.id.txt_detail_desc)).setText(Html.fromHtml(partner.str_description));
        ((TextView) findViewById(R.id.txt_how_to_earn_point)).setText(Html.fromHtml(partner.str_how_to_earn_point));
        // Picasso loads the banner asynchronously and shows det_img_not_found if loading fails.
        Picasso.get().load(partner.str_detail_page_image_url).error(R.drawable.det_img_not_found)
                .into((ImageView) findViewById(R.id.image_merchantBanner));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_play_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.parse does no checking; the system picks the app that opens the link, and
                // the same holds for the App Store button.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(partner.str_play_store_url)));
            }
        });
        findViewById(R.id.btn_app_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(partner.str_app_store_url)));
            }
        });
    }
}
