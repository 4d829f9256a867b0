/*
 * Shows a title bar and a WebView that loads one page. Callers use open(), which packs the title
 * and url into the TITLE and URL extras that onCreate reads back. Views are bound by
 * WebActivity_ViewBinding, the back image calls onBackPressed, and page-load callbacks go to
 * PageLoadClient, which is given this activity.
 */
package com.fast.vpn.activity.web;

import app.util.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import app.web.PageLoadClient;
import app.dialogs.ForceUpdateActivity;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class WebActivity extends ForceUpdateActivity {

    public TextView tvTitle;
    public ImageView imgBack;
    public ProgressBar loading;
    public WebView webView;

    /**
     * These extra keys must match the ones read in onCreate, and a missing extra comes back as
     * null from getStringExtra.
     */
    public static void open(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // The progress bar is made visible before loading starts, and nothing in this class hides
        // it.
        loading.setVisibility(View.VISIBLE);
        tvTitle.setText(getIntent().getStringExtra("TITLE"));
        // Settings and the client are applied before loadUrl, so the first load already uses them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new PageLoadClient(this));
        webView.loadUrl(getIntent().getStringExtra("URL"));
        AppUtils.logFirebaseEvent(hostActivity, "WebActivity");
    }
}
