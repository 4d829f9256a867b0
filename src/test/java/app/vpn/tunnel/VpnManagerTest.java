/*
 * Checks how VpnManager.applyAppRules turns the stored split-tunnel mode and app list into
 * included and excluded applications on a WireGuard Interface. The helper writes both preferences
 * and builds an interface with a fixed private key so that build succeeds. The tests then compare
 * the resulting sets for each ProxyMode.
 */
package app.vpn.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fast.vpn.model.AppInfoModel;
import com.fast.vpn.model.ProxyMode;
import com.google.gson.Gson;
import com.wireguard.config.Interface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class VpnManagerTest {
    /**
     * The app's own package, expected as the only exclusion when no app is routed selectively.
     */
    static final String APP = "kiwivpn.connectip.ipchanger.unblocksites";

    Interface rules(ProxyMode mode, String... packages) throws Exception {
        AppUtils.putIntPref("PREF_APP_VPN_MODE", mode.getValues());
        // With no packages the list preference is left as it was, so such a call changes only the
        // mode.
        if (packages.length > 0) {
            AppInfoModel[] apps = new AppInfoModel[packages.length];
            for (int i = 0; i < packages.length; i++) {
                apps[i] = new AppInfoModel();
                apps[i].setPackname(packages[i]);
            }
            AppUtils.putStringPref("PREF_LIST_APP_VPN_MODE", new Gson().toJson(Arrays.asList(apps)));
        }
        Interface.Builder builder = new Interface.Builder().parsePrivateKey("yAup8SN+mJEFao15oed8vzBId+xv2aVTQvLJtJ7mBbs=");
        return VpnManager.applyAppRules(builder).build();
    }

    @Test
    public void eachModeRoutesTheChosenApps() throws Exception {
        Interface off = rules(ProxyMode.OFF, "com.example.mail");
        // OFF ignores the stored list: only the app itself is excluded and nothing is included.
        assertEquals(Collections.singleton(APP), off.getExcludedApplications());
        assertTrue(off.getIncludedApplications().isEmpty());

        Interface on = rules(ProxyMode.ON, "com.example.mail", "com.example.maps");
        assertEquals(2, on.getIncludedApplications().size());
        assertTrue(on.getIncludedApplications().contains("com.example.maps"));
        assertTrue(on.getExcludedApplications().isEmpty());

        Interface bypass = rules(ProxyMode.BYPASS, "com.example.mail");
        // BYPASS with one chosen app gives two exclusions, the chosen one plus one more, and no
        // inclusions.
        assertEquals(2, bypass.getExcludedApplications().size());
        assertTrue(bypass.getExcludedApplications().contains("com.example.mail"));
        assertTrue(bypass.getIncludedApplications().isEmpty());
    }

    @Test
    public void onWithNoChosenAppsKeepsOnlyTheAppItselfOut() throws Exception {
        // ON with no chosen apps falls back to excluding just the app itself.
        Interface on = rules(ProxyMode.ON);
        assertEquals(Collections.singleton(APP), on.getExcludedApplications());
    }
}
