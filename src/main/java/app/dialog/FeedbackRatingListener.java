/*
 * Reacts to rating changes made by the user in FeedbackDialog. It stores the rating on the owner's
 * session and shows or hides the send and cancel buttons.
 */
package app.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

public final class FeedbackRatingListener implements RatingBar.OnRatingBarChangeListener {
    public final FeedbackDialog owner;
    public final Button okButton;
    public final Button cancelButton;

    public FeedbackRatingListener(FeedbackDialog owner, Button okButton, Button cancelButton) {
        this.owner = owner;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
    }

    @Override
    public void onRatingChanged(RatingBar rb, float rating, boolean fromUser) {
        // Changes made by code rather than by the user are ignored entirely, including storing the
        // rating.
        if (fromUser) {
            owner.session.setRating(rating);
            // Example: 3.5 with no reason chosen hides both buttons. 3.5 after a radio pick leaves
            // them as they are. 4 or above always shows them.
            if (rating < 4) {
                if (!owner.reasonSelected) {
                    okButton.setVisibility(View.GONE);
                    cancelButton.setVisibility(View.GONE);
                }
            } else {
                okButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
