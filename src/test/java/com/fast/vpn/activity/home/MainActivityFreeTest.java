/*
 * Runs MainActivityFree, the WireGuard home, against the backend. It covers server list loading,
 * connecting through the VPN permission prompt, traffic and session reporting, and disconnecting
 * into the report screen. It also covers switching servers, the failure dialogs and the protocol
 * switch. Each test starts from a fresh VpnManager and waits for the first server. Tests that
 * alter the backend's failures, app key or server JSON put them back so later tests see the
 * defaults.
 */
package com.fast.vpn.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fast.vpn.activity.report.ConnectReportActivity;
import com.fast.vpn.activity.report.ConnectedActivity;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.ServerModel;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Tunnel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

import app.util.AppUtils;
import app.vpn.tunnel.VpnManager;
import kiwivpn.connectip.ipchanger.unblocksites.R;
import standin.BackendServer;
import standin.Hosted;

@RunWith(RobolectricTestRunner.class)
public class MainActivityFreeTest {
    BackendServer server;
    MainActivityFree activity;
    HomeFragmentFree home;

    @Before
    public void openHome() throws Exception {
        server = Hosted.pointApp();
        ItemAppSetting.resetValues();
        // Clearing the static singleton keeps a manager from an earlier test from being reused.
        VpnManager.singleton = null;
        activity = Hosted.open(MainActivityFree.class);
        home = activity.homeFragment;
        Hosted.waitFor(() -> home.server != null);
    }

    @After
    public void tunnelDown() throws Exception {
        Hosted.closeScreens();
        server.failures.clear();
        // The app key is put back after the test that swaps it for one the WireGuard detail cannot
        // be decrypted with.
        server.appKey.addProperty("resourceString", "fastvpn-wireguard-key");
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps connect; the VPN permission prompt comes first and is granted. */
    void tapConnect() {
        // A non-null prepare result makes VpnService.prepare report that permission is needed, so
        // the tap starts the permission activity for result. The result is then set to null so
        // later prepare calls find permission granted. Only after that is RESULT_OK delivered for
        // the request.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        Hosted.click(activity, R.id.imgState);
        Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
        ShadowVpnService.setPrepareResult(null);
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, null);
    }

    void connect() throws Exception {
        tapConnect();
        // Connected counts as reached once ConnectedActivity has been started.
        Hosted.started(activity, ConnectedActivity.class);
    }

    @Test
    public void loadsTheWireGuardServersAndSelectsTheFirst() {
        assertEquals("Netherlands", text(R.id.tvCountry));
        // The stored WireGuard list keeps both servers, and the first one, Netherlands, is
        // selected.
        assertEquals(2, new Gson().fromJson(AppUtils.getStringPref("LIST_SERVER_WIREGUARD", ""), JsonObject.class).getAsJsonArray("data").size());
    }

    @Test
    public void connectBringsTheTunnelUpAndSendsTheSession() throws Exception {
        connect();
        assertEquals(activity.getString(R.string.connected), text(R.id.tvConnectState));
        // The connect time is stored, and the session posted to the backend names the server IP.
        assertTrue(AppUtils.getLongPref("LAST_WIREGUARD_CONNECTED", 0) > 0);
        Hosted.waitFor(() -> server.received("wireGuardSessions").size() == 1);
        assertEquals("203.0.113.11", server.received("wireGuardSessions").get(0).get("serverIp").getAsString());
        GoBackend backend = GoBackend.VpnService.getBackEnd();
        // The running tunnel config must carry the same private key that VpnManagerTest uses, and
        // the Netherlands server's host and port for its first peer.
        assertEquals("yAup8SN+mJEFao15oed8vzBId+xv2aVTQvLJtJ7mBbs=", backend.getConfig().getInterface().getKeyPair().getPrivateKey().toBase64());
        assertEquals("nl1.vpn.example:51820", backend.getConfig().getPeers().get(0).getEndpoint().get().toString());
    }

    @Test
    public void whileConnectedTheTrafficShows() throws Exception {
        connect();
        // 2048 received and 1024 sent bytes show as 2.0 KB and 1.0 KB, dividing by 1024 with one
        // decimal.
        GoBackend.VpnService.getBackEnd().addTraffic(2048, 1024);
        Hosted.waitFor(() -> text(R.id.tvDownloadTraffic).equals("2.0 KB") && text(R.id.tvUploadTraffic).equals("1.0 KB"));
    }

