/*
 * Reports a "later" choice to the supplied DialogCallback, whose default onLater hands it to
 * DialogUtils.bindCallback, then dismisses the dialog.
 */
package app.ads;

import android.content.DialogInterface;

public class LaterClickListener implements DialogInterface.OnClickListener {
    public final DialogCallback dialogCallback;

    public LaterClickListener(DialogCallback dialogCallback) {
        super();
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialogCallback.onLater();
        dialog.dismiss();
    }

}
