/*
 * Click handler that dismisses the AlertDialog it was built with. FeedbackDialog puts it on its
 * cancel button.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class CloseClickListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public CloseClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
