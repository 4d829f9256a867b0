/*
 * Three dialog outcomes; the option click listeners in this package forward a button press to one
 * of them.
 */
package ads.callbacks;

public interface DialogCallback {
    void onPositive();

    void onNegative();

    void onNeutral();
}
