/*
 * Both outcomes end the shimmer; a failure also hides the ad container, and every view change
 * waits on isActive.
 */
package app.server.base;

import android.view.View;

import com.fast.vpn.activity.home.HomeFragmentFree;

import app.ads.AdResultCallback;

/**
 * Ends the home banner's loading shimmer once the banner chain has an ad or has given up; the
 * slot is hidden when none loaded.
 */
public class HomeBannerCallback implements AdResultCallback {
    public final HomeFragmentFree fragment;

    public HomeBannerCallback(HomeFragmentFree fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAdReady(int slot) {
        stopLoading();
    }

    @Override
    public void onAdFailed(int slot) {
        // The shimmer is stopped first, so a failure ends loading and hides the slot in one step;
        // the slot number is not used.
        stopLoading();
        if (fragment.isActive()) {
            fragment.adView.setVisibility(View.GONE);
        }
    }

    private void stopLoading() {
        if (fragment.isActive()) {
            fragment.loadingView.hideShimmer();
            fragment.loadingView.setVisibility(View.GONE);
        }
    }
}
