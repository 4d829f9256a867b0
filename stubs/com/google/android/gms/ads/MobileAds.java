/*
 * Stand-in for the Google Mobile Ads SDK (the version the app calls is not served here). It behaves
 * like the SDK in test mode: a load fills with a blank ad unless a test sets MobileAds.failLoads,
 * a show reports shown, then closed. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Set by a test to make every load fail with "no fill". */
    public static boolean failLoads;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Completes on a later main-looper turn with an empty status and starts no mediation
        // adapters.
        post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
