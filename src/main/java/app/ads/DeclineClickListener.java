/*
 * Reports a dialog decline to the supplied DialogCallback, then dismisses the dialog, so the
 * callback always runs before dismissal.
 */
package app.ads;

import android.content.DialogInterface;

public class DeclineClickListener implements DialogInterface.OnClickListener {
    public final DialogCallback dialogCallback;

    public DeclineClickListener(DialogCallback dialogCallback) {
        super();
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialogCallback.onDecline();
        dialog.dismiss();
    }
}
