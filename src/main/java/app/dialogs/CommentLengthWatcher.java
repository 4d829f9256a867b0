/*
 * Text watcher that relabels a button with the discard string once the watched field holds more
 * than five characters. It reads the field directly, and nothing here restores the original label
 * when the text gets shorter again.
 */
package app.dialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class CommentLengthWatcher implements TextWatcher {
    public final EditText editText;
    public final Button button;
    public final Context context;

    public CommentLengthWatcher(FeedbackDialog dlg, EditText editText, Button button, Context context) {
        this.editText = editText;
        this.button = button;
        this.context = context;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the whole current text rather than the changed slice; six characters triggers the
        // relabel, five does not.
        if (editText.getText().toString().length() > 5) {
            button.setText(context.getString(R.string.discard));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
