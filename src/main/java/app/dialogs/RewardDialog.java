/*
 * Builds a centered reward prompt with a close icon and a watch action, and reports clicks and
 * dismissals to a RewardListener. The constructor creates and lays out the dialog once. show()
 * attaches the current activity and listener and displays it. The click handlers and
 * RewardDismissListener read the listener and activity fields when they fire, so each show() call
 * redirects later events. Failures while building are logged, not thrown.
 */
package app.dialogs;

import android.app.Activity;
import android.graphics.Color;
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

    public RewardListener listener;
    public Activity activity;
    public AlertDialog dialog;

    public RewardDialog(Activity activity) {
        this.activity = activity;

        try {
            dialog = new AlertDialog.Builder(this.activity, R.style.DialogAnimCommon).create();
            // Showing once lets the dialog build its own layout first, so the window content set
            // below is not overwritten later. Dismissing right after keeps it hidden until show().
            dialog.show();
            if (this.activity != null && !this.activity.isFinishing()) {
                dialog.dismiss();
            }
            final Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(R.layout.dialog_reward);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
            final TextView tvWatch = window.findViewById(R.id.tvWatch);
            final ImageView imgClose = window.findViewById(R.id.imgClose);

            // Dismisses only while the activity is alive and the dialog is visible, then notifies
            // the listener whether or not a dismiss happened.
            imgClose.setOnClickListener(view -> {
                if (this.activity != null && !this.activity.isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                if (listener != null) {
                    listener.onCloseClicked();
                }
            });

            tvWatch.setOnClickListener(view -> {
                if (this.activity != null && !this.activity.isFinishing()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                if (listener != null) {
                    listener.onWatchClicked();
                }
            });

            // The dismiss listener calls the listener's onDismiss, so a click through either
            // handler also leads to that notification once the dialog closes.
            dialog.setOnDismissListener(new RewardDismissListener(this));
        } catch (Exception ex) {
            AppUtils.logCrashlyticsException(ex);
        }
    }

    /**
     * Replaces the stored activity and listener on every call. A dialog that is already visible is
     * returned without being shown again.
     */
    public AlertDialog show(Activity activity, RewardListener listener) {
        try {
            this.listener = listener;
            this.activity = activity;
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return dialog;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Receives the watch click, the close click and every dismissal of the reward dialog.
     */
    public interface RewardListener {
        void onWatchClicked();
        void onCloseClicked();
        void onDismiss();

    }
}
