/*
 * Stand-in for Facebook Audience Network: the served SDK needs Facebook's ad servers to fill, which
 * can't be reached here. Like the SDK in test mode: a load fills with a blank ad unless a test sets
 * AdSettings.failLoads, a show reports displayed, then dismissed. Only the members the app calls.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class NativeAdView {
    public enum Type {
        HEIGHT_300(300);

        final int height;

        Type(int height) {
            this.height = height;
        }
    }

    /** A blank placeholder of the native ad: the width it is given, its type's height in dp. */
    public static View render(Context context, NativeAd nativeAd, Type type) {
        // Draws only gray, not Audience Network's rendered template. The height is 300 dp times
        // density, for example 900 px at density 3, and is bounded by the height spec.
        View view = new View(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int height = (int) (type.height * getResources().getDisplayMetrics().density);
                setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
            }
        };
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }
}
