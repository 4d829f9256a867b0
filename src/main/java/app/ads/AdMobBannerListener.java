/*
 * Listens to a Google Mobile Ads banner that fills one LinearLayout slot, and chains fallbacks
 * when it fails. On load, the banner replaces whatever the container held, the callback is told
 * the slot number and a banner impression is counted. On load failure, a Facebook native ad is
 * requested for the same slot. If that also errors, the AppUtils IronSource banner loader takes
 * over with the same container and callback. Closing the ad bumps a per-day click counter kept in
 * preferences, which the other ad classes check against the same limit.
 */
package app.ads;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.fast.vpn.data.server.ItemAppSetting;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.util.AppUtils;

public class AdMobBannerListener extends AdListener {
    public final LinearLayout container;
    public final AdView adView;
    public final AdResultCallback callback;
    /**
     * Slot index handed back through AdResultCallback so a caller with several ad slots can tell
     * which one finished.
     */
    public final int position;
    public final Activity activity;

    public AdMobBannerListener(LinearLayout container,
                               AdView adView,
                               AdResultCallback callback,
                               int position,
                               Activity activity) {
        this.container = container;
        this.adView = adView;
        this.callback = callback;
        this.position = position;
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Count today's clicks and drop the banner once the daily limit is exceeded
        AppUtils.putIntPref(
                AppUtils.dailyClickedAdsKey(System.currentTimeMillis()),
                AppUtils.getIntPref(AppUtils.dailyClickedAdsKey(System.currentTimeMillis()), 0) + 1);
        // The count is read again after the write. With a limit of 2, the third close stores 3,
        // which is greater than 2, so the banner is removed from the slot rather than left
        // visible.
        if (AppUtils.getIntPref(AppUtils.dailyClickedAdsKey(System.currentTimeMillis()), 0) > ItemAppSetting.getInstance().getMaxAdmobClickAds()){
            container.removeAllViews();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // A new native ad is built on each banner failure. Its listener below captures both the ad
        // and this object's container, callback and slot.
        final NativeAd nativeAd = new NativeAd(activity, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
        NativeAdListener listener = new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Clearing first drops the failed banner or any older content, so the rendered
                // native view becomes the slot's only child.
                container.removeAllViews();
                callback.onAdReady(position);
                View adView = NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_300);
                container.addView(adView);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                AppUtils.loadIronSourceBanner(activity, position, container, callback);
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
        };

        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build());
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
        // An Android view that already has a parent can't be added again. If this fires a second
        // time for the same banner, removeAllViews detaches adView before it is re-added.
        container.removeAllViews();
        container.addView(adView);
        callback.onAdReady(position);
        AppUtils.incrementBannerImpressions();
    }
}
