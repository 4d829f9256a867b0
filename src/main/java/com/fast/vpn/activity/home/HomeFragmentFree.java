/*
 * Home screen of the WireGuard VPN client: it loads the server list through ServerPresenter, shows
 * the selected server, and turns the big state button into connect, disconnect or reconnect
 * actions. Connecting is a chain of steps: startConnection asks the API for tunnel details,
 * showWireGuard decrypts the private key, and connectTunnel builds a WireGuard Config and raises
 * the tunnel on a background thread. The fragment registers itself as a listener on the shared
 * VpnTunnel from VpnManager, and onStateChange turns UP and DOWN events into UI changes, session
 * records sent to the API, and a stored connect time. Interstitial ads come before most
 * navigation; the target screen opens in the ad's close callback when an ad was shown, and right
 * away otherwise. While the fragment is resumed, a one-second Timer runs TrafficUpdateTask.
 */
package com.fast.vpn.activity.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.VpnService;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fast.vpn.FastVpnApplication;
import com.fast.vpn.activity.ipinfo.IpInfoActivity;
import com.fast.vpn.activity.report.ConnectedActivity;
import com.fast.vpn.activity.server.ServerActivity;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.data.server.ItemAppSettingRequest;
import com.fast.vpn.model.ErrorModel;
import com.fast.vpn.model.FirebaseRemoteConfigUtils;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.model.ProtocolType;
import com.fast.vpn.model.ProxyMode;
import com.fast.vpn.model.RetrierModel;
import com.fast.vpn.model.ServerModel;
import com.fast.vpn.model.SessionModel;
import com.fast.vpn.model.WireGuardModel;
import com.fast.vpn.proxy.ProxyActivity;
import com.fast.vpn.util.AdmobUltils;
import com.wireguard.android.backend.Backend;
import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;
import com.wireguard.config.InetAddresses;
import com.wireguard.config.InetEndpoint;
import com.wireguard.config.InetNetwork;
import com.wireguard.config.Interface;
import com.wireguard.config.Peer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;

import app.ads.DialogCallback;
import app.ads.DialogUtils;
import app.ads.InterstitialAdManager;
import app.ads.StringUtils;
import app.ads.TrafficTracker;
import app.vpn.tunnel.VpnManager;
import app.vpn.tunnel.VpnTunnel;
import app.dialog.DisconnectDialog;
import app.server.base.BaseFragment;
import app.server.base.BypassAppsTypeToken;
import app.server.base.ConnectAdCallback;
import app.server.base.DisconnectRunnable;
import app.server.base.HomeBannerCallback;
import app.server.base.ProxyAppsTypeToken;
import app.server.base.ReconnectRunnable;
import app.server.base.ReportRunnable;
import app.server.base.TrafficUpdateTask;
import app.server.ui.IpInfoView;
import app.server.ui.ServerPresenter;
import app.server.ui.SessionCallback;
import app.server.ui.WireGuardCallback;
import app.util.AppUtils;

