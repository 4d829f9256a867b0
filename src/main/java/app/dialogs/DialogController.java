/*
 * Holds an activity, its alert dialog, a dismiss callback and an ad view for that dialog. Both
 * methods check that the activity is alive and the dialog is showing. attachDialog dismisses only
 * when a callback is also given. dismissDialog hands the dialog to the callback's handle method
 * whatever its state, so the dialog may be null there.
 */
package app.dialogs;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fast.vpn.view.AdLargeView;

public class DialogController {
    public Activity activity;
    public AlertDialog dialog;
    public DismissCallback dismissCallback;
    /**
     * Released by ChainedDismissListener when the dialog closes.
     */
    public AdLargeView adView;

    public static interface DismissCallback {
        public void onDismiss();
    }

    public DialogController(Activity activity) {
        this.activity = activity;
    }

    public void attachDialog(final DismissCallback callback, View va) {

       if(activity != null && !activity.isFinishing()  && dialog != null && dialog.isShowing())
       {
        // A non-null callback must be a DialogHandler or the cast throws.
        if (callback != null) {
            // the callback is expected to be a DialogHandler
            DialogHandler handler = (DialogHandler) callback;
            dialog.dismiss();
        }
       }
    }

    public void dismissDialog(final DismissCallback callback, View va) {
      if(activity != null && !activity.isFinishing()  && dialog != null && dialog.isShowing())
        {
        }

        if (callback != null)
            ((DialogHandler) callback).handle(dialog);
    }
}
