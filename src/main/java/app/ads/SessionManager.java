/*
 * Keeps one VPN session record per connection and moves it through its lifecycle. startSession
 * builds the record from the chosen server and the stored local IP. onConnected stamps the connect
 * time and saves it. finishSession stamps the end, saves it through the presenter and drops it.
 * Each stage also drives PingMonitor, and the shared instance lazily gets a ServerPresenter whose
 * view always reports itself as added. onConnected and finishSession skip their session work when
 * no session exists, so startSession must come first.
 */
package app.ads;

import com.fast.vpn.data.BaseService;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.model.ServerModel;
import com.fast.vpn.model.ServerType;
import com.fast.vpn.model.SessionModel;
import com.stealthcopter.networktools.Ping;

import app.server.ui.IpInfoView;
import app.server.ui.ServerPresenter;
import app.util.AppUtils;

import com.google.gson.Gson;


public class SessionManager {
    public static SessionManager instance;
    public ServerPresenter presenter;
    public SessionModel session;
    public boolean isConnecting = false;
    public boolean isDisconnecting = false;
    public boolean selectingServer = false;
    public Gson gson = new Gson();

    /**
     * The presenter is checked on every call, not only at creation, so a presenter set back to
     * null is rebuilt the next time this is called.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        if(instance.presenter == null){
            // All other view callbacks keep the interface's default behaviour
            instance.presenter = new ServerPresenter(new IpInfoView() {
                @Override
                public boolean isAdded() {
                    return true;
                }
            });
        }
        return instance;
    }

    public void startSession(ServerModel server) {
        try {
            session = new SessionModel();
            // The checks run in this order, so a server typed MYSERVER keeps that type even if its
            // operator is anchor. A null operator on any other server jumps to the catch with the
            // session created but not yet typed.
            if (server.getType() == ServerType.MYSERVER.getValues()) {
                session.setType(ServerType.MYSERVER.getValues());
            } else if (server.getOperator().equalsIgnoreCase("anchor")) {
                session.setType(ServerType.ANCHOR.getValues());
            } else if (server.getType() == ServerType.VPNGATE.getValues()) {
                session.setType(ServerType.VPNGATE.getValues());
            } else if (server.getType() == ServerType.OPENVPN.getValues()) {
                session.setType(ServerType.OPENVPN.getValues());
            } else {
                session.setType(ServerType.OTHER.getValues());
            }

            String json = AppUtils.getStringPref("PREF_IP_LOCAL", "");
            // The stored JSON supplies the user IP and the lowercased country code, and both also
            // go into the device info.
            if (!json.isEmpty()) {
                IpLocalModel userIP = gson.fromJson(json, IpLocalModel.class);
                session.setUserIp(userIP.getQuery());
                session.setUserLocation(userIP.getCountryCode().toLowerCase());
                session.setServerIp(server.getIp());
                session.setDeviceInfo(AppUtils.getDeviceInfo(userIP.getQuery(), userIP.getCountryCode().toLowerCase()));
                session.setStartTime(System.currentTimeMillis());
                session.setSessionId(System.currentTimeMillis() + "_" + userIP.getQuery());
                session.setServerLocation(server.getCountryCode());
                session.setGroup(server.getGroup());
                session.setPoint(0);
            } else {
                IpLocalModel useDefaultIP = new IpLocalModel();
                useDefaultIP.setQuery("0.0.0.0");
                useDefaultIP.setCountryCode(AppUtils.getStringPref("PREF_CARRIER_COUNTRY_CODE", ""));
                session.setUserIp(useDefaultIP.getQuery());
                session.setUserLocation(useDefaultIP.getCountryCode().toLowerCase());
                session.setServerIp(server.getIp());
                session.setDeviceInfo(AppUtils.getDeviceInfo(useDefaultIP.getQuery(), useDefaultIP.getCountryCode().toLowerCase()));
                session.setStartTime(System.currentTimeMillis());
                // Example id: the current millisecond count followed by _0.0.0.0.
                session.setSessionId(System.currentTimeMillis() + "_" + useDefaultIP.getQuery());
                session.setServerLocation(server.getCountryCode());

            }
            // Runs after either branch, once the session type is set, because startBeforePing
            // receives that type.
            PingMonitor.getInstance().startBeforePing(session.getType());
        } catch (Exception exception) {
            // On any exception, session is left as the partly filled object created above, not
            // null.
            exception.toString();
        }

    }

    /**
     * Stops pinging but keeps the session, unlike finishSession.
     */
    public void stopTracking() {
        try {
            BaseService.checkPing();
            if (session != null) {
                PingMonitor.getInstance().stopPing();
            }
        } catch (Exception exception) {
            AppUtils.logException(exception);
        }
    }

    public void finishSession() {
        try {
            BaseService.checkPing();
            if (session != null) {
                PingMonitor.getInstance().stopPing();
                session.setEndTime(System.currentTimeMillis());
                if (presenter != null) {
                    presenter.insertSession(session);
                }
                // Only a session with a connect time and a download total above 100 clears
                // REWARDED_ADS, which the rewarded ad handlers set to 1.
                if (session != null && session.getConnectedTime() > 0 && session.getTotalDownload() > 100) {
                    AppUtils.putIntPref("REWARDED_ADS", 0);
                }
                // With session cleared, repeated finishSession calls and any later onConnected
                // skip their session work.
                session = null;
            }


        } catch (Exception exception) {
            AppUtils.logException(exception);
        }
    }

    public void onConnected() {
        try {

            BaseService.checkPing();
            if (session != null) {
                // The connect time set next is what finishSession later checks when deciding
                // whether to reset REWARDED_ADS.
                PingMonitor.getInstance().startAfterPing(session);
                session.setConnectedTime(System.currentTimeMillis());
                if (presenter != null) {
                    // When the ping setting is 1, two pings are sent with a 500 ms timeout, 1000
                    // ms apart. The session is saved only when they finish, with upload and
                    // download set to 0. Otherwise it is saved at once. Both paths store
                    // PREF_LAST_SESSION.
                    if (ItemAppSetting.getInstance().getPing() == 1) {
                        Ping.onAddress(ItemAppSetting.getInstance().getPingAddress()).setTimeOutMillis(500).setTimes(2).setDelayMillis(1000).doPing(new SessionPingListener(this));
                    } else {
                        presenter.insertSession(session);
                        String json = gson.toJson(session);
                        AppUtils.putStringPref("PREF_LAST_SESSION", json);
                    }
                }
            }

        } catch (Exception exception) {
            AppUtils.logException(exception);
        }
    }
}