import java.lang.reflect.Type;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.Vector;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class HomeFragmentFree extends BaseFragment implements IpInfoView, VpnTunnel.StateListener {
    /**
     * Shared with VpnManager.getInstance().backend once onViewCreated sets it up; it stays null
     * until then, which isVpnConnected tolerates.
     */
    public Backend backend;
    /**
     * Set in onAttach only when the context is an Activity; almost every UI call and dialog below
     * uses it as its Context.
     */
    public Activity activity;
    /**
     * Currently selected server; set by selectServer and read when the user connects, opens IP
     * info or starts a session record; null until the first non-empty server list arrives.
     */
    public ServerModel server;
    /**
     * Working list that showServersRefreshed replaces; allServers changes only on a full
     * showServers load.
     */
    public List<ServerModel> servers = new ArrayList<>();
    public List<ServerModel> allServers = new ArrayList<>();
    /**
     * Drives TrafficUpdateTask once per second; created in onResume and cancelled in onPause, so
     * it only runs while the fragment is resumed.
     */
    public Timer timer;
    public ServerPresenter presenter;
    public StringUtils helper;
    /**
     * Mirror of the LAST_WIREGUARD_CONNECTED preference: the connect time in milliseconds, or 0
     * after a disconnect; passed to ReportRunnable when the user disconnects.
     */
    public long lastConnectedTime = 0L;
    public static final int defaultFlag = 0;

    @BindView(R.id.lnlServer)
    public View lnlServer;
    @BindView(R.id.imgState)
    public ImageView imgState;
    @BindView(R.id.viewState)
    public View viewState;
    @BindView(R.id.imgImage)
    public ImageView imgImage;
    @BindView(R.id.tvCountry)
    public TextView tvCountry;
    @BindView(R.id.tvTime)
    public TextView tvTime;
    @BindView(R.id.fmProxyMode)
    public FrameLayout fmProxyMode;
    @BindView(R.id.tvProxyMode)
    public TextView tvProxyMode;
    @BindView(R.id.switchProxyMode)
    public SwitchCompat switchProxyMode;
    @BindView(R.id.tvVersion)
    public TextView tvVersion;
    @BindView(R.id.adView)
    public LinearLayout adView;
    @BindView(R.id.tvNotification)
    public TextView tvNotification;
    @BindView(R.id.tvDownloadTraffic)
    public TextView tvDownloadTraffic;
    @BindView(R.id.tvUploadTraffic)
    public TextView tvUploadTraffic;
    @BindView(R.id.tvConnectState)
    public TextView tvConnectState;

    @BindView(R.id.progressConnecting)
    public ProgressBar progressConnecting;
    @BindView(R.id.tvIp)
    public View tvIp;
    @BindView(R.id.tvWireGuardProtocol)
    public TextView tvWireGuardProtocol;
    @BindView(R.id.tvOpenVPNProtocol)
    public TextView tvOpenVPNProtocol;
    @BindView(R.id.loadingView)
    public ShimmerFrameLayout loadingView;
    @BindView(R.id.tvLog)
    public TextView tvLog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-Activity context leaves activity null, and presenter.loadWireGuardServers is then
        // skipped in onViewCreated.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Fills every @BindView field and wires the @OnClick handler; none of the views can be
        // used before this bind.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        helper = new StringUtils();
        presenter = new ServerPresenter(this);
        if (activity != null) {
            // Passes true to the server load; the result comes back through showServers or
            // showServersRefreshed.
            presenter.loadWireGuardServers(true);
        }
        tvTime.setText("00:00:00");
        loadingView.showShimmer(true);
        AppUtils.showAdBanner(activity, ItemAppSetting.getInstance().getMapBannerAds("HomeFragment", 1), adView, new HomeBannerCallback(this));

        // Only warns; nothing else in setup waits for the network.
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, getString(R.string.no_network_body), Toast.LENGTH_SHORT).show();
        }

        // Runs before the backend exists on a first creation, so only the service-level check can
        // report connected here; the state is computed again at the end of this method.
        if (isVpnConnected()) {
            showConnected();
        } else {
            showDisconnected();
        }

        // 33 is the same number this screen shows as its version and sends as appVersion in
        // onResume; a server value of 34 shows the update message, while 33 or lower leaves it
        // hidden.
        if (33 < ItemAppSetting.getInstance().getAndroidVersion()) {
            tvNotification.setText(ItemAppSetting.getInstance().getAndroidMsgUpdate());
            tvNotification.setVisibility(View.VISIBLE);
        }
        // Runs after the update check, so when either settings source turns the warning on, its
        // text replaces the update message in the same TextView. A non-empty remote-config warning
        // wins; an empty one falls back to the ItemAppSetting text.
        if(ItemAppSetting.getInstance().getAndroidMsgWarringEnable() == 1 || FirebaseRemoteConfigUtils.getInstance().getAppSettingRemoteModel().getAndroidMsgWarringEnable() == 1){
            tvNotification.setText(FirebaseRemoteConfigUtils.getInstance().getAppSettingRemoteModel().getAndroidMsgWarring().isEmpty() ? ItemAppSetting.getInstance().getAndroidMsgWarring() : FirebaseRemoteConfigUtils.getInstance().getAppSettingRemoteModel().getAndroidMsgWarring());
            tvNotification.setVisibility(View.VISIBLE);
        }

        tvVersion.setText(getString(R.string.version, "33"));

        // Colours the OpenVPN tab as the inactive choice and the WireGuard tab as the active one,
        // because this screen always uses WireGuard.
        tvOpenVPNProtocol.setTextColor(ContextCompat.getColor(activity, R.color.color_title));
        tvOpenVPNProtocol.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));

        tvWireGuardProtocol.setTextColor(ContextCompat.getColor(activity, R.color.white));
        tvWireGuardProtocol.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));

        // A null backend field makes this call throw, and the catch does the one-time setup; a
        // fragment that already has a backend skips it.
        try {
            backend.getRunningTunnelNames();
        } catch (NullPointerException e) {
            // No backend yet: reuse the service's backend and tunnel, or create new ones
            VpnManager.getInstance().backend = GoBackend.VpnService.getBackEnd() == null ? new GoBackend(activity) : GoBackend.VpnService.getBackEnd();
            backend = VpnManager.getInstance().backend;
            // Reusing the tunnel held by the running service lets the fragment follow a connection
            // that already existed before the screen opened.
            VpnManager.getInstance().tunnel = GoBackend.VpnService.getTunnel() == null ? new VpnTunnel() : (VpnTunnel) GoBackend.VpnService.getTunnel();
            VpnTunnel tunnel = VpnManager.getInstance().getTunnel();
            // The listener vector is shared with the tunnel and with onDestroy, so it is created
            // and changed under the tunnel's lock. The contains check stops the fragment from
            // being registered twice.
            synchronized (tunnel) {
                if (tunnel.listeners == null) {
                    tunnel.listeners = new Vector<>();
                }
                if (!tunnel.listeners.contains(this)) {
                    tunnel.listeners.add(this);
                }
            }
        }

        // Checked again now that a backend exists, so a tunnel that the backend reports as UP
        // shows as connected.
        if (isVpnConnected()) {
            showConnected();
        } else {
            showDisconnected();
        }
    }

    @OnClick({R.id.lnlServer, R.id.fmProxyMode, R.id.imgState, R.id.tvIp, R.id.tvNotification, R.id.tvOpenVPNProtocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lnlServer: {
                // showAdByType reports whether an ad was shown; in that case ServerActivity opens
                // from the close callback, so it is not started twice. 2112 is the request code
                // this screen uses for server picking.
                boolean showed = InterstitialAdManager.getInstance(activity).showAdByType(ItemAppSetting.getInstance().getMapFullScreeAds("ServerActivity", 1), "ServerActivity", new InterstitialAdManager.CloseCallback() {
                    @Override
                    public void onClosed(int i) {
                        ServerActivity.start(activity, server, 2112, ProtocolType.WIREGUARD.getValues());
                    }
                });
                if (!showed) {
                    ServerActivity.start(activity, server, 2112, ProtocolType.WIREGUARD.getValues());
                }
                break;
            }
            case R.id.fmProxyMode: {
                // Split-tunnel settings are locked while connected because connectTunnel applies
                // the app rules only when it builds the interface.
                if (isVpnConnected()) {
                    Toast.makeText(activity, getString(R.string.please_disconnect_vpn), Toast.LENGTH_SHORT).show();
                } else {
                    activity.startActivity(new Intent(activity, ProxyActivity.class));
                }
                break;
            }
            case R.id.imgState: {
                toggleConnection("CONNECT_BUTTON", server);
                break;
            }
            case R.id.tvIp: {
                // Needs both a stored local-IP record and a selected server. The model gets the
                // server's IP as its query, not the user's own IP, so IpInfoActivity describes the
                // VPN endpoint.
                String ipLocalJson = AppUtils.getStringPref("PREF_IP_LOCAL", "");
                if (!ipLocalJson.isEmpty() && server != null) {
                    IpLocalModel ipLocalModel = new IpLocalModel();
                    ipLocalModel.setQuery(server.getIp());
                    boolean showed = InterstitialAdManager.getInstance(activity).showAdByType(ItemAppSetting.getInstance().getMapFullScreeAds("IpInfoActivity", 1), "IpInfoActivity", new InterstitialAdManager.CloseCallback() {
                        @Override
                        public void onClosed(int i) {
                            IpInfoActivity.start(activity, ipLocalModel);
                        }
                    });
                    if (!showed) {
                        IpInfoActivity.start(activity, ipLocalModel);
                    }

                }
                break;
            }
            case R.id.tvNotification: {
                // Uses the same switch and the same text fallback as onViewCreated, so tapping the
                // banner shows the text the banner displays; when the warning is off, the update
                // dialog is shown only if the advertised version is above 33.
                if (ItemAppSetting.getInstance().getAndroidMsgWarringEnable() == 1 || FirebaseRemoteConfigUtils.getInstance().getAppSettingRemoteModel().getAndroidMsgWarringEnable() == 1) {
                    AppUtils.showConfirmDialog(activity, getString(R.string.service_alert), FirebaseRemoteConfigUtils.getInstance().getAppSettingRemoteModel().getAndroidMsgWarring().isEmpty() ? ItemAppSetting.getInstance().getAndroidMsgWarring() : FirebaseRemoteConfigUtils.getInstance().getAppSettingRemoteModel().getAndroidMsgWarring(), new DialogCallback() {
                        @Override
                        public void onAccept() {

                        }

                        @Override
                        public void onDecline() {

                        }

                        @Override
                        public void onLater() {
                            // onLater hands the callback to DialogUtils; the empty accept and
                            // decline handlers only close the dialog.
                            DialogUtils.bindCallback(this);
                        }
                    });
                } else {
                    if (33 < ItemAppSetting.getInstance().getAndroidVersion()) {
                        AppUtils.showColoredDialog(activity, "New Version", ItemAppSetting.getInstance().getAndroidMsgUpdate(), "Update", "Cancel", new DialogCallback() {
                            @Override
                            public void onAccept() {
                                // Tries the store app's market URI first and falls back to the web
                                // store page when no activity can handle market links.
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ItemAppSetting.getInstance().getAndroidMarket())));
                                } catch (ActivityNotFoundException anfe) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ItemAppSetting.getInstance().getAndroidMarket())));
                                }
                            }

                            @Override
                            public void onDecline() {

                            }

                            @Override
                            public void onLater() {
                                DialogUtils.bindCallback(this);
                            }
                        });
                    }
                }
                break;

            }
            case R.id.tvOpenVPNProtocol: {
                // Switching protocol finishes the current activity and opens MainActivity, which
                // would leave the running tunnel without this screen, so the switch is refused
                // while connected.
                if (isVpnConnected()) {
                    Toast.makeText(activity, getString(R.string.please_disconnect_vpn_before_switch_vpn), Toast.LENGTH_SHORT).show();
                } else {
                    activity.finish();
                    startActivity(new Intent(activity, MainActivity.class));
                }
                break;
            }
        }
    }

    public void showConnected() {
        // Every show* method returns early when isActive() is false, so late callbacks cannot
        // touch views after the fragment has gone.
        if (!isActive()) return;
        this.tvConnectState.setText(this.getString(R.string.connected));
        this.progressConnecting.setVisibility(View.INVISIBLE);
        this.viewState.setBackgroundResource(R.drawable.bg_circle_on);
        this.imgState.setImageResource(R.drawable.ic_turn_on);
        this.tvConnectState.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        this.tvTime.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
    }

    public void showDisconnected() {
        if (!isActive()) return;
        this.tvConnectState.setText(this.getString(R.string.not_connected));
        this.progressConnecting.setVisibility(View.INVISIBLE);
        this.viewState.setBackgroundResource(R.drawable.bg_circle_off);
        this.imgState.setImageResource(R.drawable.ic_turn_off);
        this.tvConnectState.setTextColor(ContextCompat.getColor(activity, R.color.color_title));
        this.tvTime.setTextColor(ContextCompat.getColor(activity, R.color.color_subtitle));
        // Only the disconnected state resets the timer text; showConnecting leaves the last value
        // in place.
        this.tvTime.setText("00:00:00");
    }

    public void showConnecting() {
        if (!isActive()) return;
        this.tvConnectState.setText(this.getString(R.string.connecting));
        this.progressConnecting.setVisibility(View.VISIBLE);
        this.viewState.setBackgroundResource(R.drawable.bg_circle_off);
        this.imgState.setImageResource(R.drawable.ic_turn_off);
        this.tvConnectState.setTextColor(ContextCompat.getColor(activity, R.color.color_title));
        this.tvTime.setTextColor(ContextCompat.getColor(activity, R.color.color_subtitle));
    }

    /**
     * Changes the selection only while the fragment is active; a call that arrives late is dropped
     * and server keeps its old value.
     */
    public void selectServer(ServerModel serverModel) {
        if (isActive()) {
            this.server = serverModel;
            // dontAnimate and the placeholder are set before into(), which starts the load into
            // the flag image.
            RequestBuilder<Drawable> request = Glide.with(this.activity).load(serverModel.getImage());
            request.dontAnimate();
            request.placeholder(R.drawable.ic_place_holder);
            request.into(this.imgImage);
            this.tvCountry.setText(serverModel.getCountryName());
        }
    }

    @Override
    public void showServersRefreshed(boolean refresh, List<ServerModel> servers) {
        // A refresh replaces only the working list and keeps the current selection and allServers.
        if (!this.activity.isFinishing() && isAdded()) {
            this.servers.clear();
            this.servers.addAll(servers);
        }
    }

    @Override
    public void showServers(boolean flag, List<ServerModel> servers) {
        // A full load replaces both lists and selects the first server. An empty result clears the
        // lists but leaves server unchanged, which may still be null, and checkServerSelected
        // catches that when the user connects.
        if (!this.activity.isFinishing() && isAdded()) {
            this.servers.clear();
            this.allServers.clear();
            this.allServers.addAll(servers);

            this.servers.addAll(servers);

            if (this.servers.size() > 0) {
                this.selectServer(this.servers.get(0));
            }
        }
    }

    /**
     * Disables the state button until showWireGuard or showError enables it again, so a second tap
     * cannot start another request while one is running.
     */
    public final void startConnection(ServerModel server) {
        showConnecting();
        // The app certificate is attached to the server model before the detail request is sent
        // with it.
        server.setCertificate(AppUtils.getCertificate(activity));

        imgState.setEnabled(false);
        presenter.view.showLoading(true);
        RetrierModel retrierModel = new RetrierModel();
        // Allows up to two retries of the detail request; WireGuardCallback receives the response
        // together with the presenter and this retry counter.
        retrierModel.setMaxRetry(2);

        presenter.api.getServerWireGuardDetail(server).enqueue(new WireGuardCallback(presenter, retrierModel));
    }

    @Override
    public void showLoading(boolean isShow) {

    }

    @Override
    public void showError(ErrorModel error) {
        // The button is enabled again even when the fragment is no longer active, because
        // setEnabled is not behind the isActive guard.
        showDisconnected();
        imgState.setEnabled(true);
        if (!isActive()) return;
        AppUtils.showConfirmDialog(activity, "Retry?", error.getMsg(), new DialogCallback() {
            @Override
            public void onAccept() {
                // Retry reads the server field at tap time, so a selection changed while the
                // dialog was open is the one that gets retried.
                startConnection(server);
            }

            @Override
            public void onDecline() {

            }

            @Override
            public void onLater() {
                DialogUtils.bindCallback(this);
            }
        });
    }

    @Override
    public void showFailure(ErrorModel errorModel) {

    }

    @Override
    public void showWireGuard(WireGuardModel wireGuardModel) {
        // Enabled on entry so that both the success path and the failure path leave the button
        // usable.
        imgState.setEnabled(true);
        AdmobUltils cipher = new AdmobUltils();
        try {
            // The private key arrives encrypted; the key is built from app resources and the endpoint
            String text = "tp";
            // The decryption key is built from a string resource with helper's key part moved to
            // the end, then the server endpoint, then a character substitution. Because the
            // endpoint is part of the key, details decrypted with the wrong endpoint fail and
            // reach the catch below.
            String privateKey = cipher.decrypt(wireGuardModel.getPrivateKey(), (text + getString(R.string.ads_id).replace(helper.getKeyPart(), "")).concat(helper.getKeyPart()).concat(wireGuardModel.getEndPoint()).replace("g", "q"));
            wireGuardModel.setPrivateKey(privateKey);
            connectTunnel(wireGuardModel);
        } catch (Exception err) {
            err.toString();
            // Any failure in decryption or in scheduling the connect ends here. The same string is
            // passed as both title and message, the UI goes back to disconnected, and the error is
            // logged as an event and as an exception.
            AppUtils.showConfirmDialog(activity, getString(R.string.session_expired_msg), getString(R.string.session_expired_msg), new DialogCallback() {
                @Override
                public void onAccept() {

                }

                @Override
                public void onDecline() {

                }

                @Override
                public void onLater() {
                    DialogUtils.bindCallback(this);
                }
            });
            showDisconnected();
            AppUtils.logFirebaseEvent(activity, "ErrorParserDataWireGuard");
            AppUtils.logCrashlyticsException(err);
        }

    }


    public final void connectTunnel(WireGuardModel wireGuardModel) {
        // A missing network only shows a toast; the connect attempt still goes ahead and fails
        // later in the backend if the network is still down.
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        // Read on the calling thread; the background task calls getTunnel() again for the state
        // check but passes this reference to setState.
        VpnTunnel tunnel = VpnManager.getInstance().getTunnel();

        // Both builders are created here and used inside the task, so each connect attempt starts
        // with fresh builders.
        Interface.Builder interfaceBuilder = new Interface.Builder();
        Peer.Builder peerBuilder = new Peer.Builder();

        // Parsing and setState run on AsyncTask's shared serial executor, off the main thread. Any
        // exception there is shown on the main thread as a failed connection.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the tunnel is already UP, the task does nothing: no config is built and
                    // no UI callback fires.
                    if (backend.getState(VpnManager.getInstance().getTunnel()) != Tunnel.State.UP) {

                        ArrayList<InetNetwork> addresses = new ArrayList<>();
                        // Each address is parsed as CIDR; one bad entry throws and aborts the
                        // whole attempt through the catch below.
                        for (String address : wireGuardModel.getAddress()) {
                            InetNetwork inetNetwork = InetNetwork.parse(address);
                            addresses.add(inetNetwork);
                        }

                        ArrayList<InetAddress> dns = new ArrayList<>();
                        for (String dnsAddress : wireGuardModel.getDns()) {
                            InetAddress inetAddress = InetAddresses.parse(dnsAddress);
                            dns.add(inetAddress);
                        }

                        ArrayList<InetNetwork> allowedIps = new ArrayList<>();
                        for (String allowedIp : wireGuardModel.getAllowedIp()) {
                            InetNetwork inetNetwork = InetNetwork.parse(allowedIp);
                            allowedIps.add(inetNetwork);
                        }

                        Interface.Builder builder = interfaceBuilder
                                .addAddresses(addresses)
                                .parsePrivateKey(wireGuardModel.getPrivateKey())
                                .addDnsServers(dns);
                        // App rules from VpnManager are added to the interface builder before
                        // build(), so changes made in ProxyActivity take effect on the next
                        // connect.
                        VpnManager.applyAppRules(builder);
                        Interface tunnelInterface = builder.build();

                        Peer peer = peerBuilder
                                .addAllowedIps(allowedIps)
                                .setEndpoint(InetEndpoint.parse(wireGuardModel.getEndPoint() + ":" + wireGuardModel.getPort()))
                                .parsePublicKey(wireGuardModel.getPublicKey())
                                .parsePreSharedKey(wireGuardModel.getPresharedKey())
                                .build();
                        Config config = new Config.Builder()
                                .setInterface(tunnelInterface)
                                .addPeer(peer)
                                .build();

                        // Raising the tunnel this way reaches the fragment later through
                        // onStateChange, and that callback, not this method, updates the UI and
                        // the session.
                        backend.setState(tunnel, Tunnel.State.UP, config);

                    }

                } catch (Exception exception) {
                    exception.printStackTrace();
                    // showError touches views and opens a dialog, so it is posted to the UI
                    // thread; the ErrorModel wraps the exception for its message.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showError(new ErrorModel(exception));
                        }
                    });
                }
            }
        });
    }

    public final boolean isVpnConnected() {
        try {
            // The service-level flag is checked first, so this can return true even before the
            // fragment has a backend of its own.
            if (GoBackend.VpnService.isVPNConnected()) {
                return true;
            }
            VpnTunnel tunnel = VpnManager.getInstance().getTunnel();
            Backend currentBackend = backend;
            // A null backend counts as not connected; any exception from the state query also
            // counts as disconnected instead of being thrown.
            return currentBackend != null && currentBackend.getState(tunnel) == Tunnel.State.UP;
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
    }

    public final boolean checkServerSelected(ServerModel serverModel) {
        // A null server means no server list has loaded yet; the dialog's retry reloads the
        // servers, and the caller is told not to continue.
        if (serverModel == null) {
            AppUtils.showColoredDialog(activity, getString(R.string.loading_title), getString(R.string.loading_msg), getString(R.string.dialog_button_retry), getString(R.string.dialog_button_cancel), new DialogCallback() {
                @Override
                public void onAccept() {
                    if (presenter != null && activity != null) {
                        presenter.loadWireGuardServers(true);
                    }
                }

                @Override
                public void onDecline() {

                }

                @Override
                public void onLater() {
                    DialogUtils.bindCallback(this);
                }
            });
            return false;
        }

        return true;
    }

    /**
     * ReportRunnable runs one second later on the calling thread's looper, with the connect time
     * and the traffic total taken before the disconnect starts.
     */
    public static void launchServerDelayed(final HomeFragmentFree fragment, final ServerModel server, final long lastConnectedTime, final long lastWireGuardTraffic) {
        Handler handler = new Handler();
        handler.postDelayed(new ReportRunnable(fragment, server, lastConnectedTime, lastWireGuardTraffic), 1000);
    }

    public void toggleConnection(String button, final ServerModel server) {
        // A non-null intent means VPN permission has not been granted yet. The consent screen is
        // launched with request code 2111 and this tap ends there, so the user has to tap again
        // after granting.
        Intent prepare = VpnService.prepare(activity);
        if (prepare != null) {
            try {
                activity.startActivityForResult(prepare, 2111);
            } catch (ActivityNotFoundException exception) {
                AppUtils.logCrashlyticsException(exception);
            }

        } else {
            if (isVpnConnected()) {
                // Only the state button asks for confirmation before disconnecting; other callers
                // disconnect and reconnect straight away.
                if (button.equalsIgnoreCase("CONNECT_BUTTON")) {
                    DisconnectDialog disconnectDialog = new DisconnectDialog(activity);
                    disconnectDialog.show(new DisconnectDialog.DisconnectCallback() {
                        @Override
                        public void onShow(AlertDialog dialog) {
                            // Closes the dialog as soon as it is shown.
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel(AlertDialog dialog) {
                            dialog.dismiss();
                            // onCancel is the path that disconnects. The report is scheduled
                            // before the disconnect is queued so the traffic total is read while
                            // the tunnel is still up, and the steps run in the ad's close callback
                            // or right away when no ad was shown.
                            boolean showed = InterstitialAdManager.getInstance(activity).showAdByType(ItemAppSetting.getInstance().getMapFullScreeAds("HomeFragmentDisconnect", 1), "HomeFragmentDisconnect", new InterstitialAdManager.CloseCallback() {
                                @Override
                                public void onClosed(int i) {
                                    dialog.dismiss();

                                    // Uses the field this.server, not the server argument, because
                                    // the report is about the server that is currently connected.
                                    launchServerDelayed(HomeFragmentFree.this, HomeFragmentFree.this.server, lastConnectedTime, TrafficTracker.getInstance().getTotalTraffic());
                                    VpnTunnel tunnel = VpnManager.getInstance().getTunnel();
                                    android.os.AsyncTask.execute(new DisconnectRunnable(HomeFragmentFree.this, tunnel));
                                }
                            });
                            if(!showed){
                                dialog.dismiss();

                                launchServerDelayed(HomeFragmentFree.this, HomeFragmentFree.this.server, lastConnectedTime, TrafficTracker.getInstance().getTotalTraffic());
                                VpnTunnel tunnel = VpnManager.getInstance().getTunnel();
                                android.os.AsyncTask.execute(new DisconnectRunnable(HomeFragmentFree.this, tunnel));
                            }
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });

                } else {
                    VpnTunnel tunnel = VpnManager.getInstance().getTunnel();
                    // The disconnect runs on AsyncTask's serial executor, while the reconnect is
                    // posted one second later on the main thread; the delay gives the disconnect
                    // time to start before ReconnectRunnable runs with the new server.
                    android.os.AsyncTask.execute(new DisconnectRunnable(HomeFragmentFree.this, tunnel));

                    if (checkServerSelected(server)) {
                        showConnecting();
                        new Handler().postDelayed(new ReconnectRunnable(HomeFragmentFree.this, server), 1000);
                    }

                }
            } else {
                // With no tunnel up, the chosen server is checked for null and then connected
                // directly.
                if (checkServerSelected(server)) {
                    startConnection(server);
                }

            }
        }
    }

    @Override
    public void onStateChange(final Tunnel.State state) {
        // Tunnel state can change on a backend thread, so all handling is posted to the UI thread;
        // states other than UP and DOWN are ignored.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state == Tunnel.State.UP) {
                    // Start a new session record for the connected server
                    TrafficTracker tracker = TrafficTracker.getInstance();
                    ServerModel connectedServer = server;
                    try {
                        // Each UP creates a fresh session and replaces any earlier one. Any
                        // exception, such as a null server, is swallowed and leaves the session
                        // partly filled.
                        tracker.session = new SessionModel();
                        tracker.session.setType(connectedServer.getType());
                        String ipJson = AppUtils.getStringPref("PREF_IP_LOCAL", "");
                        if (!ipJson.isEmpty()) {
                            IpLocalModel ipLocalModel = tracker.gson.fromJson(ipJson, IpLocalModel.class);
                            tracker.session.setUserIp(ipLocalModel.getQuery());
                            tracker.session.setUserLocation(ipLocalModel.getCountryCode().toLowerCase());
                            tracker.session.setServerIp(connectedServer.getIp());
                            tracker.session.setDeviceInfo(AppUtils.getDeviceInfo(ipLocalModel.getQuery(), ipLocalModel.getCountryCode().toLowerCase()));
                            tracker.session.setStartTime(System.currentTimeMillis());
                            tracker.session.setSessionId(System.currentTimeMillis() + "_" + ipLocalModel.getQuery());
                            tracker.session.setServerLocation(connectedServer.getCountryCode());
                            tracker.session.setGroup(connectedServer.getGroup());
                            tracker.session.setPoint(0);
                        } else {
                            IpLocalModel ipLocalModel = new IpLocalModel();
                            ipLocalModel.setQuery("0.0.0.0");
                            ipLocalModel.setCountryCode(AppUtils.getStringPref("PREF_CARRIER_COUNTRY_CODE", ""));
                            tracker.session.setUserIp(ipLocalModel.getQuery());
                            tracker.session.setUserLocation(ipLocalModel.getCountryCode().toLowerCase());
                            tracker.session.setServerIp(connectedServer.getIp());
                            tracker.session.setDeviceInfo(AppUtils.getDeviceInfo(ipLocalModel.getQuery(), ipLocalModel.getCountryCode().toLowerCase()));
                            tracker.session.setStartTime(System.currentTimeMillis());
                            tracker.session.setSessionId(System.currentTimeMillis() + "_" + ipLocalModel.getQuery());
                            tracker.session.setServerLocation(connectedServer.getCountryCode());
                        }
                    } catch (Exception e) {
                        e.toString();
                    }

                    TrafficTracker sessionTracker = TrafficTracker.getInstance();
                    try {
                        SessionModel session = sessionTracker.session;
                        if (session != null) {
                            // The connected time is set only if a session object exists;
                            // RetrierModel(0) gives the upload no retries, and it is skipped when
                            // the tracker has no presenter.
                            session.setConnectedTime(System.currentTimeMillis());
                            ServerPresenter sessionPresenter = sessionTracker.presenter;
                            if (sessionPresenter != null) {
                                SessionModel currentSession = sessionTracker.session;
                                RetrierModel retrierModel = new RetrierModel(0);
                                sessionPresenter.api.insertSessionWireGuard(currentSession).enqueue(new SessionCallback(sessionPresenter, retrierModel));
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.logCrashlyticsException(e);
                    }

                    // The state is confirmed again before showing connected, and then either the
                    // connect ad or, when no ad was shown, ConnectedActivity for the current
                    // server.
                    if (isVpnConnected() && isActive()) {
                        showConnected();
                        boolean showed = InterstitialAdManager.getInstance(activity).showAdByType(ItemAppSetting.getInstance().getMapFullScreeAds("HomeFragmentConnect", 1), "HomeFragmentConnect", new ConnectAdCallback(HomeFragmentFree.this));
                        if (!showed && isActive()) {
                            ServerModel current = server;
                            if (current != null) {
                                ConnectedActivity.start(activity, current);
                            }
                        }

                    }
                    // The connect time is written to preferences and read back, so the field and
                    // the stored value always match; the DOWN branch does the same with 0.
                    AppUtils.putLongPref("LAST_WIREGUARD_CONNECTED", System.currentTimeMillis());
                    lastConnectedTime = AppUtils.getLongPref("LAST_WIREGUARD_CONNECTED", 0L);
                }else if (state == Tunnel.State.DOWN) {
                    showDisconnected();
                    // Close the current session record
                    TrafficTracker tracker = TrafficTracker.getInstance();
                    try {
                        SessionModel session = tracker.session;
                        if (session != null) {
                            // The end time is sent as its own upload, then the session is cleared
                            // so a later DOWN event does not send it again.
                            session.setEndTime(System.currentTimeMillis());
                            ServerPresenter sessionPresenter = tracker.presenter;
                            if (sessionPresenter != null) {
                                SessionModel currentSession = tracker.session;
                                RetrierModel retrierModel = new RetrierModel(0);
                                sessionPresenter.api.insertSessionWireGuard(currentSession).enqueue(new SessionCallback(sessionPresenter, retrierModel));
                            }
                            tracker.session = null;
                        }
                    } catch (Exception e) {
                        AppUtils.logCrashlyticsException(e);
                    }
                    AppUtils.putLongPref("LAST_WIREGUARD_CONNECTED", 0L);
                    lastConnectedTime = AppUtils.getLongPref("LAST_WIREGUARD_CONNECTED", 0L);
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any timer left from an earlier resume is cancelled first so that two TrafficUpdateTask
        // loops never run at once.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        timer.schedule(new TrafficUpdateTask(this), 0L, 1000L);

        fmProxyMode.setVisibility(View.VISIBLE);
        // OFF and unknown values show the plain label. ON and BYPASS show the number of apps in
        // the stored list, for example a list of three entries gives "3" in split_tunnelling_x. An
        // empty stored list leaves the label text unchanged.
        int value = AppUtils.getIntPref("PREF_APP_VPN_MODE", 0);
        if (value == ProxyMode.OFF.getValues()) {
            switchProxyMode.setChecked(false);
            tvProxyMode.setText(getString(R.string.split_tunnelling));
        } else if (value == ProxyMode.ON.getValues()) {
            switchProxyMode.setChecked(true);
            String listJson = AppUtils.getStringPref("PREF_LIST_APP_VPN_MODE", "");

            if (!listJson.isEmpty()) {
                // ON and BYPASS lists are read with different Gson type tokens; only the size of
                // the list is used here.
                Type listType = new ProxyAppsTypeToken(this).getType();
                List enables = new Gson().fromJson(listJson, listType);
                tvProxyMode.setText(getString(R.string.split_tunnelling_x, (enables.size() + "")));
            }
        } else if (value == ProxyMode.BYPASS.getValues()) {
            switchProxyMode.setChecked(true);
            String listJson = AppUtils.getStringPref("PREF_LIST_APP_VPN_MODE", "");

            if (!listJson.isEmpty()) {
                Type listType = new BypassAppsTypeToken(this).getType();
                List enables = new Gson().fromJson(listJson, listType);
                tvProxyMode.setText(getString(R.string.split_tunnelling_x, (enables.size() + "")));
            }
        } else {
            switchProxyMode.setChecked(false);
            tvProxyMode.setText(getString(R.string.split_tunnelling));
        }

        // The switch only shows the mode; changes are made in ProxyActivity through the
        // fmProxyMode click.
        switchProxyMode.setClickable(false);

        // App settings are refreshed only when AppUtils reports they are due and no tunnel is up,
        // presumably so that the request carries the user's real IP and country instead of the
        // VPN's.
        if (AppUtils.shouldUpdateAppSettings() && presenter != null) {
            if (!isVpnConnected()) {
                ItemAppSettingRequest appSettingRequest = new ItemAppSettingRequest();
                appSettingRequest.setAndroidBrand(Build.BRAND);
                appSettingRequest.setAndroidVersion(Build.VERSION.SDK_INT);
                appSettingRequest.setAppVersion(33);
                appSettingRequest.setListErrorDomain(FastVpnApplication.instance.listErrorDomain);
                appSettingRequest.setCertificate(AppUtils.getCertificate(activity));
                String ipLocalJson = AppUtils.getStringPref("PREF_IP_LOCAL", "");
                if (!ipLocalJson.isEmpty()) {
                    // The stored local-IP JSON supplies the country and IP, and the raw JSON is
                    // sent again as the note.
                    IpLocalModel ipLocalModel = new Gson().fromJson(ipLocalJson, IpLocalModel.class);
                    appSettingRequest.setCountryCode(ipLocalModel.getCountryCode());
                    appSettingRequest.setIp(ipLocalModel.getQuery());
                    appSettingRequest.setNote(ipLocalJson);
                }
                presenter.loadAppSetting(appSettingRequest);
                FirebaseRemoteConfigUtils.getInstance().fetchAndActivate();
            }
        }
        // Reloaded from preferences on every resume, so a connect or disconnect that happened
        // while the fragment was paused is picked up.
        lastConnectedTime = AppUtils.getLongPref("LAST_WIREGUARD_CONNECTED", 0L);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops traffic updates while the fragment is not in the foreground; onResume starts them
        // again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VpnTunnel tunnel = VpnManager.getInstance().getTunnel();
        // Removes the listener under the same tunnel lock used when it was added, so a destroyed
        // fragment stops getting state changes it could no longer apply to its views.
        synchronized (tunnel) {
            Vector<VpnTunnel.StateListener> listeners = tunnel.listeners;
            if (listeners != null) {
                listeners.remove(this);
            }
        }
    }


}
