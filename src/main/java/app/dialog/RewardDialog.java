/*
 * Reusable, centred reward prompt. The constructor builds the AlertDialog once, sets its layout
 * and attaches the close, watch and dismiss listeners, which read this object's dialog, activity
 * and callback fields. Each show call replaces the activity and callback and shows the same dialog
 * if it is not already visible. The listeners therefore report to whichever callback was passed
 * last.
 */
package app.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.AppUtils;

import kiwivpn.connectip.ipchanger.unblocksites.R;

public class RewardDialog {
    public Activity activity;
    public AlertDialog dialog;
    public RewardCallback callback;

    public RewardDialog(Activity activity) {
        this.activity = activity;

        // The dialog is shown once so its window content exists, then dismissed while the activity
        // is alive. The layout and listeners set afterwards stay for later show calls.
        try {
            dialog = new AlertDialog.Builder(activity, R.style.DialogAnimCommon).create();
            dialog.show();
            // With a null or finishing activity the dialog is left showing after construction.
            if (activity != null && !activity.isFinishing()) {
                dialog.dismiss();
            }
            Window window = dialog.getWindow();

            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setContentView(R.layout.dialog_reward);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);

            TextView tvWatch = window.findViewById(R.id.tvWatch);
            ImageView imgClose = window.findViewById(R.id.imgClose);

            imgClose.setOnClickListener(new RewardCloseListener(this));

            tvWatch.setOnClickListener(new RewardWatchListener(this));

            dialog.setOnDismissListener(new RewardDismissListener(this));
        } catch (Exception e) {
            // Setup errors are only logged. The dialog may then be null or only partly set up, and
            // a null dialog makes show catch the resulting exception and return null.
            AppUtils.logCrashlyticsException(e);
        }
    }

    public AlertDialog show(Activity activity, RewardCallback callback) {
        try {
            this.callback = callback;
            this.activity = activity;
            // If the dialog is already visible, only the activity and callback change and the same
            // dialog is returned.
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return dialog;
        } catch (Exception e) {
            // Any exception, such as a dialog left null by the constructor, gives null to the
            // caller.
            return null;
        }
    }

    public interface RewardCallback {
        void onWatch();
        void onClose();
    }
}
