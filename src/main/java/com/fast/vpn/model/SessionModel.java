/*
 * Holds the record of one connection session as plain fields: timestamps, byte totals, user and
 * server addresses and locations, retry count, reason, status, type, device info, a point score
 * and a rating. Most fields are public and also have matching getters and setters, so callers can
 * use either way. Only group is private. A new instance starts with empty strings for the address,
 * location, device, group and log fields, and with a session id taken from the clock.
 */
package com.fast.vpn.model;

public class SessionModel {
    /**
     * The only private field, so it can be read and changed only through getGroup and setGroup. It
     * starts as an empty string rather than null.
     */
    private String group = "";
    public long createDate;
    public String log;
    public long startTime;
    public long endTime;
    public long connectedTime;
    public long totalUpload;
    public long totalDownload;
    public String userIp = "";
    public String userLocation = "";
    public String serverLocation = "";
    public String serverIp = "";
    public int retryCount;
    public int reason;
    public int status;
    public int type;
    public String sessionId;
    public String reasonDetail;
    public String deviceInfo = "";
    public int point;
    public float rating;
    /**
     * The id is the current time in milliseconds written as a decimal string, so a clock reading
     * of 42 gives "42". Two instances made in the same millisecond share an id, and setSessionId
     * can replace it.
     */
    public SessionModel() {
        log = "";
        sessionId = "" + System.currentTimeMillis();
    }

    public long getConnectedTime() {
        return connectedTime;
    }

    public void setConnectedTime(long connectedTime) {
        this.connectedTime = connectedTime;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    /**
     * Returns an empty string when log is null, for example after setLog(null) or a direct write
     * to the public field, so callers can use the result without a null check.
     */
    public String getLog() {
        return log == null ? "" : log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    /**
     * Unlike most text fields, reasonDetail has no starting value, so this returns null until
     * something sets it.
     */
    public String getReasonDetail() {
        return reasonDetail;
    }

    public void setReasonDetail(String reasonDetail) {
        this.reasonDetail = reasonDetail;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public String getServerLocation() {
        return serverLocation;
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTotalDownload() {
        return totalDownload;
    }

    public void setTotalDownload(long totalDownload) {
        this.totalDownload = totalDownload;
    }

    public long getTotalUpload() {
        return totalUpload;
    }

    public void setTotalUpload(long totalUpload) {
        this.totalUpload = totalUpload;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }
}
