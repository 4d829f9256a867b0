/*
 * Manages two native-ad sources: a single Facebook ad and a queue of Google Mobile Ads native ads,
 * with one object acting as listener for both SDKs. loadFacebookNativeAd sets nativeAdLoading,
 * which onAdLoaded(Ad) or the fifth straight onError clears, and each logged impression starts
 * loading a replacement. loadNativeAdList requests one Google ad into loadedAds, and pollNativeAd
 * hands ads out oldest first, refilling once the queue empties. Shown ads and clicks are counted
 * in date-keyed preferences, and canShowNativeAd checks both counts against configured limits.
 * getInstance keeps one shared object holding the first context passed.
 */
package app.ads;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.FirebaseRemoteConfigUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader extends AdListener implements NativeAdListener {
    /**
     * True from loadFacebookNativeAd until onAdLoaded(Ad) or the fifth consecutive onError; while
     * true, the Facebook ad is reported as not available.
     */
    public boolean nativeAdLoading = false;
    /**
     * Set when a Google request starts; cleared in onNativeAdLoaded once the loader stops loading,
     * or in onAdFailedToLoad. While set, canShowNativeAd and pollNativeAd refuse.
     */
    public boolean listAdLoading = false;
    /**
     * Consecutive Facebook load errors, reset on success or after the fifth error.
     */
    public int adFailureCount = 0;
    public int listLoadFailures = 0;
    public AdLoader adLoader;
    public com.facebook.ads.NativeAd nativeAd;
    /**
     * pollNativeAd removes from index 0, so ads are served in arrival order.
     */
    public List<com.google.android.gms.ads.nativead.NativeAd> loadedAds = new ArrayList<>();
    /**
     * Created lazily by getInstance; later calls ignore their context argument.
     */
    public static NativeAdLoader instance;
    public Context context;

    public static NativeAdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new NativeAdLoader(context);
        }
        return instance;
    }

    public NativeAdLoader(Context context) {
        this.context = context;
        // Registers device hashes with the Facebook ads SDK so those devices receive test ads.
        AdSettings.addTestDevice("TEST_DEVICE_HASH_1");
        AdSettings.addTestDevice("TEST_DEVICE_HASH_2");
        AdSettings.addTestDevice("TEST_DEVICE_HASH_3");
    }

    /**
     * Ready only when no Facebook load is in flight and the current ad reports isAdLoaded.
     */
    public boolean isNativeAdReady() {
        if (nativeAdLoading) return false;
        NativeAdBase ad = nativeAd;
        return ad != null && ad.isAdLoaded();
    }

    /**
     * Returns false when today's click count is above the configured maximum (equal still passes),
     * while a Google load runs, or when the queue is empty. Otherwise it compares today's
     * impression count with the remote limit. The count defaults to 1, so a day with no polls
     * reads 1. Example: with limit 3 and a stored 3 it returns true; the next poll stores 4, and
     * it then returns false.
     */
    public boolean canShowNativeAd() {
        if (AppUtils.getIntPref(AppUtils.dailyClickedAdsKey(System.currentTimeMillis()), 0) > ItemAppSetting.getInstance().getMaxAdmobClickAds()) {
            return false;
        }
        if (listAdLoading) return false;
        if (loadedAds.size() > 0) {
            int impression = AppUtils.getIntPref(AppUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_NATIVE", 1);
            FirebaseRemoteConfigUtils.getInstance().getAppSettingRemoteModel().getAdmobImpressionNative();
            AppUtils.formatDate(System.currentTimeMillis());
            boolean conditionInter = impression <= FirebaseRemoteConfigUtils.getInstance().getAppSettingRemoteModel().getAdmobImpressionNative();
            if (conditionInter) return true;
        }
        return false;
    }
 
    /**
     * Removes and returns the oldest queued ad, or null while loading or when the queue is empty,
     * in which case it starts a load. Taking the last ad also starts a refill.
     */
    public com.google.android.gms.ads.nativead.NativeAd pollNativeAd() {
        if (listAdLoading) return null;
        if (loadedAds.size() > 0) {
            com.google.android.gms.ads.nativead.NativeAd nativeAd = loadedAds.get(0);
            loadedAds.remove(0);
            if (loadedAds.size() == 0) {
                loadNativeAdList();
            }
            // The key is the formatted current date plus a suffix, so the count restarts with each
            // new date string. With the default of 1, the first poll of a day stores 2.
            int impression = AppUtils.getIntPref(AppUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_NATIVE", 1);
            AppUtils.putIntPref(AppUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_NATIVE", impression + 1);
            return nativeAd;
        } else {
            loadNativeAdList();
            return null;
        }
    }

    public com.facebook.ads.NativeAd getNativeAd() {
        if (nativeAdLoading) return null;
        return nativeAd;
    }

    /**
     * Each call replaces adLoader with a new loader asking for one ad. Passing this as AdListener
     * routes failures and clicks to onAdFailedToLoad and onAdClicked.
     */
    public void loadNativeAdList() {
        AdLoader.Builder builder = new AdLoader.Builder(context, "ADMOB_NATIVE_AD_UNIT_ID");
        adLoader = builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(@NonNull com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                // The ad is queued only when the loader no longer reports loading, and
                // listAdLoading mirrors that state so pollNativeAd and canShowNativeAd stop
                // refusing.
                if (!adLoader.isLoading()) {
                    loadedAds.add(nativeAd);
                }
                listAdLoading = adLoader.isLoading();
            }
        }).withAdListener(this)
                .build();
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAds(adRequest, 1);
        listAdLoading = true;
    }

    /**
     * Replaces nativeAd with a new instance before loading, so getNativeAd returns null until
     * onAdLoaded(Ad) clears the flag.
     */
    public void loadFacebookNativeAd() {
        nativeAdLoading = true;
        nativeAd = new com.facebook.ads.NativeAd(context, "FACEBOOK_NATIVE_PLACEMENT_ID");
        nativeAd.loadAd(nativeAd.buildLoadAdConfig()
                .withAdListener(this)
                        .build()
        );
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Once the current Facebook ad logs an impression, a replacement starts loading for the
        // next caller.
        loadFacebookNativeAd();
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // Google ad clicks increment today's click counter, which canShowNativeAd compares with
        // the configured maximum.
        AppUtils.putIntPref(AppUtils.dailyClickedAdsKey(System.currentTimeMillis()), AppUtils.getIntPref(AppUtils.dailyClickedAdsKey(System.currentTimeMillis()), 0) + 1);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
    }

    /**
     * Google load failure: in this branch it clears listAdLoading so callers are no longer
     * blocked, and it resets the failure counter.
     */
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        loadAdError.getCode();
        listLoadFailures++;
        if (listLoadFailures < 0) {
            loadNativeAdList();
        } else {
            listAdLoading = false;
            listLoadFailures = 0;
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    /**
     * Facebook load success clears the error count and the loading flag. nativeAd is kept only
     * when it is the same object this callback reports; otherwise it is set to null.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        adFailureCount = 0;
        nativeAdLoading = false;
        if (nativeAd != null && nativeAd == ad) {
        } else {
            nativeAd = null;
        }
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
    }

    /**
     * Facebook load error: a fresh load starts until five consecutive errors are counted. Example:
     * errors 1 to 4 each call loadFacebookNativeAd; the fifth sets nativeAdLoading false and
     * adFailureCount back to 0.
     */
    @Override
    public void onError(Ad ad, AdError adError) {
        adError.getErrorMessage();
        adFailureCount++;
        if (adFailureCount < 5) {
            loadFacebookNativeAd();
        } else {
            nativeAdLoading = false;
            adFailureCount = 0;
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Google load success resets the failure counter used by onAdFailedToLoad.
        listLoadFailures = 0;
    }
}
