/*
 * Holds five long counters with plain getters and setters. The class enforces no order among them,
 * so min ≤ avg ≤ max and lost ≤ total hold only if the caller fills them that way.
 */
package com.fast.vpn.model;

/**
 * The statistics of one ping run, in milliseconds and packets.
 */
public class PingStateModel {
    /**
     * Every field starts at 0, so an unfilled state looks the same as a run that measured 0 ms
     * with no packets.
     */
    public long avgTime;
    public long minTime;
    public long maxTime;
    public long packetLost;
    public long packetTotal;

    public long getAvgTime() {
        return avgTime;
    }

    public void setAvgTime(long avgTime) {
        this.avgTime = avgTime;
    }

    public long getMinTime() {
        return minTime;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public long getPacketLost() {
        return packetLost;
    }

    public void setPacketLost(long packetLost) {
        this.packetLost = packetLost;
    }

    public long getPacketTotal() {
        return packetTotal;
    }

    public void setPacketTotal(long packetTotal) {
        this.packetTotal = packetTotal;
    }
}
