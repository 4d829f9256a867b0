/*
 * Visibility is the only state the view keeps itself. loadAd shows the slot at the start, tries a
 * native ad, and otherwise hands the slot to AppUtils.showAdBanner, whose AdResultCallback shows
 * or hides it. destroy releases the ad views it finds before emptying the layout, and release only
 * forwards to destroy.
 */
package com.fast.vpn.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import app.ads.AdResultCallback;
import app.ads.NativeAdLoader;
import app.util.AppUtils;

/**
 * A large ad slot in the screens' layouts: it shows a native ad from the list loaded at the splash
 * while the day's native allowance lasts, else loads the banner chain for its type, and hides
 * itself when no network fills it.
 */
public class AdLargeView extends LinearLayout {

    /**
     * Both constructors set vertical orientation, so the slot behaves the same whether it is built
     * in code or inflated from XML.
     */
    public AdLargeView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public AdLargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void loadAd(Activity activity, int type) {
        // Made visible first, so a slot hidden by an earlier failure gets another chance; only
        // onAdFailed hides it again.
        setVisibility(View.VISIBLE);
        NativeAdLoader loader = NativeAdLoader.getInstance(activity);
        // When this check fails, or the poll returns null, control falls through to the banner
        // chain below.
        if (loader.canShowNativeAd()) {
            NativeAd nativeAd = loader.pollNativeAd();
            if (nativeAd != null) {
                NativeAdView view = new NativeAdView(activity);
                view.setNativeAd(nativeAd);
                // Old children are cleared before the native view goes in, so the slot never shows
                // two ads at once.
                removeAllViews();
                addView(view);
                // Returning here keeps the banner chain from also loading into this slot.
                return;
            }
        }
        // Children are not cleared on this path; the slot holds whatever showAdBanner adds to it.
        AppUtils.showAdBanner(activity, type, this, new AdResultCallback() {
            @Override
            public void onAdReady(int slot) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailed(int slot) {
                // GONE rather than INVISIBLE, so the empty slot takes no layout space.
                setVisibility(View.GONE);
            }
        });
    }

    /** Drops the loaded ad. */
    public void destroy() {
        // Each child is checked for AdView and then NativeAdView; any other child is only removed
        // below, with no destroy call.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof AdView) {
                ((AdView) getChildAt(i)).destroy();
            } else if (getChildAt(i) instanceof NativeAdView) {
                ((NativeAdView) getChildAt(i)).destroy();
            }
        }
        removeAllViews();
    }

    public void release() {
        destroy();
    }
}
