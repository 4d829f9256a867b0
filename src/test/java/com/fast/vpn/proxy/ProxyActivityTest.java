/*
 * Robolectric tests for the per-app VPN screen and its entry on the home screen. Setup installs
 * three apps into the shadow package manager; the screen loads them asynchronously into appList,
 * which names() reads with selected apps starred. The mode radio group writes PREF_APP_VPN_MODE at
 * once, while the chosen apps are written as JSON to PREF_LIST_APP_VPN_MODE on back, and the next
 * open lists saved apps first. The home screen shows the mode and count and refuses to open the
 * screen while a WireGuard tunnel is up.
 */
package com.fast.vpn.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fast.vpn.activity.home.MainActivityFree;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.AppInfoModel;
import com.fast.vpn.model.ProxyMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Tunnel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import app.vpn.tunnel.VpnManager;
import app.vpn.tunnel.VpnTunnel;
import kiwivpn.connectip.ipchanger.unblocksites.R;
import standin.Hosted;

@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {
    ProxyActivity activity;

    /**
     * The label is set as nonLocalizedLabel so the list shows it as the app name, and each app
     * requests INTERNET.
     */
    static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.requestedPermissions = new String[]{Manifest.permission.INTERNET};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void installApps() {
        install("com.example.zebra", "Zebra Chat");
        install("com.example.atlas", "Atlas Maps");
        install("com.example.mail", "Mail");
        ItemAppSetting.resetValues();
    }

    @After
    public void close() {
        Hosted.closeScreens();
    }

    /**
     * The app list fills off the main thread, so this waits until appList has entries.
     */
    ProxyActivity open() throws Exception {
        activity = Hosted.open(ProxyActivity.class);
        Hosted.waitFor(() -> !activity.appList.isEmpty());
        return activity;
    }

    List<String> names() {
        List<String> names = new ArrayList<>();
        for (AppInfoModel app : activity.appList) names.add((app.isSelected() ? "*" : "") + app.getAppName());
        return names;
    }

    void toggle(String name) {
        RecyclerView list = activity.recyclerViewProxy;
        list.measure(0, 0);
        // A layout 5000 pixels tall makes every row a child; toggle matches on the row's tvAppName
        // text and fails if no row carries it.
        list.layout(0, 0, 1080, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tvAppName)).getText().toString().equals(name)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    List<AppInfoModel> saved() {
        // Parses the saved list, reading [] when nothing has been saved.
        return new Gson().fromJson(AppUtils.getStringPref("PREF_LIST_APP_VPN_MODE", "[]"), new TypeToken<List<AppInfoModel>>() {
        }.getType());
    }

    @Test
    public void theInstalledAppsAreListedByNameWithTheSavedOnesFirst() throws Exception {
        // Zebra Chat is saved as selected, so it leads even though it comes last by name; the rest
        // follow by name.
        AppUtils.putStringPref("PREF_LIST_APP_VPN_MODE", "[{\"packname\":\"com.example.zebra\",\"appName\":\"Zebra Chat\",\"selected\":true}]");
        AppUtils.putIntPref("PREF_APP_VPN_MODE", ProxyMode.ON.getValues());
        open();
        assertEquals(java.util.Arrays.asList("*Zebra Chat", "Atlas Maps", "Mail"), names());
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.proxyOn)).isChecked());
    }

    @Test
    public void theModeIsStoredAndOffClearsTheChoice() throws Exception {
        open();
        // Picking an app from the default mode switches the stored mode to ON. Each radio check
        // then stores its own mode, and OFF clears every selection.
        toggle("Mail");
        assertEquals(ProxyMode.ON.getValues(), AppUtils.getIntPref("PREF_APP_VPN_MODE", 0));
        activity.radioGroup.check(R.id.proxyBypass);
        assertEquals(ProxyMode.BYPASS.getValues(), AppUtils.getIntPref("PREF_APP_VPN_MODE", 0));
        activity.radioGroup.check(R.id.proxyOff);
        assertEquals(ProxyMode.OFF.getValues(), AppUtils.getIntPref("PREF_APP_VPN_MODE", 0));
        for (AppInfoModel app : activity.filteredApps) assertFalse(app.isSelected());
    }

    @Test
    public void theChosenAppsAreSavedOnBackAndShownChosenAgain() throws Exception {
        open();
        toggle("Atlas Maps");
        toggle("Zebra Chat");
        activity.findViewById(R.id.imgBack).performClick();
        // Back finishes the screen and saves both picks, Atlas Maps first.
        assertTrue(activity.isFinishing());
        assertEquals(2, saved().size());
        assertEquals("com.example.atlas", saved().get(0).getPackname());

        open();
        // On reopen both saved apps come starred ahead of Mail.
        assertEquals(java.util.Arrays.asList("*Atlas Maps", "*Zebra Chat", "Mail"), names());
    }

    @Test
    public void searchFiltersByNameAndClosingRestores() throws Exception {
        open();
        // The query ma matches both Atlas Maps and Mail; Mail contains only Ma, so matching
        // ignores case.
        activity.searchApp.setQuery("ma", false);
        assertEquals(java.util.Arrays.asList("Atlas Maps", "Mail"), names());
        activity.searchApp.setQuery("", false);
        // The query is emptied before the close button is tapped, and all three apps return.
        activity.findViewById(androidx.appcompat.R.id.search_close_btn).performClick();
        assertEquals(3, names().size());
    }

    @Test
    public void theHomeShowsTheModeAndCountAndRefusesWhileConnected() throws Exception {
        Hosted.pointApp();
        // Clears the VpnManager singleton so the home screen creates a fresh one with its own
        // tunnel.
        VpnManager.singleton = null;
        AppUtils.putIntPref("PREF_APP_VPN_MODE", ProxyMode.BYPASS.getValues());
        // Two saved packages in BYPASS mode make the label read split_tunnelling_x with 2 and turn
        // the switch on.
        AppUtils.putStringPref("PREF_LIST_APP_VPN_MODE", "[{\"packname\":\"com.example.mail\"},{\"packname\":\"com.example.atlas\"}]");
        MainActivityFree home = Hosted.open(MainActivityFree.class);
        assertEquals(home.getString(R.string.split_tunnelling_x, "2"), ((TextView) home.findViewById(R.id.tvProxyMode)).getText().toString());
        assertTrue(home.homeFragment.switchProxyMode.isChecked());

        home.findViewById(R.id.fmProxyMode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ProxyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        VpnTunnel tunnel = VpnManager.getInstance().getTunnel();
        GoBackend backend = (GoBackend) home.homeFragment.backend;
        // Forces the backend tunnel UP with a config holding only an interface key. The home
        // screen then sees a live connection and shows the please_disconnect_vpn toast instead of
        // opening the screen.
        backend.setState(tunnel, Tunnel.State.UP, com.wireguard.config.Config.parse(new java.io.ByteArrayInputStream(
                "[Interface]\nPrivateKey = yAup8SN+mJEFao15oed8vzBId+xv2aVTQvLJtJ7mBbs=\n".getBytes())));
        try {
            home.findViewById(R.id.fmProxyMode).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(home.getString(R.string.please_disconnect_vpn), ShadowToast.getTextOfLatestToast());
        } finally {
            // Setting the tunnel DOWN in finally keeps the UP state from outlasting this test even
            // when the assertion fails.
            backend.setState(tunnel, Tunnel.State.DOWN, null);
        }
    }
}
