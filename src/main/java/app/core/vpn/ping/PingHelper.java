/*
 * Sends one ping to the address from the app settings, with a one-second timeout, through the
 * network tools library's listener API.
 */
package app.core.vpn.ping;

import com.fast.vpn.data.server.ItemAppSetting;
import com.stealthcopter.networktools.Ping;
import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

/**
 * Pings the settings' ping address once, without waiting for or keeping the result.
 */
public class PingHelper {

    public static void run() {
        // Every listener method is empty, so the result, the stats and any error are all dropped.
        Ping.onAddress(ItemAppSetting.getInstance().getPingAddress())
                .setTimeOutMillis(1000)
                .setTimes(1)
                .doPing(new Ping.PingListener() {
                    @Override
                    public void onResult(PingResult pingResult) {
                    }

                    @Override
                    public void onFinished(PingStats pingStats) {
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
    }
}
