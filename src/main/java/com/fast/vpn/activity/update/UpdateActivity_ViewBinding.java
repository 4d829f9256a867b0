/*
 * Looks up UpdateActivity's three TextViews by id in the given root view and assigns them to its
 * public fields. A missing or wrongly typed view makes findRequiredViewAsType throw, with the
 * field name in the message.
 */
package com.fast.vpn.activity.update;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class UpdateActivity_ViewBinding implements Unbinder {
  @UiThread
  public UpdateActivity_ViewBinding(UpdateActivity target, View source) {
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    target.tvAskMeLater = Utils.findRequiredViewAsType(source, R.id.tvAskMeLater, "field 'tvAskMeLater'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
