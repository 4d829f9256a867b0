/*
 * Static helpers built on one SharedPreferences instance that init sets: typed get and put
 * wrappers, log-only event and exception reporting, dialogs, and per-day ad counters keyed by the
 * current day. The banner code picks a network chain by slot type and hands the container and
 * callback to listener classes that carry the chain on. The quota checks compare those day
 * counters with limits from the remote settings model.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;

import com.facebook.ads.NativeAd;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.AppSettingRemoteModel;
import com.fast.vpn.model.FirebaseRemoteConfigUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.ads.AcceptClickListener;
import app.ads.AdMobBannerListener;
import app.ads.AdResultCallback;
import app.ads.DeclineClickListener;
import app.ads.DialogCallback;
import app.ads.IronSourceBannerListener;
import app.ads.NativeAdFallbackListener;
import app.ads.NativeAdRenderListener;
import app.dialog.RatingSubmitListener;
import app.dialog.RatingVisibilityListener;
import app.vpn.pem.EncodedCertificate;
import app.vpn.pem.PemWriter;
import kiwivpn.connectip.ipchanger.unblocksites.R;

/**
 * The app's shared preferences, logging, dialogs, ad quotas and small helpers, all static. init
 * runs from the Application before any screen or service reads a preference.
 */
public final class AppUtils {
    public static final String TAG = "AppUtils";
    /** Settings are fetched again from onResume at most this often. */
    public static final long SETTINGS_REFRESH_MILLIS = 30 * 60 * 1000L;
    /**
     * Kept only in memory, so it starts at 0 in every new process and the first
     * shouldUpdateAppSettings call there returns true.
     */
    public static long lastSettingsUpdate = 0L;
    /**
     * Null until init runs; every get and put helper below dereferences it, so a call before init
     * throws NullPointerException.
     */
    public static SharedPreferences prefs;

    private AppUtils() {
    }

