/*
 * Stand-in for the Google Mobile Ads SDK's native ad view (see MobileAds): a blank frame that
 * holds the ad it shows.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight((int) (250 * getResources().getDisplayMetrics().density));
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Only stores the ad, while the SDK's view also registers its asset views and starts
        // impression tracking.
        this.nativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void destroy() {
        nativeAd = null;
    }
}
