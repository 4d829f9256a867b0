/*
 * Two public fields filled by JSON key name, with no defaults, so a missing key leaves null.
 */
package com.fast.vpn.model;

/**
 * The itemUser object of the remote config server list.
 */
public class UserModel {
    public String ip;
    public String countryCode;
}
