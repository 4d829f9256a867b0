/*
 * Each constant stores the int written to settings; map a stored int back with getValues, not
 * ordinal().
 */
package com.fast.vpn.model;

/**
 * The VPN protocol of a home screen; an unset setting (0) means OpenVPN.
 */
public enum ProtocolType {
    OPENVPN(0),
    WIREGUARD(1);

    private final int values;

    ProtocolType(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
