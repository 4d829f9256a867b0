/*
 * Stand-in for the Google Mobile Ads SDK (the version the app calls is not served here). It behaves
 * like the SDK in test mode: a load fills with a blank ad unless a test sets MobileAds.failLoads,
 * a show reports shown, then closed. Only the members the app calls.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private boolean loading;

    private AdLoader(Builder builder) {
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    /**
     * Fills exactly count ads at once or fails once, whereas the Mobile Ads SDK may return fewer.
     */
    public void loadAds(AdRequest request, int count) {
        loading = true;
        MobileAds.post(() -> {
            loading = false;
            if (MobileAds.failLoads) {
                if (adListener != null) adListener.onAdFailedToLoad(LoadAdError.noFill());
                return;
            }
            for (int i = 0; i < count; i++) {
                nativeListener.onNativeAdLoaded(new NativeAd());
            }
            if (adListener != null) adListener.onAdLoaded();
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        /**
         * Ignores both arguments here, whereas the Mobile Ads SDK loads for the given ad unit.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
