/*
 * Wires ConnectReportActivity to its layout. It looks up the ad view and three text views by id
 * and puts them in the activity's fields. It then gives imgBack, tvMyIp and tvShare debouncing
 * click listeners that all call the activity's single onClick. The three clickable views are kept
 * so unbind can detach their listeners.
 */
package com.fast.vpn.activity.report;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fast.vpn.view.AdLargeView;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class ConnectReportActivity_ViewBinding implements Unbinder {
  public View imgBackView;
  public View tvMyIpView;
  public View tvShareView;

  @UiThread
  public ConnectReportActivity_ViewBinding(final ConnectReportActivity target, View source) {
    // castView throws when the id is missing or the view is not of the expected type, so a layout
    // mismatch fails at bind time rather than at first use.
    target.adView = Utils.castView(Utils.findRequiredView(source, R.id.adView, "field 'adView'"), R.id.adView, "field 'adView'", AdLargeView.class);
    target.tvCountry = Utils.castView(Utils.findRequiredView(source, R.id.tvCountry, "field 'tvCountry'"), R.id.tvCountry, "field 'tvCountry'", TextView.class);
    target.tvDuration = Utils.castView(Utils.findRequiredView(source, R.id.tvDuration, "field 'tvDuration'"), R.id.tvDuration, "field 'tvDuration'", TextView.class);
    target.tvTraffic = Utils.castView(Utils.findRequiredView(source, R.id.tvTraffic, "field 'tvTraffic'"), R.id.tvTraffic, "field 'tvTraffic'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.imgBack, "method 'onClick'");
    imgBackView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap is handled as one
    // click.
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
