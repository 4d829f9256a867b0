/*
 * Stand-in for Google's consent library (not served here). Its answers come from settings, not a
 * server: the system property consent.inEea ("true" puts the device in the EEA) and
 * consent.status (UNKNOWN, PERSONALIZED or NON_PERSONALIZED; UNKNOWN when unset). Only the members
 * the app calls.
 */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static ConsentInformation instance;
    private ConsentStatus consentStatus;

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return Boolean.parseBoolean(System.getProperty("consent.inEea", "false"));
    }

    /**
     * Ignores publisherIds, which Google's library sends to its server, and does not store the
     * status it reports; an unknown consent.status makes valueOf throw.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        ConsentStatus status = ConsentStatus.valueOf(System.getProperty("consent.status", "UNKNOWN"));
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(status));
    }

    public void setConsentStatus(ConsentStatus consentStatus) {
        this.consentStatus = consentStatus;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus == null ? ConsentStatus.UNKNOWN : consentStatus;
    }
}
