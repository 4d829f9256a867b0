/*
 * getValues gives the int persisted for each mode; a stored int maps back only by comparing it
 * with these values.
 */
package com.fast.vpn.model;

/**
 * Split tunnelling mode stored in PREF_APP_VPN_MODE: off, only the chosen apps, or all but them.
 */
public enum ProxyMode {
    OFF(0),
    ON(1),
    BYPASS(2);

    private final int values;

    ProxyMode(int values) {
        this.values = values;
    }

    public int getValues() {
        return values;
    }
}
