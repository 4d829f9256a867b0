/*
 * Measures latency to a configured ping address before and after a connection and uploads both
 * results as one PingModel. startBeforePing fills the before stats and the device's IP details;
 * startAfterPing adds the session's server and id and runs a second series whose stats are updated
 * on each reply. When the after series finishes, or stopPings is called, savePingModel sends the
 * model through a lazily built ServerListPresenter and sets it to null, so the next cycle has to
 * begin with startBeforePing. startBeforePing, startAfterPing, savePingModel and stopPings do
 * nothing unless the app setting's ping flag is 1.
 */
package ads.callbacks;

import app.server.InsertPingCallback;
import app.server.ServerListPresenter;
import app.server.ServerView;
import app.server.ServerViewHelper;

import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.ErrorModel;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.model.PingModel;
import com.fast.vpn.model.PingStateModel;
import com.fast.vpn.model.ServerModel;
import com.fast.vpn.model.SessionModel;
import com.google.gson.Gson;
import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import app.util.PrefUtils;

import java.util.List;

public class PingMonitor {
    public static PingMonitor instance;
    /**
     * Record for the current cycle; it is set to null after upload, which makes pending listener
     * callbacks and startAfterPing return early.
     */
    public PingModel pingModel;
    /**
     * Running ping series, kept so stopPings can cancel them.
     */
    public Ping beforePing;
    public Ping afterPing;
    public int pingCount;
    /**
     * Built on the first upload and reused after that.
     */
    public ServerListPresenter remoteRepository;
    /**
     * Sum of per-reply times in the after series, reset by startAfterPing and divided by the
     * packet count to give the running average.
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
     * Records the type, clears the note and starts a series with a 1000 ms timeout and the
     * configured packet count; results arrive later on the listener.
     */
    public void startBeforePing(int type) {
        if (!isPingEnabled()) {
            return;
        }
        // Recreates the record after an earlier upload set it to null.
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
                        // Debug text; it is built but never printed.
                        String message = "startTimer onResult count = " + pingCount + " -------- " + pingResult.fullString;
                    }

