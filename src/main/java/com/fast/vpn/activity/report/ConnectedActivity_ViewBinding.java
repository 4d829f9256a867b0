/*
 * Binds the ad view of ConnectedActivity and routes imgBack, tvMyIp and tvShare through debouncing
 * listeners to its onClick. Those three views are stored so unbind can detach them.
 */
package com.fast.vpn.activity.report;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fast.vpn.view.AdLargeView;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class ConnectedActivity_ViewBinding implements Unbinder {
  public View imgBackView;
  public View tvMyIpView;
  public View tvShareView;

  @UiThread
  public ConnectedActivity_ViewBinding(final ConnectedActivity target, View source) {
    // Throws at bind time if the layout lacks adView or it is not an AdLargeView.
    target.adView = Utils.castView(Utils.findRequiredView(source, R.id.adView, "field 'adView'"), R.id.adView, "field 'adView'", AdLargeView.class);
    View view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    imgBackView = view;
    // Each listener ignores rapid repeat taps before passing the clicked view on, so onClick can
    // tell which of the three views was pressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMyIp, "method 'onClick'");
    tvMyIpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShare, "method 'onClick'");
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    tvMyIpView.setOnClickListener(null);
    tvMyIpView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
  }
}
