/*
 * Shared, stateless dismiss listener whose onDismiss does nothing. Use INSTANCE rather than
 * creating new ones.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissNoOpListener implements DialogInterface.OnDismissListener {
    public static final DismissNoOpListener INSTANCE = new DismissNoOpListener();

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
