/*
 * Used as the close callback of the connect interstitial; it reads the fragment's state at close
 * time, not when it was created.
 */
package app.server.base;

import com.fast.vpn.activity.home.HomeFragmentFree;
import com.fast.vpn.activity.report.ConnectedActivity;

import app.ads.InterstitialAdManager;

/**
 * Opens the connected screen once the interstitial shown on connecting has closed.
 */
public class ConnectAdCallback extends InterstitialAdManager.CloseCallback {
    public final HomeFragmentFree fragment;

    public ConnectAdCallback(HomeFragmentFree fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClosed(int adType) {
        // Nothing opens when the fragment is no longer shown or no server is picked, and the ad
        // type is never read.
        if (fragment.isActive() && fragment.server != null) {
            ConnectedActivity.start(fragment.activity, fragment.server);
        }
    }
}
