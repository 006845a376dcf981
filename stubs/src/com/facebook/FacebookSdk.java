// Plain stand-in for the Facebook SDK (not the real thing): only hands out the application context.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private static Context applicationContext;

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * The running Application, found through ActivityThread; the context from sdkInitialize when
     * that is not reachable.
     */
    public static Context getApplicationContext() {
        try {
            Object application = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (application != null) return (Context) application;
        } catch (ReflectiveOperationException ignored) {
        }
        return applicationContext;
    }
}
