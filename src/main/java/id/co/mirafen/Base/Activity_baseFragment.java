package id.co.mirafen.Base;

import android.support.v4.app.Fragment;
import android.view.View;

import com.android.volley.VolleyError;
import com.example.excitemobilesdk.WebService.WebServiceRequestListener;

import id.co.mirafen.R;

/**
 * Base of the home fragments that load from the web API: it is their request listener and shows
 * the progress view of their layout while a request runs.
 */
public abstract class Activity_baseFragment extends Fragment implements WebServiceRequestListener {

    protected WebServiceRequestListener webServiceRequestListener = this;
    protected View mProgressView;

    /**
     * Called by the subclass with its inflated layout, to find the progress view in it.
     */
    protected void onCreateView(View mainView) {
        mProgressView = mainView.findViewById(R.id.loading_progress);
    }

    public void showProgress(boolean show) {
        if (mProgressView != null) {
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onErrorResponse(int requestMethod, String url, VolleyError error) {
        showProgress(false);
    }
}
