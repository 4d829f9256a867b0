/*
 * Shared, stateless dismiss listener with an empty onDismiss. FeedbackDialog installs INSTANCE on
 * its dialog.
 */
package app.dialog;

import android.content.DialogInterface;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
    public static final EmptyDismissListener INSTANCE = new EmptyDismissListener();

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
