/*
 * Dismiss listener for RewardDialog that holds a reference to its owner but does nothing when the
 * dialog is dismissed.
 */
package app.dialog;

import android.content.DialogInterface;

public class RewardDismissListener implements DialogInterface.OnDismissListener {

    public final RewardDialog owner;

    public RewardDismissListener(RewardDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
