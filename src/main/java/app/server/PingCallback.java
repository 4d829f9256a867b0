/*
 * Retrofit callback for a ping request wrapped in ItemBaseResponse. A response is first checked
 * against the presenter's view being attached, and then its HTTP status is read. A failure reads
 * the presenter tag and the error text. Neither path changes any state.
 */
package app.server;

import com.fast.vpn.data.server.ItemBaseResponse;
import com.fast.vpn.model.PingModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PingCallback implements Callback<ItemBaseResponse<PingModel>> {
    public final ServerListPresenter presenter;

    public PingCallback(ServerListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<ItemBaseResponse<PingModel>> call, Response<ItemBaseResponse<PingModel>> response) {
        // Replies that arrive after the screen is detached stop here.
        if (!presenter.isViewAdded()) {
            return;
        }

        int code = response.raw().code();
    }

    @Override
    public void onFailure(Call<ItemBaseResponse<PingModel>> call, Throwable t) {
        String tag = presenter.tag;
        t.toString();
    }
}
