/*
 * Handles events of one AdMob banner that is meant for a given container and slot position. On
 * load it swaps the banner into the container and reports the position to the AdCallback. On
 * failure it tries a FAN native ad, and if that also fails it calls PrefUtils.loadFallbackAd with
 * the same container, position and callback. Closing the banner adds to the AdMob click counter,
 * which InterstitialAdManager also reads.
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
import com.facebook.ads.NativeAdListener;
import com.fast.vpn.data.server.ItemAppSetting;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdmobBannerListener extends AdListener {
    public final LinearLayout container;
    public final AdView adView;
    public final int position;
    public final ads.callbacks.AdCallback callback;
    public final Activity activity;

    public AdmobBannerListener(LinearLayout container, AdView adView, AdCallback callback, int position, Activity activity) {
        this.container = container;
        this.adView = adView;
        this.callback = callback;
        this.position = position;
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // Adds one to the counter stored under the key PrefUtils.getAdmobClickKey builds from the
        // current time, starting from 0 when the key is absent.
        PrefUtils.putInt(
                PrefUtils.getAdmobClickKey(System.currentTimeMillis()),
                PrefUtils.getInt(PrefUtils.getAdmobClickKey(System.currentTimeMillis()), 0) + 1
        );
        // Once the counter passes getMaxAdmobClickAds the banner is taken out, e.g. with a cap of
        // 2 the third close gives 3 > 2 and empties the container.
        if (PrefUtils.getInt(PrefUtils.getAdmobClickKey(System.currentTimeMillis()), 0) > ItemAppSetting.getInstance().getMaxAdmobClickAds()) {
            container.removeAllViews();
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // First fallback: a FAN native ad that renders into the same container this banner was
        // meant for.
        NativeAd nativeAd = new NativeAd(activity, "YOUR_FAN_NATIVE_PLACEMENT_ID");


        NativeAdListener nativeListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                // Clears whatever the container held before the rendered native view is added; the
                // callback is told first.
                container.removeAllViews();
                callback.onLoaded(position);
                View adView = com.facebook.ads.NativeAdView.render(activity, nativeAd, com.facebook.ads.NativeAdView.Type.HEIGHT_300);
                container.addView(adView);
            }

            @Override
            public void onError(Ad ad, AdError error) {
                // Second fallback, handed the same slot so it reports through the same callback.
                PrefUtils.loadFallbackAd(activity, position, container, callback);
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
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeListener).build());
        AdGate.suppress();
    }

    @Override
    public void onAdLoaded() {
        // Removing all views first also detaches adView if an earlier load already added it, since
        // addView rejects a view that still has a parent.
        container.removeAllViews();
        container.addView(adView);
        callback.onLoaded(position);
        PrefUtils.onAdmobBannerLoaded();
    }

    @Override
    public void onAdOpened() {
    }
}
