/*
 * Holds the static hook that DialogCallback's default onLater passes itself to.
 */
package app.ads;

public final class DialogUtils {

    public static void bindCallback(DialogCallback callback) {
    }
}
