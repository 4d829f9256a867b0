/*
 * Stand-in for ics-openvpn's launcher (the library is not served here, and it drives a device).
 * Starting a profile reports the states an OpenVPN connection goes through, on the main thread,
 * and connects when the profile names a server; stopping reports not connected. Byte counts come
 * from VpnStatus.updateByteCount, as the engine would send them.
 */
package de.blinkt.openvpn.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import de.blinkt.openvpn.VpnProfile;

public class VPNLaunchHelper {
    private static VpnProfile running;

    public static void startOpenVpn(VpnProfile profile, Context context) {
        running = profile;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> VpnStatus.updateStateString("START", "", 0, VpnStatus.ConnectionStatus.LEVEL_START));
        // Here the connection always succeeds after fixed delays of 100 and 300 ms, with no
        // traffic at all, whereas ics-openvpn starts its service and reports what the real engine
        // sees.
        handler.postDelayed(() -> {
            if (running != profile) return;
            VpnProfile.Connection server = profile.mConnections.get(0);
            VpnStatus.updateStateString("WAIT", server.mServerName + ":" + server.mServerPort, 0, VpnStatus.ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
        }, 100);
        handler.postDelayed(() -> {
            if (running != profile) return;
            VpnStatus.updateStateString("CONNECTED", "SUCCESS", 0, VpnStatus.ConnectionStatus.LEVEL_CONNECTED);
        }, 300);
    }

    /** The profile of the running connection, or null. */
    public static VpnProfile getRunningProfile() {
        return running;
    }

    public static void stopOpenVpn() {
        running = null;
        VpnStatus.updateStateString("NOPROCESS", "", 0, VpnStatus.ConnectionStatus.LEVEL_NOTCONNECTED);
    }
}
