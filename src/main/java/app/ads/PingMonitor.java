/*
 * Measures network latency before and after a VPN session and uploads the result. startBeforePing
 * records a type, pings the configured address, and on finish stores the "before" stats plus the
 * user IP and location from a cached JSON preference. startAfterPing copies server and session
 * fields from a SessionModel and pings again, updating "after" stats on every reply. When that run
 * finishes, it calls savePingResult. stopPing cancels both runs and saves. Each upload nulls
 * pingModel, so startBeforePing must run again before the next startAfterPing can record anything.
 * Every public entry point does nothing unless the ping setting equals 1.
 */
package app.ads;

import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.model.PingModel;
import com.fast.vpn.model.PingStateModel;
import com.fast.vpn.model.SessionModel;
import com.google.gson.Gson;
import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import app.server.ui.IpInfoView;
import app.server.ui.PingResponseCallback;
import app.server.ui.ServerPresenter;
import app.util.AppUtils;


public class PingMonitor {

    public static PingMonitor instance;
    /**
     * One measurement cycle. It is nulled after each upload and recreated only by startBeforePing
     * or the first getInstance.
     */
    public PingModel pingModel;
    /**
     * Built on the first upload and reused for later ones.
     */
    public ServerPresenter pingRepository;
    /**
     * Kept so stopPing can cancel a run in progress; beforePing serves the same purpose.
     */
    public Ping afterPing;
    public Ping beforePing;

    /**
     * Running sum of scaled after-ping reply times, reset by each startAfterPing and divided by
     * the reply count to get the running average.
     */
    public long totalPingTime = 0;

    public static PingMonitor getInstance() {
        if (instance == null) {
            instance = new PingMonitor();
            instance.pingModel = new PingModel();
        }
        return instance;
    }

    /**
     * Returns at once when no model exists, for example after an upload, until startBeforePing
     * creates a new one.
     */
    public void startAfterPing(SessionModel sessionModel) {

        if (!isPingEnabled()) {
            return;
        }

        if (pingModel == null) {
            return;
        }
        pingModel.setServerIp(sessionModel.getServerIp());
        pingModel.setServerLocation(sessionModel.getServerLocation());
        pingModel.setSessionId(sessionModel.getSessionId());
        totalPingTime = 0;

        PingStateModel afterStateModel = new PingStateModel();
        // Sends getAfterPacketTotal packets with a 1000 ms timeout each and getAfterPingInterval
        // ms between them. The listener fills afterStateModel, which is shared by all of this
        // run's callbacks.
        afterPing = Ping.onAddress(ItemAppSetting.getInstance().getPingAddress())
                .setTimeOutMillis(1000)
                .setTimes(ItemAppSetting.getInstance().getAfterPacketTotal())
                .setDelayMillis(ItemAppSetting.getInstance().getAfterPingInterval())
                .doPing(new Ping.PingListener() {
                    @Override
                    public void onResult(PingResult pingResult) {
                        PingModel model = pingModel;
                        if (model == null) {
                            return;
                        }
                        afterStateModel.setPacketTotal(afterStateModel.getPacketTotal() + 1);
                        // Scaled by 1000 and truncated to a long, e.g. 0.0427 becomes 42. This
                        // value feeds the sum and, for reachable replies, min and max.
                        long timeTaken = (long) (pingResult.timeTaken * 1000);
                        totalPingTime += timeTaken;
                        if (pingResult.isReachable()) {
                            // A value of 0 marks a field as unset, so the first reachable reply
                            // seeds avg, min and max; later replies only widen min and max.
                            // Example: 40, 25, 60 give min 25 and max 60.
                            if(afterStateModel.getAvgTime() == 0) {
                                afterStateModel.setAvgTime(timeTaken);
                            }
                            if(afterStateModel.getMinTime() == 0) {
                                afterStateModel.setMinTime(timeTaken);
                            }
                            if(afterStateModel.getMaxTime() == 0) {
                                afterStateModel.setMaxTime(timeTaken);
                            }
                            if(timeTaken >= afterStateModel.getMaxTime()) {
                                afterStateModel.setMaxTime(timeTaken);
                            }
                            if(timeTaken <= afterStateModel.getMinTime()) {
                                afterStateModel.setMinTime(timeTaken);
                            }
                        } else {
                            // A lost reply is counted as lost, but its time was already added to
                            // totalPingTime above.
                            afterStateModel.setPacketLost(afterStateModel.getPacketLost() + 1);
                        }
                        // packetTotal counts every result, lost ones included. Example: scaled
                        // times 40, 20 and 30 give 90 / 3 = 30.
                        afterStateModel.setAvgTime(totalPingTime / afterStateModel.getPacketTotal());
                        model.setAfter(afterStateModel);
                    }

                    @Override
                    public void onFinished(PingStats pingStats) {
                        pingStats.toString();
                        PingModel model = pingModel;
                        if (model == null) {
                            return;
                        }
                        // The library's final stats replace the running values before the upload.
                        afterStateModel.setAvgTime(pingStats.getAverageTimeTakenMillis());
                        afterStateModel.setMaxTime(pingStats.getMaxTimeTakenMillis());
                        afterStateModel.setMinTime(pingStats.getMinTimeTakenMillis());
                        afterStateModel.setPacketLost(pingStats.getPacketsLost());
                        afterStateModel.setPacketTotal(pingStats.getNoPings());
                        model.setAfter(afterStateModel);
                        // Ends the cycle: savePingResult uploads the model and nulls it.
                        savePingResult();
                    }

                    @Override
                    public void onError(Exception e) {
                        e.toString();
                    }
                });
    }

