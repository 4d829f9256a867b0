package com.fast.vpn.proxy;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import bind.internal.ViewUtils;

import kiwivpn.connectip.ipchanger.unblocksites.R;

/**
 * Fills ProxyActivity's view fields from the given root view. Each id is looked up and cast to the
 * field's type. The string passed with it names the field for the message when that fails.
 */
public class ProxyActivity_ViewBinding implements Unbinder {
    @UiThread
    public ProxyActivity_ViewBinding(ProxyActivity target, View view) {
        // The layout must contain a SearchView under R.id.searchApp.
        target.searchApp = ViewUtils.castView(ViewUtils.findRequiredView(view, R.id.searchApp, "field 'searchApp'"), R.id.searchApp, "field 'searchApp'", SearchView.class);
        target.imgBack = ViewUtils.castView(ViewUtils.findRequiredView(view, R.id.imgBack, "field 'imgBack'"), R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.recyclerViewProxy = ViewUtils.castView(ViewUtils.findRequiredView(view, R.id.recyclerViewProxy, "field 'recyclerViewProxy'"), R.id.recyclerViewProxy, "field 'recyclerViewProxy'", RecyclerView.class);
        target.radioGroup = ViewUtils.castView(ViewUtils.findRequiredView(view, R.id.radioGroup, "field 'radioGroup'"), R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    }

}
