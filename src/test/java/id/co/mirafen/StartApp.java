/*
 * Runs the launcher screen once as a demonstration, with native graphics on a fixed 360 by 640 dp
 * screen. It waits until the slider's login button exists or the screen is closing. It then
 * settles 40 more times, which is two seconds of Robolectric time at 50 ms each, so images and
 * animations finish. The visible texts are printed depth first, and the window is drawn into a
 * bitmap saved as a PNG.
 */
package id.co.mirafen;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import id.co.mirafen.Activities.WelcomeSliders.Activity_Welcome;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program: the API stand-in, then Activity_Welcome, the launcher, with Robolectric as
 * the host. Prints the texts on the screen and saves it as target/start-screen.png.
 * Run with: mvn -B -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity_Welcome.class).setup().get();
        waitUntil(() -> activity.findViewById(R.id.btn_login) != null || activity.isFinishing());
        for (int i = 0; i < 40; i++) {
            settle();
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, which the qualifiers above fix.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start-screen.png");
    }

    private void printTexts(View view) {
        // A hidden view is skipped along with all its children, so only what is on screen gets
        // printed.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
