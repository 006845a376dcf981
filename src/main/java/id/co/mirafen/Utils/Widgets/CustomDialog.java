/*
 * Shows a title-less dialog built from the custom_dialog layout, whose agree button just closes
 * it. The Activity passed in is the dialog's context and is also kept in a public field.
 */
package id.co.mirafen.Utils.Widgets;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import id.co.mirafen.R;

public class CustomDialog extends Dialog implements android.view.View.OnClickListener {

    public Activity activity;

    public CustomDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because the window
        // refuses feature requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custom_dialog);
        Button btn_toc_agree_button = findViewById(R.id.toc_agree_button);
        btn_toc_agree_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        dismiss();
    }
}
