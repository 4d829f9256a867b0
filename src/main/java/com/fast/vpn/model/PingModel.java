/*
 * Callers set the fields one by one and send the object with insertPing, which answers with
 * another PingModel. Only sessionId and after can be read back through accessors. before and after
 * are separate PingStateModel objects, so one run can be filled in while the other is still
 * missing.
 */
package com.fast.vpn.model;

/**
 * The ping statistics of one session, before and after connecting, sent with insertPing.
 */
public class PingModel {
    public int type;
    public String note;
    public String address;
    public String deviceInfo;
    public String userIp;
    public String userLocation;
    public String serverIp;
    public String serverLocation;
    public String sessionId;
    /**
     * before and after start null; getAfter returns null until setAfter is called.
     */
    public PingStateModel before;
    public PingStateModel after;

    public void setType(int type) {
        this.type = type;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServerLocation(String serverLocation) {
        this.serverLocation = serverLocation;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setBefore(PingStateModel before) {
        this.before = before;
    }

    public PingStateModel getAfter() {
        return after;
    }

    public void setAfter(PingStateModel after) {
        this.after = after;
    }
}
