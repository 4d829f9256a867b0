/*
 * Stand-in for the IronSource mediation SDK (not served here). Like the SDK in test mode: a load
 * fills unless a test sets IronSource.failLoads, a show reports opened, then closed. Only the
 * members the app calls.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends FrameLayout {
    BannerListener listener;

    /** Measures to its banner size in dp, as the SDK's layout does. */
    public IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        setBackgroundColor(Color.LTGRAY);
        float density = activity.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.width * density));
        setMinimumHeight((int) (size.height * density));
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
