/*
 * Keeps a process-wide cache of native ads from two libraries: Google Mobile Ads native ads queued
 * in admobAds, and a single Facebook Audience Network ad in fanAd. The one instance serves as both
 * the Google AdListener and the Facebook NativeAdListener, so load callbacks from either update
 * the same flags. Callers check canShowAd and then take an ad with pollAdmobAd, which removes it
 * from the queue, counts the day's impression in PrefUtils and starts a new load once the queue is
 * empty. Google clicks are counted per day and cap further showing.
 */
package ads.callbacks;

import HK.AdGate;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.FirebaseRemoteConfigUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

import app.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeAdLoader extends AdListener implements NativeAdListener {

    /**
     * Set on the first getInstance call and kept for the process; Context arguments passed to
     * later calls are ignored.
     */
    public static NativeAdLoader instance;
    public NativeAd fanAd;
    public AdLoader adLoader;
    /**
     * Facebook load errors in a row; reset to 0 by a successful load or after the fifth error.
     */
    public int fanErrorCount = 0;
    /**
     * True from loadFanAd until that load succeeds or the error retries give up; while it is set,
     * getFanAd returns null and isFanAdReady returns false.
     */
    public boolean fanAdPending = false;
    public int admobRetryCount = 0;
    /**
     * Set when a Google load starts and cleared when an ad arrives (unless AdGate reports blocked)
     * or the load fails; while true, canShowAd is false and pollAdmobAd returns null.
     */
    public boolean admobLoading = false;
    /**
     * Queue of loaded Google native ads: the load callback appends, and pollAdmobAd takes from
     * index 0, oldest first.
     */
    public List<com.google.android.gms.ads.nativead.NativeAd> admobAds = new ArrayList<>();
    public Context context;

    /**
     * Registers three Facebook test device hashes; the context is kept for building loaders and ad
     * objects later.
     */
    public NativeAdLoader(Context context) {
        this.context = context;
        AdSettings.addTestDevice("37f63c65-570c-493b-8d46-1ee9f54beae0");
        AdSettings.addTestDevice("939d1ea8-f127-437f-ad7b-78fb972643a1");
        AdSettings.addTestDevice("f049428a-5327-4368-b144-72f71c4b350f");
    }

    /**
     * Lazily builds the single instance with the first context passed; every later call returns
     * that same instance.
     */
    public static NativeAdLoader getInstance(Context context) {
        if (instance == null) {
            instance = new NativeAdLoader(context);
        }

        return instance;
    }

    /**
     * Allows showing only when today's click count is within the configured maximum, no Google
     * load is running and at least one ad is queued; after that, today's impression count must not
     * exceed the remote-config limit. With a click maximum of 3, a count of 3 still passes and 4
     * blocks.
     */
    public boolean canShowAd() {
        int click = PrefUtils.getInt(PrefUtils.dayStamp(System.currentTimeMillis()), 0);
        if (click > ItemAppSetting.getInstance().getMaxAdmobClickAds()) {
            return false;
        }
        if (admobLoading) {
            return false;
        }
        if (admobAds.size() > 0) {
           // A missing key reads as 1, the same default pollAdmobAd uses, so the stored value is
           // shows plus one: with a limit of 3, shows 0, 1 and 2 read 1, 2 and 3 and pass, and
           // after the third show it reads 4 and fails.
           int impression = PrefUtils.getInt(PrefUtils.dateKey(System.currentTimeMillis()) + "_TODAY_IMPRESSION_NATIVE",1);
           // Debug text; it is built but never printed.
           String message = "getImpression canShowNativeAdmob " + impression + " max = "
                   + FirebaseRemoteConfigUtils.getInstance().getAppSettingRemoteModel().getAdmobImpressionNative() + " -- "
                   + PrefUtils.dateKey(System.currentTimeMillis()) + "_TODAY_IMPRESSION_NATIVE";
            return  impression <= FirebaseRemoteConfigUtils.getInstance().getAppSettingRemoteModel().getAdmobImpressionNative();
        }
        return false;

    }

    /**
     * Returns null while a load is running; otherwise it removes the oldest queued ad and raises
     * today's impression count. An empty queue, or one emptied by this call, starts a fresh load
     * so a later call can succeed.
     */
    public com.google.android.gms.ads.nativead.NativeAd pollAdmobAd() {
        if (admobLoading) {
           return null;
        }
        if (admobAds.size() > 0) {
            com.google.android.gms.ads.nativead.NativeAd ad = admobAds.get(0);
            admobAds.remove(0);

            if (admobAds.size() == 0) {
                loadAdmobAd();
            }

            // Same key and default of 1 as canShowAd, so the first show of the day stores 2.
            int impression = PrefUtils.getInt(PrefUtils.dateKey(System.currentTimeMillis()) + "_TODAY_IMPRESSION_NATIVE",1);
            PrefUtils.setInt(PrefUtils.dateKey(System.currentTimeMillis()) + "_TODAY_IMPRESSION_NATIVE",impression+1);
            String message = "getImpression Native " + (impression + 1);
            return ad;
        } else {
            loadAdmobAd();
        }
        return null;
    }

    /**
     * Hides the Facebook ad while a load is pending; unlike isFanAdReady it does not check
     * isAdLoaded, and it returns null before any load.
     */
    public NativeAd getFanAd() {
        if (fanAdPending) {
            return null;
        }
        return fanAd;
    }

   /**
    * Builds a new AdLoader on each call, replacing the previous reference, and requests one native
    * ad; the listener below sets admobLoading from AdGate.isBlocked() when the ad arrives.
    */
   public void loadAdmobAd() {

        adLoader =
                new AdLoader.Builder(context, "Jq3pMJ3")
                        .forNativeAd(
                                new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                                    @Override
                                    public void onNativeAdLoaded(@NonNull final com.google.android.gms.ads.nativead.NativeAd ad) {
                                       // When the gate reports blocked, the ad is discarded and
                                       // admobLoading stays true, so canShowAd and pollAdmobAd
                                       // keep refusing until a failure callback or a later
                                       // unblocked ad clears it.
                                       if (!AdGate.isBlocked()) {
                                            admobAds.add(ad);
                                       }
                                       admobLoading = AdGate.isBlocked();

                                    }
                                })
                        .withAdListener(this)
                        .build();

        adLoader.loadAds(new AdRequest.Builder().build(), 1);
        AdGate.trackRequest();
       admobLoading = true;
    }

    // Fan Ads
    public void loadFanAd() {
        // Marks a load pending and swaps in a new ad object before loading; onAdLoaded or the
        // error path ends the pending state.
        fanAdPending = true;
        fanAd = new NativeAd(context, "YOUR_FAN_NATIVE_PLACEMENT_ID");
        fanAd.loadAd(fanAd.buildLoadAdConfig()
                .withAdListener(this)
                .build());
        AdGate.trackRequest();

    }

    /**
     * Facebook clicks are not counted toward the daily click cap that canShowAd checks.
     */
    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // Adds one to today's click counter under the per-day key that canShowAd reads.
        PrefUtils.setInt(PrefUtils.dayStamp(System.currentTimeMillis()), PrefUtils.getInt(PrefUtils.dayStamp(System.currentTimeMillis()), 0) + 1);
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();

    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        String message = "ADMOB Native onAdFailedToLoad code " + adError.getCode() + " retrier = " + admobRetryCount;

        admobRetryCount = admobRetryCount + 1;
        if (admobRetryCount<0) {
            loadAdmobAd();
        } else {
            // The failure ends the load, so canShowAd and pollAdmobAd stop refusing, and the next
            // pollAdmobAd on an empty queue starts a new load.
            admobLoading = false;
            admobRetryCount = 0;
        }

    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
    }

    /**
     * A Facebook success clears the error count and the pending flag; if the Ad reported is not
     * the object now held in fanAd, fanAd is set to null.
     */
    @Override
    public void onAdLoaded(Ad ad) {

        fanErrorCount = 0;
        fanAdPending = false;
        if (fanAd != null && fanAd == ad) {

        } else {
            fanAd = null;
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        // Only the retry count is reset here; admobLoading is handled by the native-ad listener
        // built in loadAdmobAd.
        admobRetryCount = 0;

    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();

    }

    @Override
    public void onError(Ad ad, AdError adError) {


        String message = "FAN Native onError  " + fanErrorCount + " --- " + adError.getErrorMessage();
        // Errors 1 to 4 in a row each start another load; the fifth clears the pending flag and
        // resets the count, so the next loadFanAd call gets five tries again.
        fanErrorCount = fanErrorCount+1;
        if (fanErrorCount < 5) {
            loadFanAd();
        } else {
            fanAdPending = false;
            fanErrorCount = 0;
        }
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Once the Facebook ad logs an impression, a replacement load starts, and getFanAd returns
        // null until it finishes.
        loadFanAd();
    }


    @Override
    public void onMediaDownloaded(Ad ad) {
    }

    /**
     * Ready only when no load is pending and the SDK reports the held ad as loaded.
     */
    public boolean isFanAdReady() {
        if (fanAdPending) {
            return false;
        }

        return fanAd != null && fanAd.isAdLoaded();
    }
}
