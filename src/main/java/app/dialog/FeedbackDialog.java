/*
 * Builds and shows a bottom-sheet connection-feedback dialog that fills in a SessionModel. The
 * model starts from the JSON saved under PREF_LAST_SESSION, or from a fresh instance. The radio
 * group, the rating listener and the comment field then write the reason, rating and detail into
 * it. FeedbackRatingListener and the radio handler share the session and reasonSelected fields to
 * decide when the send and cancel buttons appear. FeedbackSubmitListener reads the same session
 * when send is tapped, so buildDialog must run before any of these listeners fire.
 */
package app.dialog;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.Editable;
import android.text.TextWatcher;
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatRatingBar;

import app.util.AppUtils;

import com.fast.vpn.model.SessionModel;

import com.google.gson.Gson;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class FeedbackDialog {

    public Gson gson = new Gson();
    /**
     * Replaced on each buildDialog call. The listeners read it through their owner reference, so
     * they always see the latest one.
     */
    public SessionModel session;
    /**
     * Set when any radio is checked. Nothing here resets it, so a second build on the same
     * instance starts with it still true.
     */
    public boolean reasonSelected;

    public AlertDialog buildDialog(Context context) {
        AlertDialog dialog;
        // When no session has been saved the default is empty, and a new SessionModel is used
        // instead of parsing.
        String lastSession = AppUtils.getStringPref("PREF_LAST_SESSION", "");

        if (!lastSession.isEmpty()) {
            session = gson.fromJson(lastSession, SessionModel.class);
        } else {
            session = new SessionModel();
        }

        // The type becomes -2 whichever branch produced the session.
        session.setType(-2);

        dialog = new AlertDialog.Builder(context, R.style.DialogAnimCommon).create();
        dialog.setCancelable(true);
        dialog.show();
        Window window = dialog.getWindow();
        // Clearing these focus flags after show lets the comment field receive keyboard input.
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to be shown.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_feedback);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        Button btnOK = window.findViewById(R.id.btnOK);
        Button btnCancel = window.findViewById(R.id.btnCancel);
        AppCompatRatingBar ratingBar = window.findViewById(R.id.ratingBar);
        EditText edtComment = window.findViewById(R.id.edtComment);

        TextView tvTitle = window.findViewById(R.id.tvTitle);

        CheckBox checkboxDoNotShow = window.findViewById(R.id.checkboxDoNotShow);
        checkboxDoNotShow.setVisibility(View.GONE);
        btnCancel.setText(context.getString(R.string.cancel));
        tvTitle.setText("Are you satisfied with the connection?");

        LinearLayout lnlReport = window.findViewById(R.id.lnlReport);
        RadioGroup radioGroup = window.findViewById(R.id.radioGroup);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Radios 1 and 2 hide the comment field, while 3 and 4 show it with a matching
                // hint. Each known id stores reason 1 to 4.
                switch (checkedId) {
                    case R.id.radio1:
                        edtComment.setVisibility(View.GONE);
                        session.setReason(1);
                        break;
                    case R.id.radio2:
                        edtComment.setVisibility(View.GONE);
                        session.setReason(2);
                        break;
                    case R.id.radio3:
                        edtComment.setVisibility(View.VISIBLE);
                        edtComment.setHint("Please let us know what you can not access.");
                        session.setReason(3);
                        break;
                    case R.id.radio4:
                        edtComment.setVisibility(View.VISIBLE);
                        edtComment.setHint("Please let us know your problem to enhance our quality of service");
                        session.setReason(4);
                        break;
                    default:
                        break;

                }
                // Any check change, even an unknown id that falls to default, reveals both buttons
                // and marks a reason as chosen.
                btnOK.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.VISIBLE);
                reasonSelected = true;
            }
        });

        // Start state: the comment field and both buttons are hidden until a rating or reason is
        // picked. lnlReport is hidden and then shown again, so it ends up visible.
        edtComment.setVisibility(View.GONE);
        btnOK.setText(context.getString(R.string.send));
        lnlReport.setVisibility(View.GONE);
        btnOK.setVisibility(View.GONE);
        btnCancel.setVisibility(View.GONE);
        lnlReport.setVisibility(View.VISIBLE);

        // The rating listener shares this object, so it can store the rating on the session and
        // check reasonSelected.
        ratingBar.setOnRatingBarChangeListener(new FeedbackRatingListener(this, btnOK, btnCancel));

        try {
            // Layers 1 to 3 of the star drawable are tinted. If the drawable is not a
            // LayerDrawable or a layer is missing, the exception is swallowed and the default
            // colours stay.
            LayerDrawable stars = (LayerDrawable) ratingBar.getProgressDrawable();
            stars.getDrawable(1).setColorFilter(context.getResources().getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);

            stars.getDrawable(2).setColorFilter(context.getResources().getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);

            stars.getDrawable(3).setColorFilter(context.getResources().getColor(R.color.star), PorterDuff.Mode.SRC_ATOP);
        } catch (Exception e) {

        }
        edtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once the comment is longer than 5 characters (6 or more), the cancel label
                // becomes discard. Deleting text never switches it back.
                if (edtComment.getText().toString().length() > 5) {
                    btnCancel.setText(context.getString(R.string.discard));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The submit listener gets this dialog to dismiss and reads the shared session when
        // clicked.
        btnOK.setOnClickListener(new FeedbackSubmitListener(this, edtComment, ratingBar, context, dialog));

        btnCancel.setOnClickListener(new CloseClickListener(dialog));

        // Replaces any earlier dismiss listener with one that does nothing, so dismissing has no
        // extra effect.
        dialog.setOnDismissListener(EmptyDismissListener.INSTANCE);
        return dialog;
    }

}
