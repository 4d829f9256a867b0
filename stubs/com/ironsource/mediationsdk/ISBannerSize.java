/*
 * Stand-in for the IronSource mediation SDK (not served here). Like the SDK in test mode: a load
 * fills unless a test sets IronSource.failLoads, a show reports opened, then closed. Only the
 * members the app calls.
 */
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);
    final int width;
    final int height;

    /**
     * Package-private here, so no custom size can be made, while the SDK's constructor is public.
     */
    ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
