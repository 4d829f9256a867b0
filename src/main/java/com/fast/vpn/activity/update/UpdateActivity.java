/*
 * Shows an update prompt whose message, store target and dismissability all come from the shared
 * ItemAppSetting instance. onCreate fills in the message, wires the two buttons, and hides
 * Ask-me-later when the force-update setting exceeds 32. onBackPressed applies the same test, so
 * in that case the screen can't be left by back or dismissal and only the store button does
 * anything.
 */
package com.fast.vpn.activity.update;

import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.fast.vpn.data.server.ItemAppSetting;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class UpdateActivity extends AppCompatActivity {
    /**
     * These views are assigned by ButterKnife.bind in onCreate through UpdateActivity_ViewBinding,
     * and are null before that call.
     */
    public TextView tvUpdate;
    public TextView tvAskMeLater;
    public TextView tvMsg;
    public Activity activity = UpdateActivity.this;


    @Override
    public void onBackPressed() {
        // If getAndroidForceUpdate() returns 33, the press is swallowed; with 32 or less, the
        // activity finishes as usual.
        if (32 < ItemAppSetting.getInstance().getAndroidForceUpdate()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        // This must run after setContentView, because the binding looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        AppUtils.logFirebaseEvent(activity, "UpdateActivity");
        // A null or empty message leaves the layout's own text in tvMsg.
        if(ItemAppSetting.getInstance().getAndroidMsgUpdate() != null && !ItemAppSetting.getInstance().getAndroidMsgUpdate().isEmpty()){
            tvMsg.setText(ItemAppSetting.getInstance().getAndroidMsgUpdate());
        }

        tvAskMeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market: URI is tried first, and if no app can handle it, the web store
                    // page for the same getAndroidMarket() id is opened instead.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ItemAppSetting.getInstance().getAndroidMarket())));
                } catch (android.content.ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + ItemAppSetting.getInstance().getAndroidMarket())));
                }
            }
        });
        // This uses the same threshold as onBackPressed, so the two checks must change together.
        if (32 < ItemAppSetting.getInstance().getAndroidForceUpdate()) {
            tvAskMeLater.setVisibility(View.GONE);
        } else if (32 < ItemAppSetting.getInstance().getAndroidVersion()) {

        }
    }
}
