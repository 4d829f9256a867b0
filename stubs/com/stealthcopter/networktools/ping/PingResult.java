/*
 * Stand-in for AndroidNetworkTools' PingResult: the outcome of one ping (see Ping).
 */
package com.stealthcopter.networktools.ping;

import java.net.InetAddress;

public class PingResult {
    public final InetAddress ia;
    public boolean isReachable;
    public String error;
    public float timeTaken;
    public String fullString;

    public PingResult(InetAddress ia) {
        this.ia = ia;
    }

    public boolean isReachable() {
        return isReachable;
    }
}
