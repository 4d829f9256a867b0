/*
 * Builds and shows a bottom-anchored feedback dialog that collects a star rating, a reason and a
 * comment, then submits them. show() loads the last session into the session field. That one
 * object is then changed by the rating listener, by ReasonSelectListener through its owner
 * reference, and by the send handler. reasonSelected is shared the same way: once a reason is
 * picked, a low rating no longer hides the buttons. Send dismisses the dialog and posts the
 * session through the presenter held by SessionManager, when one exists.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;

import com.fast.vpn.model.SessionModel;
import com.google.gson.Gson;

import app.server.ServerListPresenter;
import app.server.SessionCallback;
import ads.callbacks.SessionManager;
import app.util.AppUtils;


import kiwivpn.connectip.ipchanger.unblocksites.R;

public class FeedbackDialog {

    public boolean reasonSelected;
    public SessionModel session;
    public Gson gson = new Gson();

    public AlertDialog show(Context context) {

        // An empty preference string means no stored session, so a fresh model is used instead of
        // parsing JSON.
        String sessionStr = AppUtils.getStringPref("PREF_LAST_SESSION", "");
        if (!sessionStr.isEmpty()) {
            session = gson.fromJson(sessionStr, SessionModel.class);
        } else {
            session = new SessionModel();
        }
        session.setType(-2);
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        // The dialog is shown before its window is configured, so the content view set below
        // replaces the dialog's own layout.
        dialog.show();
        Window window = dialog.getWindow();
        // Clearing these flags lets the soft keyboard open for the comment field inside the dialog
        // window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_feedback);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        final Button btnOK = window.findViewById(R.id.btnOK);
        final Button btnCancel = window.findViewById(R.id.btnCancel);
        final AppCompatRatingBar ratingBar = window.findViewById(R.id.ratingBar);
        CheckBox checkBoxDoNotShow = window.findViewById(R.id.checkboxDoNotShow);
        final EditText editText = window.findViewById(R.id.edtComment);
        TextView txtMsg = window.findViewById(R.id.tvTitle);


        checkBoxDoNotShow.setVisibility(View.GONE);
        btnCancel.setText(context.getString(R.string.cancel));
        txtMsg.setText("Are you satisfied with the connection?");
        LinearLayout lnlReport = window.findViewById(R.id.lnlReport);
        RadioGroup radioGroup = window.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new ReasonSelectListener(this, editText, btnOK, btnCancel));

        editText.setVisibility(View.GONE);
        btnOK.setText(context.getString(R.string.send));
        // lnlReport is hidden and then made visible, so it ends up shown. Both buttons stay hidden
        // until a rating or a reason reveals them.
        lnlReport.setVisibility(View.GONE);
        btnOK.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        lnlReport.setVisibility(View.VISIBLE);

        // Only user-made changes are recorded, so setting the rating in code does not alter the
        // session or the buttons.
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            if (fromUser) {
                session.setRating(rating);
                // For example, 3.5 stars with no reason picked hides both buttons, while 4.0 shows
                // them. Dropping from 5 to 2 stars hides them again unless a reason was already
                // chosen.
                if (rating < 4) {
                    if (!reasonSelected) {
                        btnOK.setVisibility(View.GONE);
                        btnCancel.setVisibility(View.GONE);
                    }
                } else {
                    btnOK.setVisibility(View.VISIBLE);
                    btnCancel.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tints progress layers 1 to 3. A drawable that is not a LayerDrawable, or that has fewer
        // layers, throws, and the tint is skipped.
        try {
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            stars.getDrawable(1).setColorFilter(context.getResources().getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(3).setColorFilter(context.getResources().getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception ignored) {
        }

        // This watcher relabels the cancel button, not the send button.
        editText.addTextChangedListener(new CommentLengthWatcher(this, editText, btnCancel, context));

        btnOK.setOnClickListener(v -> {
            // The comment text is saved even when the field is hidden, so a reason of 1 or 2 can
            // still carry text typed earlier.
            session.setReasonDetail(editText.getText().toString());
            // The thank-you toast uses the bar's current rating, and four stars or more qualifies.
            if (ratingBar.getRating() >= 4) {
                Toast.makeText(context, "Thank you for using our service", Toast.LENGTH_SHORT).show();
            }
            dialog.dismiss();
            SessionManager sessionManager = SessionManager.getInstance();
            SessionModel feedback = session;
            ServerListPresenter presenter = sessionManager.presenter;
            // Without a presenter the feedback is dropped after the dialog closes. Otherwise the
            // request is queued asynchronously and SessionCallback handles the reply.
            if (presenter != null) {
                presenter.apiService.insertFeedBack(feedback).enqueue(new SessionCallback(presenter));
            }
        });
        btnCancel.setOnClickListener(new DismissDialogClickListener(dialog));
        // Replaces any earlier dismiss listener with the shared no-op one.
        dialog.setOnDismissListener(EmptyDismissListener.INSTANCE);
        return dialog;
    }
}
