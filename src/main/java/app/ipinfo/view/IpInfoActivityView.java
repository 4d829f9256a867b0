/*
 * Adapts an IpInfoActivity to the ServerView callbacks that a presenter drives. The IP-info and
 * loading callbacks write straight into the activity's widgets. Every other callback is passed to
 * ServerViewHelper with this view as the first argument. The activity reference is held for the
 * view's whole life, so the widget fields it reads must be set on the activity before the
 * presenter first calls in.
 */
package app.ipinfo.view;

import android.view.View;

import com.fast.vpn.activity.ipinfo.IpInfoActivity;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.ErrorModel;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.model.ServerModel;

import app.server.ServerView;
import app.server.ServerViewHelper;

import java.util.List;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class IpInfoActivityView implements ServerView {
    public final IpInfoActivity activity;

    public IpInfoActivityView(IpInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showIpInfo(List<IpLocalModel> models) {
        // Only the first model is shown. An empty list leaves the previous texts in place, and any
        // extra entries are ignored.
        if (models.size() > 0) {
            IpLocalModel model = models.get(0);
            // Each line is the localized label, one space, then the model value; for example, the
            // IPv4 label is followed by the queried address.
            activity.tvIp1.setText(activity.getString(R.string.vpn_ipv4) + " " + model.getQuery());
            activity.tvCountryName1.setText(activity.getString(R.string.country_name) + " " + model.getCountry());
            activity.tvCountryCode1.setText(activity.getString(R.string.country_code) + " " + model.getCountryCode());
            activity.tvRegione1.setText(activity.getString(R.string.city) + " " + model.getCity());
            activity.tvTimezone1.setText(activity.getString(R.string.timezone) + " " + model.getTimezone());
            activity.tvZip1.setText(activity.getString(R.string.zip) + " " + model.getZip());
        }
    }

    @Override
    public void showLoading(boolean show) {
        // GONE is used rather than INVISIBLE so that the hidden spinner takes up no layout space.
        if (show) {
            activity.progressLoading.setVisibility(View.VISIBLE);
        } else {
            activity.progressLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSetting(ItemAppSetting appSetting) {
        ServerViewHelper.onSetting(this, appSetting);
    }

    @Override
    public void onError(ErrorModel errorModel) {
        ServerViewHelper.onError(this, errorModel);
    }

    @Override
    public void onIpLocal(IpLocalModel ipLocalModel) {
        ServerViewHelper.onIpLocal(this, ipLocalModel);
    }

    @Override
    public void onServer(ServerModel serverModel) {
        ServerViewHelper.onServer(this, serverModel);
    }

    @Override
    public void showServers(boolean refreshList, List<ServerModel> models) {
        ServerViewHelper.showServers(this, refreshList, models);
    }

    @Override
    public void onErrorDismiss(ErrorModel errorModel) {
        ServerViewHelper.onErrorDismiss(this, errorModel);
    }

    @Override
    public void showFilteredServers(boolean refreshFilteredList, List<ServerModel> models) {
        ServerViewHelper.showFilteredServers(this, refreshFilteredList, models);
    }

    /**
     * Always returns true, so any caller checking isAdded treats this view as attached at all
     * times.
     */
    @Override
    public boolean isAdded() {
        return true;
    }
}
