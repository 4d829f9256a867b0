/*
 * Puts selected apps before unselected ones and treats two apps with the same selection state as
 * equal.
 */
package app.proxy.apps;

import com.fast.vpn.model.AppInfoModel;

import java.util.Comparator;

public class SelectedFirstComparator implements Comparator<AppInfoModel> {
    @Override
    public int compare(AppInfoModel app1, AppInfoModel app2) {
        return app1.isSelected() == app2.isSelected() ? 0 : app1.isSelected() ? -1 : 1;
    }
}
