/*
 * Static text helpers plus a premium notice that shows a single OK dialog on the given activity
 * and needs no result from it.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import kiwivpn.connectip.ipchanger.unblocksites.R;

/**
 * String helpers and the premium prompt. normalize turns a country code or carrier name into a
 * value that is a legal push topic and HTTP header (letters, digits and -_.~% only).
 */
public class StringUtils {

    public static String normalize(String value) {
        // Every other character is removed rather than replaced, e.g. "Mobile Net 4G" becomes
        // "MobileNet4G" and accented letters vanish; a null value throws.
        return value.replaceAll("[^a-zA-Z0-9\\-_.~%]", "");
    }

    /** The part of the WireGuard key that the app adds to its resource string. */
    public String getKeyPart() {
        return "vpn";
    }

    /** Tells that the server is for premium users only. */
    public static void showPremiumDialog(Activity activity) {
        // A null or finishing activity gets no dialog.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.premium_title)
                .setMessage(R.string.premium_msg)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void openPremium(Context context) {
        // A context that is not an Activity, such as the application context, shows nothing.
        if (context instanceof Activity) {
            showPremiumDialog((Activity) context);
        }
    }
}
