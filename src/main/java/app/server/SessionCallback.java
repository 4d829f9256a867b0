package app.server;

import com.fast.vpn.data.server.ItemBaseResponse;
import com.fast.vpn.model.SessionModel;

import k.b0;

/**
 * Handler for the session request. The first method takes the response and the second takes a
 * failure Throwable.
 */
public class SessionCallback implements k.f_2<ItemBaseResponse<SessionModel>> {
    public final ServerListPresenter presenter;

    public SessionCallback(ServerListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(k.d_2<ItemBaseResponse<SessionModel>> call, b0<ItemBaseResponse<SessionModel>> response) {
        // A response is dropped when presenter.isViewAdded() is false.
        if (!presenter.isViewAdded()) {
            return;
        }

        int code = response.a.c;
    }

    @Override
    public void a(k.d_2<ItemBaseResponse<SessionModel>> call, Throwable t) {
        String tag = presenter.tag;
        t.toString();
    }
}
