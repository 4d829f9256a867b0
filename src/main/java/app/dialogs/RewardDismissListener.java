/*
 * Dismiss listener that forwards the reward dialog's dismissal to its current listener, if one is
 * set.
 */
package app.dialogs;

import android.content.DialogInterface;

public class RewardDismissListener implements DialogInterface.OnDismissListener {
    public final RewardDialog rewardDialog;

    public RewardDismissListener(RewardDialog dialog) {
        this.rewardDialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The field is read at dismiss time, so the listener passed to the most recent show() is
        // the one notified.
        if (rewardDialog.listener != null) {
            rewardDialog.listener.onDismiss();
        }
    }
}
