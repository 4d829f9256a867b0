/*
 * Stand-in for AndroidNetworkTools' PingStats: the summary of one ping run (see Ping).
 */
package com.stealthcopter.networktools.ping;

import java.net.InetAddress;

/**
 * Holds the totals of one ping run; the millisecond getters cast the stored float times to long,
 * dropping the fraction, so 12.9 gives 12.
 */
public class PingStats {
    private final InetAddress ia;
    private final long noPings;
    private final long packetsLost;
    private final float averageTimeTaken;
    private final float minTimeTaken;
    private final float maxTimeTaken;

    public PingStats(InetAddress ia, long noPings, long packetsLost, float averageTimeTaken, float minTimeTaken, float maxTimeTaken) {
        this.ia = ia;
        this.noPings = noPings;
        this.packetsLost = packetsLost;
        this.averageTimeTaken = averageTimeTaken;
        this.minTimeTaken = minTimeTaken;
        this.maxTimeTaken = maxTimeTaken;
    }

    public long getNoPings() {
        return noPings;
    }

    public long getPacketsLost() {
        return packetsLost;
    }

    public long getAverageTimeTakenMillis() {
        return (long) averageTimeTaken;
    }

    public long getMinTimeTakenMillis() {
        return (long) minTimeTaken;
    }

    public long getMaxTimeTakenMillis() {
        return (long) maxTimeTaken;
    }

    @Override
    public String toString() {
        return "PingStats{ia=" + ia + ", noPings=" + noPings + ", packetsLost=" + packetsLost + ", averageTimeTaken=" + averageTimeTaken + "}";
    }
}
