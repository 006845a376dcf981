/*
 * Acts as the entry screen, choosing where the user goes from an app-version check. onCreate
 * blocks for the splash time, switches theme, starts Crashlytics, and hands any notification in
 * the launching intent to checkIntent. It then posts the installed version name to the server. The
 * screen gets its layout only once a reply arrives. A "status" of true shows a dialog that leads
 * to the store. Any other outcome, including an error or a malformed reply, sends a logged-in user
 * to the login activity and otherwise shows the welcome slider. Notification intents are saved to
 * the database and forwarded to the info detail screen, with a marker so each one is handled once.
 */
package id.co.mirafen.Activities.WelcomeSliders;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.example.excitemobilesdk.WebService.WebServiceRequest;
import com.example.excitemobilesdk.WebService.WebServiceRequestListener;
import com.example.excitemobilesdk.WebService.WebServiceSingleton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import id.co.mirafen.Activities.Info.Activity_InfoDetail;
import id.co.mirafen.Activities.MaintenancePage.Activity_MaintenancePage;
import id.co.mirafen.Activities.Registration.Activity_Login;
import id.co.mirafen.Database.AppDatabase;
import id.co.mirafen.Database.Notification.Notification;
import id.co.mirafen.R;
import id.co.mirafen.Utils.PrefManager;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.DrawableBanner;
import ss.com.bannerslider.views.BannerSlider;

public class Activity_Welcome extends AppCompatActivity implements WebServiceRequestListener {

    private BannerSlider bannerSlider;
    private PrefManager prefManager;
    /**
     * Splash time in milliseconds: 2000 ms is two seconds.
     */
    private final long SPLASH_DISPLAY_LENGTH = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash theme is set before the wait and replaced before super.onCreate, so the
        // activity is created under the main theme.
        super.setTheme(R.style.SplashTheme);
        Log.d("Refreshed_token", "Refreshed_token: " + FirebaseInstanceId.getInstance().getToken());
        try {
            // Blocks the calling thread, which is the UI thread inside onCreate, for the whole
            // splash time.
            Thread.sleep(SPLASH_DISPLAY_LENGTH);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.setTheme(R.style.MyMaterialTheme);
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        // onResume calls this again straight after, but the marker extra set on the first pass
        // makes the second one do nothing.
        checkIntent(getIntent());
        prefManager = new PrefManager(this);
        // No layout has been set yet; one of the two reply handlers sets it, or the screen is left
        // to the login activity.
        check_app_version();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen as well as right after onCreate and onNewIntent;
        // checkIntent handles each intent once.
        checkIntent(getIntent());
    }

