/*
 * Holds the app's remotely configured settings. FirebaseRemoteConfigUtils turns the "ItemSetting"
 * JSON into this class with a plain Gson, which matches JSON keys to field names exactly, so
 * renaming a field means its key is no longer read. Gson runs the no-arg constructor, so each
 * initializer below is the value kept when the JSON omits that key. Callers read values through
 * getters. The three keyed ad-map lookups and the per-country domain lookup return a
 * caller-supplied default when the key is absent.
 */
package com.fast.vpn.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppSettingRemoteModel {
    public int showFullAdsAfterConnected = 0;
    public int allowBypass = 1;
    /**
     * Written as 60 * 1000, so the default is 60000. A value from the JSON is stored as given,
     * with no multiplication applied.
     */
    public int intervalShowFullAds = 60 * 1000;
    public int loadFullAdsAdmob = 1;
    public int loadFullAdsFan = 0;
    public int showFullAdsStartup = 0;
    public int showExitApp = 1;
    /**
     * This is a boolean, unlike the int switches around it. Gson reads it from the JSON key
     * "isBackground", and both isBackground() and setBackground() use this field.
     */
    public boolean isBackground = false;
    public int androidVersion = 0;
    public int androidForceUpdate = 0;
    /**
     * The default text applies only when the JSON leaves the key out. An explicit JSON null writes
     * null into a String field, because Gson sets nulls on non-primitive fields.
     */
    public String androidMsgUpdate = "This version of VPN Vpn has expired.\nPlease go to the Google Play to update it.";
    public String androidMsgWarring = "";
    public int androidMsgWarringEnable = 0;
    public String androidMsg = "";
    public String androidMarket = "kiwivpn.connectip.ipchanger.unblocksites";
    public int logLevel = 3;
    public int showDisconnectDialog = 1;
    public int reloadAdfromForeGround = 1;
    public String androidShareLink = "";
    public String iosShareLink = "";
    /**
     * Looked up with getMapRewardAds(key, default). It starts empty, so every lookup returns the
     * caller's default until the JSON or setMapRewardAds supplies entries.
     */
    public HashMap<String, Integer> mapRewardAds = new HashMap<>();
    /**
     * Unlike the other strings it has no initializer, so it stays null unless the JSON or
     * setVoucherCode sets it.
     */
    public String voucherCode;
    public int xpoint = 2;
    public int retryAdmob = 0;
    public int retryFB = 2;
    public String saleMsg = "";
    public int timeLoadingAd = 1500;
    public int admobImpressionInterstitial = 6;
    public int admobImpressionBanner = 8;
    public int admobImpressionNative = 6;
    public int admobImpressionReward = 6;
    /**
     * Has no initializer, so it is 0 unless the JSON carries currentServerTime or
     * setCurrentServerTime is called.
     */
    public long currentServerTime;
    /**
     * Maps a country key to its domain list. getListDomainOrDefaultByCountry matches keys exactly,
     * so the case must agree with the caller's argument.
     */
    public HashMap<String, List<ItemDomain>> mapDomain = new HashMap<>();
    public List<ItemDomain> listDomain;
    public int loadIronSource = 1;
    public String commonShareMsg = "https://play.google.com/store/apps/details?id=kiwivpn.connectip.ipchanger.unblocksites \n\n";
    /**
     * Gson reads this from the upper-case JSON key BASE_URL, since the field name is the key.
     */
    public String BASE_URL = "https://backend.example";
    /**
     * The banner and full-screen maps behave like mapRewardAds, and each has its own keyed lookup
     * with a default.
     */
    public HashMap<String, Integer> mapBannerAds = new HashMap<>();
    public HashMap<String, Integer> mapFullScreeAds = new HashMap<>();

    /**
     * listDomain is created here rather than at its declaration. Because Gson runs this
     * constructor, the list starts empty and is replaced only when the JSON contains listDomain.
     */
    public AppSettingRemoteModel() {
        listDomain = new ArrayList<>();

    }

    public int getRetryAdmob() {
        return retryAdmob;
    }

    public int getRetryFB() {
        return retryFB;
    }

    public int getXpoint() {
        return xpoint;
    }

    public void setXpoint(int xpoint) {
        this.xpoint = xpoint;
    }

    /**
     * Returns the mapped value, or valueDefault when the key is absent. Example: with {"a": 3},
     * key "a" gives 3, and key "b" with default 5 gives 5. A key that is present but mapped to
     * null passes containsKey, and unboxing the null Integer then throws NullPointerException.
     */
    public int getMapRewardAds(String key, int valueDefault) {
        return getMapRewardAds().containsKey(key) ? getMapRewardAds().get(key) : valueDefault;
    }


    /**
     * Uses the same containsKey-then-get lookup as getMapRewardAds, on the banner map.
     */
    public int getMapBannerAds(String key, int valueDefault) {
        return getMapBannerAds().containsKey(key) ? getMapBannerAds().get(key) : valueDefault;
    }

    /**
     * Uses the same containsKey-then-get lookup, on the full-screen map.
     */
    public int getMapFullScreeAds(String key, int valueDefault) {
        return getMapFullScreeAds().containsKey(key) ? getMapFullScreeAds().get(key) : valueDefault;
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes to that map show up in
     * lookups.
     */
    public void setMapBannerAds(HashMap<String, Integer> mapBannerAds) {
        this.mapBannerAds = mapBannerAds;
    }

    public void setMapFullScreeAds(HashMap<String, Integer> mapFullScreeAds) {
        this.mapFullScreeAds = mapFullScreeAds;
    }

    public HashMap<String, Integer> getMapBannerAds() {
        return mapBannerAds;
    }

    public HashMap<String, Integer> getMapFullScreeAds() {
        return mapFullScreeAds;
    }

    public int getLoadIronSource() {
        return loadIronSource;
    }

    public void setLoadIronSource(int loadIronSource) {
        this.loadIronSource = loadIronSource;
    }

    /**
     * Returns the list mapped to country, otherwise defaultList. Example: with {"us": [d1]}, "us"
     * yields [d1], while "US" or "jp" yields defaultList. A country mapped to null yields null
     * rather than the default, because only containsKey is checked.
     */
    public List<ItemDomain> getListDomainOrDefaultByCountry(String country, List<ItemDomain> defaultList) {
        if (getMapDomain().containsKey(country)) {
            return getMapDomain().get(country);
        } else {
            return defaultList;
        }
    }

    public int getAdmobImpressionBanner() {
        return admobImpressionBanner;
    }

    public int getAdmobImpressionInterstitial() {
        return admobImpressionInterstitial;
    }

    public int getAdmobImpressionNative() {
        return admobImpressionNative;
    }

    public int getAdmobImpressionReward() {
        return admobImpressionReward;
    }

    public int getLoadFullAdsFan() {
        return loadFullAdsFan;
    }

    public void setLoadFullAdsFan(int loadFullAdsFan) {
        this.loadFullAdsFan = loadFullAdsFan;
    }

    public int getLoadFullAdsAdmob() {
        return loadFullAdsAdmob;
    }

    public void setLoadFullAdsAdmob(int loadFullAdsAdmob) {
        this.loadFullAdsAdmob = loadFullAdsAdmob;
    }

    /**
     * Creates an empty list when listDomain is null, for example after setListDomain(null) or a
     * JSON null, so this getter never returns null. Code that reads the field directly gets no
     * such guarantee.
     */
    public List<ItemDomain> getListDomain() {
        if (listDomain == null) {
            listDomain = new ArrayList<>();
        }
        return listDomain;
    }

    public void setListDomain(List<ItemDomain> listDomain) {
        this.listDomain = listDomain;
    }

    public int getTimeLoadingAd() {
        return timeLoadingAd;
    }

    public void setTimeLoadingAd(int timeLoadingAd) {
        this.timeLoadingAd = timeLoadingAd;
    }

    public String getSaleMsg() {
        return saleMsg;
    }

    public int getAllowBypass() {
        return allowBypass;
    }

    public HashMap<String, Integer> getMapRewardAds() {
        return mapRewardAds;
    }

    public String getVoucherCode() {
        return voucherCode;
    }

    public String getCommonShareMsg() {
        return commonShareMsg;
    }

    public void setCommonShareMsg(String commonShareMsg) {
        this.commonShareMsg = commonShareMsg;
    }

    public void setCurrentServerTime(long currentServerTime) {
        this.currentServerTime = currentServerTime;
    }

    public long getCurrentServerTime() {
        return currentServerTime;
    }

    public String getIosShareLink() {
        return iosShareLink;
    }

    public void setIosShareLink(String iosShareLink) {
        this.iosShareLink = iosShareLink;
    }

    public int getShowDisconnectDialog() {
        return showDisconnectDialog;
    }

    public void setShowDisconnectDialog(int showDisconnectDialog) {
        this.showDisconnectDialog = showDisconnectDialog;
    }

    public String getAndroidShareLink() {
        return androidShareLink;
    }

    public void setAndroidShareLink(String androidShareLink) {
        this.androidShareLink = androidShareLink;
    }

    public int getReloadAdfromForeGround() {
        return reloadAdfromForeGround;
    }

    public void setReloadAdfromForeGround(int reloadAdfromForeGround) {
        this.reloadAdfromForeGround = reloadAdfromForeGround;
    }

    public String getAndroidMsgWarring() {
        return androidMsgWarring;
    }

    public void setAndroidMsgWarring(String androidMsgWarring) {
        this.androidMsgWarring = androidMsgWarring;
    }

    public int getAndroidMsgWarringEnable() {
        return androidMsgWarringEnable;
    }

    public void setAndroidMsgWarringEnable(int androidMsgWarringEnable) {
        this.androidMsgWarringEnable = androidMsgWarringEnable;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public String getAndroidMarket() {
        return androidMarket;
    }

    public void setAndroidMarket(String androidMarket) {
        this.androidMarket = androidMarket;
    }

    public int getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    public int getAndroidForceUpdate() {
        return androidForceUpdate;
    }

    public void setAndroidForceUpdate(int androidForceUpdate) {
        this.androidForceUpdate = androidForceUpdate;
    }

    public String getAndroidMsgUpdate() {
        return androidMsgUpdate;
    }

    public void setAndroidMsgUpdate(String androidMsgUpdate) {
        this.androidMsgUpdate = androidMsgUpdate;
    }

    public String getAndroidMsg() {
        return androidMsg;
    }

    public void setAndroidMsg(String androidMsg) {
        this.androidMsg = androidMsg;
    }

    public boolean isBackground() {
        return isBackground;
    }

    public void setBackground(boolean background) {
        isBackground = background;
    }

    public int getShowExitApp() {
        return showExitApp;
    }

    public void setShowExitApp(int showExitApp) {
        this.showExitApp = showExitApp;
    }

    public int getShowFullAdsStartup() {
        return showFullAdsStartup;
    }

    public void setShowFullAdsStartup(int showFullAdsStartup) {
        this.showFullAdsStartup = showFullAdsStartup;
    }


    public void setAllowBypass(int allowBypass) {
        this.allowBypass = allowBypass;
    }

    public void setVoucherCode(String voucherCode) {
        this.voucherCode = voucherCode;
    }

    public int getShowFullAdsAfterConnected() {
        return showFullAdsAfterConnected;
    }

    public void setShowFullAdsAfterConnected(int showFullAdsAfterConnected) {
        this.showFullAdsAfterConnected = showFullAdsAfterConnected;
    }

    public int getIntervalShowFullAds() {
        return intervalShowFullAds;
    }

    public void setIntervalShowFullAds(int intervalShowFullAds) {
        this.intervalShowFullAds = intervalShowFullAds;
    }

    /**
     * Returns the live map. getListDomainOrDefaultByCountry reads through this getter.
     */
    public HashMap<String, List<ItemDomain>> getMapDomain() {
        return mapDomain;
    }

    public void setMapDomain(HashMap<String, List<ItemDomain>> mapDomain) {
        this.mapDomain = mapDomain;
    }

    public void setAdmobImpressionInterstitial(int admobImpressionInterstitial) {
        this.admobImpressionInterstitial = admobImpressionInterstitial;
    }

    public void setAdmobImpressionBanner(int admobImpressionBanner) {
        this.admobImpressionBanner = admobImpressionBanner;
    }

    public void setAdmobImpressionNative(int admobImpressionNative) {
        this.admobImpressionNative = admobImpressionNative;
    }

    public void setAdmobImpressionReward(int admobImpressionReward) {
        this.admobImpressionReward = admobImpressionReward;
    }

    public void setRetryAdmob(int retryAdmob) {
        this.retryAdmob = retryAdmob;
    }

    public void setRetryFB(int retryFB) {
        this.retryFB = retryFB;
    }

    public void setSaleMsg(String saleMsg) {
        this.saleMsg = saleMsg;
    }

    public void setMapRewardAds(HashMap<String, Integer> mapRewardAds) {
        this.mapRewardAds = mapRewardAds;
    }

}
