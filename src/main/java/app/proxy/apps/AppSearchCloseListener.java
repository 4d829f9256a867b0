/*
 * When the search view closes, refills the visible list with every app from the full list and
 * redraws it.
 */
package app.proxy.apps;

import androidx.appcompat.widget.SearchView;

import com.fast.vpn.model.AppInfoModel;
import com.fast.vpn.proxy.ProxyActivity;

public class AppSearchCloseListener implements SearchView.OnCloseListener {
    public final ProxyActivity activity;

    public AppSearchCloseListener(ProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onClose() {
        activity.appList.clear();
        for (AppInfoModel model : activity.filteredApps) {
            activity.appList.add(model);
        }
        activity.adapter.notifyDataSetChanged();
        // Returning false lets SearchView run its default close behavior after the list has been
        // restored.
        return false;
    }
}
