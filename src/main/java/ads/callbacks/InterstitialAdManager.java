/*
 * Picks and shows one full-screen interstitial from AdMob, FAN, IronSource or Pangle, usually
 * through the shared instance from getInstance. loadAds prepares the networks and registers this
 * object as the FAN and IronSource listener; a loaded AdMob ad gets it as its full-screen
 * callback, and PangleLoadListener stores Pangle ads on it. showAd applies purchase,
 * minimum-interval and click-cap rules, then tries the networks in an order chosen by screenType,
 * stamping lastShownTime whenever it reports a show. When an ad ends, the caller's ResultCallback
 * gets a code naming the network, and the shared full-screen flag in PAGAppOpenAdManager is
 * cleared.
 */
package ads.callbacks;

import HK.AdGate;

import ads.common.util.log.AppLog;
import core.shared.base.util.prefs.PrefUtils;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.fast.vpn.FastVpnApplication;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.FirebaseRemoteConfigUtils;
import com.fast.vpn.util.PAGAppOpenAdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class InterstitialAdManager extends com.google.android.gms.ads.FullScreenContentCallback
        implements com.facebook.ads.InterstitialAdListener, InterstitialListener {

    /**
     * Shared instance, created lazily by getInstance.
     */
    public static InterstitialAdManager instance;

    /**
     * Replaced on every getInstance call, so show calls and new FAN ads use the activity last
     * passed in.
     */
    public Activity activity;

    public InterstitialAd fanInterstitial; // doi tuong quang cao fan
    public PAGInterstitialAd pangleAd;
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial; // doi tuong quang cao admob

    /**
     * Callback from the latest showAd call that got past the purchase check; every close or
     * show-failure event reports to it, whichever network it came from.
     */
    public ResultCallback listener;

    /**
     * Time of the last reported show in epoch milliseconds; showAd measures the interval from it,
     * and delayNextShow may set it in the future.
     */
    public long lastShownTime = 0; // luu tru thoi gian quang cao duoc hien thi lan cuoi


    /**
     * Consecutive failure counters; each goes back to 0 after a successful load or when its retry
     * limit is reached.
     */
    public int fanErrorCount = 0; // so lan load fan bi loi
    public int admobErrorCount = 0; // so lan load admob bi loi
    public int ironSourceErrorCount = 0; // so lan load ironsource bi loi

    // khoi tao
    public InterstitialAdManager(Activity activity) {
        this.activity = activity;
    }

    // ham nay la singleton
    public static InterstitialAdManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new InterstitialAdManager(activity);
        }
        instance.activity = activity;
        return instance;
    }

    /**
     * One request object reused for every Pangle reload that PangleInteractionListener starts.
     */
    public PAGInterstitialRequest pangleRequest = new PAGInterstitialRequest();

    public void loadAds() {

        // While the setting is 1, each loadAds call creates a fresh FAN interstitial that replaces
        // any earlier instance.
        if (ItemAppSetting.getInstance().getLoadFullAdsFan() == 1) { // load bang FAN
            AdSettings.addTestDevice("37f63c65-570c-493b-8d46-1ee9f54beae0");
            AdSettings.addTestDevice("939d1ea8-f127-437f-ad7b-78fb972643a1");
            AdSettings.addTestDevice("f049428a-5327-4368-b144-72f71c4b350f");
            fanInterstitial = new com.facebook.ads.InterstitialAd(activity, "YOUR_FAN_INTERSTITIAL_PLACEMENT_ID");
        }

        // Also runs for an instance left from an earlier call after the setting is turned off, as
        // long as it has not finished loading.
        if (fanInterstitial != null && !fanInterstitial.isAdLoaded()) {
            try {
                fanInterstitial.buildLoadAdConfig().withAdListener(this).build();
                AdGate.suppress();
            } catch (Exception e) {
                AppLog.builder("You can't call load() = ").append(e.toString()).toString();
            }
        }
        // AdMob and IronSource are set up on every call, whatever the FAN setting.
        loadAdmobInterstitial();
        // The listener is set on the static IronSource class, so this object receives the app's
        // IronSource interstitial events.
        IronSource.setInterstitialListener(this);
        if (FirebaseRemoteConfigUtils.getInstance().getAppSettingRemoteModel().getLoadIronSource() == 1) {
            AdGate.suppress();
        }
    }

    // hien thi quang cao ngay khi load duoc
    public boolean showIfReady() {
        // Fixed priority: a loaded FAN ad, then AdMob if enabled and held, then a ready IronSource
        // ad, then any stored Pangle ad; the first match stamps lastShownTime and returns true.
        if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
            AdGate.suppressShow();
            lastShownTime = System.currentTimeMillis();
            return true;
        } else {
            // AdMob only counts while its loaded object is held; loadAdmobInterstitial sets it
            // back to null before each new request.
            if (PrefUtils.isAdmobFullEnabled() && admobInterstitial != null) {
                AdGate.suppress();
                lastShownTime = System.currentTimeMillis();
                return true;
            } else if (IronSource.isInterstitialReady()) {
                AdGate.suppress();
                lastShownTime = System.currentTimeMillis();
                return true;
            } else if (pangleAd != null) {
                pangleAd.show(activity);
                lastShownTime = System.currentTimeMillis();
                return true;
            }
        }
        return false;
    }


    @Override
    public void onAdClicked() {
        super.onAdClicked();

        // An AdMob interstitial click adds to the same counter that showAd checks against the cap
        // for screen types 1 and 3.
        PrefUtils.putInt(
                PrefUtils.getAdmobClickKey(System.currentTimeMillis()),
                PrefUtils.getInt(PrefUtils.getAdmobClickKey(System.currentTimeMillis()), 0) + 1
        );
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // quang cao admob bi dong lai
        if (listener != null) {
            listener.onResult(1);
        }

        // An AdMob interstitial object can be shown only once, so a new one is requested right
        // after it closes.
        loadAdmobInterstitial();
        // Clears the shared full-screen flag that onAdImpression set to true.
        PAGAppOpenAdManager.setFullScreenAdShowing(false);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // A failed show is reported with the same code 1 as a normal close, and a replacement is
        // requested the same way.
        if (listener != null) {
            listener.onResult(1);
        }

        loadAdmobInterstitial();
        PAGAppOpenAdManager.setFullScreenAdShowing(false);
    }

    @Override
    public void onAdImpression() {
        // Per-day impression counter keyed by formatDay; the default of 1 means a missing key
        // reads 1, becomes 2 and 2 is written back.
        int countImpression = PrefUtils.getInt(PrefUtils.formatDay(System.currentTimeMillis()) + "_TODAY_IMPRESSION_INTERSTITIAL", 1);
        countImpression++;
        PrefUtils.putInt(PrefUtils.formatDay(System.currentTimeMillis()) + "_TODAY_IMPRESSION_INTERSTITIAL", countImpression);
        String message = "getImpression Interstitial " + countImpression;
        PAGAppOpenAdManager.setFullScreenAdShowing(true);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }

    // interface facebook audience netword
    @Override
    public void onInterstitialDisplayed(Ad ad) {
        PAGAppOpenAdManager.setFullScreenAdShowing(true);
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // quang cao FAN biij tat
        if (listener != null) {
            listener.onResult(2);
        }

        if (fanInterstitial != null) {
            AdGate.suppress();
        }
        PAGAppOpenAdManager.setFullScreenAdShowing(false);
    }

    @Override
    public void onError(Ad ad, com.facebook.ads.AdError adError) {
        // quang cao fan load loi
        AppLog.builder("FAN INTERSTITIAL onError ").append(fanErrorCount).append(" -- ").append(adError.getErrorMessage()).toString();
        // Errors 1 and 2 retry. Error 3 resets the count to 0 with no retry, so the next loadAds
        // starts afresh.
        fanErrorCount++;

        if (fanErrorCount < 3) {
            // load lai quang cao fan
            fanInterstitial = new com.facebook.ads.InterstitialAd(activity, "YOUR_FAN_INTERSTITIAL_PLACEMENT_ID");
            try {
                fanInterstitial.buildLoadAdConfig().withAdListener(this).build();
                AdGate.suppress();
            } catch (Exception e) {
                AppLog.builder("You can't call load() = ").append(e.toString()).toString();
            }
        } else {
            fanErrorCount = 0;
        }
    }

    /**
     * A successful load clears the failure run, so the retry limit applies only to consecutive
     * failures.
     */
    @Override
    public void onAdLoaded(Ad ad) {
        // quang cao load FAN ok
        fanErrorCount = 0;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }

    @Override
    public void onInterstitialAdReady() {
        // A ready IronSource ad clears its failure run.
        ironSourceErrorCount = 0;
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {

        AppLog.builder("ADS IRON onInterstitialAdLoadFailed + ").append(ironSourceErrorCount).toString();
        // Failures 1 to 4 call AdGate.suppress; the fifth resets the count to 0 and does nothing
        // more, e.g. count 4 becomes 5 and is reset.
        ironSourceErrorCount++;
        if (ironSourceErrorCount < 5) {
            AdGate.suppress();
        } else {
            ironSourceErrorCount = 0;
        }
    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdClosed() {

        AdGate.suppress();

        if (listener != null) {
            listener.onResult(3);
        }
        PAGAppOpenAdManager.setFullScreenAdShowing(false);
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        PAGAppOpenAdManager.setFullScreenAdShowing(true);
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        // A failed IronSource show reports the same code 3 as a close and also clears the
        // full-screen flag.
        if (listener != null) {
            listener.onResult(3);
        }
        AdGate.suppress();
        PAGAppOpenAdManager.setFullScreenAdShowing(false);
    }

    @Override
    public void onInterstitialAdClicked() {

    }

    // tai quang cao admob
    public void loadAdmobInterstitial() {
        // Dropping the old object first keeps showAd and showIfReady from picking an AdMob ad that
        // was already shown while the next one loads.
        admobInterstitial = null;
        com.google.android.gms.ads.AdRequest adRequest = new AdRequest.Builder().build();

        new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                AppLog.builder("ADMOB INTERSTITIAL onAdFailedToLoad ").append(admobErrorCount).append(" ---- ")
                        .append(loadAdError.toString()).toString();

                admobErrorCount++;
                if (admobErrorCount < 0) {
                    loadAdmobInterstitial();
                } else {
                    admobErrorCount = 0;
                }

            }

            @Override
            public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                // Stores the new ad and makes this object its full-screen callback, so its close,
                // failure, click and impression events reach the methods above.
                admobInterstitial = interstitialAd;
                admobErrorCount = 0;
                admobInterstitial.setFullScreenContentCallback(InterstitialAdManager.this);
            }


        };
        AdGate.suppress();
    }

    /**
     * Receives the code of the network whose interstitial ended: 1 AdMob, 2 FAN, 3 IronSource, 5
     * Pangle.
     */
    public static abstract class ResultCallback {
        public abstract void onResult(int i);
    }

    /**
     * Returns true only when it has started a show; the checks run in order: purchase, interval,
     * then screenType.
     */
    public boolean showAd(int screenType, String fullAdsType, ResultCallback listener) {

        // A purchased app never gets an interstitial, and the previous listener stays in place.
        if (FastVpnApplication.instance.isPurchased) {
            // app that mua
            return false;
        }

        // Stored before the interval check, so even a refused call takes over the callback for
        // later close events.
        this.listener = listener;
        long timeFromLastClick = System.currentTimeMillis() - lastShownTime;
        // Example: with an interval of 30000 ms and the last show 10000 ms ago, 10000 < 30000 and
        // nothing is shown.
        if (timeFromLastClick < ItemAppSetting.getInstance().getIntervalShowFullAds()) { // khong cho phep tan suat bang gio fgia dinh
            return false;
        }

        if (screenType == -1) { // an quang cao
            return false;
        }
        if (screenType == 1) { // cho phep admob thi hien, k thi thoi
            // Click cap: with a cap of 3, counts 0 to 3 pass and 4 or more block; screen type 3
            // uses the same boundary written with <=.
            if (PrefUtils.getInt(PrefUtils.getAdmobClickKey(System.currentTimeMillis()), 0) > ItemAppSetting.getInstance().getMaxAdmobClickAds()) {
                return false;
            }
            // Type 1 tries AdMob before FAN, the reverse of the showIfReady order.
            if (PrefUtils.isAdmobFullEnabled() && admobInterstitial != null) {
                AdGate.suppress();
                lastShownTime = System.currentTimeMillis();
                return true;
            } else if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                AdGate.suppressShow();
                lastShownTime = System.currentTimeMillis();
                return true;
            } else if (IronSource.isInterstitialReady()) {
                AdGate.suppress();
                lastShownTime = System.currentTimeMillis();
                return true;
            } else if (pangleAd != null) {
                pangleAd.show(activity);
                lastShownTime = System.currentTimeMillis();
                return true;
            }
            return false;
        } else if (screenType == 2) {// quang cao bet nao tra ve truoc thi hien
            return showIfReady();
        } else if (screenType == 3) {// chi admob

            if (PrefUtils.getInt(PrefUtils.getAdmobClickKey(System.currentTimeMillis()), 0) <= ItemAppSetting.getInstance().getMaxAdmobClickAds()) {
                if (PrefUtils.isAdmobFullEnabled() && admobInterstitial != null) {
                    AdGate.suppress();
                    lastShownTime = System.currentTimeMillis();
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        } else if (screenType == 4) { // hien fan, iron hoac pangle

            // Types 4 and 6 take the same path: FAN, then IronSource, then Pangle, never AdMob.
            if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                AdGate.suppressShow();
                lastShownTime = System.currentTimeMillis();
                return true;
            } else {
                if (IronSource.isInterstitialReady()) {
                    AdGate.suppress();
                    lastShownTime = System.currentTimeMillis();
                    return true;
                } else {
                    if (pangleAd != null) {
                        pangleAd.show(activity);
                        lastShownTime = System.currentTimeMillis();
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } else if (screenType == 5) { // hien iron quang cao

            // Type 5 skips both AdMob and FAN.
            if (IronSource.isInterstitialReady()) {
                AdGate.suppress();
                lastShownTime = System.currentTimeMillis();
                return true;
            } else {
                if (pangleAd != null) {
                    pangleAd.show(activity);
                    lastShownTime = System.currentTimeMillis();
                    return true;
                } else {
                    return false;
                }
            }
        } else if (screenType == 6) {
            if (fanInterstitial != null && fanInterstitial.isAdLoaded()) {
                AdGate.suppressShow();
                lastShownTime = System.currentTimeMillis();
                return true;
            } else {
                if (IronSource.isInterstitialReady()) {
                    AdGate.suppress();
                    lastShownTime = System.currentTimeMillis();
                    return true;
                } else {
                    if (pangleAd != null) {
                        pangleAd.show(activity);
                        lastShownTime = System.currentTimeMillis();
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } else if (screenType == 7) {
            // Type 7 never shows an ad, the same as -1.
            return false;
        }
        // Any other value, such as 0 or 8, uses the showIfReady order.
        return showIfReady();
    }

    public void delayNextShow(long millis) {
        // A stamp in the future pushes the next allowed show out by millis plus the interval, e.g.
        // delayNextShow(60000) with a 30000 ms interval blocks showAd for 90 seconds.
        lastShownTime = System.currentTimeMillis() + millis;
    }
}
