/*
 * Stand-in for the Pangle SDK (not served here). Like the SDK in test mode: once init reports
 * success a load fills unless a test sets PAGSdk.failLoads, a show reports showed, then dismissed.
 * Only the members the app calls.
 */
package com.bytedance.sdk.openadsdk.api.interstitial;

public interface PAGInterstitialAdLoadListener {
    void onAdLoaded(PAGInterstitialAd ad);

    void onError(int code, String message);
}
