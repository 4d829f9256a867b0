/*
 * Selected apps come first and the rest after; apps with the same selection state compare as 0, so
 * a stable sort keeps their order.
 */
package app.proxy.apps;

import com.fast.vpn.model.AppInfoModel;

import java.util.Comparator;

public class SelectionStateComparator implements Comparator<AppInfoModel> {
    @Override
    public int compare(AppInfoModel app1, AppInfoModel app2) {
        return app1.isSelected() == app2.isSelected() ? 0 : app1.isSelected() ? -1 : 1;
    }
}
