/*
 * Checks the launcher Activity_Welcome: its version check, the slider with its buttons, the fall
 * back to the slider when the check fails, a stored token passing on to login, and notification
 * intents being saved to the Room database and opening their detail screen. Every test builds the
 * screen with Robolectric and runs the looper through waitUntil. Started screens are read with
 * next(), which pops the newest intent first, so each click is checked before the next one.
 */
package id.co.mirafen.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import id.co.mirafen.Activities.Info.Activity_InfoDetail;
import id.co.mirafen.Activities.MaintenancePage.Activity_MaintenancePage;
import id.co.mirafen.Activities.Registration.Activity_Login;
import id.co.mirafen.Activities.WelcomeSliders.Activity_Welcome;
import id.co.mirafen.AppTestBase;
import id.co.mirafen.Database.AppDatabase;
import id.co.mirafen.Database.Notification.NotificationDao;
import id.co.mirafen.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.ApiServer;

public class WelcomeTest extends AppTestBase {

    @Test
    public void currentVersionShowsTheSliderWithLoginAndRegistration() throws Exception {
        Activity_Welcome welcome = Robolectric.buildActivity(Activity_Welcome.class).setup().get();
        waitUntil(() -> welcome.findViewById(R.id.banner_slider1) != null);
        // The pager is taken as the slider's first child; two pages are expected, and no dialog
        // appears at the default minimum version of 1.0.
        ViewPager pager = (ViewPager) ((ViewGroup) welcome.findViewById(R.id.banner_slider1)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertNull(ShadowDialog.getLatestDialog());

        welcome.findViewById(R.id.btn_login).performClick();
        next(welcome, Activity_Login.class);
        welcome.findViewById(R.id.btn_registration).performClick();
        next(welcome, Activity_MaintenancePage.class);
    }

    @Test
    public void olderVersionGetsTheUpdatePrompt() throws Exception {
        // The server answers that the app is older than this minimum, so the update prompt appears
        // instead of the slider, and its login button never exists.
        ApiServer.setMinVersion("2.0");
        Activity_Welcome welcome = Robolectric.buildActivity(Activity_Welcome.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Harap download aplikasi terbaru di playstore", dialog.getContentText());
        assertNull(welcome.findViewById(R.id.btn_login));
    }

    @Test
    public void failedOrMalformedCheckFallsBackToTheSlider() throws Exception {
        // the stand-in's /go/ pages answer with HTML, not JSON
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.port() + "/go");
        Activity_Welcome page = Robolectric.buildActivity(Activity_Welcome.class).setup().get();
        waitUntil(() -> page.findViewById(R.id.btn_login) != null);
        // With the server gone, the next screen's check fails outright, and the screen must still
        // end on the slider.
        server.stop();
        Activity_Welcome welcome = Robolectric.buildActivity(Activity_Welcome.class).setup().get();
        waitUntil(() -> welcome.findViewById(R.id.btn_login) != null);
    }

    @Test
    public void loginSessionWithTokenGoesOnToLogin() throws Exception {
        login("user@example.com");
        Activity_Welcome welcome = Robolectric.buildActivity(Activity_Welcome.class).setup().get();
        // With a token stored, the screen closes itself and hands on to login, which then goes on
        // to home with no typing.
        waitUntil(welcome::isFinishing);
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class, next(welcome, Activity_Login.class)).setup().get();
        next(login, MainActivity.class);
    }

    /**
     * Builds an intent carrying the extras of a tapped info notification, with the given id and
     * title and a fixed subtitle.
     */
    private static Intent notification(String id, String title) {
        return new Intent().putExtra("click_action", "INFO").putExtra("notification_id", id)
                .putExtra("notification title", title).putExtra("notification subtitle", "Dapatkan 2x point");
    }

    @Test
    public void notificationIsStoredAndOpensItsDetailOnceAndANewOneTooInWibTime() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        try {
            SimpleDateFormat wib = new SimpleDateFormat("dd-MMMM-yyyy HH:mm");
            // Times are formatted at a fixed GMT+07:00, the offset of Asia/Jakarta, so the
            // expectation holds whatever the host's zone.
            wib.setTimeZone(TimeZone.getTimeZone("GMT+07:00"));
            String before = wib.format(new Date());
            ActivityController<Activity_Welcome> controller = Robolectric.buildActivity(Activity_Welcome.class, notification("n1", "Promo baru")).setup();
            // Pausing and resuming again must not handle the same notification twice: one row is
            // stored and one detail screen is started.
            Activity_Welcome welcome = controller.pause().resume().get();
            NotificationDao dao = AppDatabase.getAppDatabase(welcome).notificationDao();
            assertEquals(1, dao.countNotifications());
            assertEquals("Promo baru", dao.getAll().get(0).getNotificationTitle());
            Intent detail = next(welcome, Activity_InfoDetail.class);
            assertNull(shadowOf(welcome).getNextStartedActivity());

            Activity_InfoDetail info = Robolectric.buildActivity(Activity_InfoDetail.class, detail).setup().get();
            assertEquals("Promo baru", text(info, R.id.txt_info_title));
            assertEquals("Dapatkan 2x point", text(info, R.id.txt_info_subtitle));
            String time = text(info, R.id.txt_info_time);
            // Either minute is accepted, so crossing a minute boundary during the test, say from
            // 10:59 to 11:00, does not fail it.
            assertTrue(time, time.equals(before) || time.equals(wib.format(new Date())));

            controller.pause().newIntent(notification("n2", "Promo kedua")).resume();
            assertEquals("Promo kedua", next(welcome, Activity_InfoDetail.class).getStringExtra("NOTIFICATION_TITLE"));
            assertEquals("Promo kedua", dao.getAll().get(1).getNotificationTitle());
            assertEquals(2, dao.countNotifications());
        } finally {
            // Passing null makes the JVM work out its default zone again, so later tests are not
            // left in Jakarta time.
            TimeZone.setDefault(null);
        }
    }
}
