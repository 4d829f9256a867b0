/*
 * Text watcher that switches a button's label to the discard string after the edit field's text
 * grows past five characters.
 */
package app.dialogs;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class DiscardButtonWatcher implements TextWatcher {
    public final EditText editText;
    public final Button button;
    public final Context context;

    public DiscardButtonWatcher(EditText editText, Button button, Context context) {
        this.editText = editText;
        this.button = button;
        this.context = context;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Strictly more than five, so a six-character entry flips the label. The label is never
        // set back here.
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
