// Plain stand-in for the SweetAlert dialog library (not the real thing): title, text and an OK button.
package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a plain title, text and OK-button layout in code, lacking the library's alert-type icons,
 * animations and cancel button.
 */
public class SweetAlertDialog extends Dialog {
    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    private String titleText;
    private String contentText;
    private OnSweetClickListener confirmClickListener;

    public SweetAlertDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Unlike the library, which also updates a shown dialog, this only stores the text for
     * onCreate.
     */
    public SweetAlertDialog setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public SweetAlertDialog setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }

    /** Without a confirm listener the OK button dismisses the dialog. */
    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
        return this;
    }

    public String getTitleText() {
        return titleText;
    }

    public String getContentText() {
        return contentText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(context);
        title.setText(titleText);
        title.setTextSize(20);
        TextView content = new TextView(context);
        content.setText(contentText);
        content.setPadding(0, padding / 2, 0, padding / 2);
        Button confirm = new Button(context);
        confirm.setText("OK");
        confirm.setOnClickListener(v -> {
            if (confirmClickListener != null) confirmClickListener.onClick(this);
            else dismiss();
        });
        root.addView(title);
        root.addView(content);
        root.addView(confirm);
        setContentView(root);
    }
}
