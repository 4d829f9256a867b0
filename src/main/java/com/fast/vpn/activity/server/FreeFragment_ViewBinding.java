/*
 * Wires FreeFragment's layout views into its fields for ButterKnife, and routes taps on the
 * connect button to FreeFragment.onClick. The constructor looks up each view by id and fails if
 * one is missing or has the wrong type. It keeps the connect view so that unbind can detach its
 * listener. unbind clears every field and the listener, and it can run only once: a second call
 * throws IllegalStateException.
 */
package com.fast.vpn.activity.server;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fast.vpn.view.AdLargeView;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class FreeFragment_ViewBinding implements Unbinder {
    private FreeFragment target;
    /**
     * Held only so that unbind can remove the click listener set on it.
     */
    public View tvConnectView;

    @UiThread
    public FreeFragment_ViewBinding(final FreeFragment target, View view) {
        this.target = target;
        target.recyclerViewServer = Utils.castView(Utils.findRequiredView(view, R.id.recyclerViewServer, "field 'recyclerViewServer'"), R.id.recyclerViewServer, "field 'recyclerViewServer'", RecyclerView.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.tvConnect, "field 'tvConnect' and method 'onClick'");
        target.tvConnect = Utils.castView(findRequiredView, R.id.tvConnect, "field 'tvConnect'", TextView.class);
        this.tvConnectView = findRequiredView;
        // ButterKnife's debouncing listener drops rapid repeat taps, so a quick double tap calls
        // onClick once.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // cardConnect is used as a plain View, so no cast is needed.
        target.cardConnect = Utils.findRequiredView(view, R.id.cardConnect, "field 'cardConnect'");
        target.edtSearch = Utils.castView(Utils.findRequiredView(view, R.id.edtSearch, "field 'edtSearch'"), R.id.edtSearch, "field 'edtSearch'", EditText.class);
        target.scrollView = Utils.castView(Utils.findRequiredView(view, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.adView = Utils.castView(Utils.findRequiredView(view, R.id.adView, "field 'adView'"), R.id.adView, "field 'adView'", AdLargeView.class);
        target.lnlPremium = Utils.castView(Utils.findRequiredView(view, R.id.lnlPremium, "field 'lnlPremium'"), R.id.lnlPremium, "field 'lnlPremium'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FreeFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewServer = null;
        target.tvConnect = null;
        target.cardConnect = null;
        target.edtSearch = null;
        target.scrollView = null;
        target.adView = null;
        target.lnlPremium = null;

        // Removing the listener stops the view from calling back into the fragment after unbind.
        tvConnectView.setOnClickListener(null);
        tvConnectView = null;
    }
}
