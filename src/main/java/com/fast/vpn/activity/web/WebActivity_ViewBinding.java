package com.fast.vpn.activity.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import c.b.b_2;
import c.b.c_2;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class WebActivity_ViewBinding implements Unbinder {
  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    View view;
    target.tvTitle = c_2.b(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    view = c_2.a(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = c_2.a(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void b(View clicked) {
        target.onClick(clicked);
      }
    });
    target.loading = c_2.b(source, R.id.progressLoading, "field 'loading'", ProgressBar.class);
    target.webView = c_2.b(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
  }
}
