/*
 * A TimerTask that reads tunnel statistics on the timer thread, stores them in the current session
 * and posts the formatted texts to the UI thread.
 */
package app.server.base;

import com.fast.vpn.activity.home.HomeFragmentFree;
import com.fast.vpn.model.SessionModel;
import com.wireguard.android.backend.Statistics;

import app.ads.TrafficTracker;
import app.util.AppUtils;
import app.vpn.tunnel.VpnManager;
import de.blinkt.openvpn.core.OpenVPNService;

/**
 * Runs every second while the home screen shows: when connected it shows the time since
 * connecting and the tunnel's traffic, and keeps the session's totals.
 */
public class TrafficUpdateTask extends java.util.TimerTask {
    public final HomeFragmentFree fragment;

    public TrafficUpdateTask(HomeFragmentFree fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Does nothing when the view is gone, no connect time is set, or the tunnel is not
        // connected.
        if (!fragment.isActive() || fragment.lastConnectedTime <= 0 || !fragment.isVpnConnected()) {
            return;
        }
        long received = 0;
        long sent = 0;
        try {
            // A failed statistics read is logged and both counts stay 0, so that tick shows zero
            // traffic.
            Statistics statistics = fragment.backend.getStatistics(VpnManager.getInstance().getTunnel());
            received = statistics.totalRx();
            sent = statistics.totalTx();
        } catch (Exception e) {
            AppUtils.logCrashlyticsException(e);
        }
        SessionModel session = TrafficTracker.getInstance().session;
        // The session's totals are overwritten with the tunnel's running counts, not added to, so
        // each tick stores the latest total.
        if (session != null) {
            session.setTotalDownload(received);
            session.setTotalUpload(sent);
        }
        // Texts are worked out here on the timer thread; only setting them moves to the UI thread.
        final String time = AppUtils.formatDuration(System.currentTimeMillis() - fragment.lastConnectedTime);
        final String download = OpenVPNService.humanReadableByteCount(received, false);
        final String upload = OpenVPNService.humanReadableByteCount(sent, false);
        // Views may only be touched on the UI thread, and the fragment is checked again there
        // because it can detach before the posted block runs.
        fragment.activity.runOnUiThread(() -> {
            if (fragment.isActive()) {
                fragment.tvTime.setText(time);
                fragment.tvDownloadTraffic.setText(download);
                fragment.tvUploadTraffic.setText(upload);
            }
        });
    }
}
