/*
 * Opens SplashActivity against the backend and checks which home screen it launches from the
 * fetched settings. protocolType 0 leads to MainActivity and 1 leads to MainActivityFree. A
 * failing settings call leads to a dialog whose positive button still reaches MainActivity.
 * Settings are reset before each test and the backend changes are undone after it.
 */
package com.fast.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fast.vpn.activity.home.HomeFragment;
import com.fast.vpn.activity.home.MainActivity;
import com.fast.vpn.activity.home.MainActivityFree;
import com.fast.vpn.data.server.ItemAppSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kiwivpn.connectip.ipchanger.unblocksites.R;
import standin.BackendServer;
import standin.Hosted;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = Hosted.server();
        ItemAppSetting.resetValues();
    }

    @After
    public void restoreBackend() {
        // protocolType is put back to 0 and the failures are cleared, because the tests change the
        // server's own objects and the first test depends on the default.
        Hosted.closeScreens();
        server.failures.clear();
        server.settings.addProperty("protocolType", 0);
    }

    /**
     * Peeking waits without consuming the start; the get that follows then removes it, so later
     * checks see only newer starts.
     */
    Intent nextScreen(SplashActivity splash) throws Exception {
        Hosted.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void settingsFromTheBackendOpenTheOpenVpnHome() throws Exception {
        SplashActivity splash = Hosted.open(SplashActivity.class);
        Intent next = nextScreen(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The captured intent opens MainActivity as the splash would, and the home fragment is
        // ready once its server is set.
        HomeFragment fragment = Hosted.open(MainActivity.class, next).homeFragment;
        Hosted.waitFor(() -> fragment.server != null);
        assertTrue(fragment.isAdded());
        assertEquals("United States", ((TextView) fragment.getView().findViewById(R.id.tvCountry)).getText().toString());
    }

    @Test
    public void wireGuardSettingsOpenTheWireGuardHome() throws Exception {
        server.settings.addProperty("protocolType", 1);
        SplashActivity splash = Hosted.open(SplashActivity.class);
        assertEquals(MainActivityFree.class.getName(), nextScreen(splash).getComponent().getClassName());
    }

    @Test
    public void everyDomainFailingShowsTheBasicVersionDialog() throws Exception {
        // A 503 on the settings path should make the app give up on its domains and offer the
        // basic version.
        server.failures.put("api/app/setting", 503);
        SplashActivity splash = Hosted.open(SplashActivity.class);
        Hosted.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.basic_version), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The work from the click runs on the main looper, so the looper is idled before the
        // started activity is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
