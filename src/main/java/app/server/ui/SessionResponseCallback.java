package app.server.ui;

import com.fast.vpn.data.server.ItemBaseResponse;
import com.fast.vpn.model.SessionModel;

import k.t;

/**
 * Neither method updates the view or the presenter, so a session response or failure leaves the
 * screen unchanged.
 */
public class SessionResponseCallback implements k.f_2<ItemBaseResponse<SessionModel>> {

    public final ServerPresenter presenter;

    public SessionResponseCallback(ServerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void b(k.d_2<ItemBaseResponse<SessionModel>> call, t<ItemBaseResponse<SessionModel>> response) {
        if (presenter.isViewAdded()) {
            // HTTP status code of the response; not used further
            int code = response.a.c;
        }
    }

    @Override
    public void a(k.d_2<ItemBaseResponse<SessionModel>> call, Throwable t) {
        String tag = presenter.tag;
        t.toString();
    }

}
