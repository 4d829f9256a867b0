/*
 * Orders apps by name with case-sensitive String.compareTo, so "Zoom" sorts before "alpha"; a null
 * name throws.
 */
package app.proxy.apps;

import com.fast.vpn.model.AppInfoModel;

import java.util.Comparator;

public class AppNameComparator implements Comparator<AppInfoModel> {
    @Override
    public int compare(AppInfoModel app1, AppInfoModel app2) {
        return app1.getAppName().compareTo(app2.getAppName());
    }
}
