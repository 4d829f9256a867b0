/*
 * Stateless dismiss listener that does nothing on dismiss, shared through one static instance.
 */
package app.dialogs;

import android.content.DialogInterface;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
    public static final EmptyDismissListener INSTANCE = new EmptyDismissListener();

    /**
     * The private constructor leaves INSTANCE as the only object of this class.
     */
    private EmptyDismissListener() {}

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // empty
    }
}
