/*
 * Reacts to a completed ping. It ignores per-reply results and errors. On completion it shows the
 * loading indicator and asks the presenter's API service to look up the stored IP list, handing
 * the reply to an IpLocalListCallback.
 */
package app.ipinfo.view;

import com.fast.vpn.activity.ipinfo.IpInfoActivity;
import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import app.server.ServerListPresenter;
import app.server.ServerListPresenter.IpLocalListCallback;

import java.util.List;

public class IpPingListener implements Ping.PingListener {
    public final IpInfoActivity activity;
    public final List ips;

    public IpPingListener(IpInfoActivity activity, List ips) {
        this.activity = activity;
        this.ips = ips;
    }

    @Override
    public void onResult(PingResult pingResult) {

    }

    @Override
    public void onFinished(PingStats pingStats) {
        ServerListPresenter presenter = activity.presenter;
        List ips = this.ips;
        // Loading is switched on before the request is sent, and this listener never switches it
        // off.
        presenter.view.showLoading(true);
        presenter.apiService.getListIpLocal(ips).a(new IpLocalListCallback(presenter));
    }

    @Override
    public void onError(Exception e) {

    }
}
