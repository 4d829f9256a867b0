/*
 * hash encodes the text as UTF-8, digests it and writes each byte as two hex digits, so the result
 * is always 64 characters long.
 */
package com.fast.vpn.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Digest for the Authorization header: the SHA-256 of the text, in lower-case hex.
 */
public class X509Utils {

    public static String hash(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Every Java platform must provide SHA-256, so this mostly turns a checked exception
            // into an unchecked one. A null text also lands here, as an IllegalStateException
            // wrapping the NullPointerException.
            throw new IllegalStateException(e);
        }
    }
}
