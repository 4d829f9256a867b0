/*
 * Radio-group listener for the feedback dialog that stores the chosen reason code (1 to 4) in the
 * owner's session and shows or hides the comment field. Reasons 3 and 4 reveal the field with a
 * matching hint. After any change it shows both buttons and sets the owner's reasonSelected flag.
 * FeedbackDialog's rating listener reads that flag, so a low rating no longer hides the buttons.
 */
package app.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class ReasonSelectListener implements RadioGroup.OnCheckedChangeListener {
    public final FeedbackDialog owner;
    public final EditText editText;
    public final Button okButton;
    public final Button cancelButton;

    public ReasonSelectListener(FeedbackDialog owner, EditText editText, Button okButton, Button cancelButton) {
        this.owner = owner;
        this.editText = editText;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // An id matching no case, such as -1 when the group is cleared, leaves the reason and the
        // field as they were.
        switch (checkedId) {
            case R.id.radio1:
                // The field is hidden, but text typed earlier stays and is still sent as the
                // reason detail.
                editText.setVisibility(View.GONE);
                owner.session.setReason(1);
                break;
            case R.id.radio2:
                editText.setVisibility(View.GONE);
                owner.session.setReason(2);
                break;
            case R.id.radio3:
                editText.setVisibility(View.VISIBLE);
                editText.setHint("Please let us know what you can not access.");
                owner.session.setReason(3);
                break;
            case R.id.radio4:
                editText.setVisibility(View.VISIBLE);
                editText.setHint("Please let us know your problem to enhance our quality of service");
                owner.session.setReason(4);
                break;
        }

        // These lines run for every checked id, including ones that match no case above.
        okButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        owner.reasonSelected = true;
    }
}
