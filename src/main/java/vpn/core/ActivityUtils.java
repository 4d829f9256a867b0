/*
 * Writes "" rather than removing the key, so readers find an empty name, not a missing one.
 */
package vpn.core;

import android.content.Context;

import app.util.AppUtils;

/**
 * Forgets the server of the last OpenVPN connection, so nothing takes it for a running one.
 */
public class ActivityUtils {

    public static void setDisconnected(Context context) {
        AppUtils.putStringPref("PREF_LAST_CONNECTED_SERVER", "");
    }
}
