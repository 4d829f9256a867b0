package app.dialog;

/**
 * Callback that receives an item together with its position.
 */
public interface IndexedConsumer<T> {
    void accept(int position, T item);
}
