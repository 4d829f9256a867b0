/*
 * Shows a list of IP locations on the presenter's view when the view is added and the HTTP status
 * is 200. The loading indicator is switched off on every response and every failure, whether or
 * not the list was shown.
 */
package app.server.ui;

import com.fast.vpn.model.IpLocalModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IpLocalCallback implements Callback<List<IpLocalModel>> {
    public final ServerPresenter presenter;

    public IpLocalCallback(ServerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Call<List<IpLocalModel>> call, Response<List<IpLocalModel>> response) {
        // Any non-200 status shows nothing.
        if (presenter.isViewAdded() && response.code() == 200) {
            presenter.view.showIpLocals(response.body());
        }
        presenter.view.showLoading(false);
    }

    @Override
    public void onFailure(Call<List<IpLocalModel>> call, Throwable t) {
        presenter.view.showLoading(false);
    }
}
