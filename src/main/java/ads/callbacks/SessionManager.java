/*
 * Tracks a single VPN connection session in a shared instance. startSession builds a SessionModel
 * from the chosen server and the cached local IP details, then starts the pings before the
 * connection. onConnected records the connection time and saves the session, either at once or
 * after a network ping. finishSession records the end time, saves the session, resets the reward
 * flag when the session carried traffic, and clears the session. The session field is shared by
 * these calls and by the ping callbacks, so they are meant to run in the order start, connected,
 * finish.
 */
package ads.callbacks;

import com.fast.vpn.data.BaseService;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.model.ServerModel;
import com.fast.vpn.model.ServerType;
import com.fast.vpn.model.SessionModel;
import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import java.lang.reflect.Type;

import app.json.JsonParser;
import app.server.ServerListPresenter;
import app.server.ServerView;
import app.util.PrefUtils;

public class SessionManager {
    public static SessionManager instance;
    /**
     * Used here only to persist sessions through saveSession.
     */
    public ServerListPresenter sessionStore;
    public SessionModel session;

    /**
     * Reset by startSession and set true once onConnected starts saving.
     */
    public boolean pinging = false;
    public boolean ready = false;
    public JsonParser gson = new JsonParser();

    /**
     * Creates the instance and the presenter lazily, and creates the presenter again if it was set
     * to null.
     */
    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }

        if (instance.sessionStore == null) {
            // all other callbacks keep the interface's default behaviour
            instance.sessionStore = new ServerListPresenter(new ServerView() {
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
            this.pinging = false;
            session = new SessionModel();
            // Checks run in order, so a server whose operator is "anchor" (any case) becomes
            // ANCHOR unless its type is already MYSERVER.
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

            String json = PrefUtils.getString("PREF_IP_LOCAL", "");
            if (!json.isEmpty()) {
                Object parsed = new JsonParser().fromJson(json, (Type) IpLocalModel.class);
                IpLocalModel userIP = (IpLocalModel) PrefUtils.wrapType(IpLocalModel.class).cast(parsed);
                session.setUserIp(userIP.getQuery());
                session.setUserLocation(userIP.getCountryCode().toLowerCase());
                session.setServerIp(server.getIp());
                session.setDeviceInfo(PrefUtils.buildDeviceInfo(userIP.getQuery(), userIP.getCountryCode().toLowerCase()));
                session.setStartTime(System.currentTimeMillis());
                session.setSessionId(System.currentTimeMillis() + "_" + userIP.getQuery());
                session.setServerLocation(server.getCountryCode());
                session.setGroup(server.getGroup());
                session.setPoint(0);
            } else {
                IpLocalModel useDefaultIP = new IpLocalModel();
                useDefaultIP.setQuery("0.0.0.0");
                useDefaultIP.setCountryCode(PrefUtils.getString("PREF_CARRIER_COUNTRY_CODE", ""));
                session.setUserIp(useDefaultIP.getQuery());
                session.setUserLocation(useDefaultIP.getCountryCode().toLowerCase());
                session.setServerIp(server.getIp());
                session.setDeviceInfo(PrefUtils.buildDeviceInfo(useDefaultIP.getQuery(), useDefaultIP.getCountryCode().toLowerCase()));
                session.setStartTime(System.currentTimeMillis());
                session.setSessionId(System.currentTimeMillis() + "_" + useDefaultIP.getQuery());
                session.setServerLocation(server.getCountryCode());

            }
            // Pre-connection pings are keyed by the session type chosen above.
            PingMonitor.getInstance().startBeforePing(session.getType());
        } catch (Exception exception) {
            exception.toString();
        }

    }

    /**
     * Halts pings but keeps the session, unlike finishSession.
     */
    public void stopTracking() {
        try {
            BaseService.checkPing();
            if (session != null) {
                PingMonitor.getInstance().stopPings();
            }
        } catch (Exception exception) {
            PrefUtils.logException(exception);
        }
    }

    public void finishSession() {
        try {
            BaseService.checkPing();
            // Once session is null, repeated finish calls only call checkPing, until startSession
            // runs again.
            if (session != null) {
                PingMonitor.getInstance().stopPings();
                session.setEndTime(System.currentTimeMillis());
                if (sessionStore != null) {
                    sessionStore.saveSession(session);
                }
                // Example: a connected session with a total download of 101 resets REWARDED_ADS to
                // 0, but one that never connected leaves it unchanged.
                if (session != null && session.getConnectedTime() > 0 && session.getTotalDownload() > 100) {
                    PrefUtils.putInt("REWARDED_ADS", 0);
                }
                session = null;
            }


        } catch (Exception exception) {
            PrefUtils.logException(exception);
        }
    }

    /**
     * Does nothing to the session unless startSession ran first; it starts the post-connection
     * pings and stamps the connected time.
     */
    public void onConnected() {
        try {

            BaseService.checkPing();
            if (session != null) {
                PingMonitor.getInstance().startAfterPing(session);
                session.setConnectedTime(System.currentTimeMillis());
                if (sessionStore != null) {
                    if (ItemAppSetting.getInstance().getPing() == 1) {
                        pinging = true;
                        // Two pings with a 500 ms timeout, 1000 ms apart; the session is saved
                        // only when the ping run finishes.
                        Ping.onAddress(ItemAppSetting.getInstance().getPingAddress()).setTimeOutMillis(500).setTimes(2).setDelayMillis(1000).doPing(new Ping.PingListener() {
                            @Override
                            public void onResult(PingResult pingResult) {

                            }

                            @Override
                            public void onFinished(PingStats pingStats) {
                                // The session may have been finished and cleared while the pings
                                // ran, so this check avoids saving a stale session.
                                if (session != null) {
                                    session.setTotalUpload(0L);
                                    session.setTotalDownload(0L);
                                    sessionStore.saveSession(session);
                                    PrefUtils.putString("PREF_LAST_SESSION", gson.toJson(session));
                                }
                            }

                            @Override
                            public void onError(Exception e) {

                            }
                        });
                    } else {
                        // Without the ping setting, the session is saved and cached under
                        // PREF_LAST_SESSION at once.
                        sessionStore.saveSession(session);
                        String json = gson.toJson(session);
                        PrefUtils.putString("PREF_LAST_SESSION", json);
                        pinging = true;
                    }
                }
            }

        } catch (Exception exception) {
            PrefUtils.logException(exception);
        }
    }
}
