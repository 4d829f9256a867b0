/*
 * Two-stage handler for the rate-me button, where the stage is chosen by the button's current
 * label. On the submit label, a 5-star rating opens the store page, closes the dialog and sets
 * PREF_RATEME, while a lower rating reveals the comment box and changes the title; either way the
 * label then becomes send. On any other label, PREF_RATEME is set, the dialog closes and a 5-star
 * rating again opens the store page.
 */
package app.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;

import app.util.AppUtils;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public final class RatingSubmitListener implements View.OnClickListener {
    public final Button submitButton;
    public final Context context;
    public final AppCompatRatingBar ratingBar;
    public final AlertDialog dialog;
    public final EditText commentEdit;
    public final TextView titleView;

    public RatingSubmitListener(Button submitButton, Context context, AppCompatRatingBar ratingBar, AlertDialog dialog, EditText commentEdit, TextView titleView) {
        this.submitButton = submitButton;
        this.context = context;
        this.ratingBar = ratingBar;
        this.dialog = dialog;
        this.commentEdit = commentEdit;
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        // Compared without case against the localized submit string, so after the first tap
        // changes the label, later taps take the second stage.
        if (submitButton.getText().toString().equalsIgnoreCase(context.getString(R.string.submit))) {
            // Exact equality with 5, so 4.5 goes to the comment branch.
            if (ratingBar.getRating() == 5) {
                try {
                    // The market URI opens the store app. If no activity handles it, the web store
                    // URL is tried instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName())));
                }

                dialog.dismiss();

                SharedPreferences.Editor editor = AppUtils.prefs.edit();
                // PREF_RATEME is written on both paths that close the dialog. A first tap with a
                // low rating writes nothing.
                editor.putBoolean("PREF_RATEME", true);
                editor.apply();
            } else {
                commentEdit.setVisibility(View.VISIBLE);
                titleView.setText(context.getString(R.string.ratingme));
            }

            // This also runs after a 5-star dismissal, so the label changes on a dialog that is
            // already closed.
            submitButton.setText(context.getString(R.string.send));
        } else {
            SharedPreferences.Editor editor = AppUtils.prefs.edit();
            editor.putBoolean("PREF_RATEME", true);
            editor.apply();


            // Here the dialog closes before the store is launched, the reverse of the order in the
            // first stage.
            dialog.dismiss();

            if (ratingBar.getRating() == 5) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getApplicationContext().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getApplicationContext().getPackageName())));
                }
            }
        }
    }
}
