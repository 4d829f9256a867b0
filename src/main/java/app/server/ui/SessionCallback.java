/*
 * Callback for a session insert. When the view is added and the retrier's count is below its
 * maximum, a failure re-enqueues a clone of the call; otherwise the failure ends with no report. A
 * successful response leads to no view update. The retrier comes from the caller, so one count
 * spans every cloned attempt.
 */
package app.server.ui;

import com.fast.vpn.data.server.ItemBaseResponse;
import com.fast.vpn.model.RetrierModel;
import com.fast.vpn.model.SessionModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SessionCallback implements Callback<ItemBaseResponse<SessionModel>> {
    public final ServerPresenter presenter;
    public final RetrierModel retrier;

    public SessionCallback(ServerPresenter presenter, RetrierModel retrier) {
        this.presenter = presenter;
        this.retrier = retrier;
    }

    @Override
    public void onResponse(Call<ItemBaseResponse<SessionModel>> call, Response<ItemBaseResponse<SessionModel>> response) {
        if (presenter.isViewAdded()) {
            int code = response.code();
        }
    }

    @Override
    public void onFailure(Call<ItemBaseResponse<SessionModel>> call, Throwable t) {
        // Unlike insertSession in the presenter, retries stop once the view is no longer added.
        if (presenter.isViewAdded()) {
            if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                call.clone().enqueue(this);
                retrier.inCrease();
            }
        }
    }
}
