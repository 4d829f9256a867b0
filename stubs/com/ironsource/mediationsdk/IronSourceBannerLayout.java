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

    public IronSourceBannerLayout(Activity activity) {
        super(activity);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
