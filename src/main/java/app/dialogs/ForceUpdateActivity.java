/*
 * Activity that opens UpdateActivity on creation when the app setting's force-update value is
 * greater than 32. It forwards resume and pause to the IronSource SDK. It does not finish itself,
 * so it remains beneath the update screen.
 */
package app.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fast.vpn.activity.update.UpdateActivity;
import com.fast.vpn.data.server.ItemAppSetting;
import com.ironsource.mediationsdk.IronSource;

public class ForceUpdateActivity extends AppCompatActivity {
    /**
     * Both fields point at this same activity instance.
     */
    public Activity hostActivity = this;
    public Activity activity = this;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Strictly greater: a value of exactly 32 leaves the update screen closed, while 33 opens
        // it.
        if (32 < ItemAppSetting.getInstance().getAndroidForceUpdate()) {
            startActivity(new Intent(hostActivity, UpdateActivity.class));
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // IronSource is told about each resume and pause so its ad state follows this activity's
        // lifecycle.
        IronSource.onResume(this);

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);

    }

}
