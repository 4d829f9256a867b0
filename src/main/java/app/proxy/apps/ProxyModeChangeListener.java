/*
 * Reacts to the ON, OFF and BYPASS radio buttons by storing the mode in preferences and syncing
 * app selections with savedApps. OFF moves the current selection into savedApps and clears every
 * checkbox. ON and BYPASS mark the members of savedApps as selected again, so switching to OFF and
 * back restores the same apps. Both lists are re-sorted selected-first only when a toggle has set
 * searchActive, and the flag is then cleared.
 */
package app.proxy.apps;

import android.widget.RadioGroup;

import com.fast.vpn.model.AppInfoModel;
import com.fast.vpn.model.ProxyMode;
import com.fast.vpn.proxy.ProxyActivity;

import java.util.Collections;
import java.util.Comparator;

import app.util.AppUtils;
import kiwivpn.connectip.ipchanger.unblocksites.R;

public class ProxyModeChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final ProxyActivity activity;

    public ProxyModeChangeListener(ProxyActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.proxyOn:
                AppUtils.putIntPref("PREF_APP_VPN_MODE", ProxyMode.ON.getValues());
                // savedApps is not cleared here, so it still holds what OFF stored or what the
                // last toggle collected.
                for (AppInfoModel model : activity.filteredApps) {
                    if (activity.savedApps.contains(model)) {
                        model.setSelected(true);
                    }
                }

                if (activity.searchActive) {


                    // Collections.sort is stable, so [b, a selected, c] becomes [a, b, c] and the
                    // earlier order holds within each group.
                    Collections.sort(activity.appList, new Comparator<AppInfoModel>() {
                        @Override
                        public int compare(AppInfoModel app1, AppInfoModel app2) {
                            return app1.isSelected() == app2.isSelected() ? 0 : app1.isSelected() ? -1 : 1;
                        }
                    });

                    Collections.sort(activity.filteredApps, new Comparator<AppInfoModel>() {
                        @Override
                        public int compare(AppInfoModel app1, AppInfoModel app2) {
                            return app1.isSelected() == app2.isSelected() ? 0 : app1.isSelected() ? -1 : 1;
                        }
                    });
                    activity.searchActive = false;
                }

                // Redraws even when no sort ran, since the selections may have changed.
                activity.adapter.notifyDataSetChanged();
                break;

            case R.id.proxyOff:
                // savedApps is cleared first and refilled from the current checkboxes, so it ends
                // up holding exactly the apps selected before OFF, for example {A, B}, while every
                // app shows as unselected.
                activity.savedApps.clear();
                AppUtils.putIntPref("PREF_APP_VPN_MODE", ProxyMode.OFF.getValues());
                for (AppInfoModel model : activity.filteredApps) {
                    if (model.isSelected()) {
                        activity.savedApps.add(model);
                    }
                    model.setSelected(false);
                }

                activity.adapter.notifyDataSetChanged();
                break;

            // Same selection and sort steps as ON; only the stored mode value differs.
            case R.id.proxyBypass:
                AppUtils.putIntPref("PREF_APP_VPN_MODE", ProxyMode.BYPASS.getValues());
                for (AppInfoModel model : activity.filteredApps) {
                    if (activity.savedApps.contains(model)) {
                        model.setSelected(true);
                    }
                }
                if (activity.searchActive) {
                    Collections.sort(activity.appList, new Comparator<AppInfoModel>() {
                        @Override
                        public int compare(AppInfoModel app1, AppInfoModel app2) {
                            return app1.isSelected() == app2.isSelected() ? 0 : app1.isSelected() ? -1 : 1;
                        }
                    });

                    Collections.sort(activity.filteredApps, new Comparator<AppInfoModel>() {
                        @Override
                        public int compare(AppInfoModel app1, AppInfoModel app2) {
                            return app1.isSelected() == app2.isSelected() ? 0 : app1.isSelected() ? -1 : 1;
                        }
                    });
                    activity.searchActive = false;
                }

                activity.adapter.notifyDataSetChanged();
                break;
        }
    }
}
