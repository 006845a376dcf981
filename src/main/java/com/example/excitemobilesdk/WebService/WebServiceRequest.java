// Volley string request with form params, custom headers and one listener for both outcomes.
package com.example.excitemobilesdk.WebService;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class WebServiceRequest extends StringRequest {
    private Map<String, String> mapParams;
    private Map<String, String> customHeader;

    /**
     * The listener gets back the method and the url object given here, not getUrl().
     */
    public WebServiceRequest(final int method, final String url, final WebServiceRequestListener listener) {
        super(method, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onResponse(method, url, response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        listener.onErrorResponse(method, url, error);
                    }
                });
    }

    public void setMapParams(Map<String, String> mapParams) {
        this.mapParams = mapParams;
    }

    public void setCustomHeader(Map<String, String> customHeader) {
        this.customHeader = customHeader;
    }

    public void setCacheMode(boolean cache) {
        setShouldCache(cache);
    }

    @Override
    protected Map<String, String> getParams() {
        return mapParams;
    }

    /**
     * Entries with a null value (a token not stored yet) are left out, since the HTTP stack
     * cannot send them.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        if (customHeader != null) {
            for (Map.Entry<String, String> entry : customHeader.entrySet()) {
                if (entry.getValue() != null) headers.put(entry.getKey(), entry.getValue());
            }
        }
        return headers;
    }
}
