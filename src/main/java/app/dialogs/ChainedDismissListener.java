/*
 * Dismiss listener that runs an optional callback and then releases the owning controller's ad
 * view.
 */
package app.dialogs;

import android.content.DialogInterface;

public class ChainedDismissListener implements DialogInterface.OnDismissListener {
    public final DialogController owner;
    public final DialogController.DismissCallback callback;

    public ChainedDismissListener(DialogController owner, DialogController.DismissCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface ignored) {
        if (callback != null) {
            callback.onDismiss();
        }
        // The owner's adView is dereferenced without a check, so it must be set before the dialog
        // is dismissed; the callback has already run by then.
        owner.adView.release();
    }
}
