/*
 * Hosts the server picker: it asks ServerPresenter for servers, builds the free list from the
 * answer and shows it in a FreeFragment tab. setupViews starts a WireGuard, cached or network
 * load, chosen by the PROTOCOL_TYPE extra and the session, and then creates the pager adapter. The
 * presenter reports back through showLoading, showServers or showFailure. showServers adds game
 * and streaming entries for each optimal server, and quick-access copies for other servers from a
 * country already tagged, then adds the tab. A failed load offers a retry, which reruns
 * setupViews, or a restart at the splash screen.
 */
package com.fast.vpn.activity.server;

import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fast.vpn.SplashActivity;
import com.fast.vpn.data.server.ItemBaseRequest;
import com.fast.vpn.model.ErrorModel;
import com.fast.vpn.model.ProtocolType;
import com.fast.vpn.model.ServerModel;
import com.fast.vpn.model.UserSessionModel;
import com.google.android.material.tabs.TabLayout;

import app.dialogs.ForceUpdateActivity;
import app.server.ui.CachedServerRunnable;
import app.server.ui.IpInfoView;
import app.server.ui.ServerListCallback;
import app.server.ui.ServerPresenter;
import app.server.ui.TabPagerAdapter;
import app.ads.DialogCallback;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class ServerActivity extends ForceUpdateActivity implements IpInfoView {
    public static final int defaultPage = 0;
    @BindView(R.id.progressLoading)
    public ProgressBar progressLoading;
    @BindView(R.id.tabMode)
    public TabLayout tabMode;
    @BindView(R.id.tvRepair)
    public TextView tvRepair;
    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    public FreeFragment freeFragment;
    public List<Fragment> fragments = new ArrayList<>();
    public ServerPresenter presenter;
    public TabPagerAdapter pagerAdapter;
    /**
     * Every server from the latest answer, premium ones included; cleared at the start of each
     * showServers call.
     */
    public List<ServerModel> servers = new ArrayList<>();
    public List<String> tabTitles = new ArrayList<>();
    public Gson gson = new Gson();
    /**
     * Country codes of optimal servers seen so far, each written as #code#, for example " #US#
     * #DE#", so that contains matches a whole code only.
     */
    public String groupTags = "";
    /**
     * Number of optimal servers seen so far; used as the insertion index for quick-access copies.
     */
    public int optimalCount = 0;

    /**
     * PROTOCOL_TYPE decides which list setupViews loads. The request code comes back with the
     * result.
     */
    public static void start(Activity activity, ServerModel server, int requestCode, int protocolType) {
        Intent intent = new Intent(activity, ServerActivity.class);
        intent.putExtra("SHOWADS", true);
        intent.putExtra("PROTOCOL_TYPE", protocolType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showLoading(boolean show) {
        if (show) {
            this.progressLoading.setVisibility(View.VISIBLE);
        } else {
            this.progressLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void showServers(boolean success, List<ServerModel> list) {
        this.servers.clear();
        List<ServerModel> freeServers = new ArrayList<>();
        List<ServerModel> quickAccess = new ArrayList<>();
        String type = "optimal";
        for (ServerModel server : list) {
            this.servers.add(server);
            // Premium servers stay in servers but never reach the free tab.
            if (server.isPremium()) {
                continue;
            }
            freeServers.add(server);
            // Only countries of optimal servers earlier in the list are tagged. A non-optimal
            // server that comes before the optimal server of its country gets no quick-access
            // copy.
            if (!server.getGroup().equals(type)) {
                // Servers from a recommended country are also listed under quick access
                if (this.groupTags.contains("#" + server.getCountryCode() + "#")) {
                    try {
                        // The JSON round trip builds a separate object, so setting its group
                        // extension leaves the server already added unchanged.
                        ServerModel quickAccessServer = this.gson.fromJson(this.gson.toJson(server), ServerModel.class);
                        quickAccessServer.setGroupExtension("quick_access");
                        // The index counts optimal servers, not list positions. After two optimal
                        // servers freeServers starts opt1, game1, stream1, opt2, so index 2 puts the
                        // copy right after game1.
                        freeServers.add(this.optimalCount, quickAccessServer);
                    } catch (Exception e) {
                        // A failed copy is logged and skipped; the original server stays in the
                        // list.
                        AppUtils.logCrashlyticsException(e);
                        e.toString();
                    }
                }
            } else {
                // Each optimal server is also offered as a game and a streaming proxy
                this.groupTags += " #" + server.getCountryCode() + "#";
                // One JSON string serves both copies, and each fromJson call builds a new object.
                String jsonString = this.gson.toJson(server);
                ServerModel gameTypeServer = this.gson.fromJson(jsonString, ServerModel.class);
                gameTypeServer.setGroupExtension("game");
                gameTypeServer.setCountryName(getString(R.string.game_proxy));
                gameTypeServer.setImage("http://images.example/flag_game.png");
                freeServers.add(gameTypeServer);

                ServerModel streamTypeServer = this.gson.fromJson(jsonString, ServerModel.class);
                streamTypeServer.setGroupExtension("streaming");
                streamTypeServer.setCountryName(getString(R.string.streaming_proxy));
                streamTypeServer.setImage("http://images.example/flag_stream.png");
                freeServers.add(streamTypeServer);

                // This counts optimal servers, not list rows, as the insertion comment above
                // shows.
                this.optimalCount++;
            }
        }
        // The tab is built only after freeServers is complete, because FreeFragment reads serverItems
        // in onViewCreated.
        FreeFragment fragment = new FreeFragment();
        fragment.serverItems = freeServers;
        this.freeFragment = fragment;
        this.tabTitles.add("FREE");
        this.fragments.add(this.freeFragment);
        // Each call adds one more FREE tab; the adapter was created from fragments and tabTitles
        // in setupViews.
        this.pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFailure(ErrorModel errorModel) {
        // The spinner is hidden even when the activity is finishing; the dialog is shown only when
        // it is not.
        this.progressLoading.setVisibility(View.GONE);

        if (this.activity.isFinishing() || this.isFinishing()) {
            return;
        }
        AppUtils.showConfirmDialog(this.activity, getString(R.string.do_you_want_to_retry), errorModel.getMsg(), new DialogCallback() {
            @Override
            public void onAccept() {
                // Retry runs the whole setup again, with a new presenter and a new pager adapter.
                setupViews();
            }

            @Override
            public void onDecline() {
                // If finishAffinity throws, only this activity is finished. Splash then starts
                // with CLEAR_TOP and NEW_TASK, so the app restarts from it.
                try {
                    ActivityCompat.finishAffinity(activity);
                } catch (Exception e) {
                    activity.finish();
                }
                Intent intent = new Intent(activity, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ServerActivity.this.startActivity(intent);
            }
        });
    }

    @Override
    public boolean isAdded() {
        // Answers true until the activity starts finishing.
        return !this.isFinishing();
    }

    public final void setupViews() {
        this.presenter = new ServerPresenter(this);
        // The extra defaults to OpenVPN, so a start without PROTOCOL_TYPE takes the OpenVPN path.
        if (getIntent().getIntExtra("PROTOCOL_TYPE", ProtocolType.OPENVPN.getValues()) == ProtocolType.WIREGUARD.getValues()) {
            this.presenter.loadWireGuardServers(true);
        } else {
            if (!UserSessionModel.getInstance().isOnline()) {
                // When offline, the cached list loads 50 ms later through this thread's handler,
                // which is after setupViews has created the pager adapter.
                new Handler().postDelayed(new CachedServerRunnable(presenter, true), 50L);
            } else {
                // When online, the first page is requested: up to 120 servers from offset 0, with
                // the spinner shown before the call.
                presenter.limit = 120;
                ItemBaseRequest request = new ItemBaseRequest();
                request.setType(0);
                presenter.view.showLoading(true);
                presenter.offset = 0;
                request.setLimit(presenter.limit);
                request.setOffset(presenter.offset);
                presenter.api.getListServer(request).enqueue(new ServerListCallback(presenter, true, request));
            }
        }
        // The adapter is created after the load is started, and showServers notifies it, so a
        // result delivered before this line would find no adapter.
        this.pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), this.fragments, this.tabTitles);
        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabMode.setupWithViewPager(this.viewPager);
        // The tab strip stays hidden; the pager shows its pages without tabs.
        this.tabMode.setVisibility(View.GONE);

        this.tvRepair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repair only shows a Success toast.
                Toast.makeText(activity, "Success", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick
    public void onClick(View view) {
        if (view.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_list_server);
        // Views are bound before setupViews, which uses the pager, tabs and repair text.
        ButterKnife.bind(this, getWindow().getDecorView());
        setupViews();
        AppUtils.logFirebaseEvent(this.activity, "ServerActivity");
    }
}
