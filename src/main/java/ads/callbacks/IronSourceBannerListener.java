/*
 * Handles events of one IronSource banner bound to a container and a slot position. Load and
 * failure are logged as events, then passed to the AdCallback on the UI thread, with the banner
 * layout swapped into the container on success. The other banner events are ignored.
 */
package ads.callbacks;

import core.shared.base.util.prefs.PrefUtils;

import android.app.Activity;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerListener implements BannerListener {

    public final Activity activity;
    public final ViewGroup container;
    public final IronSourceBannerLayout bannerLayout;
    public final ads.callbacks.AdCallback callback;
    public final int position;


    public IronSourceBannerListener(Activity activity, ViewGroup container, IronSourceBannerLayout bannerLayout, AdCallback callback, int position) {
        this.activity = activity;
        this.container = container;
        this.bannerLayout = bannerLayout;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onBannerAdLoaded() {
        // When the activity is null or finishing nothing happens: no event is logged, the
        // container is left as is and the callback is never called.
        if (this.activity != null && !this.activity.isFinishing()) {
            PrefUtils.logEvent(activity, "ISBannerSuccess");
            // View changes must run on the UI thread, so the update is posted through
            // runOnUiThread whatever thread this callback arrives on.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    container.removeAllViews();
                    container.addView(bannerLayout);
                    callback.onLoaded(position);
                }
            });
        }
    }

    @Override
    public void onBannerAdLoadFailed(IronSourceError error) {

        if (this.activity != null && !this.activity.isFinishing()) {
            PrefUtils.logEvent(activity, "ISBannerERROR");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A failure only reports the position; the container keeps whatever it showed
                    // before.
                    callback.onFailed(position);
                }
            });
        }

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
