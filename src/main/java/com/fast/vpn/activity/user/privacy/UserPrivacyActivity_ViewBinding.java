package com.fast.vpn.activity.user.privacy;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import c.b.b_2;
import c.b.c_2;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class UserPrivacyActivity_ViewBinding implements Unbinder {
  @UiThread
  public UserPrivacyActivity_ViewBinding(final UserPrivacyActivity target, View source) {
    View view;
    view = c_2.a(source, R.id.tvAccept, "method 'onClick'");
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
