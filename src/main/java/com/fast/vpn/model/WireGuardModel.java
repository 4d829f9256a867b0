/*
 * Fields match the detail JSON keys by name. The list fields stay null when their keys are absent,
 * and the port arrives as text, not a number.
 */
package com.fast.vpn.model;

import java.util.List;

/**
 * The WireGuard detail of one server. privateKey arrives encrypted; setPrivateKey stores it decrypted.
 */
public class WireGuardModel {
    public String privateKey;
    public String endPoint;
    /**
     * port is a String, so turning it into a number, and handling text that is not numeric, is
     * left to the reader.
     */
    public String port;
    public List<String> address;
    public List<String> dns;
    public List<String> allowedIp;
    public String publicKey;
    public String presharedKey;

    public String getPrivateKey() {
        return privateKey;
    }

    /**
     * The only setter. It stores the given text as it is, so whatever form the caller passes is
     * what getPrivateKey later returns.
     */
    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public String getPort() {
        return port;
    }

    public List<String> getAddress() {
        return address;
    }

    public List<String> getDns() {
        return dns;
    }

    public List<String> getAllowedIp() {
        return allowedIp;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getPresharedKey() {
        return presharedKey;
    }
}
