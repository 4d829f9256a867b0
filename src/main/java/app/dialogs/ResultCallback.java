/*
 * Generic callback that delivers a result item together with its integer request code.
 */
package app.dialogs;

public interface ResultCallback<T> {
    public void onResult(int reqCode, T item);
}
