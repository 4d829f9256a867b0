/*
 * Reports a dialog acceptance to the supplied DialogCallback, then dismisses the dialog, so the
 * callback always runs before dismissal.
 */
package app.ads;

import android.content.DialogInterface;

public class AcceptClickListener implements DialogInterface.OnClickListener {
    public final DialogCallback dialogCallback;

    public AcceptClickListener(DialogCallback dialogCallback) {
        super();
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialogCallback.onAccept();
        dialog.dismiss();
    }
}
