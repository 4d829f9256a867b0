/*
 * Click handler that passes a tap to the disconnect callback's onCancel. It does nothing when no
 * callback was given.
 */
package app.dialog;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final DisconnectDialog dialog;
    public final DisconnectDialog.DisconnectCallback callback;

    public CancelClickListener(DisconnectDialog dialog, DisconnectDialog.DisconnectCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            // The dialog field is read when the tap happens, so this passes whatever AlertDialog
            // the latest show call stored.
            callback.onCancel(dialog.dialog);
        }
    }
}
