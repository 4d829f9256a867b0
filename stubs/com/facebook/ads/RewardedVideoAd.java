/*
 * Stand-in for Facebook Audience Network: the served SDK needs Facebook's ad servers to fill, which
 * can't be reached here. Like the SDK in test mode: a load fills with a blank ad unless a test sets
 * AdSettings.failLoads, a show reports displayed, then dismissed. Only the members the app calls.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public RewardedVideoLoadAdConfig.Builder buildLoadAdConfig() {
        return new RewardedVideoLoadAdConfig.Builder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        AdSettings.post(() -> {
            if (AdSettings.failLoads) {
                loaded = false;
                if (listener != null) listener.onError(this, AdError.NO_FILL);
            } else {
                loaded = true;
                if (listener != null) listener.onAdLoaded(this);
            }
        });
    }

    @Override
    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Plays nothing: impression, completed and closed are reported at once, whereas Audience
     * Network reports completion only after the video has played.
     */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        if (listener != null) {
            listener.onLoggingImpression(this);
            listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        }
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }

    public static class RewardedVideoLoadAdConfig {
        final RewardedVideoAdListener listener;

        RewardedVideoLoadAdConfig(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        public static class Builder {
            private RewardedVideoAdListener listener;

            public Builder withAdListener(RewardedVideoAdListener listener) {
                this.listener = listener;
                return this;
            }

            public RewardedVideoLoadAdConfig build() {
                return new RewardedVideoLoadAdConfig(listener);
            }
        }
    }
}
