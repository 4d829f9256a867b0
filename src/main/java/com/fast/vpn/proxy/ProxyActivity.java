/*
 * Shows a screen where the user switches installed apps on or off and picks a mode with three
 * radio buttons. onCreate binds the views and restores the app list saved as JSON under
 * PREF_LIST_APP_VPN_MODE into savedApps. It then attaches an adapter over appList, starts loadTask
 * and wires the search and mode listeners. Last, it checks the radio button that matches the saved
 * PREF_APP_VPN_MODE value. The helper listeners receive this activity and work on its public
 * fields.
 */
package com.fast.vpn.proxy;

import android.graphics.Color;
import app.dialogs.ForceUpdateActivity;
import app.util.AppUtils;
import app.proxy.apps.AppSaveClickListener;
import app.proxy.apps.AppListTypeToken;
import app.proxy.apps.AppToggleCallback;
import app.proxy.apps.InstalledAppsLoader;
import app.proxy.apps.AppSearchQueryListener;
import app.proxy.apps.AppSearchCloseListener;
import app.proxy.apps.AppSearchClickListener;
import app.proxy.apps.ProxyModeChangeListener;
import com.google.gson.Gson;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fast.vpn.model.AppInfoModel;
import com.fast.vpn.model.ProxyMode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class ProxyActivity extends ForceUpdateActivity {
    @BindView(R.id.imgBack)
    public ImageView imgBack;
    @BindView(R.id.recyclerViewProxy)
    public RecyclerView recyclerViewProxy;

    public static final int defaultMode = 0;

    public AsyncTask<Void, Integer, List<AppInfoModel>> loadTask;
    public ProxyAdapter adapter;
    public ProgressDialog progressDialog;
    /**
     * The list the adapter shows. The adapter keeps this same list object, so reassigning this
     * field would not change what the adapter displays.
     */
    public List<AppInfoModel> appList = new ArrayList<>();
    public List<AppInfoModel> filteredApps = new ArrayList<>();
    /**
     * Entries restored from preferences in onCreate. It stays empty when nothing was saved.
     */
    public List<AppInfoModel> savedApps = new ArrayList<>();
    public boolean searchActive = false;

    @BindView(R.id.radioGroup)
    public RadioGroup radioGroup;
    @BindView(R.id.searchApp)
    public SearchView searchApp;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proxy);
        // Binding must run before any use of the annotated fields below, since they are null until
        // then.
        ButterKnife.bind(this, this.getWindow().getDecorView());

        // Recolors the search field's text, hint and icons to white. If a lookup or call fails,
        // the remaining steps are skipped and the screen keeps its default colors.
        try {
            EditText editText = searchApp.findViewById(com.google.android.material.R.id.search_src_text);
            editText.setTextColor(getResources().getColor(R.color.white));
            editText.setHintTextColor(getResources().getColor(R.color.white));

            // -1 is opaque white
            ImageView searchIcon = searchApp.findViewById(com.google.android.material.R.id.search_button);
            searchIcon.setColorFilter(Color.WHITE);

            ImageView closeIcon = searchApp.findViewById(com.google.android.material.R.id.search_close_btn);
            closeIcon.setColorFilter(Color.WHITE);

            ImageView searchMagIcon = searchApp.findViewById(com.google.android.material.R.id.search_mag_icon);
            searchMagIcon.setColorFilter(Color.WHITE);
        } catch (Exception ignored) {
        }

        imgBack.setOnClickListener(new AppSaveClickListener(this));

        // An empty string means no saved list, so parsing is skipped.
        String stringPref = AppUtils.getStringPref("PREF_LIST_APP_VPN_MODE", "");
        if (!stringPref.isEmpty()) {
            Collection<AppInfoModel> arrayList = new Gson().fromJson(stringPref, new AppListTypeToken(this).getType());
            savedApps.addAll(arrayList);
        }

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Loading .. ");
        progressDialog.setCancelable(false);

        recyclerViewProxy.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ProxyAdapter(activity, appList);
        recyclerViewProxy.setAdapter(adapter);
        adapter.itemListener = new AppToggleCallback(this);
        // Started only after the adapter and its item listener exist.
        loadTask = new InstalledAppsLoader(this);
        loadTask.execute();

        searchApp.setOnQueryTextListener(new AppSearchQueryListener(this));
        searchApp.setOnCloseListener(new AppSearchCloseListener(this));
        searchApp.setOnSearchClickListener(new AppSearchClickListener(this));
        // This listener is attached before the check calls below, so those calls may reach it when
        // they change the selection.
        radioGroup.setOnCheckedChangeListener(new ProxyModeChangeListener(this));

        // The stored value is compared with each mode's value in turn, and 0 is the default when
        // nothing is stored. A value that matches none of the three modes, such as 7, falls back
        // to the off button.
        int proxyEnableState = AppUtils.getIntPref("PREF_APP_VPN_MODE", 0);
        if (proxyEnableState == ProxyMode.OFF.getValues()) {
            radioGroup.check(R.id.proxyOff);
        } else if (proxyEnableState == ProxyMode.ON.getValues()) {
            radioGroup.check(R.id.proxyOn);
        } else if (proxyEnableState == ProxyMode.BYPASS.getValues()) {
            radioGroup.check(R.id.proxyBypass);
        } else {
            radioGroup.check(R.id.proxyOff);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
