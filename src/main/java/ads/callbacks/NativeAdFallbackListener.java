/*
 * Watches a FAN native ad for one slot and, when it fails, tries an AdMob medium-rectangle banner
 * before handing over to PrefUtils.loadFallbackAd. When either network succeeds, the container is
 * cleared, the new ad view is added and the AdCallback gets the slot position. The AdMob step only
 * runs while AdMob banners are enabled and the shared click counter is within getMaxAdmobClickAds.
 * Closing the AdMob banner adds to that counter.
 */
package ads.callbacks;

import HK.AdGate;

import core.shared.base.util.prefs.PrefUtils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.fast.vpn.data.server.ItemAppSetting;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class NativeAdFallbackListener implements com.facebook.ads.NativeAdListener {

    public final Activity activity;
    public final int position;
    public final LinearLayout container;
    public final com.facebook.ads.NativeAd nativeAd;
    public final ads.callbacks.AdCallback callback;

    public NativeAdFallbackListener(Activity activity, int position, LinearLayout container, AdCallback callback, NativeAd nativeAd) {
        this.activity = activity;
        this.position = position;
        this.container = container;
        this.callback = callback;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The native ad passed to the constructor is the one this listener watches, so it is
        // rendered directly with the fixed-height template.
        container.removeAllViews();
        callback.onLoaded(position);
        View adView = com.facebook.ads.NativeAdView.render(activity, nativeAd, com.facebook.ads.NativeAdView.Type.HEIGHT_300);
        container.addView(adView);

    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Both conditions are needed: e.g. with banners enabled, a cap of 3 and a count of 4, the
        // AdMob step is skipped and the generic fallback runs at once.
        if (PrefUtils.isAdmobBannerEnabled() && PrefUtils.getInt(PrefUtils.getAdmobClickKey(System.currentTimeMillis()), 0) <= ItemAppSetting.getInstance().getMaxAdmobClickAds()) {
            AdView adView = new AdView(activity);
            // MEDIUM_RECTANGLE is the standard 300x250 banner size.
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId("Jq3pMJ3");
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            AdGate.suppress();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Each close adds one to the counter; once it passes the cap the banner is
                    // removed, and later onError calls skip AdMob while the counter stays above
                    // the cap.
                    PrefUtils.putInt(PrefUtils.getAdmobClickKey(System.currentTimeMillis()), PrefUtils.getInt(PrefUtils.getAdmobClickKey(System.currentTimeMillis()), 0) + 1);
                    if (PrefUtils.getInt(PrefUtils.getAdmobClickKey(System.currentTimeMillis()), 0) > ItemAppSetting.getInstance().getMaxAdmobClickAds()) {
                        container.removeAllViews();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A failed AdMob banner hands the slot to the generic fallback, the same as
                    // the else branch.
                    PrefUtils.loadFallbackAd(activity, position, container, callback);
                }

                @Override
                public void onAdLoaded() {
                    // Unlike the native path, the callback is told before the container is cleared
                    // and the banner is added.
                    callback.onLoaded(position);
                    container.removeAllViews();
                    container.addView(adView);
                    PrefUtils.onAdmobBannerLoaded();
                }

                @Override
                public void onAdOpened() {

                }
            });
        } else {
            PrefUtils.loadFallbackAd(activity, position, container, callback);
        }

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }
}
