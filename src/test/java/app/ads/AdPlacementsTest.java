/*
 * Robolectric tests that drive the ad managers and the ad slot end to end. Whether each load fills
 * is decided by the static failLoads and failInit flags on the SDK classes. Every test starts from
 * the same settings JSON and a new host activity, and the After method clears every failure flag
 * so no test inherits another's outage. Loads and callbacks are posted to the main looper, so
 * tests idle it after each step before asserting.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.facebook.ads.AdSettings;
import com.fast.vpn.FastVpnApplication;
import com.fast.vpn.SplashActivity;
import com.fast.vpn.activity.home.MainActivityFree;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.RetrierModel;
import com.fast.vpn.view.AdLargeView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;
import kiwivpn.connectip.ipchanger.unblocksites.R;
import standin.Hosted;

/**
 * Robolectric runs the Android framework in the JVM, so activities, views and the main looper work
 * here.
 */
@RunWith(RobolectricTestRunner.class)
public class AdPlacementsTest {
    Activity activity;
    InterstitialAdManager interstitials;
    /**
     * Records every adType passed to onClose, in order, so a test can check which network closed
     * and how many times.
     */
    final List<Integer> closed = new ArrayList<>();
    final InterstitialAdManager.CloseCallback onClose = new InterstitialAdManager.CloseCallback() {
        @Override
        public void onClosed(int adType) {
            closed.add(adType);
        }
    };

    @Before
    public void freshManagers() {
        // Screens left open by an earlier test are closed first, so each run starts with none.
        Hosted.closeScreens();
        // resetValues makes ItemAppSetting read this JSON again: intervalShowFullAds 60000,
        // maxAdmobClickAds 3 and FreeFragment mapped in mapRewardAds.
        AppUtils.putStringPref("PREF_APP_SETTING", "{\"intervalShowFullAds\":60000,\"maxAdmobClickAds\":3,\"mapRewardAds\":{\"FreeFragment\":1}}");
        ItemAppSetting.resetValues();
        activity = Hosted.open(Activity.class);
        // getInstance returns a cached manager; tests that need a clean one set
        // InterstitialAdManager.instance to null first.
        interstitials = InterstitialAdManager.getInstance(activity);
    }

    @After
    public void sdksFillAgain() {
        Hosted.closeScreens();
        // The failure flags are static and outlive a test, so each one is reset here; one left set
        // would make every later load fail.
        MobileAds.failLoads = false;
        AdSettings.failLoads = false;
        IronSource.failLoads = false;
        PAGSdk.failLoads = false;
        PAGSdk.failInit = false;
    }

