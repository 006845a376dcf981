/*
 * Shows a fixed maintenance notice from activity_maintenance_page, and nothing else. The back
 * button only calls finish(), which removes this screen from the back stack.
 */
package id.co.mirafen.Activities.MaintenancePage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import id.co.mirafen.R;

/**
 * Says that a feature is under maintenance; its back button closes it.
 */
public class Activity_MaintenancePage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_page);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
