/*
 * Shows IP details for the model handed over by start(). The top block of text views is filled
 * from the cached PREF_IP_LOCAL JSON. Meanwhile the handed-over model is checked, either by
 * pinging a configured address or by an asynchronous lookup through the presenter's ipApi, with
 * IpPingListener or IpLocalCallback taking the result. Views are bound before the presenter is
 * built around an IpInfoViewImpl of this activity. A large banner ad is loaded on creation and
 * destroyed with the activity.
 */
package com.fast.vpn.activity.ipinfo;

import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.view.AdLargeView;
import com.google.gson.Gson;
import com.stealthcopter.networktools.Ping;

import app.dialog.DialogBase;
import app.ipinfo.IpInfoViewImpl;
import app.ipinfo.IpPingListener;
import app.server.ui.IpLocalCallback;
import app.server.ui.ServerPresenter;

import de.blinkt.openvpn.core.VpnStatus;

import java.util.ArrayList;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class IpInfoActivity extends DialogBase {
    @BindView(R.id.tvIp)
    public TextView tvIp;
    @BindView(R.id.tvCountryName)
    public TextView tvCountryName;
    @BindView(R.id.tvCountryCode)
    public TextView tvCountryCode;
    @BindView(R.id.tvRegione)
    public TextView tvRegione;
    @BindView(R.id.tvTimezone)
    public TextView tvTimezone;
    @BindView(R.id.tvZip)
    public TextView tvZip;
    @BindView(R.id.tvIp1)
    public TextView tvIp1;
    @BindView(R.id.tvCountryName1)
    public TextView tvCountryName1;
    @BindView(R.id.tvCountryCode1)
    public TextView tvCountryCode1;
    @BindView(R.id.tvRegione1)
    public TextView tvRegione1;
    @BindView(R.id.tvTimezone1)
    public TextView tvTimezone1;
    @BindView(R.id.tvZip1)
    public TextView tvZip1;
    @BindView(R.id.progressLoading)
    public ProgressBar progressLoading;
    @BindView(R.id.lnlServer)
    public View lnlServer;
    @BindView(R.id.adView)
    public AdLargeView adView;
    public ServerPresenter presenter;

    @OnClick(R.id.imgBack)
    public void onClick(View view) {
        if (view.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    /**
     * The extra is keyed by IpLocalModel's simple class name, the same key onCreate reads, so the
     * two must change together.
     */
    public static void start(Activity activity, IpLocalModel ipLocal) {
        Intent intent = new Intent(activity, IpInfoActivity.class);
        intent.putExtra(IpLocalModel.class.getSimpleName(), ipLocal);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipinfo);
        // Binding after setContentView lets ButterKnife find every annotated view in the decor
        // view; until this line all those fields are null.
        ButterKnife.bind(this, getWindow().getDecorView());
        presenter = new ServerPresenter(new IpInfoViewImpl(this));
        IpLocalModel itemIpLocal = (IpLocalModel) getIntent().getSerializableExtra(IpLocalModel.class.getSimpleName());
        // The single model is wrapped in a list because both the ping listener and getListIpLocal
        // take a list.
        ArrayList<IpLocalModel> listIpLocalModels = new ArrayList<>();
        listIpLocalModels.add(itemIpLocal);
        // When the ping setting is 1, the address is pinged twice, one second apart, each attempt
        // waiting at most 500 ms. Otherwise loading is shown and the lookup runs asynchronously,
        // with its callback reporting back through the presenter.
        if (ItemAppSetting.getInstance().getPing() == 1) {
            Ping.onAddress(ItemAppSetting.getInstance().getPingAddress())
                    .setTimeOutMillis(500)
                    .setTimes(2)
                    .setDelayMillis(1000)
                    .doPing(new IpPingListener(this, listIpLocalModels));
        } else {
            presenter.view.showLoading(true);
            presenter.ipApi.getListIpLocal(listIpLocalModels).enqueue(new IpLocalCallback(presenter));
        }
        // This block shows the locally cached IP record stored as JSON under PREF_IP_LOCAL, parsed
        // with a new Gson. Each line is a label resource, a space and one field of the record.
        String sIp = AppUtils.getStringPref("PREF_IP_LOCAL", "");
        IpLocalModel ipLocalModel = new Gson().fromJson(sIp, IpLocalModel.class);
        tvIp.setText(this.getString(R.string.local_vpn_ipv4) + " " + ipLocalModel.getQuery());
        tvCountryName.setText(this.getString(R.string.country_name) + " " + ipLocalModel.getCountry());
        tvCountryCode.setText(this.getString(R.string.country_code) + " " + ipLocalModel.getCountryCode());
        tvRegione.setText(this.getString(R.string.city) + " " + ipLocalModel.getCity());
        tvTimezone.setText(this.getString(R.string.timezone) + " " + ipLocalModel.getTimezone());
        tvZip.setText(this.getString(R.string.zip) + " " + ipLocalModel.getZip());

        // The server row is hidden unless a VPN is active.
        if (!VpnStatus.isVPNActive())
            lnlServer.setVisibility(View.GONE);
        adView.loadAd(activity, ItemAppSetting.getInstance().getMapBannerAds("IpInfoActivity1", 1));
        AppUtils.logFirebaseEvent(activity, "IpInfoActivity");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ad view is destroyed after the superclass teardown, ending its work along with the
        // activity.
        adView.destroy();
    }
}
