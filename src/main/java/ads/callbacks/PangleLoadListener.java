/*
 * Stores each loaded Pangle interstitial on InterstitialAdManager and attaches a
 * PangleInteractionListener, whose dismiss handler starts the next load.
 */
package ads.callbacks;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;

public class PangleLoadListener implements PAGInterstitialAdLoadListener {

    public final InterstitialAdManager manager;

    public PangleLoadListener(InterstitialAdManager manager) {
        this.manager = manager;
    }

    /**
     * Load errors are ignored, so pangleAd keeps its previous value, null or an earlier ad.
     */
    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onAdLoaded(PAGInterstitialAd ad) {
        manager.pangleAd = ad;
        manager.pangleAd.setAdInteractionListener(new PangleInteractionListener(this));
    }
}
