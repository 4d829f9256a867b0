package com.fast.vpn.proxy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import bind.internal.ViewUtils;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class ProxyAdapter$ViewHolder_ViewBinding implements Unbinder {
    @UiThread
    public ProxyAdapter$ViewHolder_ViewBinding(ProxyAdapter.ViewHolder target, View view) {
        // lnlServer is bound to R.id.lnlProxy and kept as a plain View with no cast. The other
        // fields are cast to their declared types.
        target.lnlServer = ViewUtils.findRequiredView(view, R.id.lnlProxy, "field 'lnlServer'");
        target.imgImage = ViewUtils.castView(ViewUtils.findRequiredView(view, R.id.imgImage, "field 'imgImage'"), R.id.imgImage, "field 'imgImage'", ImageView.class);
        target.tvAppName = ViewUtils.castView(ViewUtils.findRequiredView(view, R.id.tvAppName, "field 'tvAppName'"), R.id.tvAppName, "field 'tvAppName'", TextView.class);
        target.switchState = ViewUtils.castView(ViewUtils.findRequiredView(view, R.id.switchState, "field 'switchState'"), R.id.switchState, "field 'switchState'", SwitchCompat.class);
    }

}
