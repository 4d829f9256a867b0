/*
 * Passes a WireGuard config to the presenter's view. A 200 body's data goes to showWireGuard, and
 * any other status goes to showError. Network failures re-enqueue a clone of the call while the
 * injected retrier allows, keeping the loading indicator on, then report the throwable and hide
 * the indicator. When the view is not added, both paths do nothing, so a detached view keeps
 * whatever loading state it had.
 */
package app.server.ui;

import com.fast.vpn.data.server.ItemBaseResponse;
import com.fast.vpn.model.ErrorModel;
import com.fast.vpn.model.RetrierModel;
import com.fast.vpn.model.WireGuardModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WireGuardCallback implements Callback<ItemBaseResponse<WireGuardModel>> {
    public final ServerPresenter presenter;
    /**
     * Shared by every cloned attempt, so its count limits the total number of retries for one
     * request.
     */
    public final RetrierModel retrier;

    public WireGuardCallback(ServerPresenter presenter, RetrierModel retrier) {
        this.presenter = presenter;
        this.retrier = retrier;
    }

    @Override
    public void onResponse(Call<ItemBaseResponse<WireGuardModel>> call, Response<ItemBaseResponse<WireGuardModel>> response) {
        if (presenter.isViewAdded()) {
            presenter.view.showLoading(false);
            if (response.code() == 200) {
                presenter.view.showWireGuard(response.body().getData());
            } else {
                presenter.view.showError(new ErrorModel());
            }
        }
    }

    @Override
    public void onFailure(Call<ItemBaseResponse<WireGuardModel>> call, Throwable t) {
        if (presenter.isViewAdded()) {
            // With a maximum of 2 and a count starting at 0, failures one and two retry, and the
            // third reaches showError, so there are three attempts in all.
            if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                call.clone().enqueue(this);
                retrier.inCrease();
            } else {
                presenter.view.showError(new ErrorModel(t));
                presenter.view.showLoading(false);
            }
        }
    }
}
