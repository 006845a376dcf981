/*
 * Shows the outcome of a redemption. When the map_payment_detail extra holds a customer_number
 * key, its bill fields fill the payment panel; otherwise, or when there is no such extra, the
 * panel is hidden. An affirmation_state extra equal to FAIL switches the image, title and subtitle
 * to the failure look, with the error_msg extra as the subtitle. Any other state, or none, leaves
 * the layout as inflated. The OK button only closes the screen.
 */
package id.co.mirafen.Activities.Home.RedeemPointsDetails;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import id.co.mirafen.R;

import java.util.HashMap;

public class Activity_Redemption_Affirmation extends AppCompatActivity {

        public String str_affirmation_state_success = "SUCCESS";
        public String str_affirmation_state_failed = "FAIL";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity__redemption__affirmation);

            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            Button btn_ok = findViewById(R.id.btn_ok);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            final TextView txt_id_number = findViewById(R.id.txt_ID_Number);
            final TextView txt_name = findViewById(R.id.txt_name);
            final TextView txt_period = findViewById(R.id.txt_periode);
            final TextView txt_bill = findViewById(R.id.txt_bill);
            final TextView txt_admin_fee = findViewById(R.id.txt_admin_fee);
            final TextView txt_total = findViewById(R.id.txt_total);

            if ( getIntent().hasExtra("map_payment_detail")){
                // The extra must be a HashMap with String keys. Each value read below is cast to
                // CharSequence, so senders must store strings or other CharSequence values.
                HashMap<String,Object> map_payment_detail = (HashMap<String, Object>) getIntent().getSerializableExtra("map_payment_detail");

                // customer_number decides for the whole panel: when it is present, the other five
                // keys are read as well, and a missing one gives a null value that shows as empty
                // text.
                if ( map_payment_detail.containsKey("customer_number")) {
                    txt_id_number.setText((CharSequence) map_payment_detail.get("customer_number"));
                    txt_name.setText((CharSequence) map_payment_detail.get("name"));
                    txt_period.setText((CharSequence) map_payment_detail.get("period"));
                    txt_bill.setText((CharSequence) map_payment_detail.get("before_adm"));
                    txt_admin_fee.setText((CharSequence) map_payment_detail.get("adm_charge"));
                    txt_total.setText((CharSequence) map_payment_detail.get("bills"));
                }else{
                    RelativeLayout layout_payment_detail = findViewById(R.id.layout_payment_detail);
                    layout_payment_detail.setVisibility(View.GONE);
                }
            }else{
                RelativeLayout layout_payment_detail = findViewById(R.id.layout_payment_detail);
                layout_payment_detail.setVisibility(View.GONE);
            }

            if ( getIntent().hasExtra("affirmation_state")){
                // The comparison with "FAIL" is exact and case-sensitive, so "fail" keeps the
                // success layout. When it matches, an error_msg extra is required, since toString
                // is called on its value.
                if ( getIntent().getExtras().get("affirmation_state").toString().contentEquals(str_affirmation_state_failed)){
                    ImageView imageView = findViewById(R.id.img_confirmation);
                    imageView.setBackground(getResources().getDrawable(R.drawable.aset_result_fail));

                    final TextView txt_title_confirmation = findViewById(R.id.txt_title_confirmation);
                    txt_title_confirmation.setText("Penukaran Gagal");
                    txt_title_confirmation.setTextColor(getResources().getColor(R.color.textColorPrimary));
                    final TextView txt_sub_title_confirmation = findViewById(R.id.txt_subtitle_confirmation);
                    txt_sub_title_confirmation.setText(getIntent().getExtras().get("error_msg").toString());
                }
            }


        }
}
