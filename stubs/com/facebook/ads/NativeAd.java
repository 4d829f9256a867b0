/*
 * Stand-in for Facebook Audience Network: the served SDK needs Facebook's ad servers to fill, which
 * can't be reached here. Like the SDK in test mode: a load fills with a blank ad unless a test sets
 * AdSettings.failLoads, a show reports displayed, then dismissed. Only the members the app calls.
 */
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends NativeAdBase {
    /**
     * Ignores both arguments, unlike Audience Network, which loads for the given placement.
     */
    public NativeAd(Context context, String placementId) {
    }

    public NativeLoadAdConfig.Builder buildLoadAdConfig() {
        return new NativeLoadAdConfig.Builder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        AdSettings.post(() -> {
            if (AdSettings.failLoads) {
                loaded = false;
                if (config.listener != null) config.listener.onError(this, AdError.NO_FILL);
            } else {
                loaded = true;
                if (config.listener != null) {
                    config.listener.onMediaDownloaded(this);
                    config.listener.onAdLoaded(this);
                }
            }
        });
    }

    public static class NativeLoadAdConfig {
        final NativeAdListener listener;

        NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }

        public static class Builder {
            private NativeAdListener listener;

            public Builder withAdListener(NativeAdListener listener) {
                this.listener = listener;
                return this;
            }

            public NativeLoadAdConfig build() {
                return new NativeLoadAdConfig(listener);
            }
        }
    }
}
