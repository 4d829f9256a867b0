package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fast.vpn.data.BaseService;

import java.util.function.BooleanSupplier;

import app.network.ApiClient;
import app.util.AppUtils;

/**
 * Test helper: one stand-in backend for the test JVM, pointed at through the settings the app
 * reads (the native domains, PREF_DOMAIN_LAST and the http proxy for ip-api).
 */
public final class Hosted {
    public static BackendServer server;

    public static synchronized BackendServer server() throws Exception {
        if (server == null) {
            server = new BackendServer();
            server.useAsIpApiProxy();
            System.setProperty("native.domain1", server.url());
            System.setProperty("native.domain2", server.url());
        }
        return server;
    }

    /** Points the app's clients at the stand-in backend, as a splash that reached it leaves them. */
    public static BackendServer pointApp() throws Exception {
        server();
        server.received.clear();
        AppUtils.putStringPref("PREF_DOMAIN_LAST", server.url());
        BaseService.instance = null;
        ApiClient.instance = null;
        return server;
    }

    /** Waits until the activity starts the given screen (other starts are passed over) and returns its intent. */
    public static android.content.Intent started(android.app.Activity activity, Class<? extends android.app.Activity> screen) throws InterruptedException {
        waitFor(() -> {
            android.content.Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName()))) {
                shadowOf(activity).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A tap, then the frame that lets the next tap through. */
    public static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title of the dialog on screen. */
    public static String dialogTitle() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return ((android.widget.TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Runs the main looper, with real time passing for the network, until done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
