/*
 * Connects the IP-info activity to the view interface the server presenter calls, keeping the
 * activity and writing straight into its widgets. Only the loading spinner and the list of local
 * IP records change the screen. Every other callback is passed to the static helpers in
 * IpInfoViewUpdates, which are all empty, so those results have no effect here.
 */
package app.ipinfo;

import android.view.View;

import com.fast.vpn.activity.ipinfo.IpInfoActivity;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.ErrorModel;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.model.ServerModel;
import com.fast.vpn.model.WireGuardModel;

import app.server.ui.IpInfoView;
import app.server.ui.IpInfoViewUpdates;

import java.util.List;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class IpInfoViewImpl implements IpInfoView {
    public final IpInfoActivity activity;

    public IpInfoViewImpl(IpInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void showLoading(boolean isShow) {
        // GONE rather than INVISIBLE, so the hidden spinner also gives up its layout space.
        if (isShow) {
            activity.progressLoading.setVisibility(View.VISIBLE);
        } else {
            activity.progressLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showIpLocals(List<IpLocalModel> ipLocals) {
        // Only the first record is shown. An empty list leaves the labels as they were, and a null
        // list would throw on size().
        if (ipLocals.size() > 0) {
            IpLocalModel ipLocal = ipLocals.get(0);
            // Each label is a localized prefix, a space, then the raw field, for example the IPv4
            // label followed by the queried address. A null String field is shown as the word null
            // because of string concatenation.
            activity.tvIp1.setText("" + activity.getString(R.string.vpn_ipv4) +  " " + ipLocal.getQuery());
            activity.tvCountryName1.setText(activity.getString(R.string.country_name) + " " + ipLocal.getCountry());
            activity.tvCountryCode1.setText(activity.getString(R.string.country_code) + " " + ipLocal.getCountryCode());
            activity.tvRegione1.setText(activity.getString(R.string.city) + " " + ipLocal.getCity());
            activity.tvTimezone1.setText(activity.getString(R.string.timezone) + " " + ipLocal.getTimezone());
            activity.tvZip1.setText(activity.getString(R.string.zip) + " " + ipLocal.getZip());
        }
    }

    @Override
    public void showServer(ServerModel server) {
        // The helper this forwards to is empty, so server results do not reach this screen.
        IpInfoViewUpdates.showServer(this, server);
    }

    @Override
    public void showServers(boolean tryAgain, List<ServerModel> servers) {
        IpInfoViewUpdates.showServers(this, tryAgain, servers);
    }

    @Override
    public void showError(ErrorModel error) {
        IpInfoViewUpdates.showError(this, error);
    }

    @Override
    public void showIpLocal(IpLocalModel ipLocal) {
        IpInfoViewUpdates.showIpLocal(this, ipLocal);
    }

    @Override
    public void showWireGuard(WireGuardModel wireGuard) {
        IpInfoViewUpdates.showWireGuard(this, wireGuard);
    }

    @Override
    public void showServersRefreshed(boolean tryAgainServer, List<ServerModel> servers) {
        IpInfoViewUpdates.showServersRefreshed(this, tryAgainServer, servers);
    }

    @Override
    public void showFailure(ErrorModel error) {
        IpInfoViewUpdates.showFailure(this, error);
    }

    /**
     * Always true, so any caller that checks this before updating the view always goes ahead.
     */
    @Override
    public boolean isAdded() {
        return true;
    }

    @Override
    public void showAppSetting(ItemAppSetting appSetting) {
        IpInfoViewUpdates.showAppSetting(this, appSetting);
    }
}