    @Test
    public void disconnectOpensTheReportWithTheSessionLength() throws Exception {
        connect();
        // The stored connect time is moved 64 seconds back and copied into the fragment's own
        // lastConnectedTime, so the report's duration is about a minute; the pattern accepts
        // 00:01:05 or 00:01:06.
        AppUtils.putLongPref("LAST_WIREGUARD_CONNECTED", System.currentTimeMillis() - 64000);
        home.lastConnectedTime = AppUtils.getLongPref("LAST_WIREGUARD_CONNECTED", 0);
        Hosted.click(activity, R.id.imgState);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getWindow().findViewById(R.id.tvDisconnect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent report = Hosted.started(activity, ConnectReportActivity.class);
        assertTrue(report.getStringExtra("duration").matches("00:01:0[56]"));
        // Disconnecting stops the tunnel and posts a second session that carries an end time.
        assertFalse(GoBackend.VpnService.isVPNConnected());
        Hosted.waitFor(() -> server.received("wireGuardSessions").size() == 2);
        assertTrue(server.received("wireGuardSessions").get(1).get("endTime").getAsLong() > 0);
        assertEquals(activity.getString(R.string.not_connected), text(R.id.tvConnectState));
    }

    @Test
    public void pickingAnotherServerWhileConnectedReconnectsToIt() throws Exception {
        connect();
        ServerModel france = new Gson().fromJson(server.wireGuardServers.get(1), ServerModel.class);
        // 2112 is the request code for a server pick. Picking France while connected changes the
        // country at once and brings the tunnel back up on the French endpoint.
        activity.onActivityResult(2112, Activity.RESULT_OK, new Intent().putExtra("ITEM_SERVER", france));
        assertEquals("France", text(R.id.tvCountry));
        Hosted.waitFor(() -> GoBackend.VpnService.isVPNConnected()
                && GoBackend.VpnService.getBackEnd().getConfig().getPeers().get(0).getEndpoint().get().getHost().equals("fr1.vpn.example"));
    }

    @Test
    public void aFailedDetailOffersARetry() throws Exception {
        // A 500 from the WireGuard detail call leaves the app disconnected with a Retry? dialog.
        server.failures.put("api/wireguard/detail", 500);
        tapConnect();
        Hosted.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Retry?", Hosted.dialogTitle());
        assertEquals(activity.getString(R.string.not_connected), text(R.id.tvConnectState));
    }

    @Test
    public void aDetailThatDoesNotParseOffersARetry() throws Exception {
        // The first server's address list is swapped for one that does not parse as an address. It
        // is put back in finally because later tests read the same server JSON.
        JsonObject wireGuard = server.wireGuardServers.get(0).getAsJsonObject().getAsJsonObject("wireGuard");
        JsonElement address = wireGuard.remove("address");
        wireGuard.add("address", new Gson().toJsonTree(new String[]{"not-an-address"}));
        try {
            tapConnect();
            Hosted.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            wireGuard.add("address", address);
        }
        assertEquals("Retry?", Hosted.dialogTitle());
        assertEquals(activity.getString(R.string.not_connected), text(R.id.tvConnectState));
        // After the parse failure, the connect button must be usable again.
        assertTrue(activity.findViewById(R.id.imgState).isEnabled());
    }

    @Test
    public void aKeyThatCannotBeDecryptedShowsSessionExpired() throws Exception {
        // With a different app key the detail cannot be decrypted, which brings up the
        // session-expired dialog and leaves no tunnel.
        server.appKey.addProperty("resourceString", "another-key");
        tapConnect();
        Hosted.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.session_expired_msg), Hosted.dialogTitle());
        assertEquals(activity.getString(R.string.not_connected), text(R.id.tvConnectState));
        assertNull(GoBackend.VpnService.getTunnel());
    }

    @Test
    public void withoutNetworkTheConnectWarns() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Removing the active network makes the connect tap show the no_network toast.
        shadowOf(manager).setActiveNetworkInfo(null);
        tapConnect();
        Hosted.waitFor(() -> activity.getString(R.string.no_network).equals(ShadowToast.getTextOfLatestToast()));
        // The connect goes on after the warning; it is let finish so that no tunnel comes up later.
        Hosted.waitFor(GoBackend.VpnService::isVPNConnected);
    }

    @Test
    public void theOpenVpnTabSwitchesOnlyWhileDisconnected() throws Exception {
        connect();
        Hosted.click(activity, R.id.tvOpenVPNProtocol);
        // While connected, the OpenVPN tab only shows a toast and keeps this screen.
        assertEquals(activity.getString(R.string.please_disconnect_vpn_before_switch_vpn), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Setting the tunnel DOWN through the backend and idling lets the screen see the
        // disconnect. After that the tab opens MainActivity and finishes this one.
        GoBackend.VpnService.getBackEnd().setState(GoBackend.VpnService.getTunnel(), Tunnel.State.DOWN, null);
        shadowOf(Looper.getMainLooper()).idle();
        Hosted.click(activity, R.id.tvOpenVPNProtocol);
        assertEquals(MainActivity.class.getName(), Hosted.started(activity, MainActivity.class).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNotNull(home);
    }
}
