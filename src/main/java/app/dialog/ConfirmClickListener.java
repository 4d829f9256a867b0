/*
 * Click handler that passes a tap to the disconnect callback's onShow, with the DisconnectDialog's
 * current AlertDialog. It does nothing when the callback is null.
 */
package app.dialog;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final DisconnectDialog dialog;
    public final DisconnectDialog.DisconnectCallback callback;

    public ConfirmClickListener(DisconnectDialog dialog, DisconnectDialog.DisconnectCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            // The dialog is read at click time rather than at construction.
            callback.onShow(dialog.dialog);
        }
    }
}
