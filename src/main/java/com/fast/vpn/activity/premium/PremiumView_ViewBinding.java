/*
 * Sets and clears the lnlRoot reference on a PremiumView. The one-argument constructor uses the
 * view itself as the root that lnlRoot is searched in.
 */
package com.fast.vpn.activity.premium;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class PremiumView_ViewBinding implements Unbinder {
  private PremiumView target;

  @UiThread
  public PremiumView_ViewBinding(PremiumView target) {
    this(target, target);
  }

  @UiThread
  public PremiumView_ViewBinding(PremiumView target, View source) {
    this.target = target;

    // Fails with an exception naming the field when the layout has no lnlRoot.
    target.lnlRoot = Utils.findRequiredView(source, R.id.lnlRoot, "field 'lnlRoot'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PremiumView target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lnlRoot = null;
  }
}
