/*
 * Static setter that accepts a disconnect callback and discards it without storing anything.
 */
package app.dialog;

public final class DisconnectCallbacks {

    public static void setCallback(DisconnectDialog.DisconnectCallback ignored) {
    }
}
