// Plain stand-in for the Facebook SDK (not the real thing): only hands out the application context.
package com.facebook;

import android.content.Context;

public class FacebookSdk {

    /**
     * The running Application, found through ActivityThread.
     */
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
