/*
 * Each constant carries the backend's int, read with getValues. No constant holds -2, so that
 * value never maps back to a ServerType.
 */
package com.fast.vpn.model;

/**
 * The backend's server type, sent as the session type (-2 is feedback's).
 */
public enum ServerType {
    MYSERVER(0),
    ANCHOR(1),
    VPNGATE(2),
    OPENVPN(3),
    OTHER(4);

    private final int values;

    ServerType(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
