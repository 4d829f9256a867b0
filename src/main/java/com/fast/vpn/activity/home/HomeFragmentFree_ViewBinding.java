/*
 * Binds a HomeFragmentFree to the views of its inflated layout. The constructor looks up each view
 * id under source, casts the view to the field's widget type, stores it on the fragment, and gives
 * six of the views debounced click listeners that all forward to the fragment's one onClick(View).
 * Those six views are also kept in this object's fields, because unbind needs them to detach the
 * listeners. The constructor must run on the UI thread after the layout exists and before the
 * fragment reads any bound field, and unbind is its matching teardown.
 */
package com.fast.vpn.activity.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

import kiwivpn.connectip.ipchanger.unblocksites.R;

/**
 * Holds only the views that received click listeners; every other view goes straight onto the
 * fragment and is not tracked here.
 */
public class HomeFragmentFree_ViewBinding implements Unbinder {
    public View imgStateView;

    public View lnlServerView;

    public View tvNotificationView;

    public View fmProxyModeView;

    public View tvIpView;

    public View tvOpenVPNProtocolView;

    /**
     * Utils.findRequiredView throws an IllegalStateException quoting the given description when
     * the id is not found under source, and castView throws one when the view is not of the
     * requested class. A layout missing any of these ids, or holding the wrong widget type,
     * therefore fails here rather than later with a null field.
     */
    @UiThread
    public HomeFragmentFree_ViewBinding(final HomeFragmentFree target, View source) {
        View view;
        target.tvConnectState = Utils.castView(Utils.findRequiredView(source, R.id.tvConnectState, "field 'tvConnectState'"), R.id.tvConnectState, "field 'tvConnectState'", TextView.class);
        target.viewState = Utils.findRequiredView(source, R.id.viewState, "field 'viewState'");
        // One lookup serves both the fragment field and the click handler, which is why the
        // description names both.
        view = Utils.findRequiredView(source, R.id.imgState, "field 'imgState' and method 'onClick'");
        target.imgState = Utils.castView(view, R.id.imgState, "field 'imgState'", ImageView.class);
        // Kept so unbind can remove the listener even if the fragment later replaces its own
        // imgState reference.
        imgStateView = view;
        // The debouncing listener drops a click that arrives before the previous one has been let
        // through, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view here calls the same handler, which receives the clicked
                // view to tell them apart.
                target.onClick(v);
            }
        });
        target.progressConnecting = Utils.castView(Utils.findRequiredView(source, R.id.progressConnecting, "field 'progressConnecting'"), R.id.progressConnecting, "field 'progressConnecting'", ProgressBar.class);
        target.tvTime = Utils.castView(Utils.findRequiredView(source, R.id.tvTime, "field 'tvTime'"), R.id.tvTime, "field 'tvTime'", TextView.class);
        target.tvUploadTraffic = Utils.castView(Utils.findRequiredView(source, R.id.tvUploadTraffic, "field 'tvUploadTraffic'"), R.id.tvUploadTraffic, "field 'tvUploadTraffic'", TextView.class);
        target.tvDownloadTraffic = Utils.castView(Utils.findRequiredView(source, R.id.tvDownloadTraffic, "field 'tvDownloadTraffic'"), R.id.tvDownloadTraffic, "field 'tvDownloadTraffic'", TextView.class);
        target.imgImage = Utils.castView(Utils.findRequiredView(source, R.id.imgImage, "field 'imgImage'"), R.id.imgImage, "field 'imgImage'", ImageView.class);
        target.tvCountry = Utils.castView(Utils.findRequiredView(source, R.id.tvCountry, "field 'tvCountry'"), R.id.tvCountry, "field 'tvCountry'", TextView.class);
        target.adView = Utils.castView(Utils.findRequiredView(source, R.id.adView, "field 'adView'"), R.id.adView, "field 'adView'", LinearLayout.class);
        target.tvLog = Utils.castView(Utils.findRequiredView(source, R.id.tvLog, "field 'tvLog'"), R.id.tvLog, "field 'tvLog'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lnlServer, "field 'lnlServer' and method 'onClick'");
        // Stored without a cast because the fragment field takes a plain View, so any widget type
        // under this id is accepted.
        target.lnlServer = view;
        lnlServerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvNotification, "field 'tvNotification' and method 'onClick'");
        target.tvNotification = Utils.castView(view, R.id.tvNotification, "field 'tvNotification'", TextView.class);
        tvNotificationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fmProxyMode, "field 'fmProxyMode' and method 'onClick'");
        target.fmProxyMode = Utils.castView(view, R.id.fmProxyMode, "field 'fmProxyMode'", FrameLayout.class);
        fmProxyModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvProxyMode = Utils.castView(Utils.findRequiredView(source, R.id.tvProxyMode, "field 'tvProxyMode'"), R.id.tvProxyMode, "field 'tvProxyMode'", TextView.class);
        target.switchProxyMode = Utils.castView(Utils.findRequiredView(source, R.id.switchProxyMode, "field 'switchProxyMode'"), R.id.switchProxyMode, "field 'switchProxyMode'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.tvIp, "field 'tvIp' and method 'onClick'");
        // Like lnlServer, tvIp is assigned uncast as a plain View.
        target.tvIp = view;
        tvIpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvVersion = Utils.castView(Utils.findRequiredView(source, R.id.tvVersion, "field 'tvVersion'"), R.id.tvVersion, "field 'tvVersion'", TextView.class);
        // In this binding the OpenVPN protocol label is clickable, while the WireGuard label below
        // is only looked up and stored.
        view = Utils.findRequiredView(source, R.id.tvOpenVPNProtocol, "field 'tvOpenVPNProtocol' and method 'onClick'");
        target.tvOpenVPNProtocol = Utils.castView(view, R.id.tvOpenVPNProtocol, "field 'tvOpenVPNProtocol'", TextView.class);
        tvOpenVPNProtocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // No listener is attached, so tapping this view does not reach onClick from this binding.
        target.tvWireGuardProtocol = Utils.castView(Utils.findRequiredView(source, R.id.tvWireGuardProtocol, "field 'tvWireGuardProtocol'"), R.id.tvWireGuardProtocol, "field 'tvWireGuardProtocol'", TextView.class);
        target.loadingView = Utils.castView(Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'"), R.id.loadingView, "field 'loadingView'", ShimmerFrameLayout.class);
    }

    /**
     * Detaches the six listeners and drops this object's references; the fragment's own view
     * fields are left as they are. Call it once only: a second call would dereference fields that
     * are already null and throw a NullPointerException.
     */
    @Override
    public void unbind() {
        imgStateView.setOnClickListener(null);
        imgStateView = null;
        lnlServerView.setOnClickListener(null);
        lnlServerView = null;
        tvNotificationView.setOnClickListener(null);
        tvNotificationView = null;
        fmProxyModeView.setOnClickListener(null);
        fmProxyModeView = null;
        tvIpView.setOnClickListener(null);
        tvIpView = null;
        tvOpenVPNProtocolView.setOnClickListener(null);
        tvOpenVPNProtocolView = null;
    }
}
