// Holds the app's one Volley request queue; can point every request at another base URL.
package com.example.excitemobilesdk.WebService;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.util.regex.Matcher;

public class WebServiceSingleton {
    private static WebServiceSingleton instance;
    private final RequestQueue requestQueue;

    private WebServiceSingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String url) {
                return WebServiceSingleton.rewriteUrl(url);
            }
        }));
    }

    public static synchronized WebServiceSingleton getInstance(Context context) {
        if (instance == null) instance = new WebServiceSingleton(context);
        return instance;
    }

    /**
     * Stops and drops the queue, so the next getInstance builds a new one.
     */
    public static synchronized void reset() {
        if (instance != null) instance.requestQueue.stop();
        instance = null;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    /**
     * With the system property api.base.url set (read on every request), for example
     * http://127.0.0.1:8080, the scheme, host and port are replaced by it and the path and query
     * kept. Otherwise the url is left alone.
     */
    static String rewriteUrl(String url) {
        String base = System.getProperty("api.base.url");
        if (base == null || base.isEmpty()) return url;
        if (base.endsWith("/")) base = base.substring(0, base.length() - 1);
        return url.replaceFirst("^[A-Za-z][A-Za-z0-9+.-]*://[^/?#]*", Matcher.quoteReplacement(base));
    }
}