    public static void init(Context context) {
        // The application context is used so the static field never holds on to an Activity passed
        // in.
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getStringPref(String key, String def) {
        return prefs.getString(key, def);
    }

    public static void putStringPref(String key, String value) {
        // apply writes to disk in the background, while the new value can be read through prefs at
        // once; the other put helpers work the same way.
        prefs.edit().putString(key, value).apply();
    }

    public static int getIntPref(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static void putIntPref(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static long getLongPref(String key, long def) {
        return prefs.getLong(key, def);
    }

    public static void putLongPref(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /**
     * Records an app event in the log; analytics names allow at most 40 letters, digits and
     * underscores, so the name is cut to that form.
     */
    public static void logFirebaseEvent(Context context, String name) {
        // Every other character becomes an underscore and the result is cut to 40 characters, e.g.
        // Api Fail-a.b becomes Api_Fail_a_b; the context is not used.
        String event = name.replaceAll("[^A-Za-z0-9_]", "_");
        Log.i(TAG, "event " + (event.length() > 40 ? event.substring(0, 40) : event));
    }

    public static void logCrashlyticsException(Throwable throwable) {
        Log.e(TAG, "handled exception", throwable);
    }

    public static void logException(Exception exception) {
        logCrashlyticsException(exception);
    }

    /**
     * Records whether the settings call to one backend domain worked.
     */
    public static void logApiResult(Context context, String domain, boolean success, String detail) {
        // The event joins a fixed prefix with the domain, e.g. success on a.b.c logs
        // ApiSuccess_a_b_c after the character replacement.
        logFirebaseEvent(context, (success ? "ApiSuccess_" : "ApiFail_") + domain);
        Log.i(TAG, domain + (success ? " ok " : " failed ") + detail);
    }

    /**
     * The app's signing certificate as PEM text, or "" when the package has none.
     */
    public static String getCertificate(Context context) {
        try {
            // GET_SIGNATURES yields the signing certificates; an error such as a missing package
            // is logged and gives the same empty string.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            StringWriter out = new StringWriter();
            PemWriter writer = new PemWriter(out);
            // Each signature becomes its own CERTIFICATE block, written one after another in
            // signature order.
            for (Signature signature : info.signatures) {
                writer.writeCertificate(new EncodedCertificate("CERTIFICATE", signature.toByteArray()));
            }
            // Flushed so the writer's buffered text reaches the StringWriter before it is read.
            writer.flush();
            return out.toString();
        } catch (Exception e) {
            logCrashlyticsException(e);
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or a network that is not connected all
        // give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True at most once per SETTINGS_REFRESH_MILLIS: the home screens then fetch the settings again.
     */
    public static boolean shouldUpdateAppSettings() {
        long now = System.currentTimeMillis();
        // Measured from the last call that returned true, not the last call: a call 10 minutes
        // after a true result gives false and leaves the stamp unchanged.
        if (now - lastSettingsUpdate < SETTINGS_REFRESH_MILLIS) {
            return false;
        }
        lastSettingsUpdate = now;
        return true;
    }

    /** The country the backend domains are chosen by: the IP lookup's, else the carrier's. */
    public static String getCountryCode() {
        String code = getStringPref("PREF_COUNTRY_CODE", "");
        // When both preferences are empty, the result is the empty string.
        return code.isEmpty() ? getStringPref("PREF_CARRIER_COUNTRY_CODE", "") : code;
    }

    /** Device, system and app version with the user's IP and country, for sessions and pings. */
    public static String getDeviceInfo(String ip, String countryCode) {
        // The parts are joined with semicolons, and the app part is the fixed text app 33, not
        // read from the package.
        return Build.MANUFACTURER + " " + Build.MODEL + "; Android " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + "); app 33; " + ip + "; " + countryCode;
    }

    /** HH:mm:ss of a length of time, e.g. 3725000 ms gives 01:02:05. */
    public static String formatDuration(long millis) {
        // Negative lengths count as 0 and hours do not wrap at 24, so 90000000 ms gives 25:00:00.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(Math.max(0, millis));
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The day of a time, the prefix of that day's ad counters. */
    public static String formatDate(long millis) {
        // A new SimpleDateFormat is made on each call because one shared instance is not safe
        // across threads; the device's default time zone decides where a day starts.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(millis));
    }

    /** The key of the day's AdMob click counter. */
    public static String dailyClickedAdsKey(long millis) {
        // The key is the eight-digit day followed by _CLICKED_ADS, so each day's clicks are
        // counted apart.
        return formatDate(millis) + "_CLICKED_ADS";
    }

    private static boolean withinDailyImpressions(String counter, int limit) {
        // A day with no counter stored reads as 1, and the ad is allowed while the count is at
        // most the limit, e.g. limit 3 allows counts 1 to 3 and refuses 4; earlier days' counters
        // stay in the preferences.
        return getIntPref(formatDate(System.currentTimeMillis()) + counter, 1) <= limit;
    }

    public static boolean isInterstitialAllowed() {
        return withinDailyImpressions("_TODAY_IMPRESSION_INTERSTITIAL", remoteSettings().getAdmobImpressionInterstitial());
    }

    public static boolean isRewardAllowed() {
        return withinDailyImpressions("_TODAY_IMPRESSION_REWARD", remoteSettings().getAdmobImpressionReward());
    }

    public static boolean isBannerImpressionAllowed() {
        return withinDailyImpressions("_TODAY_IMPRESSION_BANNER", remoteSettings().getAdmobImpressionBanner());
    }

    public static void incrementBannerImpressions() {
        String key = formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_BANNER";
        // Uses the same default of 1 as the check, so the first call of a day stores 2.
        putIntPref(key, getIntPref(key, 1) + 1);
    }

    private static AppSettingRemoteModel remoteSettings() {
        return FirebaseRemoteConfigUtils.getInstance().getAppSettingRemoteModel();
    }

    /**
     * Loads a banner into the container in the order the slot's type gives: 1 and 3 AdMob first
     * (then a Facebook native ad, then IronSource), 4 and 6 a Facebook native ad then IronSource,
     * 5 IronSource only, -1 and 7 none; any other type a Facebook native ad, then AdMob, then
     * IronSource. AdMob is skipped once the day's impressions or clicks are used up. The callback
     * hears once whether an ad is shown or the chain gave up.
     */
    public static void showAdBanner(Activity activity, int type, LinearLayout container, AdResultCallback callback) {
        // AdMob is allowed only while the day's banner impressions are within the remote limit and
        // the day's click count, 0 when unset, is at most the maximum from the app settings.
        boolean admobAllowed = isBannerImpressionAllowed()
                && getIntPref(dailyClickedAdsKey(System.currentTimeMillis()), 0) <= ItemAppSetting.getInstance().getMaxAdmobClickAds();
        // These types get no ad: the callback hears onAdFailed at once, with the type as its slot.
        if (type == -1 || type == 7) {
            callback.onAdFailed(type);
        } else if (type == 5) {
            loadIronSourceBanner(activity, type, container, callback);
        } else if ((type == 1 || type == 3) && admobAllowed) {
            AdView adView = new AdView(activity);
            // A 300 by 250 medium rectangle; its listener gets the container, the view, the
            // callback and the type.
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId("YOUR_ADMOB_BANNER_AD_UNIT_ID");
            adView.setAdListener(new AdMobBannerListener(container, adView, callback, type, activity));
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            NativeAd nativeAd = new NativeAd(activity, "YOUR_FACEBOOK_NATIVE_PLACEMENT_ID");
            // Types 1, 3, 4 and 6 use the render listener, and every other type that reaches here
            // uses the fallback listener.
            nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                    .withAdListener(type == 4 || type == 6 || type == 1 || type == 3
                            ? new NativeAdRenderListener(activity, type, container, callback, nativeAd)
                            : new NativeAdFallbackListener(activity, type, container, callback, nativeAd))
                    .build());
        }
    }

    /** The last network of the banner chain. */
    public static void loadIronSourceBanner(Activity activity, int position, LinearLayout container, AdResultCallback callback) {
        // The position goes to the listener together with the container and callback, and loading
        // starts at once.
        IronSourceBannerLayout banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
        banner.setBannerListener(new IronSourceBannerListener(activity, container, banner, callback, position));
        IronSource.loadBanner(banner);
    }

    /** A question with OK and Cancel, answered through the callback's accept and decline. */
    public static void showConfirmDialog(Activity activity, String title, String message, DialogCallback callback) {
        // Button labels come from the platform's ok and cancel strings, so they follow the device
        // language.
        showColoredDialog(activity, title, message, activity.getString(android.R.string.ok), activity.getString(android.R.string.cancel), callback);
    }

    /** A question with the given button texts in the app's colours. */
    public static void showColoredDialog(Activity activity, String title, String message, String positive, String negative, DialogCallback callback) {
        // A null or finishing activity shows nothing, and the callback then hears neither answer.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new AcceptClickListener(callback))
                .setNegativeButton(negative, new DeclineClickListener(callback))
                .show();
        // Buttons are coloured only after show, because getButton returns null until the dialog
        // has been shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(activity, R.color.color_subtitle));
    }

    /** A notice with one OK button, which runs onOk. */
    public static void showMessageDialog(Activity activity, boolean cancelable, String title, String message, Runnable onOk) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // onOk must not be null; pressing OK runs it and the dialog closes on its own, and when
        // cancelable is true dismissing without OK never runs it.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onOk.run())
                .show();
    }

    /**
     * The star rating prompt: the buttons appear once the user rates, five stars go to the store,
     * fewer ask for a comment; either way PREF_RATEME is stored and the prompt stops.
     */
    public static void showRatingDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Inflated with no parent because the dialog supplies the window; the views are then found
        // by id.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_feedback, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        TextView title = view.findViewById(R.id.tvTitle);
        AppCompatRatingBar ratingBar = view.findViewById(R.id.ratingBar);
        EditText comment = view.findViewById(R.id.edtComment);
        Button ok = view.findViewById(R.id.btnOK);
        Button cancel = view.findViewById(R.id.btnCancel);
        title.setText(activity.getString(R.string.ratingme));
        // The comment box and the do-not-show checkbox start hidden.
        comment.setVisibility(View.GONE);
        view.findViewById(R.id.checkboxDoNotShow).setVisibility(View.GONE);
        ok.setText(activity.getString(R.string.submit));
        // INVISIBLE rather than GONE keeps the buttons' space in the layout, so the dialog does
        // not change size when they appear.
        ok.setVisibility(View.INVISIBLE);
        cancel.setVisibility(View.INVISIBLE);
        ratingBar.setOnRatingBarChangeListener(new RatingVisibilityListener(ok, cancel));
        ok.setOnClickListener(new RatingSubmitListener(ok, activity, ratingBar, dialog, comment, title));
        // Cancel only closes the prompt; nothing is stored here.
        cancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
