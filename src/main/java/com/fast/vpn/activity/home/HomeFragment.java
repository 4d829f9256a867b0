/*
 * Shows the OpenVPN home screen and drives a connection through it. onViewCreated asks the
 * ServerPresenter for the list, showServers selects the first server, and the connect button goes
 * through toggleConnection, the VPN permission, startConnection and loadServerDetail to
 * showServer, which parses the config and starts OpenVPN. VpnStatus then calls back updateState
 * and updateByteCount, which redraw the state, mark the session connected and keep the traffic
 * totals that disconnect passes to the report. NetworkChecker.lastLevel is shared state holding
 * the last known level, so a recreated view can redraw it. A one-second timer runs between
 * onResume and onPause to refresh the connected time, and the listeners added in onViewCreated are
 * removed in onDestroy.
 */
package com.fast.vpn.activity.home;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.VpnService;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fast.vpn.activity.ipinfo.IpInfoActivity;
import com.fast.vpn.activity.report.ConnectReportActivity;
import com.fast.vpn.activity.report.ConnectedActivity;
import com.fast.vpn.activity.server.ServerActivity;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.ErrorModel;
import com.fast.vpn.model.FirebaseRemoteConfigUtils;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.model.ProtocolType;
import com.fast.vpn.model.ProxyMode;
import com.fast.vpn.model.ServerModel;
import com.fast.vpn.model.SessionModel;
import com.fast.vpn.proxy.ProxyActivity;
import com.google.gson.Gson;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.ads.AdResultCallback;
import app.ads.DialogCallback;
import app.ads.InterstitialAdManager;
import app.ads.SessionManager;
import app.dialog.DisconnectDialog;
import app.server.base.BaseFragment;
import app.server.ui.IpInfoView;
import app.server.ui.ServerPresenter;
import app.util.AppUtils;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.VPNLaunchHelper;
import de.blinkt.openvpn.core.VpnStatus;
import kiwivpn.connectip.ipchanger.unblocksites.R;
import vpn.core.NetworkChecker;

/**
 * The OpenVPN home screen: the server list from the backend, the connect button, the connection
 * state with time and traffic, and the same shortcuts as the WireGuard home.
 */
public class HomeFragment extends BaseFragment implements IpInfoView, VpnStatus.StateListener, VpnStatus.ByteCountListener {
    /**
     * Set in onAttach only when the context is an Activity; every dialog, toast, ad and screen
     * start below goes through it.
     */
    public Activity activity;
    public ServerPresenter serverPresenter;
    /**
     * The server the next connection goes to; it stays null until a list arrives, and
     * startConnection answers that case with a retry dialog.
     */
    public ServerModel server;
    public List<ServerModel> servers = new ArrayList<>();
    /** Set when a server was picked from the list, cleared once the pick is shown. */
    public boolean serverChanged = false;
    /**
     * Running byte totals of the current connection as last reported by OpenVPN; they are zeroed
     * when a connection comes up and summed by disconnect for the report.
     */
    public long trafficIn;
    public long trafficOut;
    /**
     * Ticks once a second while the fragment is resumed; onResume replaces it and onPause cancels
     * it and sets it to null.
     */
    public Timer timer;

