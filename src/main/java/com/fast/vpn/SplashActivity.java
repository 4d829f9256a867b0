/*
 * Runs the launch screen: it starts the ad SDKs and preloads ads, stores the carrier country and
 * carrier name in preferences, then asks a backend for the app settings. requestAppSettings first
 * tries the domain saved in PREF_DOMAIN_LAST. If that fails, showFailure builds a list of fallback
 * domains and tryDomains takes them one at a time, each attempt saving its domain as the new
 * PREF_DOMAIN_LAST. The first success raises the connection timeout, sets initialized and calls
 * openNextScreen. Running out of domains leads to showBasicVersionDialog. The shared state is held
 * in preferences and in the rebuilt BaseService and ApiClient instances.
 */
package com.fast.vpn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.fast.vpn.activity.home.MainActivity;
import com.fast.vpn.activity.home.MainActivityFree;
import com.fast.vpn.activity.premium.util.ItemBillingStatus;
import com.fast.vpn.data.BaseService;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.data.server.ItemAppSettingRequest;
import com.fast.vpn.model.ErrorModel;
import com.fast.vpn.model.FirebaseRemoteConfigUtils;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.model.ItemDomain;
import com.fast.vpn.model.ProtocolType;
import com.fast.vpn.model.RetrierModel;
import com.fast.vpn.model.ServerModel;
import com.fast.vpn.model.UserSessionModel;
import com.fast.vpn.model.WireGuardModel;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.ironsource.mediationsdk.IronSource;
import com.wireguard.android.backend.GoBackend;

import app.vpn.core.NextScreenRunnable;
import app.ads.DialogCallback;
import app.ads.DialogUtils;
import app.ads.DomainResolver;
import app.ads.InterstitialAdManager;
import app.ads.NativeAdLoader;
import app.ads.PangleLoadListener;
import app.ads.RewardedAdManager;
import app.network.ApiClient;
import app.server.ui.IpInfoView;
import app.server.ui.IpInfoViewUpdates;
import app.server.ui.ServerPresenter;
import app.util.AppUtils;
import vpn.core.NetworkChecker;

