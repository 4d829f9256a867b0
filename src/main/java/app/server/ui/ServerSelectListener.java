/*
 * Handles a tap on a server row. A premium server is refused unless billing reports the pro
 * version. Otherwise the tapped server becomes the selected one among the shown servers, the
 * adapter redraws, and the connect button and card are turned on for that choice.
 */
package app.server.ui;

import android.view.View;

import com.fast.vpn.activity.premium.util.ItemBillingStatus;
import com.fast.vpn.activity.server.FreeFragment;
import com.fast.vpn.model.ServerModel;

import app.ads.StringUtils;
import app.dialog.IndexedConsumer;

public class ServerSelectListener implements IndexedConsumer<ServerModel> {

    public final FreeFragment fragment;

    public ServerSelectListener(FreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(int position, ServerModel model) {
        // A blocked premium tap returns before any selection changes, so the earlier choice and
        // the connect state stay as they were.
        if (model.isPremium()) {
            if (!ItemBillingStatus.getInstance(fragment.activity).isProVersion()) {
                StringUtils.showPremiumDialog(fragment.activity);
                return;
            }
        }

        for (ServerModel server : fragment.servers) {
            server.setSelect(false);
        }
        model.setSelect(true);

        // Header titles are emptied before notifyDataSetChanged, so the redraw starts without
        // them.
        fragment.serverAdapter.titledHeaders.clear();
        fragment.serverAdapter.notifyDataSetChanged();

        fragment.tvConnect.setEnabled(true);
        fragment.tvConnect.setAlpha(1);
        fragment.selectedServer = model;
        fragment.cardConnect.setVisibility(View.VISIBLE);
    }
}
