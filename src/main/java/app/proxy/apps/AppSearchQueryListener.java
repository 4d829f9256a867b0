/*
 * Live search: each text change rebuilds the visible app list from the full list, keeping the apps
 * whose names contain the text, ignoring case.
 */
package app.proxy.apps;

import androidx.appcompat.widget.SearchView;

import com.fast.vpn.model.AppInfoModel;
import com.fast.vpn.proxy.ProxyActivity;

public class AppSearchQueryListener implements SearchView.OnQueryTextListener {
    public final ProxyActivity activity;
    public AppSearchQueryListener(ProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning true marks the submit as handled, so SearchView takes no default action;
        // filtering has already happened on each text change.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        activity.appList.clear();
        for (AppInfoModel model : activity.filteredApps) {
            if (model.getAppName().toLowerCase().contains(s.toLowerCase())) {
                activity.appList.add(model);
            }
        }
        activity.adapter.notifyDataSetChanged();
        return true;
    }
}
