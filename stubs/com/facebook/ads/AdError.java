/*
 * Stand-in for Facebook Audience Network: the served SDK needs Facebook's ad servers to fill, which
 * can't be reached here. Like the SDK in test mode: a load fills with a blank ad unless a test sets
 * AdSettings.failLoads, a show reports displayed, then dismissed. Only the members the app calls.
 */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError(1001, "No fill");
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
