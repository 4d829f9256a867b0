/*
 * Dialog button listener that calls onNegative on the held callback whatever button fired, then
 * dismisses the dialog; callback must be non-null.
 */
package ads.callbacks;

import android.content.DialogInterface;

public class SecondOptionClickListener implements DialogInterface.OnClickListener {
    public final DialogCallback callback;

    public SecondOptionClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onNegative();
        dialog.dismiss();
    }
}
