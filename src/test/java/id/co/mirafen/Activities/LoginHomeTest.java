/*
 * Robolectric tests for login, the home screen menu and sign-out, checking what each stores: the
 * token rows in AppDatabase, the user details in the AppSingletonCollection singleton and
 * PrefManager's login session flag. A good login must fill all three and open MainActivity; a bad
 * one must show a message and leave all three unset. The home menu is driven by item clicks on its
 * grid, and each position is matched to the screen it must open.
 */
package id.co.mirafen.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import id.co.mirafen.Activities.Home.Promo.voucher.Activity_VoucherMenuList;
import id.co.mirafen.Activities.Home.RedeemPointsDetails.Activity_RedeemDetails;
import id.co.mirafen.Activities.PointHistory.Activity_PointHistory;
import id.co.mirafen.Activities.Registration.Activity_Login;
import id.co.mirafen.Activities.Search.Activity_Search;
import id.co.mirafen.Activities.WelcomeSliders.Activity_Welcome;
import id.co.mirafen.AppTestBase;
import id.co.mirafen.Database.AppDatabase;
import id.co.mirafen.R;
import id.co.mirafen.Utils.AppSingletonCollection;
import id.co.mirafen.Utils.PrefManager;
import id.co.mirafen.Utils.Widgets.CustomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.ApiServer;

public class LoginHomeTest extends AppTestBase {

    @Test
    public void goodLoginStoresTokenUserAndSessionAndOpensHome() throws Exception {
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        // The terms text opens a CustomDialog before any login is tried.
        login.findViewById(R.id.txt_terms).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);

        ((EditText) login.findViewById(R.id.edit_email)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        // A good login ends by finishing the login screen, so that marks the request as answered.
        waitUntil(login::isFinishing);

        // Exactly one token row, so login stores the token once.
        assertEquals(1, AppDatabase.getAppDatabase(login).tokenDao().countToken());
        // The phone number in the user details comes from the server's answer for this email.
        assertEquals("081234567890", AppSingletonCollection.getInstance().get_userDetails().get("telno"));
        assertTrue(new PrefManager(login).isLoginSession());
        next(login, MainActivity.class);
    }

    @Test
    public void badLoginShowsTheServersMessageAndStoresNothing() throws Exception {
        Activity_Login login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_email)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.edit_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        // A failed login shows a SweetAlertDialog once the server has answered.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);

        // The dialog carries the server's message, not an empty text.
        assertFalse(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getContentText().isEmpty());
        assertEquals(0, AppDatabase.getAppDatabase(login).tokenDao().countToken());
        assertFalse(new PrefManager(login).isLoginSession());
        // No screen opens after a failed login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void homeLoadsCategoriesAndMaintenanceAndItsMenuOpensEachScreen() throws Exception {
        // Added before login and before home is built, so the home screen's maintenance request
        // already holds this entry.
        ApiServer.addMaintenance("id.co.mirafen.Activities.WOF.WOF_Activity", "");
        login("user@example.com");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Both lists live in the singleton, so the test waits until both requests have filled
        // them.
        waitUntil(() -> !AppSingletonCollection.getInstance().get_redemption_category().isEmpty()
                && !AppSingletonCollection.getInstance().get_maintenance_list().isEmpty());
        assertEquals("Pembayaran", AppSingletonCollection.getInstance().get_redemption_category().get(0).str_exchange_tag_title);

        GridView menu = home.findViewById(R.id.gridview_subheader);
        // Menu positions 0 to 3 open these screens in order; the view passed to performItemClick
        // is null, so the handler may use only the position.
        Class<?>[] screens = {Activity_RedeemDetails.class, Activity_VoucherMenuList.class, Activity_PointHistory.class, Activity_Search.class};
        for (int position = 0; position < screens.length; position++) {
            menu.performItemClick(null, position, 0);
            next(home, screens[position]);
        }
    }

    @Test
    public void signOutEmptiesTokenAndUserAndOpensWelcomeAsNewTask() throws Exception {
        // Position 4 of the same menu signs out.
        login("user@example.com");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.gridview_subheader)).performItemClick(null, 4, 0);

        // Sign-out removes the token row, clears the user details to null and ends the session
        // flag.
        assertEquals(0, AppDatabase.getAppDatabase(home).tokenDao().countToken());
        assertNull(AppSingletonCollection.getInstance().get_userDetails());
        assertFalse(new PrefManager(home).isLoginSession());
        Intent welcome = next(home, Activity_Welcome.class);
        // The welcome screen starts with FLAG_ACTIVITY_CLEAR_TASK, so the task's earlier screens,
        // home among them, are cleared.
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
