package id.co.mirafen.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import id.co.mirafen.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.ApiServer;

public class WelcomeTest extends AppTestBase {

    @Test
    public void currentVersionShowsTheSliderWithLoginAndRegistration() throws Exception {
        Activity_Welcome welcome = Robolectric.buildActivity(Activity_Welcome.class).setup().get();
        waitUntil(() -> welcome.findViewById(R.id.banner_slider1) != null);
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
        ApiServer.setMinVersion("2.0");
        Activity_Welcome welcome = Robolectric.buildActivity(Activity_Welcome.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Harap download aplikasi terbaru di playstore", dialog.getContentText());
        assertNull(welcome.findViewById(R.id.btn_login));
    }

    @Test
    public void failedCheckFallsBackToTheSlider() throws Exception {
        server.stop();
        Activity_Welcome welcome = Robolectric.buildActivity(Activity_Welcome.class).setup().get();
        waitUntil(() -> welcome.findViewById(R.id.btn_login) != null);
    }

    @Test
    public void loginSessionWithTokenGoesOnToLogin() throws Exception {
        login("user@example.com");
        Activity_Welcome welcome = Robolectric.buildActivity(Activity_Welcome.class).setup().get();
        waitUntil(welcome::isFinishing);
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class, next(welcome, Activity_Login.class)).setup().get();
        next(login, MainActivity.class);
    }

    @Test
    public void notificationIsStoredAndOpensItsDetail() throws Exception {
        Intent intent = new Intent().putExtra("click_action", "INFO").putExtra("notification_id", "n1")
                .putExtra("notification title", "Promo baru").putExtra("notification subtitle", "Dapatkan 2x point");
        Activity_Welcome welcome = Robolectric.buildActivity(Activity_Welcome.class, intent).create().get();
        assertEquals("Promo baru", AppDatabase.getAppDatabase(welcome).notificationDao().getAll().get(0).getNotificationTitle());
        Intent detail = next(welcome, Activity_InfoDetail.class);

        Activity_InfoDetail info = Robolectric.buildActivity(Activity_InfoDetail.class, detail).setup().get();
        assertEquals("Promo baru", text(info, R.id.txt_info_title));
        assertEquals("Dapatkan 2x point", text(info, R.id.txt_info_subtitle));
        assertTrue(text(info, R.id.txt_info_time).length() > 0);
    }
}
