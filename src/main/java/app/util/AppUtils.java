package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.StringWriter;

import app.vpn.pem.EncodedCertificate;
import app.vpn.pem.PemWriter;

/**
 * The app's shared preferences, logging and small helpers, all static. init runs from the
 * Application before any screen or service reads a preference.
 */
public final class AppUtils {
    public static final String TAG = "AppUtils";
    public static SharedPreferences prefs;

    private AppUtils() {
    }

    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getStringPref(String key, String def) {
        return prefs.getString(key, def);
    }

    public static void putStringPref(String key, String value) {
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
        logFirebaseEvent(context, (success ? "ApiSuccess_" : "ApiFail_") + domain);
        Log.i(TAG, domain + (success ? " ok " : " failed ") + detail);
    }

    /**
     * The boxed form of a primitive class, any other class as it is (what Gson's
     * fromJson(String, Class) casts its result with).
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> wrapPrimitiveType(Class<T> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return (Class<T>) Integer.class;
        if (type == long.class) return (Class<T>) Long.class;
        if (type == boolean.class) return (Class<T>) Boolean.class;
        if (type == double.class) return (Class<T>) Double.class;
        if (type == float.class) return (Class<T>) Float.class;
        if (type == short.class) return (Class<T>) Short.class;
        if (type == byte.class) return (Class<T>) Byte.class;
        if (type == char.class) return (Class<T>) Character.class;
        return (Class<T>) Void.class;
    }

    public static <T> Class<T> toBoxedClass(Class<T> type) {
        return wrapPrimitiveType(type);
    }

    /**
     * The app's signing certificate as PEM text, or "" when the package has none.
     */
    public static String getCertificate(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            StringWriter out = new StringWriter();
            PemWriter writer = new PemWriter(out);
            for (Signature signature : info.signatures) {
                writer.writeCertificate(new EncodedCertificate("CERTIFICATE", signature.toByteArray()));
            }
            writer.flush();
            return out.toString();
        } catch (Exception e) {
            logCrashlyticsException(e);
            return "";
        }
    }
}
