/*
 * Shows the reconnect layout, clears all notifications this app has posted (also cancelling id
 * 2354 by name), and logs an analytics event when created.
 */
package com.fast.vpn.activity.home;

import app.util.AppUtils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.dialog.DialogBase;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class ReconnectActivity extends DialogBase {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reconnect);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        manager.cancel(2354);
        AppUtils.logFirebaseEvent(activity, "ReconnectActivity");
    }
}
