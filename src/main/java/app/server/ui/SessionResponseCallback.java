/*
 * Receives the Retrofit result of a session request for the server presenter, in the same way as
 * the ping callback. A success reads the HTTP status only while the presenter says its view is
 * added. A failure reads the presenter's tag and the error text. Neither path updates the view or
 * the presenter.
 */
package app.server.ui;

import com.fast.vpn.data.server.ItemBaseResponse;
import com.fast.vpn.model.SessionModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SessionResponseCallback implements Callback<ItemBaseResponse<SessionModel>> {

    public final ServerPresenter presenter;

    public SessionResponseCallback(ServerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<ItemBaseResponse<SessionModel>> call, Response<ItemBaseResponse<SessionModel>> response) {
        if (presenter.isViewAdded()) {
            // HTTP status code of the response; not used further
            int code = response.code();
        }
    }

    @Override
    public void onFailure(Call<ItemBaseResponse<SessionModel>> call, Throwable t) {
        String tag = presenter.tag;
        t.toString();
    }

}
