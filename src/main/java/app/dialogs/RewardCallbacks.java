/*
 * Holds a static consume method that accepts a reward listener.
 */
package app.dialogs;

public final class RewardCallbacks {
    public static void consume(RewardDialog.RewardListener rewardListener) {
    }
}
