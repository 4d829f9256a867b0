/*
 * Stand-in for Google's consent library (not served here). Its answers come from settings, not a
 * server: the system property consent.inEea ("true" puts the device in the EEA) and
 * consent.status (UNKNOWN, PERSONALIZED or NON_PERSONALIZED; UNKNOWN when unset). Only the members
 * the app calls.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private AlertDialog dialog;

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
    }

    /**
     * Never fetches Google's web form: onConsentFormLoaded is posted to the main looper, and
     * onConsentFormError is never called here.
     */
    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onConsentFormLoaded();
        });
    }

    /** A plain dialog with the choices the form offers. */
    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setTitle("Consent")
                .setMessage("Personalised ads? Privacy policy: " + privacyUrl)
                .setPositiveButton("Yes", (d, w) -> close(ConsentStatus.PERSONALIZED))
                .setNegativeButton("No", (d, w) -> close(ConsentStatus.NON_PERSONALIZED))
                .show();
        if (listener != null) listener.onConsentFormOpened();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private void close(ConsentStatus status) {
        ConsentInformation.getInstance(context).setConsentStatus(status);
        // userPrefersAdFree is always false here, since no ad-free choice is offered.
        if (listener != null) listener.onConsentFormClosed(status, false);
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * These options return this unchanged: the dialog offers Yes and No whatever is asked for,
         * unlike Google's form.
         */
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public Builder withAdFreeOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
