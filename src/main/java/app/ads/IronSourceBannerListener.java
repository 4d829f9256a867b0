/*
 * Passes IronSource banner results for one container slot to AdResultCallback. Both load outcomes
 * return early if the activity is null or finishing, then log a Firebase event and move to the UI
 * thread, because Android views may only be changed there. On success the banner layout replaces
 * the container's contents and the slot is reported ready. On failure the slot is only reported as
 * failed and the container is left as it was. The other four banner events are ignored.
 */
package app.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import app.util.AppUtils;

public class IronSourceBannerListener implements BannerListener {
    public final Activity activity;
    public final ViewGroup container;
    public final IronSourceBannerLayout bannerLayout;
    public final AdResultCallback callback;
    public final int position;

    public IronSourceBannerListener(Activity activity,
                                    ViewGroup container,
                                    IronSourceBannerLayout bannerLayout,
                                    AdResultCallback callback,
                                    int position) {
        this.activity = activity;
        this.container = container;
        this.bannerLayout = bannerLayout;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onBannerAdLoaded() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        AppUtils.logFirebaseEvent(activity, "ISBannerSuccess");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing first swaps out any earlier ad and detaches bannerLayout if it was
                // already in this container, since a view with a parent can't be added again.
                container.removeAllViews();
                container.addView(bannerLayout);
                callback.onAdReady(position);
            }
        });
    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        AppUtils.logFirebaseEvent(activity, "ISBannerERROR");

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Failure only notifies the caller, who must decide what else to load into the
                // slot.
                callback.onAdFailed(position);
            }
        });
    }

    @Override
    public void onBannerAdClicked() {
    }

    @Override
    public void onBannerAdScreenPresented() {
    }

    @Override
    public void onBannerAdScreenDismissed() {
    }

    @Override
    public void onBannerAdLeftApplication() {
    }
}
