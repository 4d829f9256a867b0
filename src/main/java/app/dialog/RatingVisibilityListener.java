/*
 * Rating listener that reveals the OK and cancel buttons after any rating change made by the user,
 * whatever its value. It never hides them and ignores changes made by code.
 */
package app.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;

public final class RatingVisibilityListener implements RatingBar.OnRatingBarChangeListener {
    public final Button okButton;
    public final Button cancelButton;

    public RatingVisibilityListener(Button okButton, Button cancelButton) {
        this.okButton = okButton;
        this.cancelButton = cancelButton;
    }

    @Override
    public void onRatingChanged(RatingBar rb, float rating, boolean fromUser) {
        if (fromUser) {
            okButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }
    }
}
