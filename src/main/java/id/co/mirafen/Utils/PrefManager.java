/*
 * Wraps one private SharedPreferences file that holds two boolean flags.
 */
package id.co.mirafen.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags kept across starts: whether the welcome slider was seen and whether a user is logged in.
 */
public class PrefManager {

    private static final String PREF_NAME = "mirafen-welcome";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String IS_LOGIN_SESSION = "IsLoginSession";

    private final SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after it sees the new value.
        pref.edit().putBoolean(IS_FIRST_TIME_LAUNCH, isFirstTime).apply();
    }

    public void setLoginSession(boolean isLoggedIn) {
        pref.edit().putBoolean(IS_LOGIN_SESSION, isLoggedIn).apply();
    }

    public boolean isLoginSession() {
        // Returns false until setLoginSession(true) runs, as on a fresh install.
        return pref.getBoolean(IS_LOGIN_SESSION, false);
    }
}
