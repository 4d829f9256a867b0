/*
 * Captures the session's values at the moment it is made; only the length is worked out when it
 * runs, from the current clock.
 */
package app.server.base;

import com.fast.vpn.activity.home.HomeFragmentFree;
import com.fast.vpn.activity.report.ConnectReportActivity;
import com.fast.vpn.model.ServerModel;

/**
 * Opens the report of the session that just ended: its server, its length in seconds and its
 * traffic. Nothing opens when no session was running (lastConnectedTime 0).
 */
public class ReportRunnable implements Runnable {
    public final HomeFragmentFree fragment;
    public final ServerModel server;
    public final long lastConnectedTime;
    public final long traffic;

    public ReportRunnable(HomeFragmentFree fragment, ServerModel server, long lastConnectedTime, long traffic) {
        this.fragment = fragment;
        this.server = server;
        this.lastConnectedTime = lastConnectedTime;
        this.traffic = traffic;
    }

    @Override
    public void run() {
        if (lastConnectedTime > 0 && fragment.activity != null) {
            // The length is whole seconds since connecting, e.g. connected 125500 ms earlier gives
            // 125; only the activity field is checked, not whether the fragment is still shown.
            ConnectReportActivity.start(fragment.activity, server, (System.currentTimeMillis() - lastConnectedTime) / 1000, traffic);
        }
    }
}
