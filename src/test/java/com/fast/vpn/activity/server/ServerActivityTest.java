/*
 * Robolectric tests for the server picker, opened with a protocol extra and backed by the local
 * backend's server list. Tests wait until the free tab's fragment and adapter exist, then lay out
 * the list so rows() can read each row's header and country, and tap rows by position. Picking a
 * row and tapping Connect either returns the server as a result and finishes the screen, or first
 * shows a premium or rewarded-ad dialog. The backend's failures map drives the retry dialog and is
 * cleared after each test.
 */
package com.fast.vpn.activity.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fast.vpn.SplashActivity;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.ProtocolType;
import com.fast.vpn.model.RetrierModel;
import com.fast.vpn.model.ServerModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.ads.RewardedAdManager;
import app.util.AppUtils;
import kiwivpn.connectip.ipchanger.unblocksites.R;
import standin.BackendServer;
import standin.Hosted;

@RunWith(RobolectricTestRunner.class)
public class ServerActivityTest {
    BackendServer server;
    ServerActivity activity;
    FreeFragment free;

    @Before
    public void pointApp() throws Exception {
        server = Hosted.pointApp();
        // Stores the backend's settings as the app settings pref before resetValues, so the screen
        // starts from them.
        AppUtils.putStringPref("PREF_APP_SETTING", server.settings.toString());
        ItemAppSetting.resetValues();
        // Drops the shared ad manager so each test starts with no rewarded ad loaded; only the
        // reward test loads one.
        RewardedAdManager.instance = null;
    }

    @After
    public void clearFailures() {
        Hosted.closeScreens();
        server.failures.clear();
    }

    /**
     * Waits for freeFragment and its adapter because the server list loads asynchronously. Idling
     * the main looper afterwards runs posted work such as binding before the test reads the rows.
     */
    void open(int protocol) throws Exception {
        Intent intent = new Intent().putExtra("PROTOCOL_TYPE", protocol);
        activity = Hosted.open(ServerActivity.class, intent);
        Hosted.waitFor(() -> activity.freeFragment != null && activity.freeFragment.serverAdapter != null);
        free = activity.freeFragment;
        shadowOf(Looper.getMainLooper()).idle();
    }

