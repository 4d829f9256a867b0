/*
 * Listens to a Facebook native ad for one slot and, on error, steps down to a Google
 * medium-rectangle banner or to IronSource. On load, it renders the native ad with the 300-height
 * template into the cleared container and reports the slot ready. On error, it checks that AdMob
 * banner impressions are allowed and that today's AdMob clicks are within the limit; if either
 * check fails, IronSource is loaded directly. Otherwise a MEDIUM_RECTANGLE AdView is built, and
 * its own load failure also falls through to IronSource.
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import app.util.AppUtils;

public class NativeAdFallbackListener implements NativeAdListener {
    public final Activity activity;
    public final int position;
    public final LinearLayout container;
    public final AdResultCallback callback;
    public final NativeAd nativeAd;

    public NativeAdFallbackListener(Activity activity,
                                    int position,
                                    LinearLayout container,
                                    AdResultCallback callback,
                                    NativeAd nativeAd) {
        this.activity = activity;
        this.position = position;
        this.container = container;
        this.callback = callback;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        container.removeAllViews();
        callback.onAdReady(position);
        // Renders the stored nativeAd field rather than the Ad argument, so the constructor must
        // receive the same object whose load reports here.
        View adView = NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_300);
        container.addView(adView);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Fall back to an AdMob banner when allowed, otherwise to IronSource
        if (!AppUtils.isBannerImpressionAllowed() || AppUtils.getIntPref(AppUtils.dailyClickedAdsKey(System.currentTimeMillis()), 0) > ItemAppSetting.getInstance().getMaxAdmobClickAds()) {
            AppUtils.loadIronSourceBanner(activity, position, container, callback);
            return;
        }

        final AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Same daily click counting as AdMobBannerListener: once the stored count passes
                // the limit, the banner is removed from the slot.
                AppUtils.putIntPref(
                        AppUtils.dailyClickedAdsKey(System.currentTimeMillis()),
                        AppUtils.getIntPref(AppUtils.dailyClickedAdsKey(System.currentTimeMillis()), 0) + 1);
                if (AppUtils.getIntPref(AppUtils.dailyClickedAdsKey(System.currentTimeMillis()), 0) > ItemAppSetting.getInstance().getMaxAdmobClickAds()){
                    container.removeAllViews();
                }
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A Google banner failure ends the chain at IronSource, which reports onAdFailed
                // itself if it also fails.
                AppUtils.loadIronSourceBanner(activity, position, container, callback);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                // Here the slot is reported ready before the view is added, and each successful
                // load also counts one banner impression for AppUtils's allowance check.
                callback.onAdReady(position);
                container.removeAllViews();
                container.addView(adView);
                AppUtils.incrementBannerImpressions();
            }
        });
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