import kiwivpn.connectip.ipchanger.unblocksites.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Launch activity. Its callbacks reach back into it through SplashActivity.this and the activity
 * field, so this instance stays in use until the next screen opens.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Becomes true only when a settings response arrives. After that, showIpLocal callbacks
     * rebuild the service and client instead of doing nothing.
     */
    public boolean initialized = false;
    /**
     * Points at this same instance and serves as the Context and Activity for SDK calls,
     * preferences and dialogs.
     */
    public Activity activity = this;
    public final FastVpnApplication app = FastVpnApplication.instance;

    static {
        // The library must be loaded before domain1, domain2 or proxy2 is called. The static block
        // loads it when the class is first loaded, before any instance exists.
        System.loadLibrary("native-lib");
    }

    /**
     * Native source of one of the two fallback domains. showFailure uses it, together with
     * domain2, only when the remote-config domain list is empty.
     */
    public native String domain1();

    public native String domain2();

    public native String proxy2();

    /**
     * Loads more ads, picks the main screen and posts the move to it. Later checks override
     * earlier ones, so the last matching condition wins. For example, WireGuard protocol plus
     * NetworkChecker.isConnected() true gives MainActivity, and WireGuard alone gives
     * MainActivityFree.
     */
    public static void openNextScreen(SplashActivity splashActivity) {
        // The Pangle interstitial is requested only once that SDK reports a finished init, because
        // the init started in onCreate may still be pending.
        if (PAGSdk.isInitSuccess()) {
            InterstitialAdManager interstitialAdManager = InterstitialAdManager.getInstance(splashActivity.activity);
            PAGInterstitialAd.loadAd("YOUR_PANGLE_SLOT_ID", interstitialAdManager.pangleRequest,
                    new PangleLoadListener(interstitialAdManager));
        }

        // Each rewarded load is gated by its own flag from the settings just received; a value of
        // 1 enables it.
        RewardedAdManager rewardedAdManager = RewardedAdManager.getInstance(splashActivity.activity);
        if (ItemAppSetting.getInstance().getLoadRewardAdmob() == 1) {
            RetrierModel retrierModel = new RetrierModel(0);
            rewardedAdManager.loadRewardedAd(retrierModel);
        }

        if (ItemAppSetting.getInstance().getLoadRewardFan() == 1) {
            AdSettings.addTestDevice("TEST_DEVICE_HASH_1");
            AdSettings.addTestDevice("TEST_DEVICE_HASH_2");
            AdSettings.addTestDevice("TEST_DEVICE_HASH_3");

            RetrierModel retrierModel2 = new RetrierModel(5);
            rewardedAdManager.loadRewardedVideo(retrierModel2);
        }

        // MainActivity is the default when none of the conditions below match.
        Class targetClass = MainActivity.class;
        if (ItemAppSetting.getInstance().getProtocolType() == ProtocolType.WIREGUARD.getValues()) {
            targetClass = MainActivityFree.class;
        }

        if (GoBackend.VpnService.isVPNConnected()) {
            targetClass = MainActivityFree.class;
        }

        // This check runs last and forces MainActivity whenever it is true, whatever the two
        // checks above chose.
        if (NetworkChecker.isConnected()) {
            targetClass = MainActivity.class;
        }

        // NextScreenRunnable is posted to the main looper with a 100 ms delay rather than run
        // straight away.
        new android.os.Handler().postDelayed(new NextScreenRunnable(splashActivity, targetClass), 100L);
    }

    /**
     * Startup order: ad SDKs, billing status, remote config fetch and ad preloads come first, then
     * the carrier preferences, then the first settings request. The settings request leads on to
     * openNextScreen or to the domain fallback.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        AppUtils.logFirebaseEvent(activity, "SplashActivity");

        // Both init callbacks are empty. Later code checks readiness itself, for example
        // openNextScreen calls PAGSdk.isInitSuccess() before loading a Pangle ad.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        PAGSdk.init(this, new PAGConfig.Builder().appId("YOUR_PANGLE_APP_ID").build(), new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(int code, String message) {
            }
        });

        // The IronSource user id is read from a string preference and is empty when nothing is
        // stored.
        IronSource.setUserId(AppUtils.getStringPref("4D6561737572656D656E7420576F72", ""));
        IronSource.init(activity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.BANNER);
        IronSource.setMetaData("AppLovin_AgeRestrictedUser", "false");

        // Called only for its side effect of creating the billing-status singleton with this
        // activity.
        ItemBillingStatus.getInstance(activity);

        FirebaseRemoteConfigUtils.getInstance().fetchAndActivate();

        NativeAdLoader.getInstance(this).loadNativeAdList();
        NativeAdLoader.getInstance(this).loadFacebookNativeAd();

        InterstitialAdManager interstitialAdManager = InterstitialAdManager.getInstance(activity);
        // A new FAN interstitial object is created only when the load flag is 1. Otherwise
        // whatever the manager already holds, possibly null, is used below.
        if (ItemAppSetting.getInstance().getLoadFullAdsFan() == 1) {
            AdSettings.addTestDevice("TEST_DEVICE_HASH_1");
            AdSettings.addTestDevice("TEST_DEVICE_HASH_2");
            AdSettings.addTestDevice("TEST_DEVICE_HASH_3");
            interstitialAdManager.facebookInterstitial = new InterstitialAd(interstitialAdManager.activity, "YOUR_FAN_PLACEMENT_ID");
        }
        // facebookInterstitial may already hold an ad from an earlier launch. It is loaded only when
        // it is non-null and not already loaded. Load failures are ignored so startup carries on.
        InterstitialAd fanAd = interstitialAdManager.facebookInterstitial;
        if (fanAd != null && !fanAd.isAdLoaded()) {
            try {
                InterstitialAd loadingAd = interstitialAdManager.facebookInterstitial;
                loadingAd.loadAd(loadingAd.buildLoadAdConfig().withAdListener(interstitialAdManager).build());
            } catch (Exception e) {
                e.toString();
            }
        }
        // Runs whatever the FAN outcome above, so an AdMob interstitial load is always requested.
        interstitialAdManager.loadAdMobAd();

        IronSource.setInterstitialListener(interstitialAdManager);

        // The remote-config flag is read right after fetchAndActivate was called, so it reflects
        // whatever values the remote-config singleton holds at this moment.
        if (FirebaseRemoteConfigUtils.getInstance().getAppSettingRemoteModel().getLoadIronSource() == 1) {
            IronSource.loadInterstitial();
        }

        // Prefers the SIM country when the SIM is ready, otherwise uses the default locale
        // country. The value is lowercased, spaces become underscores, and an empty result becomes
        // "unknown"; a SIM "US" becomes "us". Any exception skips the write, so the earlier stored
        // value stays.
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String carrierCountry = "unknown";
            if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                carrierCountry = tm.getSimCountryIso().toLowerCase(Locale.getDefault());
            } else {
                carrierCountry = Locale.getDefault().getCountry().toLowerCase(Locale.getDefault());
            }
            if (carrierCountry != null && carrierCountry.contains(" ")) {
                carrierCountry = carrierCountry.replaceAll(" ", "_");
            }
            if (carrierCountry == null || carrierCountry.isEmpty()) {
                carrierCountry = "unknown";
            }
            AppUtils.putStringPref("PREF_CARRIER_COUNTRY_CODE", carrierCountry);
        } catch (Exception e) {
        }

        // Stores the network operator name, for example "My Carrier" becomes "my_carrier". CDMA
        // phones and an empty name store "unknown", and an exception leaves the earlier value in
        // place.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            String carrierCode = "unknown";
            if (telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                carrierCode = telephonyManager.getNetworkOperatorName().toLowerCase(Locale.getDefault());
            }
            if (carrierCode != null && carrierCode.contains(" ")) {
                carrierCode = carrierCode.replaceAll(" ", "_");
            }
            if (carrierCode == null || carrierCode.isEmpty()) {
                carrierCode = "unknown";
            }
            AppUtils.putStringPref("PREF_CARRIER_CODE", carrierCode);
        } catch (Exception e) {
        }

        // The return value is discarded, so this only runs the check.
        AppUtils.isNetworkAvailable(activity);

        // Every launch starts with an empty error-domain list. That list is the one sent in each
        // settings request.
        FastVpnApplication.instance.listErrorDomain.clear();
        // On first launch the default backend is stored, so the read below never sees an empty
        // preference.
        if (AppUtils.getStringPref("PREF_DOMAIN_LAST", "").isEmpty())
            AppUtils.putStringPref("PREF_DOMAIN_LAST", "https://backend.example");
        String currentDomain = AppUtils.getStringPref("PREF_DOMAIN_LAST", "");

        // A stored value that is not a valid web URL is replaced by the default backend rather
        // than being requested.
        if (!currentDomain.isEmpty() && Patterns.WEB_URL.matcher(currentDomain).matches()) {
            this.requestAppSettings(currentDomain);
        } else {
            this.requestAppSettings("https://backend.example");
        }
    }

    /**
     * Makes the first settings request against one domain. The domain and a 5 timeout are written
     * to preferences first, and the service and client are then reset and rebuilt with those
     * values in place.
     */
    public void requestAppSettings(final String domain) {
        AppUtils.putStringPref("PREF_DOMAIN_LAST", domain);
        AppUtils.putIntPref("PREF_CONNECTION_TIMEOUT", 5);
        BaseService.resetInstance();
        ApiClient.initInstance();

        // Only three callbacks act here: showIpLocal, showFailure and showAppSetting. The
        // remaining view methods pass straight to IpInfoViewUpdates.
        ServerPresenter serverPresenter = new ServerPresenter(new IpInfoView() {
            @Override
            public void showIpLocal(IpLocalModel ipLocalModel) {
                if (SplashActivity.this.initialized) {
                    BaseService.resetInstance();
                    ApiClient.initInstance();
                }
            }

            @Override
            public void showFailure(ErrorModel errorModel) {
                // Builds the fallback domain list in stages. Later stages are inserted at index 0,
                // so the final order is the shuffled country list, then the DomainResolver
                // domains, then the proxy domain if added, then the remote-config domains or
                // domain1 and domain2. For example, country [A,B], resolver [R], proxy P and an
                // empty remote list give [B,A or A,B], R, P, domain1, domain2.
                String countryInfo = "";
                AppUtils.logFirebaseEvent(SplashActivity.this.activity, AppUtils.getStringPref("PREF_DOMAIN_LAST", ""));
                SplashActivity splashActivity = SplashActivity.this;
                ArrayList domainList = new ArrayList<>();
                Context context = splashActivity.activity;
                try {
                    // The result is the network country ISO followed by a space and the locale
                    // country, such as "ir IR". A failure leaves the empty string, which matches
                    // no region.
                    countryInfo = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso() + " "
                            + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                            ? context.getResources().getConfiguration().getLocales().get(0).getCountry()
                            : context.getResources().getConfiguration().locale.getCountry());
                } catch (Exception e) {
                }
                // Users in this region get the proxy domain first
                if (countryInfo.trim().toLowerCase().contains("ir")) {
                    ItemDomain proxyDomain = new ItemDomain();
                    proxyDomain.setDomain(splashActivity.proxy2());
                    domainList.add(proxyDomain);
                }
                // The native pair domain1 and domain2 is used only when remote config supplies no
                // domain list.
                if (FirebaseRemoteConfigUtils.getInstance().getAppSettingRemoteModel().getListDomain().isEmpty()) {
                    ItemDomain firstDomain = new ItemDomain();
                    firstDomain.setDomain(splashActivity.domain1());
                    domainList.add(firstDomain);
                    ItemDomain secondDomain = new ItemDomain();
                    secondDomain.setDomain(splashActivity.domain2());
                    domainList.add(secondDomain);
                } else {
                    domainList.addAll(FirebaseRemoteConfigUtils.getInstance().getAppSettingRemoteModel().getListDomain());
                }
                try {
                    // If building the resolver or country lists throws, only the entries added
                    // before the failure stay. The exception is logged and the attempt continues
                    // with that partial list.
                    domainList.addAll(0, DomainResolver.buildDomainList(splashActivity.activity));
                    String countryCode = AppUtils.getCountryCode();
                    List<ItemDomain> listDomainOrDefaultByCountry = FirebaseRemoteConfigUtils.getInstance()
                            .getAppSettingRemoteModel().getListDomainOrDefaultByCountry(countryCode, new ArrayList<>());
                    if (!listDomainOrDefaultByCountry.isEmpty()) {
                        Collections.shuffle(listDomainOrDefaultByCountry);
                        domainList.addAll(0, listDomainOrDefaultByCountry);
                    }
                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                // Hands the list to tryDomains with isFromSettings set to false.
                splashActivity.tryDomains(domainList, false);
            }

            @Override
            public void showAppSetting(ItemAppSetting itemAppSetting) {
                // After a success the timeout goes from the 5 used while probing up to 20, and the
                // service and client are rebuilt with it before the next screen opens.
                AppUtils.putIntPref("PREF_CONNECTION_TIMEOUT", 20);
                BaseService.resetInstance();
                ApiClient.initInstance();
                SplashActivity.this.initialized = true;
                SplashActivity.openNextScreen(SplashActivity.this);
            }

            @Override
            public void showLoading(boolean isShow) {
                IpInfoViewUpdates.showLoading(this, isShow);
            }

            @Override
            public void showServer(ServerModel serverModel) {
                IpInfoViewUpdates.showServer(this, serverModel);
            }

            @Override
            public void showIpLocals(List list) {
                IpInfoViewUpdates.showIpLocals(this, list);
            }

            @Override
            public void showServers(boolean tryAgain, List list) {
                IpInfoViewUpdates.showServers(this, tryAgain, list);
            }

            @Override
            public void showError(ErrorModel errorModel) {
                IpInfoViewUpdates.showError(this, errorModel);
            }

            @Override
            public void showWireGuard(WireGuardModel wireGuardModel) {
                IpInfoViewUpdates.showWireGuard(this, wireGuardModel);
            }

            @Override
            public void showServersRefreshed(boolean tryAgainServer, List list) {
                IpInfoViewUpdates.showServersRefreshed(this, tryAgainServer, list);
            }

            // Always reports the view as attached, so the presenter never treats this view as
            // gone.
            @Override
            public boolean isAdded() {
                return true;
            }
        });

        // Builds the request body from the device brand and SDK level, a fixed app version, the
        // error-domain list and the signing certificate.
        ItemAppSettingRequest itemAppSettingRequest = new ItemAppSettingRequest();
        itemAppSettingRequest.setAndroidBrand(Build.BRAND);
        itemAppSettingRequest.setAndroidVersion(Build.VERSION.SDK_INT);
        itemAppSettingRequest.setAppVersion(33);

        itemAppSettingRequest.setListErrorDomain(FastVpnApplication.instance.listErrorDomain);
        itemAppSettingRequest.setCertificate(AppUtils.getCertificate(activity));

        // A cached IP lookup, stored as JSON, adds its country code and IP, and the raw JSON goes
        // in the note. No cache means those fields are not set.
        String ipLocalJson = AppUtils.getStringPref("PREF_IP_LOCAL", "");
        if (!ipLocalJson.isEmpty()) {
            IpLocalModel ipLocalModel = new Gson().fromJson(ipLocalJson, IpLocalModel.class);
            itemAppSettingRequest.setCountryCode(ipLocalModel.getCountryCode());
            itemAppSettingRequest.setIp(ipLocalModel.getQuery());
            itemAppSettingRequest.setNote(ipLocalJson);
        }

        // Starts the IP lookup before the settings call. The two answers arrive separately through
        // showIpLocal and showAppSetting.
        serverPresenter.loadIpLocal();
        serverPresenter.loadAppSetting(itemAppSettingRequest);
    }

    /**
     * Consumes the shared list from the front: it saves entry 0 as PREF_DOMAIN_LAST, removes it,
     * rebuilds the client with a 5 timeout and requests settings. Each failure calls this method
     * again with the same shortened list, so a list of three domains gives at most three attempts
     * and then the dialog. The caller's list is changed in place.
     */
    public void tryDomains(final List<ItemDomain> itemDomainList, boolean isFromSettings) {
        // A null or empty list, whether at the start or after every domain has failed, ends the
        // search and shows the dialog.
        if (itemDomainList == null || itemDomainList.isEmpty()) {
            showBasicVersionDialog();
            return;
        }

        AppUtils.putStringPref("PREF_DOMAIN_LAST", itemDomainList.get(0).getDomain());
        itemDomainList.remove(0);
        BaseService.resetInstance();
        ApiClient.initInstance();
        AppUtils.putIntPref("PREF_CONNECTION_TIMEOUT", 5);

        ServerPresenter serverPresenter = new ServerPresenter(new IpInfoView() {
            @Override
            public void showIpLocal(IpLocalModel ipLocalModel) {
                if (SplashActivity.this.initialized) {
                    BaseService.resetInstance();
                    ApiClient.initInstance();
                }
            }

            @Override
            public void showFailure(ErrorModel errorModel) {
                AppUtils.logFirebaseEvent(SplashActivity.this.activity, AppUtils.getStringPref("PREF_DOMAIN_LAST", ""));
                // Retries with the list that was already shortened, and passes isFromSettings on
                // unchanged.
                SplashActivity.this.tryDomains(itemDomainList, isFromSettings);
            }

            @Override
            public void showAppSetting(ItemAppSetting itemAppSetting) {
                AppUtils.putIntPref("PREF_CONNECTION_TIMEOUT", 20);
                BaseService.resetInstance();
                ApiClient.initInstance();
                SplashActivity.this.initialized = true;
                SplashActivity.openNextScreen(SplashActivity.this);
            }

            @Override
            public void showLoading(boolean isShow) {
                IpInfoViewUpdates.showLoading(this, isShow);
            }

            @Override
            public void showServer(ServerModel serverModel) {
                IpInfoViewUpdates.showServer(this, serverModel);
            }

            @Override
            public void showIpLocals(List list) {
                IpInfoViewUpdates.showIpLocals(this, list);
            }

            @Override
            public void showServers(boolean tryAgain, List list) {
                IpInfoViewUpdates.showServers(this, tryAgain, list);
            }

            @Override
            public void showError(ErrorModel errorModel) {
                IpInfoViewUpdates.showError(this, errorModel);
            }

            @Override
            public void showWireGuard(WireGuardModel wireGuardModel) {
                IpInfoViewUpdates.showWireGuard(this, wireGuardModel);
            }

            @Override
            public void showServersRefreshed(boolean tryAgainServer, List list) {
                IpInfoViewUpdates.showServersRefreshed(this, tryAgainServer, list);
            }

            @Override
            public boolean isAdded() {
                return true;
            }
        });

        ItemAppSettingRequest request = new ItemAppSettingRequest();
        request.setAndroidBrand(Build.BRAND);
        request.setAndroidVersion(Build.VERSION.SDK_INT);
        request.setAppVersion(33);

        request.setListErrorDomain(FastVpnApplication.instance.listErrorDomain);
        request.setCertificate(AppUtils.getCertificate(activity));

        String ipLocalString = AppUtils.getStringPref("PREF_IP_LOCAL", "");
        if (!ipLocalString.isEmpty()) {
            IpLocalModel ipLocal = new Gson().fromJson(ipLocalString, IpLocalModel.class);
            request.setCountryCode(ipLocal.getCountryCode());
            request.setIp(ipLocal.getQuery());
            request.setNote(ipLocalString);
        }

        serverPresenter.loadIpLocal();
        serverPresenter.loadAppSetting(request);
    }

    /**
     * Shown when no domain returned settings. Nothing is shown if the activity is finishing.
     */
    public final void showBasicVersionDialog() {
        AppUtils.logFirebaseEvent(activity, "CannotGetSetting");
        if (!activity.isFinishing()) {
            String title = this.getString(R.string.kiwi_basic_version_title);
            String msg = this.getString(R.string.kiwi_basic_version_msg);
            String ok = this.getString(R.string.basic_version);
            String cancel = this.getString(R.string.try_again);

            AppUtils.showColoredDialog(activity, title, msg, ok, cancel, new DialogCallback() {
                @Override
                public void onAccept() {
                    // Accepting finishes the splash, marks the session offline and opens
                    // MainActivity without any settings having been loaded.
                    SplashActivity.this.finish();
                    UserSessionModel.getInstance().setOnline(false);
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    SplashActivity.this.startActivity(intent);
                }

                @Override
                public void onDecline() {
                    // After a 500 ms delay, all activities in the task are closed and a new
                    // SplashActivity is started in a new task. Starting again clears the error
                    // domains and restarts the whole sequence. If finishAffinity throws, only this
                    // activity is finished.
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ActivityCompat.finishAffinity(SplashActivity.this.activity);
                            } catch (Exception e) {
                                SplashActivity.this.activity.finish();
                            }
                            Intent intent = new Intent(SplashActivity.this.activity, SplashActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            SplashActivity.this.startActivity(intent);
                        }
                    }, 500L);
                }

                @Override
                public void onLater() {
                    // Passes the dialog callback itself to DialogUtils.bindCallback.
                    DialogUtils.bindCallback(this);
                }
            });
        }
    }
}
