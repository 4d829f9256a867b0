/*
 * Send-button handler for FeedbackDialog. It copies the comment into the owner's session, thanks
 * the user for a rating of 4 or more, closes the dialog and posts the session to the feedback API
 * through the presenter held by SessionManager.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;

import app.ads.SessionManager;
import app.server.ui.ServerPresenter;
import app.server.ui.SessionResponseCallback;

import com.fast.vpn.model.SessionModel;

public final class FeedbackSubmitListener implements View.OnClickListener {
    public final FeedbackDialog owner;
    public final EditText commentEdit;
    public final AppCompatRatingBar ratingBar;
    public final Context context;
    public final AlertDialog dialog;

    public FeedbackSubmitListener(FeedbackDialog owner, EditText commentEdit, AppCompatRatingBar ratingBar, Context context, AlertDialog dialog) {
        this.owner = owner;
        this.commentEdit = commentEdit;
        this.ratingBar = ratingBar;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The comment is stored even when the field is hidden, so it may be an empty string.
        owner.session.setReasonDetail(commentEdit.getText().toString());
        if (ratingBar.getRating() >= 4) {
            Toast.makeText(context, "Thank you for using our service", Toast.LENGTH_SHORT).show();
        }

        dialog.dismiss();

        SessionManager sessionManager = SessionManager.getInstance();
        SessionModel session = owner.session;
        // Without a presenter nothing is sent and the feedback is dropped. The dialog is already
        // closed either way.
        ServerPresenter presenter = sessionManager.presenter;
        if (presenter != null) {
            // The request is enqueued to run asynchronously, and SessionResponseCallback is given
            // the presenter to handle the response.
            presenter.api.insertFeedBack(session).enqueue(new SessionResponseCallback(presenter));
        }
    }
}
