/*
 * Holds a static consume method that accepts a dismiss callback.
 */
package app.dialogs;

public final class DismissCallbacks {

    public static void consume(DialogController.DismissCallback callback) {
    }


}
