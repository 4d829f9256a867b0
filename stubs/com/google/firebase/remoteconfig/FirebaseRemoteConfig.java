/*
 * Stand-in for Firebase Remote Config (firebase-config is not served by any registry here).
 * Only the members the app calls. Values come from the defaults XML the app sets; a fetch
 * reaches no server and brings no new values.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> defaults = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        defaults.clear();
        defaults.putAll(DefaultsXmlParser.getDefaultsFromXml(FirebaseApp.getInstance().getApplicationContext(), resourceId));
        return Tasks.forResult(null);
    }

    /**
     * Never fetches: the task completes at once with false, so values stay the XML defaults, while
     * the SDK fetches from the server and activates the result.
     */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }
}