    /**
     * Sets the type and an empty note, then pings without a delay setting. Per-reply results are
     * ignored; only the final stats are stored.
     */
    public void startBeforePing(int type) {

        if (!isPingEnabled()) {
            return;
        }

        // Reads instance.pingModel, which is this object's field when called through getInstance;
        // it recreates the model after an upload nulled it.
        if (instance.pingModel == null) {
            instance.pingModel = new PingModel();
        }
        pingModel.setType(type);
        pingModel.setNote("");
        beforePing = Ping.onAddress(ItemAppSetting.getInstance().getPingAddress())
                .setTimeOutMillis(1000)
                .setTimes(ItemAppSetting.getInstance().getBeforePacketTotal())
                .doPing(new Ping.PingListener() {
                    @Override
                    public void onResult(PingResult pingResult) {
                    }

                    @Override
                    public void onFinished(PingStats pingStats) {
                        // An upload started by stopPing or the after ping can null pingModel while
                        // this run is in progress, so it is rechecked before writes.
                        if (pingModel == null) {
                            return;
                        }
                        pingStats.toString();
                        pingModel.setAddress(ItemAppSetting.getInstance().getPingAddress());
                        // Cached local IP lookup stored as JSON. When the stored value is empty,
                        // the user fields are set to empty strings instead.
                        String info = AppUtils.getStringPref("PREF_IP_LOCAL", "");
                        if (!info.isEmpty()) {
                            if (pingModel == null) {
                                return;
                            }
                            IpLocalModel ipLocalModel = new Gson().fromJson(info, IpLocalModel.class);
                            // getQuery becomes userIp and getCountryCode becomes userLocation;
                            // both also feed the device info string.
                            pingModel.setDeviceInfo(AppUtils.getDeviceInfo(ipLocalModel.getQuery(), ipLocalModel.getCountryCode()));
                            pingModel.setUserIp(ipLocalModel.getQuery());
                            pingModel.setUserLocation(ipLocalModel.getCountryCode());
                        } else {
                            if (pingModel == null) {
                                return;
                            }
                            pingModel.setDeviceInfo("");
                            pingModel.setUserIp("");
                            pingModel.setUserLocation("");
                        }
                        // Unlike the after ping, the before stats come entirely from the final
                        // PingStats.
                        PingStateModel beforeStateModel = new PingStateModel();
                        beforeStateModel.setAvgTime(pingStats.getAverageTimeTakenMillis());
                        beforeStateModel.setMaxTime(pingStats.getMaxTimeTakenMillis());
                        beforeStateModel.setMinTime(pingStats.getMinTimeTakenMillis());
                        beforeStateModel.setPacketLost(pingStats.getPacketsLost());
                        beforeStateModel.setPacketTotal(pingStats.getNoPings());
                        if (pingModel == null) {
                            return;
                        }
                        pingModel.setBefore(beforeStateModel);
                    }

                    @Override
                    public void onError(Exception e) {
                        e.toString();
                    }
                });
    }

    /**
     * Cancels whichever runs exist, then tries an upload. savePingResult still skips it unless
     * after stats and a session id were recorded.
     */
    public void stopPing() {

        if (!isPingEnabled()) {
            return;
        }

        if (beforePing != null) {
            beforePing.cancel();
        }
        if (afterPing != null) {
            afterPing.cancel();
        }
        savePingResult();
    }

    public boolean isPingEnabled() {
        // Every public method checks this first and returns early unless the setting equals 1.
        return ItemAppSetting.getInstance().getPing()==1;
    }

    /**
     * Needs after stats and a session id, both set only by startAfterPing; without them, the model
     * is kept for later.
     */
    public void savePingResult() {

        if (!isPingEnabled()) {
            return;
        }

        if (pingModel == null) {
            return;
        }

        if (pingModel.getAfter() == null) {
            return;
        }

        if (pingModel.getSessionId() == null) {
            return;
        }

        if (pingRepository == null) {
            // Every other callback keeps the view interface's default behaviour
            pingRepository = new ServerPresenter(new IpInfoView() {
                @Override
                public boolean isAdded() {
                    return true;
                }
            });
        }
        // Sends the model as a queued request and nulls it immediately, so later ping callbacks
        // and startAfterPing find no model until startBeforePing creates one.
        pingRepository.api.insertPing(pingModel).enqueue(new PingResponseCallback(pingRepository));
        pingModel = null;
    }
}
