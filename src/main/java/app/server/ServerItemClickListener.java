/*
 * Handles a tap on a server row in FreeFragment. A premium server opens the upgrade dialog unless
 * the user has the pro version. Otherwise the tapped server becomes the single selected one, and
 * the connect card is enabled and shown. The fragment's displayed list, adapter and selectedServer
 * are shared state that this listener mutates.
 */
package app.server;

import android.view.View;

import com.fast.vpn.activity.premium.util.ItemBillingStatus;
import com.fast.vpn.activity.server.FreeFragment;
import com.fast.vpn.model.ServerModel;

import ads.callbacks.PremiumDialogs;
import app.dialogs.ResultCallback;

public class ServerItemClickListener implements ResultCallback {
    public final FreeFragment fragment;

    public ServerItemClickListener(FreeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, Object item) {
        // The item must be a ServerModel; anything else throws a ClassCastException.
        ServerModel model = (ServerModel) item;
        if (model.isPremium() && !ItemBillingStatus.getInstance(fragment.activity)
                .isProVersion()) {
            PremiumDialogs.showPremium(fragment.activity);
            return;
        }
        // Clearing every flag first keeps at most one server selected in the displayed list.
        for (ServerModel server : fragment.displayedServers) {
            server.setSelect(false);
        }
        model.setSelect(true);
        // titledHeaders is emptied before the full redraw, so the adapter starts that pass without
        // its earlier entries.
        fragment.adapter.titledHeaders.clear();
        fragment.adapter.notifyDataSetChanged();
        fragment.tvConnect.setEnabled(true);
        fragment.tvConnect.setAlpha(1f);
        fragment.selectedServer = model;
        fragment.cardConnect.setVisibility(View.VISIBLE);
    }
}
