/*
 * Connects one row's click to the adapter's selection listener, keeping the row position and
 * server that were captured when this object was created.
 */
package app.server.ui;

import android.view.View;

import com.fast.vpn.activity.server.ServerAdapter;
import com.fast.vpn.model.ServerModel;

public final class ServerClickListener implements View.OnClickListener {
    public final ServerAdapter adapter;
    public final int position;

    public final ServerModel model;

    public ServerClickListener(ServerAdapter adapter, int position, ServerModel model) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at click time, not at construction, so one set later still applies.
        // With no listener set, the click is ignored.
        if (adapter.listener != null) {
            adapter.listener.accept(position, model);
        }
    }
}
