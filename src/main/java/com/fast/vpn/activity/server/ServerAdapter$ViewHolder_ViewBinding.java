/*
 * Fills the six view fields of a ServerAdapter.ViewHolder from one inflated item_server row, for
 * ButterKnife. Each lookup fails if its id is missing, and each cast fails if the view has another
 * type. unbind sets all six fields to null and may be called only once.
 */
package com.fast.vpn.activity.server;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class ServerAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ServerAdapter.ViewHolder target;
    @UiThread
    public ServerAdapter$ViewHolder_ViewBinding(ServerAdapter.ViewHolder viewHolder, View view) {
        this.target = viewHolder;
        // lnlServer stays a plain View, so it needs no cast.
        viewHolder.lnlServer = Utils.findRequiredView(view, R.id.lnlServer, "field 'lnlServer'");
        viewHolder.imgImage = Utils.castView(Utils.findRequiredView(view, R.id.imgImage, "field 'imgImage'"), R.id.imgImage, "field 'imgImage'", ImageView.class);
        viewHolder.tvCountry = Utils.castView(Utils.findRequiredView(view, R.id.tvCountry, "field 'tvCountry'"), R.id.tvCountry, "field 'tvCountry'", TextView.class);
        viewHolder.imgState = Utils.castView(Utils.findRequiredView(view, R.id.imgState, "field 'imgState'"), R.id.imgState, "field 'imgState'", ImageView.class);
        viewHolder.imgQuality = Utils.castView(Utils.findRequiredView(view, R.id.imgQuality, "field 'imgQuality'"), R.id.imgQuality, "field 'imgQuality'", ImageView.class);
        viewHolder.tvTitleHeader = Utils.castView(Utils.findRequiredView(view, R.id.tvTitleHeader, "field 'tvTitleHeader'"), R.id.tvTitleHeader, "field 'tvTitleHeader'", TextView.class);
    }

    @Override
    public void unbind() {
        ServerAdapter.ViewHolder target = this.target;
        // A null target means this binding was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lnlServer = null;
        target.imgImage = null;
        target.tvCountry = null;
        target.imgState = null;
        target.imgQuality = null;
        target.tvTitleHeader = null;
    }
}
