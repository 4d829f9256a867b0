/*
 * Forwards any dialog button press to onNegative on the given callback and then dismisses the
 * dialog; the callback must not be null.
 */
package ads.callbacks;

import android.content.DialogInterface;

public class SixthOptionClickListener implements DialogInterface.OnClickListener {
    public final DialogCallback callback;

    public SixthOptionClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onNegative();
        dialog.dismiss();
    }
}
