/*
 * Shows a screen for a connection to a server, with a banner ad, a share action and a button that
 * opens IP details for that server. start passes the server in the intent, onCreate reads it back,
 * and the generated binding sends three clicks to onClick. The ad is released in onDestroy and
 * also before the back action.
 */
package com.fast.vpn.activity.report;

import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import app.dialogs.ForceUpdateActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fast.vpn.activity.ipinfo.IpInfoActivity;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.model.ServerModel;
import com.fast.vpn.view.AdLargeView;

import app.ads.InterstitialAdManager;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class ConnectedActivity extends ForceUpdateActivity {
    @BindView(R.id.adView)
    public AdLargeView adView;

    /**
     * Null until onCreate reads it, and left null when the extra is absent, which turns the IP
     * action into a no-op.
     */
    public ServerModel server;

    public static void start(Activity activity, ServerModel server) {
        Intent intent = new Intent(activity, ConnectedActivity.class);
        intent.putExtra("ITEM_SERVER", server);

        activity.startActivity(intent);

    }

    /**
     * Dispatches by id for the three views that the binding wires to this method.
     */
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvShare:
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    // The text holds the shared string and a store link built from this app's
                    // package name.
                    String shareBody = "\n" + getString(R.string.share_string) +
                            "\n" + "\n" + "https://play.google.com/store/apps/details?id=" + activity.getApplicationContext().getPackageName() + " " + "\n" + "\n";
                    intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    // If no app takes the send intent, the exception is swallowed and the share
                    // event below is skipped.
                    startActivity(intent);

                    AppUtils.logFirebaseEvent(activity, "ConnectedActivityShare");

                } catch (Exception ignored) {
                }
                break;

            case R.id.imgBack:
                // Releasing here as well lets the banner go before the back navigation finishes.
                adView.release();
                onBackPressed();
                break;

            case R.id.tvMyIp:
                if (server == null) return;

                String myIp = AppUtils.getStringPref("PREF_IP_LOCAL", "");
                // The stored local IP is only checked for being non-empty; the query uses the
                // server's IP. With no stored value, nothing happens.
                if (!myIp.isEmpty()) {
                    IpLocalModel ipLocalModel = new IpLocalModel();
                    ipLocalModel.setQuery(server.getIp());
                    // Opens the IP info screen right away when no interstitial is shown
                    if (!InterstitialAdManager.getInstance(activity).showAdByType(
                            ItemAppSetting.getInstance().getMapFullScreeAds("IpConnected", 4),
                            "IpConnected", new InterstitialAdManager.CloseCallback() {
                                @Override
                                public void onClosed(int adCode) {
                                    // Opens the IP screen only once the interstitial has closed.
                                    IpInfoActivity.start(ConnectedActivity.this.activity, ipLocalModel);
                                }
                            }))
                        IpInfoActivity.start(activity, ipLocalModel);
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connected);
        // Must follow setContentView, or the required adView lookup fails.
        ButterKnife.bind(this, getWindow().getDecorView());

        // Loaded after binding, since adView is null until then.
        adView.loadAd(activity, ItemAppSetting.getInstance().getMapBannerAds("ConnectedActivity", 4));

        try {
            // Only the server is read. A missing extra leaves it null, and an extra of another
            // type throws ClassCastException, which is caught and logged.
            server = (ServerModel) getIntent().getSerializableExtra("ITEM_SERVER");
        } catch (Exception e) {
            AppUtils.logCrashlyticsException(e);
        }

        // Logged regardless of whether the server extra was read.
        AppUtils.logFirebaseEvent(activity, "ConnectedActivity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adView.release();
    }
}
