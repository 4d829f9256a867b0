/*
 * Places a loaded FAN native ad into a slot's container and reports the slot position. On failure
 * it passes the slot straight to PrefUtils.loadFallbackAd, with no AdMob step in between.
 */
package ads.callbacks;

import core.shared.base.util.prefs.PrefUtils;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

public class NativeAdViewListener implements NativeAdListener {
    public final Activity activity;
    public final int position;
    public final LinearLayout container;
    public final NativeAd nativeAd;
    public final ads.callbacks.AdCallback callback;

    public NativeAdViewListener(Activity activity, int position, LinearLayout container, AdCallback callback, NativeAd nativeAd) {
        this.activity = activity;
        this.position = position;
        this.container = container;
        this.callback = callback;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Old content is cleared first so only this native view remains; the callback is told
        // before the view is added.
        container.removeAllViews();
        callback.onLoaded(position);
        View adView = com.facebook.ads.NativeAdView.render(activity, nativeAd, com.facebook.ads.NativeAdView.Type.HEIGHT_300);
        container.addView(adView);
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // The same activity, position, container and callback are passed on, so the fallback fills
        // and reports the same slot.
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
}
