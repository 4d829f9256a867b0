/*
 * Builds a server list from the remote config list and hands it to the presenter's view. When
 * saveToCache is set, it first writes the list as JSON to the LIST_SERVER preference, which the
 * network callbacks later fall back to. It reads the presenter's view and gson fields, so the
 * presenter must hold a view before run is called.
 */
package app.server.ui;

import com.fast.vpn.data.server.ItemResponseServer;
import com.fast.vpn.model.FirebaseRemoteConfigUtils;

import app.util.AppUtils;

public class CachedServerRunnable implements Runnable {
    public final ServerPresenter presenter;
    public final boolean saveToCache;

    public CachedServerRunnable(ServerPresenter presenter, boolean saveToCache) {
        this.presenter = presenter;
        this.saveToCache = saveToCache;
    }

    @Override
    public void run() {
        ItemResponseServer responseServer = new ItemResponseServer();
        responseServer.setData(FirebaseRemoteConfigUtils.getInstance().getListServer());
        // The same flag that decides the cache write is passed on to showServers as its first
        // argument.
        if (saveToCache) {
            AppUtils.putStringPref("LIST_SERVER", presenter.gson.toJson(responseServer));
        }
        presenter.view.showLoading(false);
        presenter.view.showServers(saveToCache, responseServer.getData());
        responseServer.getData().size();
    }
}
