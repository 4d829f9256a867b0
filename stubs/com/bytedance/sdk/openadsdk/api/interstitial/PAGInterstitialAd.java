/*
 * Stand-in for the Pangle SDK (not served here). Like the SDK in test mode: once init reports
 * success a load fills unless a test sets PAGSdk.failLoads, a show reports showed, then dismissed.
 * Only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

public class PAGInterstitialAd {
    private PAGInterstitialAdInteractionListener listener;

    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener loadListener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (PAGSdk.failLoads || !PAGSdk.isInitSuccess()) {
                loadListener.onError(20001, "no fill");
            } else {
                loadListener.onAdLoaded(new PAGInterstitialAd());
            }
        });
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Displays nothing: it reports showed, then dismissed, at once, and nothing at all without a
     * listener, whereas Pangle opens an ad that is dismissed only when it is closed.
     */
    public void show(Activity activity) {
        if (listener == null) return;
        listener.onAdShowed();
        listener.onAdDismissed();
    }
}
