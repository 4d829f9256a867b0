/*
 * Dialog button listener: whatever button index arrives, it runs the callback's onPositive first
 * and dismisses the dialog afterwards; callback must be non-null.
 */
package ads.callbacks;

import android.content.DialogInterface;

public class FifthOptionClickListener implements DialogInterface.OnClickListener {
    public final DialogCallback callback;

    public FifthOptionClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onPositive();
        dialog.dismiss();
    }
}
