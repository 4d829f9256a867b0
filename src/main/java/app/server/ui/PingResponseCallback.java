package app.server.ui;

import com.fast.vpn.data.server.ItemBaseResponse;
import com.fast.vpn.model.PingModel;

import k.t;

/**
 * Neither method updates the view or the presenter, so a ping response or failure leaves the
 * screen as it is.
 */
public class PingResponseCallback implements k.f_2<ItemBaseResponse<PingModel>> {

    public final ServerPresenter presenter;

    public PingResponseCallback(ServerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void b(k.d_2<ItemBaseResponse<PingModel>> call, t<ItemBaseResponse<PingModel>> response) {
        if (presenter.isViewAdded()) {
            // HTTP status code of the response; not used further
            int code = response.a.c;
        }
    }

    @Override
    public void a(k.d_2<ItemBaseResponse<PingModel>> call, Throwable t) {
        String tag = presenter.tag;
        t.toString();
    }
}
