/*
 * Keeps one process-wide manager that lazily builds a single VpnTunnel. applyAppRules decides
 * which apps a WireGuard interface routes: it reads a mode preference and a JSON list of apps,
 * adds include or exclude rules by package name to the given builder, and returns that same
 * builder.
 */
package app.vpn.tunnel;

import app.util.AppUtils;

import com.fast.vpn.model.AppInfoModel;
import com.fast.vpn.model.ProxyMode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wireguard.android.backend.GoBackend;
import com.wireguard.config.Interface;

import de.blinkt.openvpn.core.VpnStatus;

import java.util.List;

public class VpnManager {
    /**
     * Set on the first getInstance call and then reused for the life of the process.
     */
    public static VpnManager singleton;
    public GoBackend backend;
    public VpnTunnel tunnel;

    /**
     * Synchronized so that concurrent first calls get one instance.
     */
    public static synchronized VpnManager getInstance() {
        if (singleton == null) {
            singleton = new VpnManager();
        }
        return singleton;
    }

    /**
     * Creates the tunnel on first use and returns the cached one afterwards.
     */
    public VpnTunnel getTunnel() {
        if (this.tunnel == null) {
            this.tunnel = new VpnTunnel();
        }
        return this.tunnel;
    }

    /**
     * The preference defaults are mode 0 and an empty list. Each rule is added inside its own try,
     * so a failing step keeps the rules added before it and the method goes on. Only the outer
     * catch and the last branch log anything.
     */
    public static Interface.Builder applyAppRules(Interface.Builder builder) {
        try {
            int mode = AppUtils.getIntPref("PREF_APP_VPN_MODE", 0);
            String appListJson = AppUtils.getStringPref("PREF_LIST_APP_VPN_MODE", "");
            if (mode == ProxyMode.OFF.getValues()) {
                try {
                    builder.excludeApplication("kiwivpn.connectip.ipchanger.unblocksites");
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
            } else if (mode == ProxyMode.ON.getValues()) {
                // With an empty list nothing is included, so the fixed package is excluded
                // instead; otherwise only the listed packages are included.
                if (appListJson.isEmpty()) {
                    try {
                        builder.excludeApplication("kiwivpn.connectip.ipchanger.unblocksites");
                    } catch (Exception e) {
                        e.getLocalizedMessage();
                    }
                } else {
                    try {
                        // A parse error or a bad entry stops the loop, and packages already
                        // included stay on the builder.
                        for (AppInfoModel appInfoModel : (List<AppInfoModel>) new Gson().fromJson(
                                appListJson,
                                new TypeToken<List<AppInfoModel>>() {
                                }.getType()
                        )) {
                            builder.includeApplication(appInfoModel.getPackname());
                        }
                    } catch (Exception e) {
                        e.getLocalizedMessage();
                    }
                }
            } else if (mode == ProxyMode.BYPASS.getValues()) {
                // Bypass excludes the fixed package and then every package in the list.
                try {
                    builder.excludeApplication("kiwivpn.connectip.ipchanger.unblocksites");
                } catch (Exception e) {
                    e.getLocalizedMessage();
                }
                if (!appListJson.isEmpty()) {
                    try {
                        for (AppInfoModel appInfoModel : (List<AppInfoModel>) new Gson().fromJson(
                                appListJson,
                                new TypeToken<List<AppInfoModel>>() {
                                }.getType()
                        )) {
                            builder.excludeApplication(appInfoModel.getPackname());
                        }
                    } catch (Exception e) {
                        e.getLocalizedMessage();
                    }
                }
            } else {
                // Any mode that matches none of the three known modes falls back to excluding only
                // the fixed package.
                try {
                    builder.excludeApplication("kiwivpn.connectip.ipchanger.unblocksites");
                } catch (Exception e) {
                    VpnStatus.logError("This should not happen: " + e.getLocalizedMessage());
                }
            }
        } catch (Exception e) {
            VpnStatus.logError("setAllowedVpnPackages " + e.getLocalizedMessage());
            AppUtils.logCrashlyticsException(e);
        }
        return builder;
    }
}
