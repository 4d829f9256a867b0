/*
 * Click handler that refilters the visible app list from the full list by the search view's
 * current query, then redraws it.
 */
package app.proxy.apps;

import android.view.View;

import com.fast.vpn.model.AppInfoModel;
import com.fast.vpn.proxy.ProxyActivity;

public class AppSearchClickListener implements View.OnClickListener {
    public final ProxyActivity activity;

    public AppSearchClickListener(ProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.appList.clear();
        for (AppInfoModel model : activity.filteredApps) {
            // The match is a case-insensitive substring test on the trimmed query; an empty query
            // keeps every app because contains("") is true.
            if (model.getAppName().toLowerCase().contains(activity.searchApp.getQuery().toString().toLowerCase().trim())) {
                activity.appList.add(model);
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
