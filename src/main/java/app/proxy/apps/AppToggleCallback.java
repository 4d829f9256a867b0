/*
 * Flips one app's selection and rebuilds savedApps from every selected app in the full list. It
 * then checks the ON button when any app is selected, and OFF otherwise.
 */
package app.proxy.apps;

import com.fast.vpn.model.AppInfoModel;
import com.fast.vpn.proxy.ProxyActivity;

import app.dialog.IndexedConsumer;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class AppToggleCallback implements IndexedConsumer<AppInfoModel> {
    public final ProxyActivity activity;
    public AppToggleCallback(ProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(int index, AppInfoModel appInfo) {
        appInfo.setSelected(!appInfo.isSelected());
        activity.adapter.notifyDataSetChanged();
        // Setting searchActive makes the next ON or BYPASS change in ProxyModeChangeListener
        // re-sort both lists with selected apps first.
        activity.searchActive=true;
        activity.savedApps.clear();
        for (AppInfoModel model : activity.filteredApps) {
            if (model.isSelected()) {
                activity.savedApps.add(model);
            }
        }
        if (activity.savedApps.size() > 0) {
            activity.radioGroup.check(R.id.proxyOn);
        } else {
            activity.radioGroup.check(R.id.proxyOff);
        }
    }
}
