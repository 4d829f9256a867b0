/*
 * Manages rewarded ads from two networks, Google Mobile Ads (AdMob) and Meta Audience Network
 * (FAN), through one shared instance. loadRewardAds starts a load for each network the app
 * settings enable. The load callbacks keep the loaded ad in rewardedAd or rewardedVideoAd and
 * retry failures using a RetrierModel counter. A show call stores a RewardCallback and clears
 * reward, the earned-reward hooks set reward, and the close hooks report the result and start a
 * new load. The class is itself the AdMob full-screen callback and reward listener, so AdMob show
 * events land on this same instance.
 */
package ads.callbacks;

import HK.AdGate;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.facebook.ads.Ad;
import com.facebook.ads.AdSettings;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.fast.vpn.activity.premium.util.ItemBillingStatus;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.RetrierModel;
import com.fast.vpn.model.RewardModel;
import com.fast.vpn.util.PAGAppOpenAdManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.util.PrefUtils;

public class RewardedAdManager extends FullScreenContentCallback implements OnUserEarnedRewardListener {
    /**
     * Created lazily by getInstance and reused for every later call.
     */
    public static RewardedAdManager instance;
    /**
     * Non-null only between a successful AdMob load and the dismissal or show failure that clears
     * it.
     */
    public RewardedAd rewardedAd;
    public RewardedVideoAd rewardedVideoAd;
    /**
     * Set by showRewardForType and read by the close hooks of both networks.
     */
    public RewardCallback callback;
    /**
     * Null until the user earns a reward during the current show; checked on close to decide
     * whether callback gets true.
     */
    public RewardModel reward;
    public Activity activity;

    public RewardedAdManager(Activity activity) {
        new RetrierModel();
        this.activity = activity;
    }

    /**
     * Rebinds the shared instance to the given activity on every call, so ads and timers use the
     * most recently passed activity.
     */
    public static RewardedAdManager getInstance(Activity activity) {

        if (instance == null) {
            instance = new RewardedAdManager(activity);
        }
        instance.activity = activity;

        return instance;
    }

    /**
     * Each network is checked on its own, so both, one or neither may start loading; AdMob starts
     * with RetrierModel(0) and FAN with RetrierModel(5).
     */
    public void loadRewardAds() {

        if (ItemAppSetting.getInstance().getLoadRewardAdmob() == 1) {
            loadAdmobReward(new RetrierModel(0));
        }

        if (ItemAppSetting.getInstance().getLoadRewardFan() == 1) {
            // Registers three device hashes as Audience Network test devices before the FAN load.
            AdSettings.addTestDevice("TEST_DEVICE_HASH_1");
            AdSettings.addTestDevice("TEST_DEVICE_HASH_2");
            AdSettings.addTestDevice("TEST_DEVICE_HASH_3");
            loadFanRewardedVideo(new RetrierModel(5));
        }
    }


    /**
     * Replaces any earlier FAN ad with a new RewardedVideoAd and attaches a listener that reports
     * closes to callback and handles retries.
     */
    public final void loadFanRewardedVideo(RetrierModel retrier) {

        if (rewardedVideoAd != null) {
            rewardedVideoAd = null;
        }
        rewardedVideoAd = new RewardedVideoAd(activity, "YOUR_FAN_PLACEMENT_ID");
        RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {

            @Override
            public void onRewardedVideoClosed() {
                // A null reward means onRewardedVideoCompleted never ran, so callback receives
                // false with an empty RewardModel.
                if (callback != null) {
                    if (reward == null) {
                        callback.onReward(false, new RewardModel());
                    } else {
                        callback.onReward(true, reward);
                    }
                }
                // Starts a new load with a fresh RetrierModel(5) so that another ad can be ready
                // for the next show.
                loadFanRewardedVideo(new RetrierModel(5));
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                // Rewarded video ad failed to load
                String message = "Rewarded FAN video ad failed to load: " + adError.getErrorMessage()
                        + "itemRetrier = " + retrier.getRetryCount();
                // The same retrier is passed to the retry and then increased, so the count carries
                // across attempts; with a maximum of 2, retries happen at counts 0 and 1 and then
                // stop.
                if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                    loadFanRewardedVideo(retrier);
                    retrier.inCrease();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onRewardedVideoCompleted() {

                // Marks the reward as earned before the close hook reads it.
                reward = new RewardModel();
                if (activity != null)
                    ProgressTimer.getInstance(activity).start(30000L);
                // SessionManager.finishSession sets this key back to 0 after a connected session
                // with traffic.
                PrefUtils.putInt("REWARDED_ADS", 1);

            }
        };


        rewardedVideoAd.buildLoadAdConfig().withAdListener(rewardedVideoAdListener).build();

        AdGate.skip();
    }

    /**
     * Example: with rewardedAd null and a loaded FAN ad, the inner checks pass and the result is
     * true; a pro user or a group mapped to -1 always gets false.
     */
    public boolean canShowReward(String group) {
        if (activity != null && ItemBillingStatus.getInstance(activity).isProVersion()) return false;

        int result = ItemAppSetting.getInstance().getMapRewardAds(group, 1);

        String message = "ads reward type = " + result;
        if (result == -1) return false; // not load


        // An AdMob ad counts only while AdMob is enabled; otherwise a FAN ad must exist and report
        // that it is loaded.
        if (rewardedAd == null || !PrefUtils.isAdmobEnabled()) {
            if (rewardedVideoAd == null) {
                return false;
            } else if (!rewardedVideoAd.isAdLoaded()) {
                return false;
            }
        }

        return true;
    }

    /**
     * On success the ad is stored and this instance is registered for its show events; on failure
     * rewardedAd is cleared and the load retries with the same counter, as the FAN path does.
     */
    public final void loadAdmobReward(RetrierModel itemRetrier) {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAdLoadCallback rewardedAdLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {

                String message = "Reward ADMOB - onRewardedAdLoaded retrier = " + itemRetrier.getRetryCount();
                rewardedAd = ad;
                // Without this registration the dismissal, impression and failure hooks below
                // would not run for this ad.
                rewardedAd.setFullScreenContentCallback(RewardedAdManager.this);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                rewardedAd = null;
                String message = "Reward ADMOB- onRewardedAdFailedToLoad retrier = " + itemRetrier.getRetryCount();
                if (itemRetrier.getRetryCount() < itemRetrier.getMaxRetry()) {
                    loadAdmobReward(itemRetrier);
                    itemRetrier.inCrease();
                }
            }
        };
        AdGate.skip();
    }

