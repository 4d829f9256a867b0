/*
 * Shows a report for a connection: the server's country, its duration and its traffic total, above
 * a banner ad, with share and IP-details actions. start packs the values into the intent, onCreate
 * reads them back into the three text views, and the generated binding routes three clickable
 * views to onClick. The ad is released in onDestroy and also before the back action.
 */
package com.fast.vpn.activity.report;

import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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

import de.blinkt.openvpn.core.OpenVPNService;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class ConnectReportActivity extends ForceUpdateActivity {

    @BindView(R.id.adView)
    public AdLargeView adView;
    @BindView(R.id.tvCountry)
    public TextView tvCountry;
    @BindView(R.id.tvDuration)
    public TextView tvDuration;
    @BindView(R.id.tvTraffic)
    public TextView tvTraffic;

    /**
     * Null until onCreate reads the intent extra. It stays null if the extra is missing or has the
     * wrong type, and the IP action then does nothing.
     */
    public ServerModel server;

    public static void start(Activity activity, ServerModel server, long duration, long traffic) {
        Intent intent = new Intent(activity, ConnectReportActivity.class);
        intent.putExtra("ITEM_SERVER", server);
        // Duration comes in as seconds and is turned into milliseconds before formatting, so 90
        // becomes 90000. The activity receives a ready-made string, while traffic travels as a raw
        // long.
        intent.putExtra("duration", AppUtils.formatDuration(1000L * duration));
        intent.putExtra("traffic", traffic);

        activity.startActivity(intent);
    }

    /**
     * The generated binding attaches this method to imgBack, tvMyIp and tvShare, so the switch
     * dispatches by view id.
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
                    // Any exception here, such as no app accepting the send intent, is dropped.
                    // The share event is then not logged, because logging comes after
                    // startActivity.
                    startActivity(intent);

                    AppUtils.logFirebaseEvent(activity, "ConnectReportActivityShare");
                } catch (Exception ignored) {
                }
                break;

            case R.id.imgBack:
                // Releases the banner before leaving, even before onDestroy runs.
                adView.release();
                onBackPressed();
                break;

            case R.id.tvMyIp:
                // Guards against a report opened without a usable server extra.
                if (server == null) return;

                String myIp = AppUtils.getStringPref("PREF_IP_LOCAL", "");
                // The stored local IP only decides whether the action runs; the lookup is made for
                // the server's IP, not for this value. With nothing stored, the tap does nothing.
                if (!myIp.isEmpty()) {
                    IpLocalModel ipLocalModel = new IpLocalModel();
                    ipLocalModel.setQuery(server.getIp());
                    // Opens the IP info screen right away when no interstitial is shown
                    if (!InterstitialAdManager.getInstance(activity).showAdByType(
                            ItemAppSetting.getInstance().getMapFullScreeAds("IpConnectReport", 4),
                            "IpConnectReport", new InterstitialAdManager.CloseCallback() {
                                @Override
                                public void onClosed(int adCode) {
                                    // Runs only after the interstitial closes, so the IP screen
                                    // opens on top once the ad is gone.
                                    IpInfoActivity.start(ConnectReportActivity.this.activity, ipLocalModel);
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
        setContentView(R.layout.activity_connect_report);
        // Binding needs the content view set first so the required views exist; a missing view
        // throws here.
        ButterKnife.bind(this, getWindow().getDecorView());

        // The ad loads after binding because adView is null until then.
        adView.loadAd(activity, ItemAppSetting.getInstance().getMapBannerAds("ConnectReportActivity", 4));

        try {
            // The server is assigned before the text views are filled, so it keeps its value if a
            // later line throws. A missing extra makes getCountryName throw; that is caught and
            // logged, and all three texts stay unset.
            server = (ServerModel) getIntent().getSerializableExtra("ITEM_SERVER");
            tvCountry.setText(server.getCountryName());
            tvDuration.setText(getIntent().getStringExtra("duration"));
            // A missing traffic extra counts as 0 bytes.
            tvTraffic.setText(OpenVPNService.humanReadableByteCount(getIntent().getLongExtra("traffic", 0), false));
        } catch (Exception e) {
            AppUtils.logCrashlyticsException(e);
        }

        // The screen event is logged whether or not the extras could be read.
        AppUtils.logFirebaseEvent(activity, "ConnectReportActivity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adView.release();
    }
}