    List<String> rows() {
        RecyclerView list = free.recyclerViewServer;
        // A layout 10000 pixels tall makes every row a child, so getChildAt covers the whole list
        // and tapRow can use adapter positions directly.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView header = list.getChildAt(i).findViewById(R.id.tvTitleHeader);
            TextView country = list.getChildAt(i).findViewById(R.id.tvCountry);
            // A row reads as [header] country when its header is visible, for example
            // [Recommended] United States - New York.
            rows.add((header.getVisibility() == View.VISIBLE ? "[" + header.getText() + "] " : "") + country.getText());
        }
        return rows;
    }

    void tapRow(int index) {
        free.recyclerViewServer.getChildAt(index).findViewById(R.id.lnlServer).performClick();
    }

    void tapConnect() {
        free.tvConnect.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    ServerModel result() {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (ServerModel) shadowOf(activity).getResultIntent().getSerializableExtra("ITEM_SERVER");
    }

    @Test
    public void theFreeTabGroupsTheServersWithGameStreamingAndQuickAccessEntries() throws Exception {
        open(ProtocolType.OPENVPN.getValues());
        List<String> rows = rows();
        assertEquals(java.util.Arrays.asList(
                "[Recommended] United States - New York",
                "[Quick access] United States - Dallas",
                "Game - New York",
                "Streaming - New York",
                "[All] Germany - Frankfurt",
                "United States - Dallas"), rows);
        // Rebinding each holder in place repeats what recycling does on scroll-back; headers must
        // not vanish or move to other rows.
        for (int i = 0; i < rows.size(); i++) {
            free.serverAdapter.bindViewHolder(free.recyclerViewServer.findViewHolderForAdapterPosition(i), i);
        }
        assertEquals("rows bound again, as after scrolling back, keep their titles", rows, rows());
    }

    @Test
    public void theRowsShowAboveTheBannerOnScreen() throws Exception {
        open(ProtocolType.OPENVPN.getValues());
        View root = activity.getWindow().getDecorView();
        // Measures the whole window at 720 by 1280 so the banner and list share the screen;
        // getGlobalVisibleRect returns true only if part of the first row is on screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        assertTrue(free.recyclerViewServer.getChildAt(0).getGlobalVisibleRect(new android.graphics.Rect()));
    }

    @Test
    public void theWireGuardListIsLoadedForTheWireGuardHome() throws Exception {
        open(ProtocolType.WIREGUARD.getValues());
        assertEquals("[Recommended] Netherlands - Amsterdam", rows().get(0));
        assertTrue(rows().contains("[All] France - Paris"));
    }

    @Test
    public void searchFiltersTheRows() throws Exception {
        open(ProtocolType.OPENVPN.getValues());
        ((EditText) free.edtSearch).setText("germ");
        assertEquals(java.util.Collections.singletonList("Germany - Frankfurt"), rows());
        ((EditText) free.edtSearch).setText("");
        assertEquals(6, rows().size());
    }

    @Test
    public void pickingAServerReturnsItToTheHome() throws Exception {
        open(ProtocolType.OPENVPN.getValues());
        // Connect stays disabled until a row is picked; rows() must run first so the child views
        // exist for tapRow.
        assertFalse(free.tvConnect.isEnabled());
        rows();
        tapRow(0);
        assertEquals(View.VISIBLE, free.cardConnect.getVisibility());
        tapConnect();
        assertEquals("198.51.100.11", result().getIp());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aQuickAccessPickReturnsThePlainServer() throws Exception {
        open(ProtocolType.OPENVPN.getValues());
        rows();
        // Row 1 is the Quick access Dallas entry. Its result is the plain server, with an empty
        // group extension and address 198.51.100.14.
        tapRow(1);
        tapConnect();
        assertEquals("", result().getGroupExtension());
        assertEquals("198.51.100.14", result().getIp());
    }

    @Test
    public void aPremiumServerOnlyShowsThePremiumPrompt() throws Exception {
        open(ProtocolType.OPENVPN.getValues());
        // The fourth backend server entry is not among the rows, so it is passed straight to
        // ServerSelectListener. The premium prompt appears and selectedServer stays null.
        ServerModel japan = new com.google.gson.Gson().fromJson(server.servers.get(3), ServerModel.class);
        new app.server.ui.ServerSelectListener(free).accept(0, japan);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.premium_title), Hosted.dialogTitle());
        assertNull(free.selectedServer);

        // A later tap on the fragment root still leaves the premium prompt as the latest dialog.
        free.getView().findViewById(R.id.lnlRoot).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.premium_title), Hosted.dialogTitle());
    }

    @Test
    public void aNonOptimalServerIsReturnedAfterTheRewardedAdIsWatched() throws Exception {
        open(ProtocolType.OPENVPN.getValues());
        // Loads an ad with RetrierModel(0), then waits until one is available under the
        // FreeFragment key.
        RewardedAdManager.getInstance(activity).loadRewardedAd(new RetrierModel(0));
        Hosted.waitFor(() -> RewardedAdManager.getInstance(activity).isRewardAvailable("FreeFragment"));
        rows();
        tapRow(4);
        tapConnect();
        AlertDialog reward = (AlertDialog) ShadowDialog.getLatestDialog();
        reward.getWindow().findViewById(R.id.imgClose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("closing keeps the screen", activity.isFinishing());

        // Watching the ad returns the server and raises the REWARDED_ADS count from 0 to 1.
        tapConnect();
        reward = (AlertDialog) ShadowDialog.getLatestDialog();
        reward.getWindow().findViewById(R.id.tvWatch).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("198.51.100.12", result().getIp());
        assertEquals(1, AppUtils.getIntPref("REWARDED_ADS", 0));
    }

    @Test
    public void withoutARewardedAdTheServerIsReturnedAtOnce() throws Exception {
        // Setup cleared the ad manager, so no ad is loaded and Connect skips the dialog and
        // returns the server.
        open(ProtocolType.OPENVPN.getValues());
        rows();
        tapRow(4);
        tapConnect();
        assertEquals("198.51.100.12", result().getIp());
    }

    @Test
    public void aFailedLoadOffersRetryOrARestart() throws Exception {
        // The server list request answers 500, so opening without a protocol extra leads to the
        // retry dialog.
        server.failures.put("api/server/list", 500);
        activity = Hosted.open(ServerActivity.class);
        Hosted.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.do_you_want_to_retry), Hosted.dialogTitle());
        // Failures are cleared before Retry so the second load succeeds and the fragment appears.
        server.failures.clear();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Hosted.waitFor(() -> activity.freeFragment != null);

        server.failures.put("api/server/list", 500);
        // Emptying the cached LIST_SERVER makes setupViews request the list again, which fails;
        // the negative button then starts SplashActivity.
        AppUtils.putStringPref("LIST_SERVER", "");
        activity.setupViews();
        Hosted.waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backLeavesTheScreen() throws Exception {
        open(ProtocolType.OPENVPN.getValues());
        activity.findViewById(R.id.imgBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
