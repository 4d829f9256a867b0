/*
 * Shows the privacy layout and keeps the user on it until the Accept button calls finish; that
 * button is wired through UserPrivacyActivity_ViewBinding.
 */
package com.fast.vpn.activity.user.privacy;

import app.util.AppUtils;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import app.dialogs.ForceUpdateActivity;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class UserPrivacyActivity extends ForceUpdateActivity {
    /**
     * Only tvAccept is routed here, and any other id falls through with no effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvAccept:
                finish();
                break;
        }
    }

    /**
     * The empty body makes back do nothing, so the activity ends only through tvAccept.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_privacy);
        ButterKnife.bind(this);
        AppUtils.logFirebaseEvent(hostActivity, "UserPrivacyActivity");
    }
}
