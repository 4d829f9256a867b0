/*
 * Callback for three dialog choices; onLater defaults to calling DialogUtils.bindCallback.
 */
package app.ads;

public interface DialogCallback {
    void onAccept();

    void onDecline();

    default void onLater() {
        DialogUtils.bindCallback(this);
    }
}
