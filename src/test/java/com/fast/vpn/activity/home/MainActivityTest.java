/*
 * Runs MainActivity, the OpenVPN home, against the backend. It covers loading and caching the
 * server list, the offline list from remote config, and connecting through the permission prompt.
 * It also covers traffic and timer updates, disconnecting into the report, permission refusal,
 * picks from the server list, ping reporting and the switch to WireGuard. The activity is driven
 * by its own ActivityController so a test can destroy and reopen it, and settings the tests change
 * on the backend are restored afterwards.
 */
package com.fast.vpn.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fast.vpn.activity.report.ConnectReportActivity;
import com.fast.vpn.activity.report.ConnectedActivity;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.ServerModel;
import com.fast.vpn.model.UserSessionModel;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

import app.ads.SessionManager;
import app.util.AppUtils;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;
import kiwivpn.connectip.ipchanger.unblocksites.R;
import standin.BackendServer;
import standin.Hosted;
import vpn.core.NetworkChecker;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    BackendServer server;
    ActivityController<MainActivity> controller;
    MainActivity activity;
    HomeFragment home;

    void open() throws Exception {
        ItemAppSetting.resetValues();
        // Destroying the previous controller first keeps a single MainActivity alive when a test
        // reopens the screen. setup takes the new one through create, start and resume.
        if (controller != null) controller.destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        home = activity.homeFragment;
        Hosted.waitFor(() -> home.server != null);
    }

    @Before
    public void openHome() throws Exception {
        server = Hosted.pointApp();
        // Screens left open by earlier tests are closed before the first open.
        Hosted.closeScreens();
        open();
    }

    @After
    public void stop() {
        // ping is set back to 0, which the connect test relies on when it expects no ping posts.
        server.settings.addProperty("ping", 0);
        server.failures.clear();
        controller.destroy();
        Hosted.closeScreens();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    void connect() throws Exception {
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        Hosted.click(activity, R.id.imgState);
        Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
        ShadowVpnService.setPrepareResult(null);
        // Unlike MainActivityFreeTest, the result goes straight to onActivityResult with 2111, the
        // request code the permission prompt uses.
        activity.onActivityResult(2111, Activity.RESULT_OK, prompt);
        Hosted.started(activity, ConnectedActivity.class);
    }

    @Test
    public void loadsTheOpenVpnServersAndSelectsTheFirst() {
        assertEquals("United States", text(R.id.tvCountry));
        assertEquals(4, new Gson().fromJson(AppUtils.getStringPref("LIST_SERVER", ""), com.fast.vpn.data.server.ItemResponseServer.class).getData().size());
        // Four servers are cached, but the home list holds three.
        assertEquals(3, home.servers.size());
    }

    @Test
    public void offlineTheServersComeFromRemoteConfigWithTheirConfig() throws Exception {
        // Marking the session offline and reopening makes the list come from remote config, whose
        // entries carry their OpenVPN config text.
        UserSessionModel.getInstance().setOnline(false);
        open();
        assertEquals("United States", text(R.id.tvCountry));
        assertTrue(home.server.getConfigData().contains("remote us.vpn.example 1194"));
    }

    @Test
    public void connectStartsOpenVpnWithTheServersConfigAndSendsTheSession() throws Exception {
        connect();
        assertEquals(activity.getString(R.string.connected), text(R.id.tvConnectState));
        // The running profile takes the first server's host and port, and the port is held as a
        // string.
        assertEquals("us1.vpn.example", VPNLaunchHelper.getRunningProfile().mConnections.get(0).mServerName);
        assertEquals("1194", VPNLaunchHelper.getRunningProfile().mConnections.get(0).mServerPort);
        Hosted.waitFor(() -> server.received("sessions").size() == 1);
        assertTrue(server.received("sessions").get(0).get("connectedTime").getAsLong() > 0);
        // With ping at 0 in the settings, no ping report is sent.
        assertTrue(server.received("pings").isEmpty());
    }

    @Test
    public void whileConnectedTimeAndBytesUpdate() throws Exception {
        connect();
        // 3 × 1024 × 1024 = 3145728 bytes shows as 3.0 MB and 512 shows as 512 B. The labels
        // change at once, without a wait.
        VpnStatus.updateByteCount(3 * 1024 * 1024, 512);
        assertEquals("3.0 MB", text(R.id.tvDownloadTraffic));
        assertEquals("512 B", text(R.id.tvUploadTraffic));
        // Backdating the session's connect time by five seconds makes the timer show 00:00:05, or
        // 00:00:06 if another second passes.
        SessionManager.getInstance().session.setConnectedTime(System.currentTimeMillis() - 5000);
        Hosted.waitFor(() -> text(R.id.tvTime).equals("00:00:05") || text(R.id.tvTime).equals("00:00:06"));
    }

    @Test
    public void disconnectEndsTheSessionAndOpensTheReport() throws Exception {
        connect();
        VpnStatus.updateByteCount(2048, 1024);
        Hosted.click(activity, R.id.imgState);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getWindow().findViewById(R.id.tvDisconnect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent report = Hosted.started(activity, ConnectReportActivity.class);
        // The report's traffic is the sum of both counts: 2048 + 1024 = 3072 bytes.
        assertEquals(3072, report.getLongExtra("traffic", 0));
        // The network checker ends at not-connected, and no profile stays running.
        assertEquals(NetworkChecker.Level.LEVEL_NOTCONNECTED, NetworkChecker.lastLevel);
        assertNull(VPNLaunchHelper.getRunningProfile());
        Hosted.waitFor(() -> server.received("sessions").size() == 2);
        assertTrue(server.received("sessions").get(1).get("endTime").getAsLong() > 0);
        assertEquals(activity.getString(R.string.not_connected), text(R.id.tvConnectState));
    }

    @Test
    public void refusingThePermissionShowsNotConnectedAndTheNotice() throws Exception {
        // Cancelling the permission request, with no tap at all, leaves the state not connected
        // and shows the refusal dialog.
        activity.onActivityResult(2111, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.not_connected), text(R.id.tvConnectState));
        assertEquals(activity.getString(R.string.user_cancel_permission_title), Hosted.dialogTitle());
    }

    @Test
    public void aPickFromTheListSelectsItAndFiltersTheCachedListByGroup() throws Exception {
        ServerModel germany = new Gson().fromJson(server.servers.get(1), ServerModel.class);
        // Picking Germany narrows the home list to the cached servers of its group, de, which is a
        // single server.
        activity.onActivityResult(2112, Activity.RESULT_OK, new Intent().putExtra("ITEM_SERVER", germany));
        assertEquals("Germany", text(R.id.tvCountry));
        assertEquals(1, home.servers.size());
        assertEquals("de", home.servers.get(0).getGroup());

        ServerModel japan = new Gson().fromJson(server.servers.get(3), ServerModel.class);
        activity.onActivityResult(2112, Activity.RESULT_OK, new Intent().putExtra("ITEM_SERVER", japan));
        // Picking Japan, the fourth cached server, leaves the list empty.
        assertTrue("a premium pick is not kept for a free user", home.servers.isEmpty());
    }

    @Test
    public void pingsAreMeasuredAndSentWhenTheSettingsEnableThem() throws Exception {
        // Ping is enabled both on the backend and in the stored settings, and the settings are
        // reset so the running app sees it before connecting. The ping report's after block must
        // count packets, and the session still posts.
        server.settings.addProperty("ping", 1);
        AppUtils.putStringPref("PREF_APP_SETTING", server.settings.toString());
        ItemAppSetting.resetValues();
        connect();
        Hosted.waitFor(() -> server.received("pings").size() == 1);
        assertTrue(server.received("pings").get(0).getAsJsonObject("after").get("packetTotal").getAsLong() > 0);
        Hosted.waitFor(() -> server.received("sessions").size() == 1);
    }

    @Test
    public void theWireGuardTabSwitchesWhileDisconnected() throws Exception {
        Hosted.click(activity, R.id.tvWireGuardProtocol);
        // While disconnected, the WireGuard tab opens MainActivityFree and finishes this screen.
        assertEquals(MainActivityFree.class.getName(), Hosted.started(activity, MainActivityFree.class).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
