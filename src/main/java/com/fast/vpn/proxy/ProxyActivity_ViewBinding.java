/*
 * Connects a ProxyActivity to its layout. The constructor finds the search view, back image, list
 * and radio group by id inside the given view and stores each one, cast to its field type, in the
 * activity. unbind later sets those fields back to null.
 */
package com.fast.vpn.proxy;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class ProxyActivity_ViewBinding implements Unbinder {
    private ProxyActivity target;
    @UiThread
    public ProxyActivity_ViewBinding(ProxyActivity target, View view) {
        this.target = target;
        // findRequiredView fails when an id is absent from the view, and castView fails when the
        // found view has a different type.
        target.searchApp = Utils.castView(Utils.findRequiredView(view, R.id.searchApp, "field 'searchApp'"), R.id.searchApp, "field 'searchApp'", SearchView.class);
        target.imgBack = Utils.castView(Utils.findRequiredView(view, R.id.imgBack, "field 'imgBack'"), R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.recyclerViewProxy = Utils.castView(Utils.findRequiredView(view, R.id.recyclerViewProxy, "field 'recyclerViewProxy'"), R.id.recyclerViewProxy, "field 'recyclerViewProxy'", RecyclerView.class);
        target.radioGroup = Utils.castView(Utils.findRequiredView(view, R.id.radioGroup, "field 'radioGroup'"), R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        ProxyActivity target = this.target;
        // The target is cleared before the fields, so a second unbind call throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchApp = null;
        target.imgBack = null;
        target.recyclerViewProxy = null;
        target.radioGroup = null;
    }
}
