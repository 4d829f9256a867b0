package com.fast.vpn.activity.update;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import c.b.c_2;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class UpdateActivity_ViewBinding implements Unbinder {
  @UiThread
  public UpdateActivity_ViewBinding(UpdateActivity target, View source) {
    target.tvUpdate = c_2.b(source, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    target.tvAskMeLater = c_2.b(source, R.id.tvAskMeLater, "field 'tvAskMeLater'", TextView.class);
    target.tvMsg = c_2.b(source, R.id.tvMsg, "field 'tvMsg'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