    public void showRewardForType(Activity activity, String group, RewardCallback callback) {
        // Cleared and set before any branch, so the close hooks report the outcome of this show
        // and not an earlier one.
        reward = null;
        this.callback = callback;

        // An unmapped group defaults to 1, as in canShowReward.
        int result = ItemAppSetting.getInstance().getMapRewardAds(group, 1);

        if (result == 1) {
            showReward(activity);
            return;
        } else if (result == -1) {
            // A group mapped to -1 returns without calling callback, so the caller receives no
            // result.
            return;
        } else if (result == 1) {
            showReward(activity);
            return;
        }

        // For mapping values other than 1 and -1, a loaded FAN ad is preferred over AdMob.
        if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            AdGate.skipVideo();

        } else {

            if (rewardedAd != null && PrefUtils.isAdmobEnabled()) {
                AdGate.skip();
            } else {
                // With neither ad ready, the caller learns the failure at once with an empty
                // RewardModel.
                this.callback.onReward(false, new RewardModel());
            }
        }
    }


    /**
     * Prefers AdMob over FAN and reports through the callback stored earlier by showRewardForType.
     */
    public void showReward(Activity activity) {
        if (rewardedAd != null && PrefUtils.isAdmobEnabled()) {
            AdGate.skip();
        } else if (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded()) {
            AdGate.skipVideo();
        } else {
            callback.onReward(false, new RewardModel());
        }
    }


    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        // AdMob's counterpart to onRewardedVideoCompleted; it sets the same flags and the same
        // 30,000 ms timer.
        reward = new RewardModel();
        PrefUtils.putInt("REWARDED_ADS", 1);
        if (activity != null)
            ProgressTimer.getInstance(activity).start(30000L);
    }

    @Override
    public void onAdImpression() {
        // The key includes the formatted current date, so counts reset daily; a missing key reads
        // as 1, so the first impression of a day stores 2.
        int totalAdImpression = PrefUtils.getInt(PrefUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_REWARD", 1);
        PrefUtils.putInt(PrefUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_REWARD", totalAdImpression + 1);

        String message = "getImpression Reward " + (totalAdImpression + 1);
        // Cleared again by both the dismissal and the show-failure hooks.
        PAGAppOpenAdManager.setAdShowing(true);

    }


    @Override
    public void onAdDismissedFullScreenContent() {
        // An AdMob rewarded ad is used once, so it is dropped here and a new load starts with a
        // fresh RetrierModel(0).
        rewardedAd = null;
        if (callback != null) {
            if (reward == null) {
                callback.onReward(false, new RewardModel());
            } else {
                callback.onReward(true, reward);
            }
        }
        loadAdmobReward(new RetrierModel(0));
        PAGAppOpenAdManager.setAdShowing(false);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        rewardedAd = null;
        // A failed show always reports false, whatever reward holds.
        callback.onReward(false, new RewardModel());
        loadAdmobReward(new RetrierModel(0));
        PAGAppOpenAdManager.setAdShowing(false);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }

    public interface RewardCallback {
        /**
         * finish is true only when a reward was earned before the ad closed.
         */
        void onReward(boolean finish, RewardModel reward);
    }

}
