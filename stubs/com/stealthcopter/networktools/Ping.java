/*
 * Stand-in for AndroidNetworkTools' Ping (a JitPack library that no registry here serves).
 * Only the members the app calls. Each ping is a real reachability check of the address
 * (InetAddress.isReachable), timed, on a background thread.
 */
package com.stealthcopter.networktools;

import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import java.net.InetAddress;

public class Ping {
    public interface PingListener {
        void onResult(PingResult pingResult);

        void onFinished(PingStats pingStats);

        void onError(Exception e);
    }

    private final String address;
    private int timeOutMillis = 1000;
    private int delayMillis = 1000;
    private int times = 1;
    private volatile boolean cancelled;

    private Ping(String address) {
        this.address = address;
    }

    public static Ping onAddress(String address) {
        return new Ping(address);
    }

    public Ping setTimeOutMillis(int timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
        return this;
    }

    public Ping setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
        return this;
    }

    public Ping setTimes(int times) {
        this.times = times;
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    public Ping doPing(final PingListener listener) {
        new Thread(() -> {
            InetAddress inetAddress;
            try {
                inetAddress = InetAddress.getByName(address);
            } catch (Exception e) {
                listener.onError(e);
                return;
            }
            long lost = 0, count = 0;
            float total = 0, min = -1, max = -1;
            for (int i = 0; (times == 0 || i < times) && !cancelled; i++) {
                PingResult result = new PingResult(inetAddress);
                long start = System.nanoTime();
                try {
                    // Uses only InetAddress.isReachable, which tries a TCP connection to port 7
                    // when ICMP is not permitted; the library first runs the system ping command
                    // and falls back to this.
                    result.isReachable = inetAddress.isReachable(timeOutMillis);
                } catch (Exception e) {
                    result.error = e.toString();
                }
                result.timeTaken = (System.nanoTime() - start) / 1e6f;
                result.fullString = address + (result.isReachable ? " reachable in " + result.timeTaken + " ms" : " unreachable");
                count++;
                if (result.isReachable) {
                    total += result.timeTaken;
                    min = min < 0 ? result.timeTaken : Math.min(min, result.timeTaken);
                    max = Math.max(max, result.timeTaken);
                } else {
                    lost++;
                }
                listener.onResult(result);
                if (i + 1 < times) {
                    try {
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
            long received = count - lost;
            listener.onFinished(new PingStats(inetAddress, count, lost, received == 0 ? 0 : total / received, Math.max(min, 0), Math.max(max, 0)));
        }).start();
        return this;
    }
}
