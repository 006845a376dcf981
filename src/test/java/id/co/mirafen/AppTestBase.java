package id.co.mirafen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.excitemobilesdk.WebService.WebServiceSingleton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import id.co.mirafen.Activities.MainActivity;
import id.co.mirafen.Activities.Registration.Activity_Login;
import id.co.mirafen.Database.AppDatabase;
import id.co.mirafen.Utils.AppSingletonCollection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.ApiServer;

/**
 * Each test gets its own API stand-in and the app's statics reset; it does the host's part that
 * Robolectric leaves out (Picasso's content provider) and runs the main looper while it waits.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        ApiServer.resetOptions();
        server = ApiServer.start(0);
        System.setProperty("api.base.url", "http://127.0.0.1:" + server.port());
        WebServiceSingleton.reset();
        for (Class<?> singleton : new Class<?>[]{AppDatabase.class, AppSingletonCollection.class, Picasso.class}) {
            for (Field field : singleton.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Robolectric.setupContentProvider(PicassoProvider.class, "id.co.mirafen.com.squareup.picasso");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, where Volley and Picasso answer, until the condition holds.
     */
    protected void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            settle();
        }
    }

    /**
     * Moves Robolectric's clock on 50 ms, running what falls due on the main looper (Volley's and
     * Picasso's answers, animations) and on the background loopers, which wait for that clock.
     */
    protected void settle() throws InterruptedException {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        Thread.sleep(5);
    }

    /**
     * The next screen the activity started, which must be the expected one.
     */
    protected static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * The text of a TextView found by id in an activity or a view.
     */
    protected static String text(Object in, int id) {
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Logs in through Activity_Login, as a user would, and takes the home screen it starts off
     * the started-activity list, which Robolectric shares and pops newest first.
     */
    protected void login(String email) throws InterruptedException {
        Activity login = Robolectric.buildActivity(Activity_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_email)).setText(email);
        ((EditText) login.findViewById(R.id.edit_password)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> AppDatabase.getAppDatabase(login).tokenDao().countToken() > 0);
        next(login, MainActivity.class);
    }
}
