/*
 * Runs the fragment's tunnel backend to set the given tunnel DOWN; it does not touch the screen,
 * which updates from the state change instead.
 */
package app.server.base;

import com.fast.vpn.activity.home.HomeFragmentFree;
import com.wireguard.android.backend.Tunnel;

import app.util.AppUtils;
import app.vpn.tunnel.VpnTunnel;

/**
 * Takes the tunnel down; the screen follows through the tunnel's DOWN state change.
 */
public class DisconnectRunnable implements Runnable {
    public final HomeFragmentFree fragment;
    public final VpnTunnel tunnel;

    public DisconnectRunnable(HomeFragmentFree fragment, VpnTunnel tunnel) {
        this.fragment = fragment;
        this.tunnel = tunnel;
    }

    @Override
    public void run() {
        try {
            // Any failure is logged and swallowed, so whatever posted this runnable never sees it
            // throw.
            fragment.backend.setState(tunnel, Tunnel.State.DOWN, null);
        } catch (Exception e) {
            AppUtils.logCrashlyticsException(e);
        }
    }
}
