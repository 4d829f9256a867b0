/*
 * Manages rewarded ads from two SDKs, Google's RewardedAd and Facebook's RewardedVideoAd, through
 * one shared instance. Loads run ahead of time and keep a ready ad in rewardedAd or
 * rewardedVideoAd. show stores the caller's callback, clears pendingReward and picks a network
 * from the position's setting. A reward event sets pendingReward, writes REWARDED_ADS = 1 and
 * pushes the interstitial block 30 seconds ahead. Closing the ad reports success only if
 * pendingReward was set, then starts a fresh load. The class itself serves as the Google ad's
 * full-screen and reward listener.
 */
package app.ads;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.fast.vpn.activity.premium.util.ItemBillingStatus;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.RetrierModel;
import com.fast.vpn.model.RewardModel;
import com.fast.vpn.util.PAGAppOpenAdManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.util.AppUtils;

public class RewardedAdManager extends FullScreenContentCallback implements OnUserEarnedRewardListener {
    public static RewardedAdManager instance;
    public RewardedAd rewardedAd;
    public RewardModel pendingReward;
    public Activity activity;
    public RewardedVideoAd rewardedVideoAd;
    public RewardCallback callback;

    /**
     * Creates the instance on first use. Every call, including later ones, replaces the stored
     * activity, so loads and shows use the most recent caller's activity.
     */
    public static RewardedAdManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new RewardedAdManager(activity);
        }
        instance.activity = activity;
        return instance;
    }

    public RewardedAdManager(Activity activity) {
        this.activity = activity;
    }
    /**
     * On a failed load, the same retrier object is passed to the next attempt, so the count
     * carries over. Retrying continues only while getRetryCount is below getMaxRetry.
     */
    public final void loadRewardedAd(RetrierModel retrier) {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAdLoadCallback callback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                rewardedAd = ad;
                // Registering this manager as the full-screen callback routes this ad's dismissal,
                // show-failure, impression and show events to the overrides below.
                ad.setFullScreenContentCallback(RewardedAdManager.this);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                rewardedAd = null;
                if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                    loadRewardedAd(retrier);
                    retrier.inCrease();
                }
            }
        };
        RewardedAd.load(activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", adRequest, callback);
    }

    public final void loadRewardedVideo(RetrierModel retrier) {
        // The previous video ad is destroyed before a new one is created, so only one Facebook ad
        // object is held at a time.
        if (rewardedVideoAd != null) rewardedVideoAd.destroy();
        rewardedVideoAd = null;
        this.rewardedVideoAd = new RewardedVideoAd(activity, "YOUR_PLACEMENT_ID");
        RewardedVideoAdListener listener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                    loadRewardedVideo(retrier);
                    retrier.inCrease();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }

            @Override
            public void onRewardedVideoClosed() {
                // A null pendingReward means the video closed without a completion event, so the
                // caller gets false and an empty RewardModel.
                if(callback != null) {
                    if (pendingReward == null) {
                        callback.onRewardResult( false, new RewardModel());
                    } else {
                        callback.onRewardResult(true, pendingReward);
                    }
                }
                // Preloads the next video right after this one closes, using a retrier constructed
                // with 5.
                RetrierModel retrier = new RetrierModel(5);
                loadRewardedVideo(retrier);
            }

            @Override
            public void onRewardedVideoCompleted() {
                pendingReward = new RewardModel();
                if (activity != null) {
                    // Sets the interstitial manager's blockedUntilMillis to now plus 30000 ms, the
                    // same value onUserEarnedReward sets for the Google ad.
                    InterstitialAdManager.getInstance(activity).blockedUntilMillis = System.currentTimeMillis() + 30000L;
                }
                AppUtils.putIntPref("REWARDED_ADS", 1);
            }
        };

        RewardedVideoAd.RewardedVideoLoadAdConfig loadConfig = rewardedVideoAd.buildLoadAdConfig()
                .withAdListener(listener)
                .build()
                ;
        rewardedVideoAd.loadAd(loadConfig);
    }

    /**
     * Returns false for pro users and for positions whose setting is -1. Otherwise it returns true
     * when a Google ad is held and AppUtils.isRewardAllowed passes, or when a Facebook video
     * reports loaded. An unmapped position counts as setting 1.
     */
    public boolean isRewardAvailable(String position) {
        if(activity != null){
            if(ItemBillingStatus.getInstance(activity).isProVersion()){
                return false;
            }
        }
        ItemAppSetting appSetting = ItemAppSetting.getInstance();
        int type = appSetting.getMapRewardAds(position, 1);
        if (type == -1) {
            return false;
        }
        if (rewardedAd != null && AppUtils.isRewardAllowed()) {
            return true;
        }
        return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
    }
    // Define a Callback interface
    public interface RewardCallback {
        void onRewardResult(boolean isSuccess, RewardModel rewardModel);
    }
    public void show(Activity activity, String position, RewardCallback callback) {
        // Clearing pendingReward first stops a reward left from an earlier show from being
        // reported for this one.
        pendingReward = null;
        this.callback = callback;
        // An unmapped position defaults to 1, as in isRewardAvailable.
        int type = ItemAppSetting.getInstance().getMapRewardAds(position, 1);
        if (type == 1) {
            showAd(activity);
            return;
        }
        // A setting of -1 turns the position off: nothing is shown and the callback is never
        // called.
        if (type == -1) {
            return;
        }
        if (type == 1) {
            showAd(activity);
        } else {
            // Any setting other than 1 or -1 tries Facebook first and Google second, the reverse
            // of showAd. If neither is ready, the caller gets failure at once.
            if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
                rewardedVideoAd.show();
            } else if (rewardedAd != null && AppUtils.isRewardAllowed()) {
                rewardedAd.show(activity, this);
            } else {
                callback.onRewardResult( false,new RewardModel());
            }
        }
    }

    /**
     * Tries Google first, then Facebook. It reports through the callback field, which show sets
     * just before calling it.
     */
    public void showAd(Activity activity) {
        if (rewardedAd != null && AppUtils.isRewardAllowed()) {
            rewardedAd.show(activity, this);
        } else if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();
        } else {
            callback.onRewardResult( false,new RewardModel());
        }
    }

    //FullScreenContentCallback
    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when fullscreen content is dismissed.
        rewardedAd = null;
        if(callback != null) {
            if (pendingReward == null) {
                callback.onRewardResult( false, new RewardModel());
            } else {
                callback.onRewardResult(true, pendingReward);
            }
        }
        // Starts loading the next Google ad after every dismissal, so a later show can find one
        // already loaded.
        RetrierModel retrier = new RetrierModel(0);
        loadRewardedAd(retrier);
        // Cleared here and on show failure, and set in onAdImpression, so the app-open manager can
        // see whether a rewarded ad is up.
        PAGAppOpenAdManager.isShowingAd = false;
    }
    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
        // Called when fullscreen content failed to show.
        rewardedAd = null;
        callback.onRewardResult( false,new RewardModel());
        RetrierModel retrier = new RetrierModel(0);
        loadRewardedAd(retrier);
        PAGAppOpenAdManager.isShowingAd = false;
    }

    @Override
    public void onAdImpression() {
        // Called when an impression is recorded for an ad.
        int todayImpressions = AppUtils.getIntPref( AppUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_REWARD",1);
        // A per-day counter, keyed by the formatted date plus a suffix. A missing key reads as 1,
        // so the day's first impression stores 2 and each later one adds 1.
        AppUtils.putIntPref(AppUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_REWARD",todayImpressions + 1);
        PAGAppOpenAdManager.isShowingAd = true;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        super.onAdShowedFullScreenContent();
    }
    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        // Called when the user has earned a reward.
        pendingReward = new RewardModel();
        // REWARDED_ADS stays 1 until SessionManager.finishSession resets it to 0 after a session
        // that connected and downloaded more than 100.
        AppUtils.putIntPref("REWARDED_ADS", 1);
        if (activity != null) {
            InterstitialAdManager.getInstance(activity).blockedUntilMillis = System.currentTimeMillis() + 30000L;
        }
    }
}
