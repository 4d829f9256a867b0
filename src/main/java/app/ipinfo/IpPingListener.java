/*
 * Starts a location lookup for the collected IPs once a ping run ends, using the activity's
 * presenter for both the loading state and the request callback. Per-result and error events are
 * ignored, so a failed ping never starts the lookup.
 */
package app.ipinfo;

import com.fast.vpn.activity.ipinfo.IpInfoActivity;
import com.fast.vpn.model.IpLocalModel;
import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import app.server.ui.IpLocalCallback;
import app.server.ui.ServerPresenter;

import java.util.List;

public class IpPingListener implements Ping.PingListener {

    public final IpInfoActivity activity;
    public final List<IpLocalModel> ips;

    public IpPingListener(IpInfoActivity activity, List<IpLocalModel> ips) {
        this.activity = activity;
        this.ips = ips;
    }

    @Override
    public void onResult(PingResult pingResult) {
    }

    @Override
    public void onFinished(PingStats pingStats) {
        // Once pinging is done, show loading and request location info for the IPs
        ServerPresenter presenter = activity.presenter;
        // Loading is turned on before the call is queued so the spinner stays up for the whole
        // asynchronous request. The list kept by reference since construction is sent as it is at
        // this moment.
        presenter.view.showLoading(true);
        presenter.ipApi.getListIpLocal(ips).enqueue(new IpLocalCallback(presenter));
    }

    @Override
    public void onError(Exception e) {

    }
}