    /**
     * Loads AdMob through the manager, then builds a Facebook interstitial by hand with the
     * manager as its listener, so both networks are ready once the looper idles.
     */
    void loadAll() {
        interstitials.loadAdMobAd();
        interstitials.facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, "placement");
        interstitials.facebookInterstitial.loadAd(interstitials.facebookInterstitial.buildLoadAdConfig().withAdListener(interstitials).build());
        // Load callbacks are posted to the main looper; without idling, neither ad would be ready
        // when the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anInterstitialOfTheMappedTypeShowsAndItsCloseOpensTheNextScreen() {
        loadAll();
        // showAdByType returns true when an ad was shown, and closing it runs onClose with that
        // network's adType.
        assertTrue(interstitials.showAdByType(1, "ServerActivity", onClose));
        // The single entry shows that exactly one ad closed, and the message ties it to AdMob
        // being tried first for type 1.
        assertEquals("AdMob first for type 1", java.util.Collections.singletonList(1), closed);
        // The counter key includes today's date, so each day counts under a new key; after one
        // show it reads 2.
        assertEquals(2, AppUtils.getIntPref(AppUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_INTERSTITIAL", 1));
    }

    @Test
    public void typeFourSkipsAdMobAndNoReadyAdReturnsFalse() {
        loadAll();
        // Type 4 still shows an ad, but the next two checks show it came from Facebook: AdMob's
        // interstitial is still held and Facebook's has been used up.
        assertTrue(interstitials.showAdByType(4, "IpConnected", onClose));
        assertTrue(interstitials.adMobInterstitial != null);
        assertFalse("the Facebook ad was used", interstitials.facebookInterstitial.isAdLoaded());

        // Nulling the singleton gives a fresh manager with nothing loaded, so both following
        // shows, for type 1 and for -1, return false.
        InterstitialAdManager.instance = null;
        interstitials = InterstitialAdManager.getInstance(activity);
        assertFalse(interstitials.showAdByType(1, "ServerActivity", onClose));
        assertFalse(interstitials.showAdByType(-1, "ServerActivity", onClose));
    }

    @Test
    public void theIntervalTheDailyClicksAndTheAdsOffFlagHoldInterstitialsBack() {
        loadAll();
        // The first show succeeds and records its time; the second, still inside the interval, is
        // refused even though ads are loaded.
        assertTrue(interstitials.showAdByType(1, "a", onClose));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("within the interval", interstitials.showAdByType(1, "b", onClose));

        // Clearing lastShownTime lifts the interval, so only the click limit is tested: 4 stored
        // clicks is above the configured maxAdmobClickAds of 3.
        interstitials.lastShownTime = 0;
        AppUtils.putIntPref(AppUtils.dailyClickedAdsKey(System.currentTimeMillis()), 4);
        assertFalse("past the day's AdMob clicks", interstitials.showAdByType(1, "c", onClose));
        // Set back to 0, so the next refusal can only come from the ads-off flag.
        AppUtils.putIntPref(AppUtils.dailyClickedAdsKey(System.currentTimeMillis()), 0);

        FastVpnApplication.instance.adsDisabled = true;
        assertFalse(interstitials.showAdByType(1, "d", onClose));
        FastVpnApplication.instance.adsDisabled = false;
        // Succeeds because lastShownTime is still 0 and no show has happened since it was cleared.
        assertTrue(interstitials.showAdByType(1, "e", onClose));
    }

    @Test
    public void aBannerFallsBackFromAdMobToFacebookToIronSourceThenFails() {
        AdLargeView slot = new AdLargeView(activity);
        // No native list has been loaded, so loadAd goes straight to the banner chain, where AdMob
        // fills first.
        slot.loadAd(activity, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(slot.getChildAt(0) instanceof AdView);

        MobileAds.failLoads = true;
        slot.loadAd(activity, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // With AdMob failing, the first child is neither an AdView nor IronSource's banner, so the
        // next network in the chain served.
        assertFalse(slot.getChildAt(0) instanceof AdView);
        assertFalse(slot.getChildAt(0) instanceof IronSourceBannerLayout);

        AdSettings.failLoads = true;
        slot.loadAd(activity, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // With AdMob and Facebook both failing, IronSource's banner fills the slot.
        assertTrue(slot.getChildAt(0) instanceof IronSourceBannerLayout);

        IronSource.failLoads = true;
        // The slot is emptied first, so nothing from the previous fill remains when every network
        // fails.
        slot.removeAllViews();
        slot.loadAd(activity, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // With all three networks failing, onAdFailed sets the slot to GONE.
        assertEquals(View.GONE, slot.getVisibility());
    }

    @Test
    public void theHomeShimmerStopsWhetherOrNotTheBannerLoads() throws Exception {
        Hosted.pointApp();
        MainActivityFree home = Hosted.open(MainActivityFree.class);
        shadowOf(Looper.getMainLooper()).idle();
        // After a banner loads, the home screen's loading view is gone and its ad slot is visible.
        assertEquals(View.GONE, home.findViewById(R.id.loadingView).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.adView).getVisibility());

        MobileAds.failLoads = true;
        AdSettings.failLoads = true;
        IronSource.failLoads = true;
        home = Hosted.open(MainActivityFree.class);
        shadowOf(Looper.getMainLooper()).idle();
        // With every network failing, the loading view still stops and the slot hides, so a failed
        // load never leaves the shimmer running.
        assertEquals(View.GONE, home.findViewById(R.id.loadingView).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void theNativeListFeedsTheSlotsWithinTheDailyLimit() {
        NativeAdLoader loader = NativeAdLoader.getInstance(activity);
        // Loading the native list first gives loadAd's native branch an ad to poll.
        loader.loadNativeAdList();
        shadowOf(Looper.getMainLooper()).idle();
        AdLargeView slot = new AdLargeView(activity);
        slot.loadAd(activity, 1);
        assertTrue(slot.getChildAt(0) instanceof NativeAdView);
        // After one native fill, the day's native counter reads 2.
        assertEquals(2, AppUtils.getIntPref(AppUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_NATIVE", 1));

        shadowOf(Looper.getMainLooper()).idle();
        // Storing 7 takes the count past the day's native allowance, so the next load skips the
        // native branch and AdMob's banner serves.
        AppUtils.putIntPref(AppUtils.formatDate(System.currentTimeMillis()) + "_TODAY_IMPRESSION_NATIVE", 7);
        slot.loadAd(activity, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("past the day's native allowance the banner chain serves", slot.getChildAt(0) instanceof AdView);
    }

    @Test
    public void aWatchedRewardIsReportedAndHoldsInterstitialsOff() {
        final List<Boolean> results = new ArrayList<>();
        RewardedAdManager rewarded = RewardedAdManager.getInstance(activity);
        rewarded.show(activity, "FreeFragment", (success, model) -> results.add(success));
        // Before any load, show reports false through the callback straight away.
        assertEquals("no ad ready", java.util.Collections.singletonList(false), results);

        // maxRetry 0 means this load is never retried if it fails.
        rewarded.loadRewardedAd(new RetrierModel(0));
        shadowOf(Looper.getMainLooper()).idle();
        // FreeFragment is mapped in the settings JSON, so the loaded reward is offered for it.
        assertTrue(rewarded.isRewardAvailable("FreeFragment"));
        rewarded.show(activity, "FreeFragment", (success, model) -> results.add(success));
        // The list now holds the earlier false followed by this true, and REWARDED_ADS has gone
        // from 0 to 1.
        assertEquals(java.util.Arrays.asList(false, true), results);
        assertEquals(1, AppUtils.getIntPref("REWARDED_ADS", 0));

        loadAll();
        // A watched reward refuses interstitials even with both networks loaded; clearing
        // blockedUntilMillis lifts that block, so the next show succeeds.
        assertFalse(interstitials.showAdByType(1, "after reward", onClose));
        interstitials.blockedUntilMillis = 0;
        assertTrue(interstitials.showAdByType(1, "later", onClose));
    }

    @Test
    public void anUnmappedPositionShowsTheRewardThatItsCheckOffers() {
        final List<Boolean> results = new ArrayList<>();
        RewardedAdManager rewarded = RewardedAdManager.getInstance(activity);
        rewarded.loadRewardedAd(new RetrierModel(0));
        shadowOf(Looper.getMainLooper()).idle();
        // IpInfoActivity has no entry in mapRewardAds, yet the check still reports a reward and
        // show delivers success.
        assertTrue(rewarded.isRewardAvailable("IpInfoActivity"));
        rewarded.show(activity, "IpInfoActivity", (success, model) -> results.add(success));
        assertEquals(java.util.Collections.singletonList(true), results);
    }

    @Test
    public void theSplashStartsTheLoadsAndPangleWaitsForItsInit() throws Exception {
        Hosted.server();
        // Replaces the JSON set in freshManagers; resetValues makes the new settings take effect
        // before the splash opens.
        AppUtils.putStringPref("PREF_APP_SETTING", "{\"loadFullAdsFan\":1,\"loadRewardAdmob\":1}");
        ItemAppSetting.resetValues();
        SplashActivity splash = Hosted.open(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        InterstitialAdManager manager = InterstitialAdManager.getInstance(splash);
        // Opening the splash alone leaves AdMob, Facebook and IronSource interstitials ready and
        // one native ad in the loader's list.
        assertNotNull(manager.adMobInterstitial);
        assertTrue(manager.facebookInterstitial.isAdLoaded());
        assertTrue(IronSource.isInterstitialReady());
        assertEquals(1, NativeAdLoader.getInstance(splash).loadedAds.size());

        // After openNextScreen, Pangle's interstitial and the rewarded ad are also present.
        SplashActivity.openNextScreen(splash);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(manager.pangleInterstitial);
        assertNotNull(RewardedAdManager.getInstance(splash).rewardedAd);

        // With Pangle's init forced to fail and a fresh manager, the same steps leave
        // pangleInterstitial null, so the Pangle load depends on a successful init.
        PAGSdk.failInit = true;
        InterstitialAdManager.instance = null;
        splash = Hosted.open(SplashActivity.class);
        SplashActivity.openNextScreen(splash);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no Pangle load when its init failed", InterstitialAdManager.getInstance(splash).pangleInterstitial);
    }
}
