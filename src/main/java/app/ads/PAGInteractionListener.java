/*
 * Tracks the on-screen state of a Pangle interstitial and reloads after it closes. Showing sets
 * the shared isShowingAd flag. Dismissal reports code 5 to the manager's closeCallback, starts a
 * fresh load whose PangleLoadListener replaces pangleInterstitial, and clears the flag.
 */
package app.ads;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.fast.vpn.util.PAGAppOpenAdManager;

public class PAGInteractionListener implements PAGInterstitialAdInteractionListener {
    public final PangleLoadListener owner;

    public PAGInteractionListener(PangleLoadListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAdShowed() {
        PAGAppOpenAdManager.isShowingAd = true;
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdDismissed() {
        if (owner.manager.closeCallback != null) {
            owner.manager.closeCallback.onClosed(5);
        }
        PAGInterstitialAd.loadAd("YOUR_PANGLE_INTERSTITIAL_SLOT_ID", owner.manager.pangleRequest, new PangleLoadListener(owner.manager));
        PAGAppOpenAdManager.isShowingAd = false;
    }
}
