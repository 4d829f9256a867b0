/*
 * Shares one interstitial manager across Facebook, Google AdMob, IronSource and Pangle, and picks
 * which loaded ad to show. getInstance keeps a single static instance but rebinds it to the latest
 * Activity on every call. This object is the full-screen callback for AdMob and the listener for
 * Facebook and IronSource interstitials, while Pangle ads arrive through PangleLoadListener
 * writing pangleInterstitial. Each dismissal or show failure reports a network code to
 * closeCallback and reloads that network. PAGAppOpenAdManager.isShowingAd is true while an
 * interstitial is on screen.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.fast.vpn.FastVpnApplication;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.util.PAGAppOpenAdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import app.util.AppUtils;

public class InterstitialAdManager extends FullScreenContentCallback implements InterstitialAdListener, InterstitialListener {
    /**
     * onClosed receives the code of the network whose ad closed or failed to show: 1 AdMob, 2
     * Facebook, 3 IronSource, 5 Pangle.
     */
    public abstract static class CloseCallback {
        public abstract void onClosed(int adType);
    }

    public static InterstitialAdManager instance;
    public Activity activity;

    public InterstitialAd facebookInterstitial;
    public com.google.android.gms.ads.interstitial.InterstitialAd adMobInterstitial;
    public PAGInterstitialAd pangleInterstitial;

    public CloseCallback closeCallback;
    /** No interstitial shows before this time: a rewarded ad that was watched holds them off. */
    public long blockedUntilMillis = 0L;
    /**
     * Starts at 0, so the first showAdByType call passes the interval check as long as the
     * configured interval is shorter than the current epoch time in milliseconds.
     */
    public long lastShownTime = 0;
    /**
     * Consecutive-failure counters for the retry loops below. Each one is reset to 0 on a
     * successful load or when its retry limit is reached, so the next failure chain starts from
     * zero.
     */
    public int facebookErrorCount = 0;
    public int adMobErrorCount = 0;
    public int ironSourceErrorCount = 0;

    /**
     * One request object is reused for every Pangle load, including the reload that
     * PAGInteractionListener starts after a dismissal.
     */
    public PAGInterstitialRequest pangleRequest = new PAGInterstitialRequest();

    public InterstitialAdManager(Activity activity) {
        this.activity = activity;

    }

    /**
     * The passed activity replaces the stored one even when the instance already exists, so later
     * loads and shows use the screen that called last.
     */
    public static InterstitialAdManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new InterstitialAdManager(activity);
        }
        instance.activity = activity;
        return instance;
    }

    public void loadAdMobAd() {
        // Nulling the field first means neither show method can pick an already used AdMob ad
        // while the next one loads.
        adMobInterstitial = null;
        AdRequest request = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(
                activity,
                "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID",
                request,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                        adMobInterstitial = interstitialAd;
                        adMobErrorCount = 0;
                        // Registering this object routes dismissal and show failure to the
                        // callbacks below, which call loadAdMobAd again. This keeps one AdMob ad
                        // preloaded after every show.
                        adMobInterstitial.setFullScreenContentCallback(InterstitialAdManager.this);
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        loadAdError.toString();
                        adMobErrorCount++;
                        // The retry limit is zero, so a failed load is never retried
                        if (adMobErrorCount < 0) {
                            loadAdMobAd();
                        } else {
                            adMobErrorCount = 0;
                        }
                    }
                });
    }

    /**
     * Tries Facebook first, then AdMob (only if AppUtils allows interstitials), then IronSource,
     * then Pangle. Returns true when a show was started and false when nothing is loaded. It
     * applies no interval or click-limit check itself; those live in showAdByType.
     */
    public boolean showAvailableAd() {
        boolean closed = false;
        if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
            lastShownTime = System.currentTimeMillis();
            closed = true;
        } else {
            if (AppUtils.isInterstitialAllowed() && adMobInterstitial != null) {
                adMobInterstitial.show(activity);
                lastShownTime = System.currentTimeMillis();
                closed = true;
            } else if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
                lastShownTime = System.currentTimeMillis();
                closed = true;
            } else if (pangleInterstitial != null) {
                pangleInterstitial.show(activity);
                lastShownTime = System.currentTimeMillis();
                closed = true;
            }
        }
        return closed;
    }

    public boolean showAdByType(int type, String orderType, CloseCallback callback) {
        if (FastVpnApplication.instance.adsDisabled) {
            return false;
        }
        // The callback is stored before any gate, so even a refused call replaces the previous
        // closeCallback.
        closeCallback = callback;
        // Minimum gap between shows. With an interval of 60000 and a show at time t, a call at
        // t+30000 returns false and one at t+61000 continues.
        if (System.currentTimeMillis() - lastShownTime < ItemAppSetting.getInstance().getIntervalShowFullAds()) {
            return false;
        }
        if (System.currentTimeMillis() < blockedUntilMillis) {
            return false;
        }
        // Type -1 and 7 never show. Type 1 tries AdMob, then Facebook, IronSource, Pangle. Type 3
        // tries AdMob only. Types 4 and 6 try Facebook, IronSource, Pangle. Type 5 tries
        // IronSource, then Pangle. Type 2 and any unlisted value go to showAvailableAd.
        if (type == -1) {
            return false;
        } else if (type == 1) {
            // Uses a strict greater-than: with a limit of 3, a count of 3 still shows and a count
            // of 4 refuses. Only types 1 and 3 apply this AdMob click limit.
            if (AppUtils.getIntPref(AppUtils.dailyClickedAdsKey(System.currentTimeMillis()), 0) > ItemAppSetting.getInstance().getMaxAdmobClickAds()) {
                return false;
            } else {
                if (AppUtils.isInterstitialAllowed() && adMobInterstitial != null) {
                    adMobInterstitial.show(activity);
                    lastShownTime = System.currentTimeMillis();
                } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.show();
                    lastShownTime = System.currentTimeMillis();
                } else if (IronSource.isInterstitialReady()) {
                    IronSource.showInterstitial();
                    lastShownTime = System.currentTimeMillis();
                } else if (pangleInterstitial != null) {
                    pangleInterstitial.show(activity);
                    lastShownTime = System.currentTimeMillis();
                } else {
                    return false;
                }
            }
            return true;
        } else if (type == 2) {
            return showAvailableAd();
        } else if (type == 3) {
            if (AppUtils.getIntPref(AppUtils.dailyClickedAdsKey(System.currentTimeMillis()), 0) > ItemAppSetting.getInstance().getMaxAdmobClickAds()) {
                return false;
            } else if (AppUtils.isInterstitialAllowed() && adMobInterstitial != null) {
                adMobInterstitial.show(activity);
                lastShownTime = System.currentTimeMillis();
                return true;
            } else {
                return false;
            }
        } else if (type == 4) {
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
                lastShownTime = System.currentTimeMillis();
            } else if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
                lastShownTime = System.currentTimeMillis();
            } else if (pangleInterstitial != null) {
                pangleInterstitial.show(activity);
                lastShownTime = System.currentTimeMillis();
            } else {
                return false;
            }
            return true;
        } else if (type == 5) {
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
                lastShownTime = System.currentTimeMillis();
            } else if (pangleInterstitial != null) {
                pangleInterstitial.show(activity);
                lastShownTime = System.currentTimeMillis();
            } else {
                return false;
            }
            return true;
        } else if (type == 6) {
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
                lastShownTime = System.currentTimeMillis();
            } else if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
                lastShownTime = System.currentTimeMillis();
            } else if (pangleInterstitial != null) {
                pangleInterstitial.show(activity);
                lastShownTime = System.currentTimeMillis();
            } else {
                return false;
            }
            return true;
        } else if (type == 7) {
            return false;
        } else {
            return showAvailableAd();
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        // AdMob interstitial clicks go into the same daily key the banner listeners increment, so
        // clicks on either kind count toward getMaxAdmobClickAds.
        AppUtils.putIntPref(
                AppUtils.dailyClickedAdsKey(System.currentTimeMillis()),
                AppUtils.getIntPref(AppUtils.dailyClickedAdsKey(System.currentTimeMillis()), 0) + 1);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        if (closeCallback != null) {
            closeCallback.onClosed(1);
        }
        loadAdMobAd();
        PAGAppOpenAdManager.isShowingAd = false;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        if (closeCallback != null) {
            closeCallback.onClosed(1);
        }
        loadAdMobAd();
        PAGAppOpenAdManager.isShowingAd = false;
    }

    @Override
    public void onAdImpression() {
        // The key carries the formatted date, so each day starts a new count. With the default of
        // 1, the first impression of a day stores 2.
        int count = AppUtils.getIntPref(AppUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_INTERSTITIAL", 1);
        AppUtils.putIntPref(AppUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_INTERSTITIAL", count + 1);
        PAGAppOpenAdManager.isShowingAd = true;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        facebookErrorCount = 0;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }

    @Override
    public void onError(Ad ad, com.facebook.ads.AdError adError) {
        adError.getErrorMessage();
        facebookErrorCount++;
        // The Facebook ad is rebuilt and reloaded with this object as listener. Errors 1 and 2
        // retry; the third resets the count to 0 and stops. The catch keeps an exception thrown by
        // the load from escaping this callback.
        if (facebookErrorCount < 3) {
            facebookInterstitial = new InterstitialAd(activity, "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID");
            try {
                facebookInterstitial.loadAd(
                        facebookInterstitial.buildLoadAdConfig()
                                .withAdListener(this)
                                .build());
            } catch (Exception e2) {
                e2.toString();
            }
        } else {
            facebookErrorCount = 0;
        }
    }

    @Override
    public void onInterstitialAdClicked() {
    }

    @Override
    public void onInterstitialAdClosed() {
        // The next IronSource interstitial is requested before the caller is told, so it can load
        // while the caller resumes.
        IronSource.loadInterstitial();
        if (closeCallback != null) {
            closeCallback.onClosed(3);
        }
        PAGAppOpenAdManager.isShowingAd = false;
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        // Pre-increment: failures 1 to 4 trigger another load and the fifth resets the counter, so
        // a chain ends after five failed loads in a row.
        if (++ironSourceErrorCount < 5) {
            IronSource.loadInterstitial();
        } else {
            ironSourceErrorCount = 0;
        }
    }

    @Override
    public void onInterstitialAdReady() {
        ironSourceErrorCount = 0;
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        if (closeCallback != null) {
            closeCallback.onClosed(3);
        }
        IronSource.loadInterstitial();
        PAGAppOpenAdManager.isShowingAd = false;
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        PAGAppOpenAdManager.isShowingAd = true;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        if (closeCallback != null) {
            closeCallback.onClosed(2);
        }
        if (facebookInterstitial != null) {
            // Reloads the same Facebook object so it reports isAdLoaded again for a later show.
            facebookInterstitial.loadAd();
        }
        PAGAppOpenAdManager.isShowingAd = false;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        PAGAppOpenAdManager.isShowingAd = true;
    }

    @Override
    public void onInterstitialAdOpened() {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
