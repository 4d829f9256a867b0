package app.dialog;

import app.dialogs.ForceUpdateActivity;

/**
 * The screens' base under this name: it is ForceUpdateActivity.
 */
public abstract class DialogBase extends ForceUpdateActivity {
}
