/*
 * Receives the Retrofit result of a ping request made for the server presenter. On success it
 * reads the HTTP status only while the presenter reports its view as added. On failure it reads
 * the presenter's tag and the error text. Neither path changes the presenter or the view.
 */
package app.server.ui;

import com.fast.vpn.data.server.ItemBaseResponse;
import com.fast.vpn.model.PingModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PingResponseCallback implements Callback<ItemBaseResponse<PingModel>> {

    public final ServerPresenter presenter;

    public PingResponseCallback(ServerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<ItemBaseResponse<PingModel>> call, Response<ItemBaseResponse<PingModel>> response) {
        if (presenter.isViewAdded()) {
            // HTTP status code of the response; not used further
            int code = response.code();
        }
    }

    @Override
    public void onFailure(Call<ItemBaseResponse<PingModel>> call, Throwable t) {
        String tag = presenter.tag;
        t.toString();
    }
}
