/*
 * Watch-button handler for RewardDialog. It dismisses the dialog only while the owner's activity
 * is not finishing and the dialog is showing, then calls onWatch regardless.
 */
package app.dialog;

import android.view.View;

public final class RewardWatchListener implements View.OnClickListener {
    public final RewardDialog owner;

    public RewardWatchListener(RewardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.activity != null && !owner.activity.isFinishing()) {
            if (owner.dialog != null && owner.dialog.isShowing()) {
                owner.dialog.dismiss();
            }
        }
        // The callback is read at click time, so it is the one from the latest show call.
        if (owner.callback != null) {
            owner.callback.onWatch();
        }
    }

}
