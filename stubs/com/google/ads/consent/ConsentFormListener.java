/*
 * Stand-in for Google's consent library (not served here). Its answers come from settings, not a
 * server: the system property consent.inEea ("true" puts the device in the EEA) and
 * consent.status (UNKNOWN, PERSONALIZED or NON_PERSONALIZED; UNKNOWN when unset). Only the members
 * the app calls.
 */
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
