/*
 * Wraps FirebaseRemoteConfig in a lazily created singleton that uses Gson to turn two JSON string
 * parameters into objects. "ItemSetting" becomes an AppSettingRemoteModel, and "ListServer"
 * becomes a server list plus a user model. getInstance sets a minimum fetch interval and the XML
 * defaults. fetchAndActivate reparses both parameters after a successful fetch. The getters parse
 * on demand from the active config and fall back to the bundled XML defaults when that yields
 * nothing. All parse results are cached in instance fields that every caller shares.
 */
package com.fast.vpn.model;

import androidx.annotation.NonNull;

import com.fast.vpn.FastVpnApplication;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class FirebaseRemoteConfigUtils {

    static {
        System.loadLibrary("native-lib");
    }
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    public Gson gson = new Gson();
    public List<ServerModel> listServer = new ArrayList<>();
    public UserModel userModel;
    public static FirebaseRemoteConfigUtils instance;
    public AppSettingRemoteModel appSettingRemoteModel;

    public FirebaseRemoteConfigUtils() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
    }

    public static void resetValues() {
    }

    /**
     * Creates the shared instance on the first call and runs initData once for it. Later calls
     * return the same object along with its cached parse results.
     */
    public static FirebaseRemoteConfigUtils getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfigUtils();
            instance.initData();
        }
        return instance;
    }

    private void initData() {
        // Remote Config will fetch from the server at most once every 5 * 60 = 300 seconds.
        FirebaseRemoteConfigSettings configSettings =
                new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(5 * 60)
                        .build();
        // Both calls return tasks that are not awaited here.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

    }

    // Reads a value from the bundled remote config defaults.
    private String getDataFromXML(String key) {
        // Parses the defaults XML on every call. A missing key returns "{}". For ItemSetting that
        // produces a model holding every field default. For ListServer it leaves data null, so
        // parserListServer's loop throws and the server list stays empty.
        Map map = DefaultsXmlParser.getDefaultsFromXml(FastVpnApplication.context, R.xml.remote_config_defaults);
        if (map.containsKey(key)) {
            return (String) map.get(key);
        }
        return "{}";
    }

    /**
     * Any parse exception is swallowed, and appSettingRemoteModel keeps its previous value.
     */
    private void parserSettingModel(String data) {
        try {
            appSettingRemoteModel = gson.fromJson(data, AppSettingRemoteModel.class);
        } catch (Exception e) {

        }
    }

    // Config template used when the server list carries none.
    public native String getDefaultConfig();

    /**
     * The order of steps matters. userModel is set before the list is cleared, and servers are
     * added only after every one has its config. So any exception, such as null data or a null
     * country code, leaves userModel updated but listServer empty.
     */
    private void parserListServer(String data) {
        try {

            ResponseRemoteServer responseRemoteServer = gson.fromJson(data, ResponseRemoteServer.class);
            userModel = responseRemoteServer.getUserModel();
            listServer.clear();
            String configData = responseRemoteServer.getConfigData();
            // A null or empty configData falls back to the native template.
            if (configData == null) {
                configData = getDefaultConfig();
            } else if (configData.isEmpty()) {
                configData = getDefaultConfig();
            }
            for (ServerModel serverModel : responseRemoteServer.getData()) {
                // Example: country code "US" becomes "us", so each "#subdomain#" in the template
                // is replaced with "us". toLowerCase uses the default locale.
                String code = serverModel.getCountryCode().toLowerCase();
                serverModel.setConfigData(configData.replace("#subdomain#", code));
            }
            listServer.addAll(responseRemoteServer.getData());
        } catch (Exception e) {

        }
    }

    /**
     * Parses both parameters on every successful completion, whether or not new values were
     * activated. A failed task leaves the cached models as they were.
     */
    public void fetchAndActivate() {

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(

                        new OnCompleteListener<Boolean>() {

                            @Override
                            public void onComplete(@NonNull Task<Boolean> task) {
                                if (task.isSuccessful()) {
                                    boolean updated = task.getResult();
                                    String strSetting = mFirebaseRemoteConfig.getString("ItemSetting");
                                    // getString returns an empty string for an unknown key, so
                                    // this check skips parsing rather than clearing the model.
                                    if (strSetting != null && !strSetting.isEmpty()) {
                                        parserSettingModel(strSetting);
                                    }
                                    String strServer = mFirebaseRemoteConfig.getString("ListServer");
                                    if (strServer != null && !strServer.isEmpty()) {
                                        parserListServer(strServer);
                                    }
                                }

                            }

                        });
    }

    /**
     * Tries the active config first and then the bundled XML. It can still return null if both
     * strings fail to parse.
     */
    public AppSettingRemoteModel getAppSettingRemoteModel() {
        if (appSettingRemoteModel == null) {
            String strSetting = mFirebaseRemoteConfig.getString("ItemSetting");
            if (strSetting != null && !strSetting.isEmpty()) {
                parserSettingModel(strSetting);
            }
        }
        if (appSettingRemoteModel == null) {
            parserSettingModel(getDataFromXML("ItemSetting"));
        }
        return appSettingRemoteModel;
    }

    /**
     * Returns the live cached list. The parse steps run only while the list is empty.
     */
    public List<ServerModel> getListServer() {
        if (listServer.size() == 0) {
            String strServer = mFirebaseRemoteConfig.getString("ListServer");
            if (strServer != null && !strServer.isEmpty()) {
                parserListServer(strServer);
            }
        }
        if (listServer.size() == 0) {
            parserListServer(getDataFromXML("ListServer"));
        }
        return listServer;
    }

    /**
     * Parsing ListServer here also refills listServer. It reparses whenever userModel is null,
     * even if servers are already cached.
     */
    public UserModel getUserModel() {
        if (userModel == null) {
            String strServer = mFirebaseRemoteConfig.getString("ListServer");
            if (strServer != null && !strServer.isEmpty()) {
                parserListServer(strServer);
            }
        }
        if (userModel == null) {
            parserListServer(getDataFromXML("ListServer"));
        }
        return userModel;
    }

}
