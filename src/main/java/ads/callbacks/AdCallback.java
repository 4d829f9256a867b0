/*
 * Reports, by slot position, whether a banner or native ad loaded or failed.
 */
package ads.callbacks;

public interface AdCallback {
    void onLoaded(int adId);

    void onFailed(int adId);
}
