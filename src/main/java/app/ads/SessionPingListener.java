/*
 * Ping callback used by SessionManager.onConnected. When the pings finish, it zeroes the session's
 * upload and download, saves the session through the manager's presenter and stores it as
 * PREF_LAST_SESSION JSON. The per-result and error callbacks do nothing, and a session cleared
 * before the pings end is not saved.
 */
package app.ads;

import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import app.util.AppUtils;

public class SessionPingListener implements Ping.PingListener {
    public final SessionManager manager;

    public SessionPingListener(SessionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onFinished(PingStats pingStats) {
                if (manager.session != null) {
                    manager.session.setTotalUpload(0);
                    manager.session.setTotalDownload(0);
                    manager.presenter.insertSession(manager.session);
                    AppUtils.putStringPref("PREF_LAST_SESSION",manager.gson.toJson(manager.session));
                }
    }

    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onResult(PingResult pingResult) {
    }
}
