/*
 * Relays a batch IP lookup to the presenter's view. On HTTP 200, and only while the view is added,
 * the body is shown as IP info.
 */
package app.server;

import com.fast.vpn.model.IpLocalModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IpLocalListCallback implements Callback<List<IpLocalModel>> {

    public final ServerListPresenter presenter;

    public IpLocalListCallback(ServerListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<List<IpLocalModel>> call, Response<List<IpLocalModel>> response) {
        if (presenter.isViewAdded() && response.raw().code() == 200) {
            presenter.view.showIpInfo(response.body());
        }
        // This runs outside the status check, so loading stops on every response, even a non-200
        // one.
        presenter.view.showLoading(false);
    }

    @Override
    public void onFailure(Call<List<IpLocalModel>> call, Throwable t) {
        presenter.view.showLoading(false);

    }
}
