/*
 * Renders a Facebook native ad into a slot container once it loads, and hands the slot to the
 * IronSource banner loader when it fails. Unlike NativeAdFallbackListener, it never tries a Google
 * banner in between, so its error path needs no impression or click-limit check. The rendered ad
 * is the stored field, not the Ad argument, so the two must be the same object.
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

import app.util.AppUtils;

public class NativeAdRenderListener implements NativeAdListener {
    public final Activity activity;
    public final int position;
    public final LinearLayout container;
    public final AdResultCallback callback;
    public final NativeAd nativeAd;

    public NativeAdRenderListener(Activity activity,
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
        // Clearing first makes the 300-height native view the slot's only child, replacing any
        // placeholder or earlier ad.
        container.removeAllViews();
        callback.onAdReady(position);
        View adView = NativeAdView.render(activity, nativeAd, NativeAdView.Type.HEIGHT_300);
        container.addView(adView);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // IronSource reports readiness or failure for this slot through the same callback.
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
}
