/*
 * Fills three text views from the launching intent's string extras and closes on back. A missing
 * extra gives null, which TextView.setText shows as empty text.
 */
package id.co.mirafen.Activities.Info;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import id.co.mirafen.R;

/**
 * Shows an opened push notification: its title, subtitle and the time it was sent.
 */
public class Activity_InfoDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);
        ((TextView) findViewById(R.id.txt_info_title)).setText(getIntent().getStringExtra("NOTIFICATION_TITLE"));
        ((TextView) findViewById(R.id.txt_info_subtitle)).setText(getIntent().getStringExtra("NOTIFICATION_SUBTITLE"));
        ((TextView) findViewById(R.id.txt_info_time)).setText(getIntent().getStringExtra("NOTIFICATION_SENT_TIME"));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
