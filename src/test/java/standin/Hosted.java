/*
 * Shares one BackendServer across the test JVM through a static field. server() creates it lazily,
 * routes ip-api through it and sets both native.domain properties to its url. pointApp() also
 * saves that url as the last domain, empties the received log and drops the BaseService and
 * ApiClient instances. Every screen opened here is kept so that closeScreens() can destroy it and
 * reset the VPN state, network level and ad singletons, so one test's screens and state do not
 * reach the next. waitFor, started, click and dialogTitle all run the main looper from the test
 * thread.
 */
package standin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.fast.vpn.data.BaseService;
import com.fast.vpn.model.UserSessionModel;
import com.ironsource.mediationsdk.IronSource;
import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Tunnel;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.ads.InterstitialAdManager;
import app.ads.NativeAdLoader;
import app.ads.RewardedAdManager;
import app.ads.SessionManager;
import app.network.ApiClient;
import app.util.AppUtils;
import app.vpn.tunnel.VpnManager;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;
import vpn.core.NetworkChecker;

/**
 * Test helper: one stand-in backend for the test JVM, pointed at through the settings the app
 * reads (the native domains, PREF_DOMAIN_LAST and the http proxy for ip-api).
 */
public final class Hosted {
    /**
     * Null until server() first runs. It is public so callers such as StartApp can stop it
     * directly, which leaves the field set.
     */
    public static BackendServer server;
    /**
     * Holds every controller built by open() until closeScreens() closes and clears them; being
     * static, it spans all tests in the JVM.
     */
    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Synchronized so that concurrent first calls build only one server; later calls return that
     * same instance without setting the properties again.
     */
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
        // After this, received holds only the requests made after this call.
        server.received.clear();
        AppUtils.putStringPref("PREF_DOMAIN_LAST", server.url());
        BaseService.instance = null;
        ApiClient.instance = null;
        return server;
    }

    /** Opens a screen as the system starts it; closeScreens() destroys it as the system does when it goes. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible before it is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /** Destroys the screens a test opened and puts back the shared state that the VPN and ad parts keep between screens. */
    public static void closeScreens() {
        for (ActivityController<?> controller : screens) controller.close();
        screens.clear();
        // The profile is stopped only while one runs; the status line after it is reset either
        // way.
        if (VPNLaunchHelper.getRunningProfile() != null) VPNLaunchHelper.stopOpenVpn();
        VpnStatus.updateStateString("NOPROCESS", "", 0, VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
        // The tunnel is set to DOWN only when one exists, and no config is passed.
        if (GoBackend.VpnService.getTunnel() != null) {
            GoBackend.VpnService.getBackEnd().setState(GoBackend.VpnService.getTunnel(), Tunnel.State.DOWN, null);
        }
        NetworkChecker.lastLevel = NetworkChecker.Level.LEVEL_NOTCONNECTED;
        InterstitialAdManager.instance = null;
        RewardedAdManager.instance = null;
        NativeAdLoader.instance = null;
        // The listener is cleared first, so whatever showInterstitial reports reaches no listener
        // left by a closed screen.
        IronSource.setInterstitialListener(null);
        IronSource.showInterstitial();
        SessionManager.instance = null;
        VpnManager.singleton = null;
        UserSessionModel.getInstance().setOnline(true);
    }

    /** Waits until the activity starts the given screen (other starts are passed over) and returns its intent. */
    public static Intent started(Activity activity, Class<? extends Activity> screen) throws InterruptedException {
        // Each round, an intent for another screen, or one with no component, is taken off the
        // queue and the round fails. For example, with A then B queued while waiting for B, A is
        // dropped in one round and B is found in the next.
        waitFor(() -> {
            Intent next = shadowOf(activity).peekNextStartedActivity();
            if (next != null && (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName()))) {
                shadowOf(activity).getNextStartedActivity();
                return false;
            }
            return next != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A tap, then the frame that lets the next tap through. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // idle() runs the tasks already due on the main looper, without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title of the dialog on screen. */
    public static String dialogTitle() {
        // Throws when no dialog was shown or the dialog has no appcompat alertTitle view, since
        // both cases give null here.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return ((android.widget.TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** Runs the main looper, with real time passing for the network, until done holds. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 1000 rounds of a 10 ms real sleep plus 10 ms of looper time, about 10 s of
        // each. The sleep lets network threads progress, while idleFor runs the main-thread tasks
        // that come due.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        }
        // Rechecks after the loop, so a condition that first held on the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
