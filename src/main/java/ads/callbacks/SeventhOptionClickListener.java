/*
 * Dialog click listener that runs the callback's onNeutral for any button index and afterwards
 * closes the dialog; callback must be non-null.
 */
package ads.callbacks;

import android.content.DialogInterface;

public class SeventhOptionClickListener implements DialogInterface.OnClickListener {
    public final DialogCallback callback;

    public SeventhOptionClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        callback.onNeutral();
        dialog.dismiss();
    }
}
