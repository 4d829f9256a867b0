/*
 * Fills the four view fields of one list row holder from the row's view and clears them in unbind.
 * Each lookup requires the id to exist in the row layout. unbind can run only once per instance,
 * because it drops its target before clearing the fields and throws on a second call.
 */
package com.fast.vpn.proxy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class ProxyAdapter$ViewHolder_ViewBinding implements Unbinder {
    private ProxyAdapter.ViewHolder target;
    @UiThread
    public ProxyAdapter$ViewHolder_ViewBinding(ProxyAdapter.ViewHolder target, View view) {
        this.target = target;
        // lnlProxy is bound to R.id.lnlProxy and kept as a plain View with no cast. The other
        // fields are cast to their declared types.
        target.lnlProxy = Utils.findRequiredView(view, R.id.lnlProxy, "field 'lnlProxy'");
        // The image, name and switch views must be found with the exact types named here, or
        // binding the row fails.
        target.imgImage = Utils.castView(Utils.findRequiredView(view, R.id.imgImage, "field 'imgImage'"), R.id.imgImage, "field 'imgImage'", ImageView.class);
        target.tvAppName = Utils.castView(Utils.findRequiredView(view, R.id.tvAppName, "field 'tvAppName'"), R.id.tvAppName, "field 'tvAppName'", TextView.class);
        target.switchState = Utils.castView(Utils.findRequiredView(view, R.id.switchState, "field 'switchState'"), R.id.switchState, "field 'switchState'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        ProxyAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lnlProxy = null;
        target.imgImage = null;
        target.tvAppName = null;
        target.switchState = null;
    }
}
