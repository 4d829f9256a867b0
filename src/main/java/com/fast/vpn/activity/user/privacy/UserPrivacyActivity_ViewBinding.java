/*
 * Finds tvAccept in the root view and forwards its clicks to UserPrivacyActivity.onClick through a
 * DebouncingOnClickListener, which drops clicks that arrive before the previous one has been
 * handled. findRequiredView throws if the layout has no tvAccept.
 */
package com.fast.vpn.activity.user.privacy;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class UserPrivacyActivity_ViewBinding implements Unbinder {
  @UiThread
  public UserPrivacyActivity_ViewBinding(final UserPrivacyActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.tvAccept, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
