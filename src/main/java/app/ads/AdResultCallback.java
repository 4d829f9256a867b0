package app.ads;

/**
 * Common callback for all types of ad loading results across providers.
 */
public interface AdResultCallback {
    /**
     * slot is the position value given to the listener that loaded the ad.
     */
    void onAdReady(int slot);

    void onAdFailed(int slot);
}
