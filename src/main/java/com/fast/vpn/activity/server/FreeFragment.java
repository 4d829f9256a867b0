/*
 * Shows the free server list inside ServerActivity and hands the chosen server back to it.
 * ServerActivity fills serverItems before the view is created. onViewCreated then keeps one server
 * per group and group extension in servers, which the adapter shares, and a full copy in
 * allServers. Selection and search are wired through listener objects that are given this
 * fragment. The connect button returns selectedServer as the ITEM_SERVER result and finishes the
 * activity; for a server outside the optimal group, a rewarded ad may have to be watched first.
 */
package com.fast.vpn.activity.server;

import android.app.Activity;
import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.model.RewardModel;
import com.fast.vpn.model.ServerModel;
import com.fast.vpn.view.AdLargeView;

import app.server.ui.ServerSearchWatcher;
import app.server.ui.ServerSelectListener;
import app.dialog.RewardDialog;
import app.ads.RewardedAdManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class FreeFragment extends Fragment {
    @BindView(R.id.adView)
    public AdLargeView adView;
    @BindView(R.id.cardConnect)
    public View cardConnect;
    @BindView(R.id.edtSearch)
    public EditText edtSearch;
    @BindView(R.id.lnlPremium)
    public LinearLayout lnlPremium;
    @BindView(R.id.recyclerViewServer)
    public RecyclerView recyclerViewServer;
    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;
    @BindView(R.id.tvConnect)
    public TextView tvConnect;
    /**
     * Set in onAttach only when the host is a ServerActivity; with any other host it stays null,
     * and every later use of it depends on that host.
     */
    public ServerActivity activity;
    public ServerAdapter serverAdapter;
    /**
     * Rows the adapter shows. The adapter holds this same list object, so it is cleared and
     * refilled in place, never replaced.
     */
    public List<ServerModel> servers = new ArrayList<>();
    /**
     * Every server handed in, before the one-per-group filtering in onViewCreated.
     */
    public List<ServerModel> allServers = new ArrayList<>();
    /**
     * Keys are group plus group extension, and values are the IP of the first server with that
     * key; a key already present means the row is skipped.
     */
    public HashMap<String, String> seenGroups = new HashMap<>();
    /**
     * Server that the connect button returns; while it is null, a tap on connect does nothing.
     */
    public ServerModel selectedServer;
    /**
     * Input list that ServerActivity assigns before the view exists; onViewCreated reads it once.
     */
    public List<ServerModel> serverItems = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ServerActivity) {
            this.activity = (ServerActivity) context;
        }
    }

    @OnClick
    public void onClick(View view) {
        if (view.getId() != R.id.tvConnect) {
            return;
        }
        if (this.selectedServer != null) {
            // Non-optimal servers may require watching a rewarded ad first
            if (!this.selectedServer.getGroup().equals("optimal") && RewardedAdManager.getInstance(this.activity).isRewardAvailable("FreeFragment") && AppUtils.getIntPref("REWARDED_ADS", 0) == 0) {
                new RewardDialog(this.activity).show(this.activity, new RewardDialog.RewardCallback() {
                    @Override
                    public void onWatch() {
                        RewardedAdManager.getInstance(FreeFragment.this.activity).show(FreeFragment.this.activity, "FreeFragment", new RewardedAdManager.RewardCallback() {
                            @Override
                            public void onRewardResult(boolean success, RewardModel model) {
                                // Only a granted reward returns the server; a failed or skipped ad
                                // leaves the list open.
                                if (success) {
                                    // Quick-access rows are copies tagged for display, so the tag
                                    // is cleared before the server goes back to the caller.
                                    if (selectedServer.getGroupExtension().equals("quick_access")) {
                                        selectedServer.setGroupExtension("");
                                    }
                                    Intent intent = new Intent();
                                    intent.putExtra("ITEM_SERVER", selectedServer);
                                    activity.setResult(Activity.RESULT_OK, intent);
                                    activity.finish();
                                }
                            }
                        });
                    }

                    // Closing the dialog keeps the list open with nothing returned.
                    @Override
                    public void onClose() {

                    }
                });
                // Returning here keeps the server from being sent back before the ad has finished.
                return;
            } else if (this.selectedServer.getGroupExtension().equals("quick_access")) {
                this.selectedServer.setGroupExtension("");
            }

            // The result is RESULT_OK with the server under ITEM_SERVER; the caller gets it after
            // finish.
            Intent intent = new Intent();
            intent.putExtra("ITEM_SERVER", this.selectedServer);
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_free, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Binding must come first, because every view field used below is filled by it.
        ButterKnife.bind(this, view);
        // The adapter gets the servers list itself, so the refill below shows up after
        // notifyDataSetChanged.
        this.serverAdapter = new ServerAdapter(this.activity, this.servers);
        this.recyclerViewServer.setLayoutManager(new LinearLayoutManager(this.activity));
        this.recyclerViewServer.setAdapter(this.serverAdapter);
        // With nested scrolling off, the list moves with the enclosing NestedScrollView instead of
        // scrolling on its own.
        this.recyclerViewServer.setNestedScrollingEnabled(false);
        this.recyclerViewServer.setHasFixedSize(false);
        // The connect button starts disabled and dimmed to half opacity, with its card hidden.
        this.tvConnect.setEnabled(false);
        this.tvConnect.setAlpha(0.5f);
        this.cardConnect.setVisibility(View.GONE);

        this.serverAdapter.listener = new ServerSelectListener(this);

        this.edtSearch.addTextChangedListener(new ServerSearchWatcher(this));

        this.adView.loadAd(this.activity, ItemAppSetting.getInstance().getMapBannerAds("FreeFragment", 1));

        List<ServerModel> list = this.serverItems;
        this.servers.clear();
        this.seenGroups.clear();
        // Show only the first server of each group and group extension
        for (ServerModel s : list) {
            // Example: with opt1, game1, stream1 and opt2 in that order, the keys are optimal,
            // optimalgame, optimalstreaming and then optimal again. So opt2 is dropped and three
            // rows remain.
            if(!this.seenGroups.containsKey(s.getGroup() + s.getGroupExtension())) {
                this.servers.add(s);
                this.seenGroups.put(s.getGroup() + s.getGroupExtension(), s.getIp());
            }
        }
        this.allServers.clear();
        this.allServers.addAll(list);
        // The adapter is notified only after both lists are refilled.
        this.serverAdapter.notifyDataSetChanged();
    }

}
