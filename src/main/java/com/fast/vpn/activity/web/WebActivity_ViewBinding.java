/*
 * Binds WebActivity's title, back image, progress bar and WebView by id, and routes back-image
 * clicks to WebActivity.onClick.
 */
package com.fast.vpn.activity.web;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class WebActivity_ViewBinding implements Unbinder {
  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // imgBack is both a field and a click source, so it is fetched once with findRequiredView and
    // then cast; castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    // Debouncing drops repeated taps that arrive before the first one is handled, so one burst of
    // taps triggers onBackPressed only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The field names differ from their ids (loading maps to progressLoading, webView maps to
    // webview), so renaming an id in the layout means changing it here too.
    target.loading = Utils.findRequiredViewAsType(source, R.id.progressLoading, "field 'loading'", ProgressBar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
  }
}
