/*
 * Click handler bound to one list row that hands its stored position and app model to the
 * adapter's itemListener.
 */
package app.proxy.apps;

import android.view.View;

import com.fast.vpn.model.AppInfoModel;
import com.fast.vpn.proxy.ProxyAdapter;

public final class AppItemClickListener implements View.OnClickListener {
    public final ProxyAdapter adapter;
    public final int position;
    public final AppInfoModel appInfo;

    public AppItemClickListener(ProxyAdapter adapter, int position, AppInfoModel appInfo) {
        this.adapter = adapter;
        this.position = position;
        this.appInfo = appInfo;
    }

    @Override
    public final void onClick(View v) {
        // With no itemListener set, the click does nothing; the position passed on is the one
        // captured when this listener was created.
        if (this.adapter.itemListener != null) {
            adapter.itemListener.accept(this.position, this.appInfo);
        }

    }
}
