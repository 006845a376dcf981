/*
 * Callback pair for a button click and an error response.
 */
package id.co.mirafen.Utils.Widgets;

import android.view.View;

public interface NetworkingButtonListener {
     void onClick(View view);
     void onErrorResponse();
}
