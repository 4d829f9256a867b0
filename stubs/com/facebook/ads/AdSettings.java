/*
 * Stand-in for Facebook Audience Network: the served SDK needs Facebook's ad servers to fill, which
 * can't be reached here. Like the SDK in test mode: a load fills with a blank ad unless a test sets
 * AdSettings.failLoads, a show reports displayed, then dismissed. Only the members the app calls.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    /** Set by a test to make every load fail with "no fill". */
    public static boolean failLoads;
    static final List<String> testDevices = new ArrayList<>();

    /**
     * The hash is only stored here and no load reads testDevices, unlike Audience Network, which
     * serves test ads to listed devices.
     */
    public static void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
