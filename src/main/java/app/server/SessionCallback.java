/*
 * Retrofit callback for a session request wrapped in ItemBaseResponse. On a response it returns
 * early unless the presenter's view is attached, and otherwise reads the HTTP status code. On
 * failure it reads the presenter tag and the error text.
 */
package app.server;

import com.fast.vpn.data.server.ItemBaseResponse;
import com.fast.vpn.model.SessionModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SessionCallback implements Callback<ItemBaseResponse<SessionModel>> {
    public final ServerListPresenter presenter;

    public SessionCallback(ServerListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<ItemBaseResponse<SessionModel>> call, Response<ItemBaseResponse<SessionModel>> response) {
        // This check keeps late replies from reaching a screen that has already been removed.
        if (!presenter.isViewAdded()) {
            return;
        }

        int code = response.raw().code();
    }

    @Override
    public void onFailure(Call<ItemBaseResponse<SessionModel>> call, Throwable t) {
        String tag = presenter.tag;
        t.toString();
    }
}