    /**
     * These views are filled by ButterKnife.bind in onCreateView and are usable only after it;
     * callbacks that can arrive later check isActive before touching them.
     */
    @BindView(R.id.tvConnectState)
    public TextView tvConnectState;
    @BindView(R.id.viewState)
    public View viewState;
    @BindView(R.id.imgState)
    public ImageView imgState;
    @BindView(R.id.progressConnecting)
    public ProgressBar progressConnecting;
    @BindView(R.id.tvTime)
    public TextView tvTime;
    @BindView(R.id.tvUploadTraffic)
    public TextView tvUploadTraffic;
    @BindView(R.id.tvDownloadTraffic)
    public TextView tvDownloadTraffic;
    @BindView(R.id.imgImage)
    public ImageView imgImage;
    @BindView(R.id.tvCountry)
    public TextView tvCountry;
    @BindView(R.id.adView)
    public LinearLayout adView;
    @BindView(R.id.tvLog)
    public TextView tvLog;
    @BindView(R.id.lnlServer)
    public View lnlServer;
    @BindView(R.id.tvNotification)
    public TextView tvNotification;
    @BindView(R.id.fmProxyMode)
    public FrameLayout fmProxyMode;
    @BindView(R.id.tvProxyMode)
    public TextView tvProxyMode;
    @BindView(R.id.switchProxyMode)
    public SwitchCompat switchProxyMode;
    @BindView(R.id.tvIp)
    public View tvIp;
    @BindView(R.id.tvVersion)
    public TextView tvVersion;
    @BindView(R.id.loadingView)
    public ShimmerFrameLayout loadingView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-Activity context leaves activity as it was.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter reports back through this fragment's IpInfoView methods: showServers,
        // showServersRefreshed, showServer, showError and showFailure.
        serverPresenter = new ServerPresenter(this);
        // The retry dialog in startConnection repeats this same call with the same arguments.
        serverPresenter.loadServers(true, 0, false);
        tvTime.setText("00:00:00");
        // The shimmer covers the ad area until the banner callback calls stopLoading, which on
        // failure also hides the ad container.
        loadingView.showShimmer(true);
        // The banner value is looked up under the key HomeFragment and falls back to 1 when the
        // settings hold no such key.
        AppUtils.showAdBanner(activity, ItemAppSetting.getInstance().getMapBannerAds("HomeFragment", 1), adView, new AdResultCallback() {
            @Override
            public void onAdReady(int slot) {
                stopLoading(false);
            }

            @Override
            public void onAdFailed(int slot) {
                stopLoading(true);
            }
        });
        if (!AppUtils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, getString(R.string.no_network_body), Toast.LENGTH_SHORT).show();
        }
        // The update notice appears when the backend's androidVersion is above 33; tapping the
        // notice uses the same comparison to decide on the update dialog.
        if (33 < ItemAppSetting.getInstance().getAndroidVersion()) {
            tvNotification.setText(ItemAppSetting.getInstance().getAndroidMsgUpdate());
            tvNotification.setVisibility(View.VISIBLE);
        }
        // Checked after the update notice, so when both apply the warning text replaces the update
        // text in the same view.
        if (isWarningEnabled()) {
            tvNotification.setText(warningMessage());
            tvNotification.setVisibility(View.VISIBLE);
        }
        tvVersion.setText(getString(R.string.version, "33"));
        // Registered here and removed in onDestroy, so callbacks can come while the view is gone;
        // the handlers check isActive for that reason.
        VpnStatus.addStateListener(this);
        VpnStatus.addByteCountListener(this);
        // Redraws the level stored in NetworkChecker, so a recreated view shows a running
        // connection rather than the layout's initial state.
        updateState(NetworkChecker.lastLevel);
    }

    /**
     * Does nothing once the fragment is no longer active; hideSlot is true only from onAdFailed,
     * so a failed banner leaves no visible container.
     */
    private void stopLoading(boolean hideSlot) {
        if (isActive()) {
            loadingView.hideShimmer();
            loadingView.setVisibility(View.GONE);
            if (hideSlot) {
                adView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True when either the backend settings or the remote config hold exactly 1 for the warning
     * flag; any other value counts as off.
     */
    private boolean isWarningEnabled() {
        return ItemAppSetting.getInstance().getAndroidMsgWarringEnable() == 1 || FirebaseRemoteConfigUtils.getInstance().getAppSettingRemoteModel().getAndroidMsgWarringEnable() == 1;
    }

    /**
     * The remote-config text wins; the backend text is used only when the remote text is empty.
     */
    private String warningMessage() {
        String remote = FirebaseRemoteConfigUtils.getInstance().getAppSettingRemoteModel().getAndroidMsgWarring();
        return remote.isEmpty() ? ItemAppSetting.getInstance().getAndroidMsgWarring() : remote;
    }

    /**
     * Several branches offer a full-screen ad first: showAdByType returns whether an ad was shown,
     * and the screen then opens in the close callback when it was, or right away when it was not.
     */
    @OnClick({R.id.lnlServer, R.id.fmProxyMode, R.id.imgState, R.id.tvIp, R.id.tvNotification, R.id.tvWireGuardProtocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lnlServer: {
                boolean showed = InterstitialAdManager.getInstance(activity).showAdByType(ItemAppSetting.getInstance().getMapFullScreeAds("ServerActivity", 1), "ServerActivity", new InterstitialAdManager.CloseCallback() {
                    @Override
                    public void onClosed(int i) {
                        // 2112 is the request code for the server list; it receives the current
                        // server and the OpenVPN protocol value.
                        ServerActivity.start(activity, server, 2112, ProtocolType.OPENVPN.getValues());
                    }
                });
                if (!showed) {
                    ServerActivity.start(activity, server, 2112, ProtocolType.OPENVPN.getValues());
                }
                break;
            }
            case R.id.fmProxyMode: {
                // The split tunnelling screen opens only while disconnected.
                if (NetworkChecker.isConnected()) {
                    Toast.makeText(activity, getString(R.string.please_disconnect_vpn), Toast.LENGTH_SHORT).show();
                } else {
                    activity.startActivity(new Intent(activity, ProxyActivity.class));
                }
                break;
            }
            case R.id.imgState: {
                toggleConnection();
                break;
            }
            case R.id.tvIp: {
                String json = AppUtils.getStringPref("PREF_IP_LOCAL", "");
                // IP details open only when a local IP was stored earlier and a server is
                // selected; the query is set to the selected server's IP.
                if (!json.isEmpty() && server != null) {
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
                // Same priority as onViewCreated: the warning dialog first, the update offer only
                // when no warning is enabled.
                if (isWarningEnabled()) {
                    AppUtils.showConfirmDialog(activity, getString(R.string.service_alert), warningMessage(), new DialogCallback() {
                        @Override
                        public void onAccept() {
                        }

                        @Override
                        public void onDecline() {
                        }
                    });
                } else if (33 < ItemAppSetting.getInstance().getAndroidVersion()) {
                    AppUtils.showColoredDialog(activity, "New Version", ItemAppSetting.getInstance().getAndroidMsgUpdate(), "Update", "Cancel", new DialogCallback() {
                        @Override
                        public void onAccept() {
                            // Tries the store app first and falls back to the web store page when
                            // no activity handles the market URI.
                            try {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ItemAppSetting.getInstance().getAndroidMarket())));
                            } catch (ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ItemAppSetting.getInstance().getAndroidMarket())));
                            }
                        }

                        @Override
                        public void onDecline() {
                        }
                    });
                }
                break;
            }
            case R.id.tvWireGuardProtocol: {
                // Switching to the WireGuard home is refused while connected; otherwise this
                // activity finishes and MainActivityFree is started.
                if (NetworkChecker.isConnected()) {
                    Toast.makeText(activity, getString(R.string.please_disconnect_vpn_before_switch_vpn), Toast.LENGTH_SHORT).show();
                } else {
                    activity.finish();
                    startActivity(new Intent(activity, MainActivityFree.class));
                }
                break;
            }
        }
    }

    /**
     * Disconnects after the confirm dialog when connected; otherwise asks for the VPN permission
     * (request 2111, answered in MainActivity) or connects at once when it is granted.
     */
    public void toggleConnection() {
        // Any level other than LEVEL_NOTCONNECTED counts as active, so a tap while connecting also
        // asks to disconnect.
        if (NetworkChecker.lastLevel != NetworkChecker.Level.LEVEL_NOTCONNECTED) {
            new DisconnectDialog(activity).show(new DisconnectDialog.DisconnectCallback() {
                @Override
                public void onShow(AlertDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancel(AlertDialog dialog) {
                    // onCancel is the branch that disconnects, after an optional ad under the
                    // HomeFragmentDisconnect key.
                    dialog.dismiss();
                    boolean showed = InterstitialAdManager.getInstance(activity).showAdByType(ItemAppSetting.getInstance().getMapFullScreeAds("HomeFragmentDisconnect", 1), "HomeFragmentDisconnect", new InterstitialAdManager.CloseCallback() {
                        @Override
                        public void onClosed(int i) {
                            disconnect();
                        }
                    });
                    if (!showed) {
                        disconnect();
                    }
                }

                @Override
                public void onDismiss() {
                }
            });
            return;
        }
        // VpnService.prepare returns null when the permission is already granted, and only then
        // does the connection start directly.
        Intent prepare = VpnService.prepare(activity);
        if (prepare != null) {
            try {
                activity.startActivityForResult(prepare, 2111);
            } catch (ActivityNotFoundException exception) {
                AppUtils.logCrashlyticsException(exception);
            }
        } else {
            startConnection();
        }
    }

    /**
     * Starts a session for the selected server and asks for its OpenVPN config; showServer
     * connects once it arrives.
     */
    public void startConnection() {
        // With no server yet the list may still be loading; Retry reloads it, and the user must
        // tap connect again afterwards.
        if (server == null) {
            AppUtils.showColoredDialog(activity, getString(R.string.loading_title), getString(R.string.loading_msg), getString(R.string.dialog_button_retry), getString(R.string.dialog_button_cancel), new DialogCallback() {
                @Override
                public void onAccept() {
                    serverPresenter.loadServers(true, 0, false);
                }

                @Override
                public void onDecline() {
                }
            });
            return;
        }
        // The state shows connecting at once, before the config request returns.
        updateState(NetworkChecker.Level.LEVEL_START);
        // The session starts here; onConnected marks it connected later, when OpenVPN reports
        // LEVEL_CONNECTED.
        SessionManager.getInstance().startSession(server);
        serverPresenter.loadServerDetail(server);
    }

    /**
     * Stops OpenVPN and ends the session; the report opens a second later with the session's
     * length and traffic.
     */
    public void disconnect() {
        SessionModel session = SessionManager.getInstance().session;
        // Time, traffic and server are captured first so the delayed report uses the figures of
        // the session being ended; with no session connectedTime is 0.
        final long connectedTime = session == null ? 0 : session.getConnectedTime();
        final long traffic = trafficIn + trafficOut;
        final ServerModel reported = server;
        VPNLaunchHelper.stopOpenVpn();
        SessionManager.getInstance().finishSession();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A connectedTime of 0 opens no report. Example: connectedTime 10000 ms and now
                // 75500 ms give (75500 - 10000) / 1000 = 65 seconds, the remainder dropped.
                if (connectedTime > 0 && activity != null) {
                    ConnectReportActivity.start(activity, reported, (System.currentTimeMillis() - connectedTime) / 1000, traffic);
                }
            }
        }, 1000);
    }

    /**
     * Records the connection level and shows it: connected, not connected, or connecting.
     */
    public void updateState(NetworkChecker.Level level) {
        // Stored even when the view is gone, so the next onViewCreated redraws it.
        NetworkChecker.lastLevel = level;
        if (!isActive()) return;
        boolean connected = level == NetworkChecker.Level.LEVEL_CONNECTED;
        // Auth failure and no network count as down like not connected; every other non-connected
        // level, such as LEVEL_START, shows connecting with the spinner.
        boolean down = level == NetworkChecker.Level.LEVEL_NOTCONNECTED || level == NetworkChecker.Level.LEVEL_AUTH_FAILED
                || level == NetworkChecker.Level.LEVEL_NONETWORK;
        tvConnectState.setText(getString(connected ? R.string.connected : down ? R.string.not_connected : R.string.connecting));
        progressConnecting.setVisibility(connected || down ? View.INVISIBLE : View.VISIBLE);
        viewState.setBackgroundResource(connected ? R.drawable.bg_circle_on : R.drawable.bg_circle_off);
        imgState.setImageResource(connected ? R.drawable.ic_turn_on : R.drawable.ic_turn_off);
        tvConnectState.setTextColor(ContextCompat.getColor(activity, connected ? R.color.colorPrimaryDark : R.color.color_title));
        tvTime.setTextColor(ContextCompat.getColor(activity, connected ? R.color.colorPrimary : R.color.color_subtitle));
        // Only a down level resets the clock text; while connecting the last time stays shown.
        if (down) {
            tvTime.setText("00:00:00");
        }
    }

    /**
     * OpenVPN's state; reaching LEVEL_CONNECTED also marks the session connected and opens the
     * connected screen.
     */
    @Override
    public void updateState(String state, String logmessage, int localizedResId, VpnStatus.ConnectionStatus level) {
        NetworkChecker.Level previous = NetworkChecker.lastLevel;
        // Maps the OpenVPN status onto NetworkChecker.Level by constant name with valueOf, so a
        // status without a matching name throws IllegalArgumentException.
        NetworkChecker.Level current = NetworkChecker.Level.valueOf(level.name());
        updateState(current);
        // Comparing with the previous level keeps repeated CONNECTED reports from zeroing traffic
        // or opening the connected screen again.
        if (current == NetworkChecker.Level.LEVEL_CONNECTED && previous != current) {
            trafficIn = 0;
            trafficOut = 0;
            SessionManager.getInstance().onConnected();
            if (isActive() && server != null) {
                boolean showed = InterstitialAdManager.getInstance(activity).showAdByType(ItemAppSetting.getInstance().getMapFullScreeAds("HomeFragmentConnect", 1), "HomeFragmentConnect", new InterstitialAdManager.CloseCallback() {
                    @Override
                    public void onClosed(int i) {
                        if (isActive()) {
                            ConnectedActivity.start(activity, server);
                        }
                    }
                });
                if (!showed) {
                    ConnectedActivity.start(activity, server);
                }
            }
        }
    }

    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {
        // in and out are running totals, with diffIn and diffOut as the deltas, so they replace
        // the fields and the session totals rather than adding to them.
        trafficIn = in;
        trafficOut = out;
        SessionModel session = SessionManager.getInstance().session;
        if (session != null) {
            session.setTotalDownload(in);
            session.setTotalUpload(out);
        }
        // The counters are kept even without a view; only the text update needs isActive.
        if (isActive()) {
            tvDownloadTraffic.setText(OpenVPNService.humanReadableByteCount(in, false));
            tvUploadTraffic.setText(OpenVPNService.humanReadableByteCount(out, false));
        }
    }

    /**
     * Selects a server: its flag and country show, and the next connection goes to it.
     */
    public void selectServer(ServerModel serverModel) {
        // A null server or an inactive fragment leaves the current selection unchanged.
        if (serverModel == null || !isActive()) return;
        server = serverModel;
        // Showing a pick clears the flag, so a later list may again select its first entry.
        serverChanged = false;
        RequestBuilder<Drawable> request = Glide.with(activity).load(serverModel.getImage());
        request.dontAnimate();
        request.placeholder(R.drawable.ic_place_holder);
        request.into(imgImage);
        tvCountry.setText(serverModel.getCountryName());
    }

    @Override
    public void showServers(boolean refresh, List<ServerModel> list) {
        if (!isActive()) return;
        servers.clear();
        servers.addAll(list);
        // The first server is selected only when the list is non-empty and no pick is pending; an
        // empty list keeps the previous selection.
        if (!servers.isEmpty() && !serverChanged) {
            selectServer(servers.get(0));
        }
    }

    @Override
    public void showServersRefreshed(boolean refresh, List<ServerModel> list) {
        // Replaces the list but leaves the selected server as it is.
        if (!isActive()) return;
        servers.clear();
        servers.addAll(list);
    }

    /**
     * The selected server's detail with its OpenVPN config: the config is parsed and OpenVPN
     * started; its states come back through updateState.
     */
    @Override
    public void showServer(ServerModel detail) {
        try {
            ConfigParser parser = new ConfigParser();
            // Any parse or launch failure, including a null config that makes StringReader throw,
            // goes to showError, which resets the level and offers a retry.
            parser.parseConfig(new StringReader(detail.getConfigData()));
            VpnProfile profile = parser.convertProfile();
            profile.mName = detail.getCountryName();
            // Stored before OpenVPN starts, so the IP is recorded even when the launch then
            // throws.
            AppUtils.putStringPref("PREF_LAST_CONNECTED_SERVER", detail.getIp());
            VPNLaunchHelper.startOpenVpn(profile, activity);
        } catch (Exception e) {
            AppUtils.logCrashlyticsException(e);
            showError(new ErrorModel(e));
        }
    }

    @Override
    public void showError(ErrorModel error) {
        // Tracking stops and the level is stored before the isActive check, so they take effect
        // without a view; Retry runs startConnection, which repeats the detail request.
        SessionManager.getInstance().stopTracking();
        updateState(NetworkChecker.Level.LEVEL_NOTCONNECTED);
        if (!isActive()) return;
        AppUtils.showConfirmDialog(activity, "Retry?", error.getMsg(), new DialogCallback() {
            @Override
            public void onAccept() {
                startConnection();
            }

            @Override
            public void onDecline() {
            }
        });
    }

    @Override
    public void showFailure(ErrorModel error) {
        // Shows only a toast; level and session are left unchanged.
        if (isActive()) {
            Toast.makeText(activity, getString(R.string.loading_msg), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An earlier timer is cancelled first so only one ticks.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SessionModel session = SessionManager.getInstance().session;
                // Runs on the timer's own thread and draws nothing without a session that has a
                // connected time while connected.
                if (session == null || session.getConnectedTime() <= 0 || !NetworkChecker.isConnected()) return;
                final String time = AppUtils.formatDuration(System.currentTimeMillis() - session.getConnectedTime());
                // Views may only be changed on the UI thread, and isActive is checked there
                // because the fragment can go away between tick and post.
                activity.runOnUiThread(() -> {
                    if (isActive()) tvTime.setText(time);
                });
            }
        }, 0L, 1000L);
        int mode = AppUtils.getIntPref("PREF_APP_VPN_MODE", 0);
        // Only ON and BYPASS count as routed; the switch just mirrors that and is made not
        // clickable, since the settings open from fmProxyMode.
        boolean routed = mode == ProxyMode.ON.getValues() || mode == ProxyMode.BYPASS.getValues();
        String listJson = AppUtils.getStringPref("PREF_LIST_APP_VPN_MODE", "");
        switchProxyMode.setChecked(routed);
        switchProxyMode.setClickable(false);
        // With a stored app list the label shows its size; the JSON is read as a plain List only
        // to count its entries.
        tvProxyMode.setText(routed && !listJson.isEmpty()
                ? getString(R.string.split_tunnelling_x, new Gson().fromJson(listJson, List.class).size() + "")
                : getString(R.string.split_tunnelling));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticks while hidden; onResume starts a new timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listeners added in onViewCreated so VpnStatus stops calling this fragment.
        VpnStatus.removeStateListener(this);
        VpnStatus.removeByteCountListener(this);
    }
}
