/*
 * Binding class for PremiumFragment. Its constructor requires a RecyclerView with the
 * recyclerViewServer id in the given view, and unbind has nothing to release.
 */
package com.fast.vpn.activity.server;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class PremiumFragment_ViewBinding implements Unbinder {
    @UiThread
    public PremiumFragment_ViewBinding(PremiumFragment target, View view) {
        // findRequiredView fails if the id is absent, and castView fails if the view is not a
        // RecyclerView.
        RecyclerView recyclerViewServer = Utils.castView(Utils.findRequiredView(view, R.id.recyclerViewServer, "field 'recyclerViewServer'"), R.id.recyclerViewServer, "field 'recyclerViewServer'", RecyclerView.class);
        throw null;
    }

    @Override
    public void unbind() {
    }
}
