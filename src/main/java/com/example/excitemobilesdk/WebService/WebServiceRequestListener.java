// Callbacks of a WebServiceRequest.
package com.example.excitemobilesdk.WebService;

import com.android.volley.VolleyError;

/**
 * The url passed back is the very String the request was made with, so callers may compare it
 * with ==.
 */
public interface WebServiceRequestListener {
    void onResponse(int requestMethod, String url, String response);

    void onErrorResponse(int requestMethod, String url, VolleyError error);
}
