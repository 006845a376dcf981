/*
 * Checks the wheel-of-fortune screen against the API server the base class starts for each test.
 * Most tests log in, open home, wait for its maintenance list and tap the wheel banner, then build
 * WOF_Activity from the intent that tap started. Once the looper has run long enough, the wheel's
 * private items and angle are read by reflection. A play is judged by the SweetAlertDialog it
 * leaves behind. ApiServer options such as added winners or maintenance entries must be set before
 * the screen opens.
 */
package id.co.mirafen.Activities.WOF;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.excitemobilesdk.LuckyWheel.LuckyWheelView;
import com.example.excitemobilesdk.LuckyWheel.model.LuckyItem;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import id.co.mirafen.Activities.MainActivity;
import id.co.mirafen.Activities.MaintenancePage.Activity_MaintenancePage;
import id.co.mirafen.AppTestBase;
import id.co.mirafen.R;
import id.co.mirafen.Utils.AppSingletonCollection;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import stubs.ApiServer;

public class WofTest extends AppTestBase {

    /** Logs in, opens home and, once its maintenance list has come, taps the wheel banner of its earn-points part. */
    private WOF_Activity openFromHome() throws Exception {
        login("user@example.com");
        // Only this object's identity matters: the wait below ends when home has stored any other
        // object, even an empty list.
        Object noList = AppSingletonCollection.getInstance().get_maintenance_list();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> AppSingletonCollection.getInstance().get_maintenance_list() != noList);
        home.findViewById(R.id.imgbtn_redirect_luckywheel).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WOF_Activity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WOF_Activity.class, intent).setup().get();
    }

    @Test
    public void prizesAndWinnersShowAndAPlayStopsOnTheRewardsSlot() throws Exception {
        // Queued before the screen asks for its winners, so it lands on top of the list; its prize
        // text is sent exactly as given.
        ApiServer.addWinner("Budi", "500 Point");
        WOF_Activity wof = openFromHome();
        LuckyWheelView wheel = wof.findViewById(R.id.luckyWheel);
        waitUntil(() -> ReflectionHelpers.getField(wheel, "items") != null);
        List<LuckyItem> items = ReflectionHelpers.getField(wheel, "items");
        System.gc();
        waitUntil(() -> items.stream().allMatch(i -> i.icon instanceof BitmapDrawable));
        // The server's prize names carry a bracketed prefix; the wheel must show them without it,
        // in the server's order.
        assertEquals(6, items.size());
        assertEquals("10 Point", items.get(0).text);
        assertEquals("500 Point", items.get(5).text);
        assertEquals("Budi", text(wof, R.id.lbl_name_1));
        assertEquals("500 Point", text(wof, R.id.lbl_reward_1));
        assertEquals("Rina", text(wof, R.id.lbl_name_2));
        assertEquals("100 Point", text(wof, R.id.lbl_reward_2));
        assertEquals("20 Point", text(wof, R.id.lbl_reward_3));
        // Only three winners exist, so the fourth row is expected to show a dash.
        assertEquals("-", text(wof, R.id.lbl_name_4));

        wof.findViewById(R.id.btn_start_luckywheel).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        // The slot the play landed on is the first message logged under the tag index, parsed as
        // an integer.
        int index = Integer.parseInt(ShadowLog.getLogsForTag("index").get(0).msg);
        float angle = ReflectionHelpers.getField(wheel, "angle");
        // Six slots of 60 degrees each: for index 2, an angle of 240 gives 240 + 120 = 360, which
        // leaves 0 within 0.01.
        assertEquals(0, (angle + index * 60) % 360, 0.01);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Selamat", dialog.getTitleText());
        assertEquals("Anda mendapatkan " + items.get(index).text, dialog.getContentText());
        // The confirm button is reached by position, as the third child of the content's first
        // child.
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
        assertTrue(wof.isFinishing());
    }

    @Test
    public void aPlayPastTheQuotaShowsTheServersMsg() throws Exception {
        WOF_Activity wof = openFromHome();
        waitUntil(() -> ReflectionHelpers.getField(wof.findViewById(R.id.luckyWheel), "items") != null);
        // The taps go out with no wait in between, and each user starts with three plays on the
        // server.
        for (int i = 0; i < 4; i++) wof.findViewById(R.id.btn_start_luckywheel).performClick();
        // three plays use the quota; whichever answer comes last, one is refused
        waitUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> "Kuota Permainan Habis".equals(((SweetAlertDialog) d).getTitleText())));
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> "Kuota permainan Anda sudah habis, coba lagi besok".equals(((SweetAlertDialog) d).getContentText())));
    }

    @Test
    public void aPlayTappedBeforeThePrizesHaveComeIsNotAskedFor() throws Exception {
        // opened before the login stored a token, its prize list is refused and never comes
        WOF_Activity wof = Robolectric.buildActivity(WOF_Activity.class).setup().get();
        login("user@example.com");
        wof.findViewById(R.id.btn_start_luckywheel).performClick();
        // Half a second of real time gives any request that was sent a chance to be answered
        // before the looper runs.
        Thread.sleep(500);
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aMaintenanceEntryOpensTheMaintenancePage() throws Exception {
        ApiServer.addMaintenance(WOF_Activity.class.getName(), null);
        WOF_Activity wof = openFromHome();
        assertEquals(Activity_MaintenancePage.class.getName(), shadowOf(wof).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wof.isFinishing());
    }
}
