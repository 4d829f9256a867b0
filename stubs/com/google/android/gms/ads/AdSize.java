/*
 * Stand-in for the Google Mobile Ads SDK (the version the app calls is not served here). It behaves
 * like the SDK in test mode: a load fills with a blank ad unless a test sets MobileAds.failLoads,
 * a show reports shown, then closed. Only the members the app calls.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    /**
     * The SDK's AdSize gives its size through getWidth() and getHeight(), not through public
     * fields.
     */
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
