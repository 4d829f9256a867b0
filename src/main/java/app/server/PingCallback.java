package app.server;

import com.fast.vpn.data.server.ItemBaseResponse;
import com.fast.vpn.model.PingModel;

import k.b0;

/**
 * Handler for the ping request. The first method takes the response and the second takes a failure
 * Throwable.
 */
public class PingCallback implements k.f_2<ItemBaseResponse<PingModel>> {
    public final ServerListPresenter presenter;

    public PingCallback(ServerListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(k.d_2<ItemBaseResponse<PingModel>> call, b0<ItemBaseResponse<PingModel>> response) {
        // A response is dropped when presenter.isViewAdded() is false.
        if (!presenter.isViewAdded()) {
            return;
        }

        int code = response.a.c;
    }

    @Override
    public void a(k.d_2<ItemBaseResponse<PingModel>> call, Throwable t) {
        String tag = presenter.tag;
        t.toString();
    }
}
