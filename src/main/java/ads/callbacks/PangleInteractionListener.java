/*
 * Reacts to show and dismiss events of one Pangle interstitial that InterstitialAdManager holds.
 */
package ads.callbacks;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.fast.vpn.util.PAGAppOpenAdManager;

public class PangleInteractionListener implements PAGInterstitialAdInteractionListener {
    public final PangleLoadListener pangleLoadListener;

    public PangleInteractionListener(PangleLoadListener pangleLoadListener) {
        this.pangleLoadListener = pangleLoadListener;
    }

    @Override
    public void onAdShowed() {
        // Sets the shared full-screen flag in PAGAppOpenAdManager.
        PAGAppOpenAdManager.setFullScreenAdShowing(true);
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdDismissed() {

        // Reads the manager's listener at dismiss time, so the caller of the latest showAd gets
        // the result.
        InterstitialAdManager.ResultCallback listener = pangleLoadListener.manager.listener;
        if (listener != null) {
            listener.onResult(5);
        }
        // Requests the next Pangle interstitial with the manager's shared request; the new load
        // listener replaces manager.pangleAd, so the dismissed ad stays stored until that load
        // succeeds.
        PAGInterstitialAd.loadAd("YOUR_PANGLE_INTERSTITIAL_SLOT_ID", pangleLoadListener.manager.pangleRequest, new PangleLoadListener(pangleLoadListener.manager));
        PAGAppOpenAdManager.setFullScreenAdShowing(false);
    }
}
