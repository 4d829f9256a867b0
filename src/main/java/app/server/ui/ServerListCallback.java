/*
 * Handles a server-list response with a cache fallback. A 200 body is optionally saved to
 * LIST_SERVER and then shown. A non-200 status, or failures that have used up their retries, shows
 * the cached list instead, or a failure when nothing is cached. Network failures re-enqueue a
 * clone of the call, counting attempts on the request object passed in, so that request must
 * outlive the first attempt.
 */
package app.server.ui;

import com.fast.vpn.data.server.ItemBaseRequest;
import com.fast.vpn.data.server.ItemResponseServer;
import com.fast.vpn.model.ErrorModel;

import app.util.AppUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerListCallback implements Callback<ItemResponseServer> {
    public final ServerPresenter presenter;
    public final boolean saveToCache;
    /**
     * Carries the retry counter across attempts.
     */
    public final ItemBaseRequest request;

    public ServerListCallback(ServerPresenter presenter, boolean saveToCache, ItemBaseRequest request) {
        this.presenter = presenter;
        this.saveToCache = saveToCache;
        this.request = request;
    }

    @Override
    public void onResponse(Call<ItemResponseServer> call, Response<ItemResponseServer> response) {
        if (presenter.isViewAdded()) {
            presenter.view.showLoading(false);
            // Loading was already turned off above, so both branches end with the indicator
            // hidden.
            if (response.code() == 200) {
                if (saveToCache) {
                    AppUtils.putStringPref("LIST_SERVER", presenter.gson.toJson(response.body()));
                }
                presenter.view.showServers(saveToCache, response.body().getData());
            } else {
                String cacheResponse = AppUtils.getStringPref("LIST_SERVER", "");
                // An empty string is the default, meaning nothing has been cached yet; otherwise
                // the stored JSON is parsed back into ItemResponseServer.
                if (!cacheResponse.isEmpty()) {
                    presenter.view.showServers(saveToCache, presenter.gson.fromJson(cacheResponse, ItemResponseServer.class).getData());
                } else {
                    presenter.view.showFailure(new ErrorModel());
                }
            }
        }
    }

    @Override
    public void onFailure(Call<ItemResponseServer> call, Throwable t) {
        if (presenter.isViewAdded()) {
            // If getMaxRetry returned 2 and the count starts at 0, the first two failures retry
            // (count goes 0 to 1 to 2) and the third reaches the fallback, so there are three
            // attempts in all.
            if (request.getRetryCount() < request.getMaxRetry()) {
                // A Retrofit Call can be executed only once, so a clone is enqueued, reusing this
                // callback.
                call.clone().enqueue(this);
                request.inCrease();
            } else {
                String cacheResponse = AppUtils.getStringPref("LIST_SERVER", "");
                if (!cacheResponse.isEmpty()) {
                    presenter.view.showServers(saveToCache, presenter.gson.fromJson(cacheResponse, ItemResponseServer.class).getData());
                } else {
                    presenter.view.showFailure(new ErrorModel(t));
                }
                // The indicator stays on while retries are in flight and is cleared only after the
                // final fallback.
                presenter.view.showLoading(false);
            }
        }
    }
}