                    @Override
                    public void onFinished(PingStats pingStats) {

                        // The record can be uploaded and set to null while this series runs, hence
                        // the repeated null checks before each write.
                        if (pingModel == null) {
                            return;
                        }
                        String message = "startTimer onFinished count = " + pingCount + " -------- " + pingStats.toString();
                        pingModel.setAddress(ItemAppSetting.getInstance().getPingAddress());

                        // PREF_IP_LOCAL holds IpLocalModel JSON; when it is empty, the device and
                        // IP fields are set to empty strings rather than left unset.
                        String ipLocal = PrefUtils.getString("PREF_IP_LOCAL", "");
                        if (!ipLocal.isEmpty()) {

                            if (pingModel == null) {
                                return;
                            }
                            IpLocalModel ipLocalModel = new Gson().fromJson(ipLocal, IpLocalModel.class);
                            pingModel.setDeviceInfo(PrefUtils.deviceInfo(ipLocalModel.getQuery(), ipLocalModel.getCountryCode()));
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

                        // Before stats come only from the library's end-of-series summary, not
                        // from individual replies.
                        PingStateModel beforePing = new PingStateModel();
                        beforePing.setAvgTime(pingStats.getAverageTimeTakenMillis());
                        beforePing.setMaxTime(pingStats.getMaxTimeTakenMillis());
                        beforePing.setMinTime(pingStats.getMinTimeTakenMillis());
                        beforePing.setPacketLost(pingStats.getPacketsLost());
                        beforePing.setPacketTotal(pingStats.getNoPings());
                        if (pingModel == null) {
                            return;
                        }
                        pingModel.setBefore(beforePing);

                    }

                    @Override
                    public void onError(Exception e) {
                        String message = "startTimer Exception count = " + pingCount + " -------- " + e.toString();
                    }
                });


    }

    /**
     * Only the exact value 1 enables pinging; any other value disables every gated method.
     */
    public boolean isPingEnabled() {
        return (ItemAppSetting.getInstance().getPing() == 1);
    }

    /**
     * Uploads only a complete record: it needs after stats and a session id, so a record from
     * startBeforePing alone is kept, not sent. Setting the record to null after sending stops a
     * second call (from onFinished and then stopPings, say) from sending it again.
     */
    public void savePingModel() {
         if (!isPingEnabled()) {
             return;
        }
        if (pingModel == null) {
             return;
        }
        if (pingModel.getAfter()==null) {
             return;
         }
        if (pingModel.getSessionId()==null) {
            return;
        }
        if (remoteRepository==null) {
            // This view adapter forwards each callback to ServerViewHelper and always reports
            // itself as added.
            remoteRepository = new ServerListPresenter(new ServerView() {
                @Override
                public void showLoading(boolean show) {
                    ServerViewHelper.showLoading(this,show);
                }

                @Override
                public void showServers(boolean fromCache, List<ServerModel> servers) {
                    ServerViewHelper.showServers(this,fromCache,servers);
                }

                @Override
                public void showIpInfo(List<IpLocalModel> ipinfos) {
                    ServerViewHelper.showIpInfo(this,ipinfos);
                }

                @Override
                public boolean isAdded() {
                    return true;
                }

                @Override
                public void onSetting(ItemAppSetting appSetting) {
                    ServerViewHelper.onSetting(this,appSetting);
                }

                @Override
                public void onServer(ServerModel server) {
                    ServerViewHelper.onServer(this,server);
                }

                @Override
                public void onIpLocal(IpLocalModel ipLocal) {
                    ServerViewHelper.onIpLocal(this,ipLocal);
                }

                @Override
                public void onError(ErrorModel error) {
                    ServerViewHelper.onError(this,error);
                }

                @Override
                public void onErrorDismiss(ErrorModel error) {
                    ServerViewHelper.onErrorDismiss(this,error);
                }

                @Override
                public void showFilteredServers(boolean fromCache, List<ServerModel> servers) {
                    ServerViewHelper.showFilteredServers(this,fromCache,servers);
                }
            });
        }
        ServerListPresenter presenter = remoteRepository;
        PingModel model = pingModel;
        // The InsertPingCallback is passed to the call's a method, and the record is set to null
        // as soon as the call is issued, not when it completes.
        presenter.apiService.insertPing(model).a(new InsertPingCallback(presenter));
        pingModel = null;
    }

    /**
     * Cancels any running series, then uploads if the record is complete; if the after series
     * never produced a reply, nothing is sent.
     */
    public void stopPings() {
        if (!isPingEnabled()) {
            return;
        }
        if (beforePing != null) {
            beforePing.cancel();
        }
        if (afterPing != null) {
            afterPing.cancel();

        }

        savePingModel();
    }

    /**
     * Needs a record left by startBeforePing and returns without one; session must be non-null.
     */
    public void startAfterPing(SessionModel session) {
        if (!isPingEnabled()) {
            return;
        }
        if (pingModel == null) {
            return;
        }
        pingModel.setServerIp(session.getServerIp());
        pingModel.setServerLocation(session.getServerLocation());
        pingModel.setSessionId(session.getSessionId());
        totalPingTime = 0;
        // Stats local to this series; each reply updates them and reattaches them to the record,
        // so a stop in mid-series can still upload partial after stats.
        PingStateModel afterPing = new PingStateModel();
         this.afterPing = Ping.onAddress(ItemAppSetting.getInstance().getPingAddress())
                .setTimeOutMillis(1000)
                .setTimes(ItemAppSetting.getInstance().getAfterPacketTotal())
                 .setDelayMillis(ItemAppSetting.getInstance().getAfterPingInterval())
                .doPing(new Ping.PingListener() {
                    @Override
                    public void onResult(PingResult pingResult) {
                        if (pingModel == null) {
                            return;
                        }
                        afterPing.setPacketTotal(afterPing.getPacketTotal() + 1);
                        // timeTaken is scaled by 1000 and truncated, so 12.34 becomes 12340;
                        // unreachable replies add their time to the total as well.
                        long timeTaken = (long) (pingResult.timeTaken * 1000f);
                        totalPingTime += timeTaken;
                        if (pingResult.isReachable()) {
                            // Zero means unset, so the first reachable reply sets avg, min and max
                            // before the comparisons below widen them.
                            if (afterPing.getAvgTime() == 0) {
                                afterPing.setAvgTime((long) timeTaken);
                            }
                            if (afterPing.getMinTime() == 0) {
                                afterPing.setMinTime((long) timeTaken);
                            }
                            if (afterPing.getMaxTime() == 0) {
                                afterPing.setMaxTime((long) timeTaken);
                            }
                            if (timeTaken >= afterPing.getMaxTime()) {
                                afterPing.setMaxTime((long) timeTaken);
                            }
                            if (timeTaken <= afterPing.getMinTime()) {
                                afterPing.setMinTime((long) timeTaken);
                            }
                        } else {
                            afterPing.setPacketLost(afterPing.getPacketLost() + 1);
                        }


                        // The packet total was raised above, so the divisor is at least 1; replies
                        // of 40000 and 60000 give 100000 / 2 = 50000.
                        afterPing.setAvgTime((totalPingTime) / afterPing.getPacketTotal());
                        String message = "endTimer onResult count = " + pingCount + " -------- " + pingResult.fullString;

                        pingModel.setAfter(afterPing);

                    }

                    @Override
                    public void onFinished(PingStats pingStats) {
                        String message = "endTimer onFinished count = " + pingCount + " -------- " + pingStats.toString();

                        if (pingModel == null) {
                            return;
                        }
                        // The library's final summary overwrites the running values before the
                        // upload.
                        afterPing.setAvgTime(pingStats.getAverageTimeTakenMillis());
                        afterPing.setMaxTime(pingStats.getMaxTimeTakenMillis());
                        afterPing.setMinTime(pingStats.getMinTimeTakenMillis());
                        afterPing.setPacketLost(pingStats.getPacketsLost());
                        afterPing.setPacketTotal(pingStats.getNoPings());
                        pingModel.setAfter(afterPing);
                        savePingModel();
                    }

                    @Override
                    public void onError(Exception e) {
                        String message = "endTimer Exception count = " + pingCount + " -------- " + e.toString();
                    }
                });


    }
}
