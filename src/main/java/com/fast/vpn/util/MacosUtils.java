/*
 * getAddress returns the current epoch milliseconds as decimal text, so two calls in the same
 * millisecond give the same value. Provider.getId returns Build.ID.
 */
package com.fast.vpn.util;

import android.os.Build;

/**
 * Per-request auth material: getAddress is the request's nonce (the time it was built), provider
 * names the device build.
 */
public class MacosUtils {
    public Provider provider = new Provider();

    public String getAddress() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static class Provider {
        public String getId() {
            return Build.ID;
        }
    }
}
