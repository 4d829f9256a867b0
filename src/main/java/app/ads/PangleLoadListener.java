/*
 * Stores each loaded Pangle interstitial in the manager, where the show methods look for it, and
 * attaches a PAGInteractionListener so dismissal triggers the next load. Load errors are ignored
 * and leave the previous ad in place.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;

public class PangleLoadListener implements PAGInterstitialAdLoadListener {
    public final InterstitialAdManager manager;

    public PangleLoadListener(InterstitialAdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(PAGInterstitialAd ad) {
        manager.pangleInterstitial = ad;
        ad.setAdInteractionListener(new PAGInteractionListener(this));
    }

    @Override
    public void onError(int code, String msg) {
    }
}
