/*
 * Bottom-anchored disconnect prompt with a banner ad. The show method builds the dialog, puts its
 * own layout into the window, starts the ad load and links the two buttons to the
 * DisconnectCallback through ConfirmClickListener and CancelClickListener. When the dialog is
 * dismissed, the callback's onDismiss runs and then the ad view is destroyed. Any exception during
 * setup is sent to crash logging and reported to the callback as onCancel.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.AppUtils;

import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.view.AdLargeView;

import kiwivpn.connectip.ipchanger.unblocksites.R;

/**
 * Each show call builds a new AlertDialog and replaces the dialog, adView and callback fields.
 */
public class DisconnectDialog {
    public Activity activity;
    public AlertDialog dialog;
    public AdLargeView adView;
    public DisconnectCallback callback;

    public DisconnectDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(DisconnectCallback callback) {
        try {
            this.callback = callback;
            dialog = new AlertDialog.Builder(activity, R.style.DialogAnimCommon).create();
            // The dialog is shown before its window content is set, and the custom layout then
            // replaces the AlertDialog's default content.
            dialog.show();

            Window window = dialog.getWindow();

            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            window.setContentView(R.layout.dialog_disconnect);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);

            TextView tvDisconnect = window.findViewById(R.id.tvDisconnect);
            TextView tvCancel = window.findViewById(R.id.tvCancel);

            adView = window.findViewById(R.id.adView);
            adView.loadAd(activity, ItemAppSetting.getInstance().getMapBannerAds("DisconnectDialog", 1));
            // tvCancel goes to onShow and tvDisconnect goes to onCancel through the two listener
            // classes.
            tvCancel.setOnClickListener(new ConfirmClickListener(this, callback));

            tvDisconnect.setOnClickListener(new CancelClickListener(this, callback));

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // This is the show parameter captured by the anonymous class, not the field,
                    // so a later show call does not redirect this dismissal.
                    if (callback != null) {
                        callback.onDismiss();
                    }
                    // The ad view is destroyed after the callback runs, so onDismiss can still
                    // reach it through the field.
                    adView.destroy();
                }
            });
        } catch (Exception e) {
            if (callback != null) {
                // If the failure happened before or during creation, dialog still holds the
                // previous AlertDialog or null, and that is what gets passed.
                callback.onCancel(dialog);
            }
            AppUtils.logCrashlyticsException(e);
            e.toString();
        }
    }

    public interface DisconnectCallback {
        void onShow(AlertDialog dialog);
        void onCancel(AlertDialog dialog);
        void onDismiss();
    }
}