    //what to do if activity in desktop but receive a click on push notification
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume, which follows, opens the new notification.
        setIntent(intent);
    }

    private void launchHomeScreen() {
        // The first-launch flag is cleared before leaving, and finish removes this screen from the
        // back stack.
        prefManager.setFirstTimeLaunch(false);
        startActivity(new Intent(Activity_Welcome.this, Activity_Login.class));
        finish();
    }

    private void check_app_version() {
        // Both the reply and any failure come back to this activity under the same url string.
        WebServiceRequest objectRequest = new WebServiceRequest(Request.Method.POST, "https://api.rewards.example/v1.0/check/appsversion", this);
        try {
            PackageInfo pInfo = Activity_Welcome.this.getPackageManager().getPackageInfo(getPackageName(), 0);
            String app_version = pInfo.versionName;
            Map<String, String> headers = new HashMap<>();
            AppDatabase db = AppDatabase.getAppDatabase(getApplicationContext());
            headers.put("Authorization", db.tokenDao().access_token());
            Map<String, String> params = new HashMap<>();
            params.put("version", app_version);
            objectRequest.setMapParams(params);
            objectRequest.setCustomHeader(headers);
            objectRequest.setCacheMode(false);
            WebServiceSingleton.getInstance(this.getApplicationContext()).addToRequestQueue(objectRequest, "excite_obj_req");
        } catch (PackageManager.NameNotFoundException e) {
            // On this failure no request is sent, so neither handler runs and no layout is ever
            // set.
            e.printStackTrace();
        }
    }


    //create a file in excite app folder

    private void createLogFile() {
        // Works only when storage is mounted writable; the read-only and unavailable branches do
        // nothing.
        Boolean status = isExternalStorageWritable();
        if (status) {
            File appFolder = new File(Environment.getExternalStorageDirectory() + "/MyPersonalAppFolder");
            File logDirectory = new File(appFolder + "/log");
            // The name is "logcat" followed by the current time in milliseconds, so each call gets
            // a new file.
            File logFile = new File(logDirectory, "logcat" + System.currentTimeMillis() + ".txt");

            // create app folder
            if (!appFolder.exists()) {
                // mkdir makes one level only, so the app folder has to exist before the log folder
                // can be made inside it.
                appFolder.mkdir();
            }

            // create log folder
            if (!logDirectory.exists()) {
                logDirectory.mkdir();
            }

            // clear the previous logcat and then write the new one to the file
            try {
                // The buffer is cleared first, so the file starts from this moment rather than
                // holding older log lines.
                Runtime.getRuntime().exec("logcat -c");
                // The process is started and not waited on; it goes on writing log lines to the
                // file while it runs.
                Runtime.getRuntime().exec("logcat -f " + logFile);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else if (isExternalStorageReadable()) {
            // only readable
        } else {
            // not accessible
        }
    }

    public boolean isExternalStorageWritable() {
        // True only for MEDIA_MOUNTED, which means readable and writable.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // Also true for a read-only mount.
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }
    //This method is use to read extras intent and insert into room database, once per intent

    public void checkIntent(Intent intent) {
        // Stays empty if the time fails to parse, and it is passed on as empty text in that case.
        String notification_sent_time = "";
        Date utc_date;
        // The marker is put on this same intent object, so later calls with getIntent() skip it.
        // An intent without click_action is ignored.
        if (intent.hasExtra("click_action") && !intent.hasExtra("notification_opened")) {
            intent.putExtra("notification_opened", true);
            String notification_id;
            // Extras are read from getIntent() rather than the parameter; every call shown passes
            // getIntent(), so they are the same object.
            if (intent.getExtras() != null) {
                Notification notification = new Notification();
                notification_id = getIntent().getExtras().get("notification_id").toString();
                notification.setNotificationID(notification_id);
                notification.setNotificationTitle(getIntent().getExtras().get("notification title").toString());
                notification.setNotificationSubtitle(getIntent().getExtras().get("notification subtitle").toString());
                // The row is inserted before the list and count are read, so the count includes
                // it.
                AppDatabase.getAppDatabase(this).notificationDao().insertAll(notification);
                List<Notification> notificationDbs = AppDatabase.getAppDatabase(this).notificationDao().getAll();
                int notification_count = AppDatabase.getAppDatabase(this).notificationDao().countNotifications();
                // Logs the title at position count − 1 of the list, which is the last row as
                // getAll orders them.
                Log.i("notification", notificationDbs.get(notification_count - 1).getNotificationTitle());

            }
            // The time passed on is the clock at the moment this intent is handled; no time is
            // read from the extras.
            try {
                // The GMT clock time is formatted, reparsed as GMT, and printed in GMT+07:00. For
                // example, 14:30 GMT becomes 21:30. "HH" is 24-hour, so no afternoon is read back as
                // morning. If parsing fails, the sent time stays "".
                String gmt_time = DateFormat.format("dd-MMMM-yyyy HH:mm", Calendar.getInstance(TimeZone.getTimeZone("GMT"))).toString();
                SimpleDateFormat gmtDateFormat = new SimpleDateFormat("dd-MMMM-yyyy HH:mm");
                gmtDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                utc_date = gmtDateFormat.parse(gmt_time);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMMM-yyyy HH:mm");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+07:00"));
                notification_sent_time = simpleDateFormat.format(utc_date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            Intent InfoDetailIntent = new Intent(getBaseContext(), Activity_InfoDetail.class);
            // Any activities above an existing detail screen are cleared, so the notification
            // opens in that screen.
            InfoDetailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            InfoDetailIntent.putExtra("NOTIFICATION_DEEPLINK_CLASS", 1);
            InfoDetailIntent.putExtra("NOTIFICATION_SENT_TIME", notification_sent_time);
            InfoDetailIntent.putExtra("NOTIFICATION_SUBTITLE", getIntent().getExtras().get("notification subtitle").toString());
            InfoDetailIntent.putExtra("NOTIFICATION_TITLE", getIntent().getExtras().get("notification title").toString());
            InfoDetailIntent.putExtra("NOTIFICATION_ID", getIntent().getExtras().get("notification_id").toString());

            // This screen is not finished, so it stays below the detail screen.
            startActivity(InfoDetailIntent);
        }
    }

    @Override
    public void onResponse(int RequestMethod, String url, String response) {
        // In this reply a "status" of true means the installed version must be updated.
        if (url == "https://api.rewards.example/v1.0/check/appsversion") {
            try {
                JSONObject jsonObj = new JSONObject(response);
                Boolean status = jsonObj.getBoolean("status");
                // The dialog only offers the store; it never routes the user on, so the welcome
                // layout is not set on this path.
                if (status) {
                    new SweetAlertDialog(this)
                            .setTitleText("Info")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                    try {
                                        // Opens the store app through its market URI first.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                    } catch (ActivityNotFoundException anfe) {
                                        // Used when no activity handles the market URI, such as on
                                        // a device without the store app.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                    }
                                }
                            })
                            .setContentText("Harap download aplikasi terbaru di playstore")
                            .show();

                } else {
                    AppDatabase db = AppDatabase.getAppDatabase(this);
                    int token_count = db.tokenDao().countToken();

                    // Logged in means the session flag is set and there is either a Firebase user
                    // or at least one stored token.
                    if (prefManager.isLoginSession() && (FirebaseAuth.getInstance().getCurrentUser() != null || token_count > 0)) {
                        // A notification launch skips the jump to login and falls through to the
                        // welcome layout, which sits under the detail screen checkIntent started.
                        if (!getIntent().hasExtra("click_action")) {
                            launchHomeScreen();
                            return;
                        }
                    }
                    // Reached when no update is needed and the user is not sent on; this code is
                    // the same as the failure path below.
                    setContentView(R.layout.activity_welcome);
                    bannerSlider = findViewById(R.id.banner_slider1);
                    List<Banner> banners = new ArrayList<>();
                    banners.add(new DrawableBanner(R.drawable.slide_welcome_first));
                    banners.add(new DrawableBanner(R.drawable.slide_welcome_second));
                    bannerSlider.setBanners(banners);

                    Button btn_login = findViewById(R.id.btn_login);
                    btn_login.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(Activity_Welcome.this, Activity_Login.class));
                        }
                    });
                    Button btn_registration = findViewById(R.id.btn_registration);
                    btn_registration.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The registration button opens the maintenance page.
                            startActivity(new Intent(Activity_Welcome.this, Activity_MaintenancePage.class));
                        }
                    });
                }
            } catch (JSONException e) {
                // A malformed reply is taken as a failed check.
                onErrorResponse(RequestMethod, url, new VolleyError(e));
            }
        }
    }

    @Override
    public void onErrorResponse(int RequestMethod, String url, VolleyError error) {
        // A failed check never shows the update dialog; it routes the user exactly as a "no update
        // needed" reply does.
        if (url == "https://api.rewards.example/v1.0/check/appsversion") {
            AppDatabase db = AppDatabase.getAppDatabase(this);
            int token_count = db.tokenDao().countToken();
            if (prefManager.isLoginSession() && (FirebaseAuth.getInstance().getCurrentUser() != null || token_count > 0)) {
                if (!getIntent().hasExtra("click_action")) {
                    launchHomeScreen();
                    return;
                }
            }

            // Shown to users who are not logged in, or whenever the launch came from a
            // notification.
            setContentView(R.layout.activity_welcome);
            bannerSlider = findViewById(R.id.banner_slider1);
            List<Banner> banners = new ArrayList<>();
            banners.add(new DrawableBanner(R.drawable.slide_welcome_first));
            banners.add(new DrawableBanner(R.drawable.slide_welcome_second));
            bannerSlider.setBanners(banners);

            Button btn_login = findViewById(R.id.btn_login);
            btn_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Activity_Welcome.this, Activity_Login.class));
                }
            });
            Button btn_registration = findViewById(R.id.btn_registration);
            btn_registration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Activity_Welcome.this, Activity_MaintenancePage.class));
                }
            });

        }
    }
}
