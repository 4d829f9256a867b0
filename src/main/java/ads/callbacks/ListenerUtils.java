/*
 * Holds one static method, attach, whose body is empty, so calling it has no effect.
 */
package ads.callbacks;

public final class ListenerUtils {

    public static void attach(DialogCallback callback) {
    }
}
