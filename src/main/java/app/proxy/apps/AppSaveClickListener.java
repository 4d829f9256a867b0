/*
 * Save button handler that gathers the selected apps from the activity's full list, stores them in
 * preferences as a JSON array, then leaves the screen.
 */
package app.proxy.apps;

import android.view.View;

import com.fast.vpn.model.AppInfoModel;
import com.fast.vpn.proxy.ProxyActivity;

import com.google.gson.Gson;

import app.util.AppUtils;

import java.util.ArrayList;

public class AppSaveClickListener implements View.OnClickListener {
    public final ProxyActivity activity;

    public AppSaveClickListener(ProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // It reads filteredApps rather than appList, so selected apps hidden by a search filter
        // are still saved; with none selected, the stored value is "[]".
        ArrayList<AppInfoModel> listApp = new ArrayList<>();
        for (AppInfoModel model : activity.filteredApps) {
            if (model.isSelected()) {
                listApp.add(model);
            }
        }
        AppUtils.putStringPref("PREF_LIST_APP_VPN_MODE",
                new Gson().toJson(listApp));
        activity.onBackPressed();
    }
}
