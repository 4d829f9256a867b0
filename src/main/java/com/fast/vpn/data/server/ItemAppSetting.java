/*
 * Holds the backend settings as public fields that Gson fills by name, read through getters
 * elsewhere, such as the home screen's update, warning and ad lookups. All callers share one
 * cached object that they reach only through getInstance. resetValues must be called after the
 * stored JSON changes, or the old values stay in use.
 */
package com.fast.vpn.data.server;

import com.fast.vpn.model.AppBlockModel;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.AppUtils;

/**
 * The backend's app settings, kept as JSON under PREF_APP_SETTING. getInstance parses that once;
 * resetValues makes the next call parse it again. Without stored settings every value is its default.
 */
public class ItemAppSetting {
    /**
     * The last parse result; null means the next getInstance parses the preference again.
     */
    private static ItemAppSetting instance;

    public int androidVersion;
    public int androidForceUpdate;
    public String androidMsgUpdate;
    public String androidMsgWarring;
    public int androidMsgWarringEnable;
    public String androidMsg;
    public String androidMarket;
    public long intervalShowFullAds;
    public int loadFullAdsFan;
    public int loadRewardAdmob;
    public int loadRewardFan;
    public int maxAdmobClickAds;
    /**
     * Ad values keyed by screen name; JSON holding null for a map makes Gson set it to null, which
     * the lookups below allow for.
     */
    public HashMap<String, Integer> mapBannerAds = new HashMap<>();
    public HashMap<String, Integer> mapFullScreeAds = new HashMap<>();
    public HashMap<String, Integer> mapRewardAds = new HashMap<>();
    public int ping;
    public String pingAddress;
    public int beforePacketTotal;
    public int afterPacketTotal;
    public int afterPingInterval;
    public int protocolType;
    public List<AppBlockModel> listAppBlock = new ArrayList<>();

    public static ItemAppSetting getInstance() {
        if (instance == null) {
            // Malformed JSON makes Gson throw, and an empty string makes it return null; both end
            // in a new default object, so getInstance never returns null.
            try {
                instance = new Gson().fromJson(AppUtils.getStringPref("PREF_APP_SETTING", ""), ItemAppSetting.class);
            } catch (Exception e) {
                instance = null;
            }
            if (instance == null) {
                instance = new ItemAppSetting();
            }
        }
        return instance;
    }

    public static void resetValues() {
        instance = null;
    }

    public int getAndroidVersion() {
        return androidVersion;
    }

    public int getAndroidForceUpdate() {
        return androidForceUpdate;
    }

    public String getAndroidMsgUpdate() {
        return androidMsgUpdate;
    }

    public String getAndroidMsgWarring() {
        return androidMsgWarring;
    }

    public int getAndroidMsgWarringEnable() {
        return androidMsgWarringEnable;
    }

    public String getAndroidMsg() {
        return androidMsg;
    }

    public String getAndroidMarket() {
        return androidMarket;
    }

    public long getIntervalShowFullAds() {
        return intervalShowFullAds;
    }

    public int getLoadFullAdsFan() {
        return loadFullAdsFan;
    }

    public int getLoadRewardAdmob() {
        return loadRewardAdmob;
    }

    public int getLoadRewardFan() {
        return loadRewardFan;
    }

    public int getMaxAdmobClickAds() {
        return maxAdmobClickAds;
    }

    /**
     * Returns the stored value when the key is present, else valueDefault;
     * getMapBannerAds("HomeFragment", 1) gives 1 when that key is missing. The two lookups below
     * work the same way.
     */
    public int getMapBannerAds(String key, int valueDefault) {
        return mapBannerAds != null && mapBannerAds.containsKey(key) ? mapBannerAds.get(key) : valueDefault;
    }

    public int getMapFullScreeAds(String key, int valueDefault) {
        return mapFullScreeAds != null && mapFullScreeAds.containsKey(key) ? mapFullScreeAds.get(key) : valueDefault;
    }

    public int getMapRewardAds(String key, int valueDefault) {
        return mapRewardAds != null && mapRewardAds.containsKey(key) ? mapRewardAds.get(key) : valueDefault;
    }

    public int getPing() {
        return ping;
    }

    public String getPingAddress() {
        return pingAddress;
    }

    public int getBeforePacketTotal() {
        return beforePacketTotal;
    }

    public int getAfterPacketTotal() {
        return afterPacketTotal;
    }

    public int getAfterPingInterval() {
        return afterPingInterval;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public List<AppBlockModel> getListAppBlock() {
        // Never returns null; when the list is missing the caller gets a new empty list, and
        // additions to it are not kept here.
        return listAppBlock == null ? new ArrayList<AppBlockModel>() : listAppBlock;
    }
}
