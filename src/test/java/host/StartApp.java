/*
 * Runs the app's start path under Robolectric, with Hosted.waitFor pumping the main looper. The
 * backend comes up first. The splash is built, and the intent it fires names the next screen,
 * which is then built with that same intent. A splash that starts nothing, or a tvCountry that
 * stays empty, ends in a timeout failure. The finished view tree is walked for its texts and then
 * drawn at a fixed size.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fast.vpn.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import standin.Hosted;

/**
 * Plays the host: starts the stand-in backend, launches the app's launcher activity, runs the
 * main looper until the splash opens a home screen, then prints that screen's texts and saves a
 * picture of it to target/home-screen.png. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Hosted.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Hosted.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // The peek above left the intent queued; this call removes it and returns it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Assumes an explicit intent: a null component would throw here.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(screen, next).setup().get();
        Hosted.waitFor(() -> home.findViewById(kiwivpn.connectip.ipchanger.unblocksites.R.id.tvCountry) != null
                && ((TextView) home.findViewById(kiwivpn.connectip.ipchanger.unblocksites.R.id.tvCountry)).length() > 0);
        System.out.println("Opened: " + screen.getSimpleName());
        printTexts(home.getWindow().getDecorView());
        View root = home.getWindow().getDecorView();
        // Exact specs fix the tree at 1080 × 1920 px to match the bitmap, whatever size the
        // display gave it.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The NATIVE graphics mode on the class is what makes this draw real pixels into the
        // bitmap.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/home-screen.png");
        Hosted.server.stop();
    }

    /**
     * Walks depth-first in child order. Returning on a view that isn't VISIBLE skips its whole
     * subtree, while an empty TextView is only left out of the output and the walk goes on.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
