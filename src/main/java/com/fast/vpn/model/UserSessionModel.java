/*
 * Keeps one shared online flag, true until changed. getInstance creates the holder on its first
 * call and returns that same object afterwards.
 */
package com.fast.vpn.model;

public class UserSessionModel {
    private static UserSessionModel instance;
    private boolean online = true;

    public static UserSessionModel getInstance() {
        return instance == null ? (instance = new UserSessionModel()) : instance;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
