/*
 * Stand-in for the IronSource mediation SDK (not served here). Like the SDK in test mode: a load
 * fills unless a test sets IronSource.failLoads, a show reports opened, then closed. Only the
 * members the app calls.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.HashMap;
import java.util.Map;

public class IronSource {
    public enum AD_UNIT {
        INTERSTITIAL, BANNER
    }

    /** Set by a test to make every load fail with "no fill". */
    public static boolean failLoads;
    static String userId;
    static final Map<String, String> metaData = new HashMap<>();
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady;

    public static void setUserId(String id) {
        userId = id;
    }

    /**
     * Does nothing here and needs no app key, so loads work without it, while the SDK must be
     * initialised before its ad units load.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
    }

    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            interstitialReady = !failLoads;
            if (interstitialListener == null) return;
            if (interstitialReady) {
                interstitialListener.onInterstitialAdReady();
            } else {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(509, "No fill"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        // When no ad is ready, this returns silently, while the SDK reports
        // onInterstitialAdShowFailed.
        if (!interstitialReady) return;
        interstitialReady = false;
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdOpened();
            interstitialListener.onInterstitialAdShowSucceeded();
            interstitialListener.onInterstitialAdClosed();
        }
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        post(() -> {
            if (banner.listener == null) return;
            if (failLoads) {
                banner.listener.onBannerAdLoadFailed(new IronSourceError(606, "No fill"));
            } else {
                banner.listener.onBannerAdLoaded();
            }
        });
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
