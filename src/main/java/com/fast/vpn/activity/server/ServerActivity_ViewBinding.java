/*
 * Connects ServerActivity's layout to its fields for ButterKnife. The spinner, tab strip, pager
 * and repair text are looked up by id and cast. The back arrow gets a debouncing click listener
 * that calls ServerActivity.onClick; it is bound only for that click and has no field on the
 * activity. unbind clears the four fields and the listener, and a second call throws
 * IllegalStateException.
 */
package com.fast.vpn.activity.server;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class ServerActivity_ViewBinding implements Unbinder {
    private ServerActivity target;

    /**
     * Kept so that unbind can remove the back arrow's listener.
     */
    public View imgBackView;

    @UiThread
    public ServerActivity_ViewBinding(final ServerActivity target, View view) {
        this.target = target;
        target.progressLoading = Utils.castView(Utils.findRequiredView(view, R.id.progressLoading, "field 'progressLoading'"), R.id.progressLoading, "field 'progressLoading'", ProgressBar.class);
        target.tabMode = Utils.castView(Utils.findRequiredView(view, R.id.tabMode, "field 'tabMode'"), R.id.tabMode, "field 'tabMode'", TabLayout.class);
        target.viewPager = Utils.castView(Utils.findRequiredView(view, R.id.viewPager, "field 'viewPager'"), R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tvRepair = Utils.castView(Utils.findRequiredView(view, R.id.tvRepair, "field 'tvRepair'"), R.id.tvRepair, "field 'tvRepair'", TextView.class);
        View findRequiredView = Utils.findRequiredView(view, R.id.imgBack, "method 'onClick'");
        this.imgBackView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        ServerActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressLoading = null;
        target.tabMode = null;
        target.viewPager = null;
        target.tvRepair = null;

        // Removing the listener stops the back arrow from calling into the activity after unbind.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
