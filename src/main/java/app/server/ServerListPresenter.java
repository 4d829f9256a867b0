/*
 * Drives the server screen. Each method either serves local data (the remote config list when
 * offline, or cached JSON in preferences) or makes an asynchronous Retrofit call and reports the
 * result to the shared view. Server lists are paged through the shared offset and limit fields. A
 * refreshed list is cached under LIST_SERVER, which later failures and the group filter read back.
 * Failed calls are retried by enqueueing a clone while a per-load counter stays below its maximum.
 * Most callbacks act only while the view is still added, and IP lookups use a different client
 * from the server and settings calls.
 */
package app.server;

import app.utils.PrefUtils;

import android.os.Handler;

import com.fast.vpn.FastVpnApplication;
import com.fast.vpn.data.BaseService;
import com.fast.vpn.data.server.ItemAppSetting;
import com.fast.vpn.data.server.ItemAppSettingRequest;
import com.fast.vpn.data.server.ItemBaseRequest;
import com.fast.vpn.data.server.ItemBaseResponse;
import com.fast.vpn.data.server.ItemResponseServer;
import com.fast.vpn.data.server.ServerService;
import com.fast.vpn.model.ErrorModel;
import com.fast.vpn.model.FirebaseRemoteConfigUtils;
import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.model.ItemDomain;
import com.fast.vpn.model.RetrierModel;
import com.fast.vpn.model.ServerModel;
import com.fast.vpn.model.SessionModel;
import com.fast.vpn.model.UserSessionModel;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import ads.callbacks.PremiumDialogs;
import app.api.ApiClient;
import app.dialogs.AbstractBase;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerListPresenter extends AbstractBase {
    public final String tag = ServerListPresenter.class.getSimpleName();
    /**
     * This client carries the calls for server lists, server detail, sessions and app settings.
     */
    public ServerService apiService = BaseService.getInstance().retrofit.create(ServerService.class);
    /**
     * This client is built from ApiClient and is used only by loadIpLocal and loadIpLocalList.
     */
    public ServerService ipService = ApiClient.getInstance().retrofit.create(ServerService.class);
    /**
     * Paging cursor shared by loadServers and loadServersOfType; a refresh resets it to 0, and any
     * other call advances it by limit.
     */
    public int offset = 0;
    /**
     * This is only the starting value; both paged loaders set it to 120 before moving the offset.
     */
    public int limit = 20;
    public ServerView view;
    public Gson gson = new Gson();

    public ServerListPresenter(ServerView view) {
        super();
        this.view = view;
    }

    @Override
    public void release() {

    }

    public boolean isViewAdded() {
        return view.isAdded();
    }

    /**
     * Loads one page of servers, passes type through to the request, and shows only servers whose
     * premium flag equals isPremium. When offline, the remote config list is shown instead after a
     * 50 ms delay, without the premium filter.
     */
    public void loadServers(final boolean refresh, int type, final boolean isPremium) {
        if (!UserSessionModel.getInstance().isOnline()) {
            // Offline: use the server list from the remote config
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ItemResponseServer itemServer = new ItemResponseServer();
                    itemServer.setData(FirebaseRemoteConfigUtils.getInstance().getListServer());
                    if (refresh) {
                        // A refresh overwrites the cached list that later fallbacks and
                        // loadServersInGroup read.
                        PrefUtils.putString("LIST_SERVER", gson.toJson(itemServer));
                    }
                    view.showLoading(false);
                    view.showFilteredServers(refresh, itemServer.getData());
                }
            }, 50);
            return;
        }
        // The limit is set before the offset moves, so pages step by 120: a refresh gives offset
        // 0, and the next two calls give 120 and 240.
        limit = 120;
        final ItemBaseRequest request = new ItemBaseRequest();
        request.setType(type);
        view.showLoading(true);
        if (refresh)
            offset = 0;
        else
            offset += limit;

        request.setLimit(limit);
        request.setOffset(offset);

        apiService.getListServer(request).enqueue(new Callback<ItemResponseServer>() {
            @Override
            public void onResponse(Call<ItemResponseServer> call, Response<ItemResponseServer> response) {
                if (isViewAdded()) {
                    view.showLoading(false);
                    // On refresh the whole page is cached unfiltered; the premium filter applies
                    // only to what is shown.
                    if (response.raw().code() == 200) {
                        if (refresh)
                            PrefUtils.putString("LIST_SERVER", gson.toJson(response.body()));

                        List<ServerModel> serverModelList = new ArrayList<>();

                        for (ServerModel serverModel : response.body().getData()) {
                            if (serverModel.isPremium() == isPremium) {
                                serverModelList.add(serverModel);
                            }
                        }
                        view.showFilteredServers(refresh, serverModelList);
                    }
                    else {
                        // Any non-200 status falls back to the cached list, shown without the
                        // premium filter; with nothing cached the view gets an error instead.
                        String serverJson = PrefUtils.getString("LIST_SERVER", "");
                        if (!serverJson.isEmpty()) {
                            view.showFilteredServers(refresh, PrefUtils.classOf(ItemResponseServer.class).cast(gson.fromJson(serverJson, ItemResponseServer.class)).getData());

                        } else {
                            view.onErrorDismiss(new ErrorModel());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ItemResponseServer> call, Throwable t) {
                if (isViewAdded()) {
                    // A Retrofit call runs only once, so a retry enqueues a clone with this same
                    // callback. The counter lives on the request object shared by every attempt of
                    // this load, so the limit holds across retries.
                    if (request.getRetryCount() < request.getMaxRetry()) {
                        call.clone().enqueue(this);
                        request.inCrease();
                        return;
                    }
                    // Out of retries: fall back to the cached list
                    String serverJson = PrefUtils.getString("LIST_SERVER", "");
                    if (!serverJson.isEmpty()) {
                        view.showFilteredServers(refresh, PrefUtils.classOf(ItemResponseServer.class).cast(gson.fromJson(serverJson, ItemResponseServer.class)).getData());
                    } else {
                        view.onErrorDismiss(new ErrorModel(t));
                    }
                    // Loading is cleared only after retries end, so the indicator stays on while a
                    // retry is pending.
                    view.showLoading(false);
                }
            }
        });
    }

    /**
     * Uses the same offline fallback, paging, caching and retry flow as loadServers, but shows
     * every server on the page with no premium filter.
     */
    public void loadServersOfType(final boolean refresh, int type) {
        if (!UserSessionModel.getInstance().isOnline()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ItemResponseServer itemServer = new ItemResponseServer();
                    itemServer.setData(FirebaseRemoteConfigUtils.getInstance().getListServer());
                    if (refresh) {
                        PrefUtils.putString("LIST_SERVER", gson.toJson(itemServer));
                    }
                    view.showLoading(false);
                    view.showFilteredServers(refresh, itemServer.getData());
                }
            }, 50);
            return;
        }

        limit = 120;
        final ItemBaseRequest request = new ItemBaseRequest();
        request.setType(type);
        view.showLoading(true);
        if (refresh)
            offset = 0;
        else
            offset += limit;

        request.setLimit(limit);
        request.setOffset(offset);
        apiService.getListServer(request).enqueue(new Callback<ItemResponseServer>() {
            @Override
            public void onResponse(Call<ItemResponseServer> call, Response<ItemResponseServer> response) {
                if (isViewAdded()) {
                    view.showLoading(false);
                    if (response.raw().code() == 200) {
                        if (refresh)
                            PrefUtils.putString("LIST_SERVER", gson.toJson(response.body()));
                        view.showFilteredServers(refresh, response.body().getData());
                    }
                    else {
                        String serverJson = PrefUtils.getString("LIST_SERVER", "");
                        if (!serverJson.isEmpty()) {
                            view.showFilteredServers(refresh, PrefUtils.classOf(ItemResponseServer.class).cast(gson.fromJson(serverJson, ItemResponseServer.class)).getData());
                        } else {
                            view.onErrorDismiss(new ErrorModel());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ItemResponseServer> call, Throwable t) {
                if (isViewAdded()) {
                    if (request.getRetryCount() < request.getMaxRetry()) {
                        call.clone().enqueue(this);
                        request.inCrease();
                        return;
                    }
                    String serverJson = PrefUtils.getString("LIST_SERVER", "");
                    if (!serverJson.isEmpty()) {
                        view.showFilteredServers(refresh, PrefUtils.classOf(ItemResponseServer.class).cast(gson.fromJson(serverJson, ItemResponseServer.class)).getData());
                    } else {
                        view.onErrorDismiss(new ErrorModel(t));
                    }
                    view.showLoading(false);
                }
            }
        });
    }

    /**
     * Reads only the cached LIST_SERVER JSON and makes no network call. It keeps servers whose
     * group plus group extension equals that of serverModel ignoring case and whose premium flag
     * matches; for example, group "de" with extension "-2" matches "DE" with "-2". A null
     * serverModel or an empty cache yields an empty list, which is still shown as a refresh.
     */
    public void loadServersInGroup(ServerModel serverModel, boolean isPremium) {
        String serverJson = PrefUtils.getString("LIST_SERVER", "");

        List<ServerModel> serverModelList = new ArrayList<>();

        if (!serverJson.isEmpty()) {
            ItemResponseServer response = gson.fromJson(serverJson, ItemResponseServer.class);
            for (ServerModel server : PrefUtils.classOf(ItemResponseServer.class).cast(response).getData()) {
                if (serverModel != null && (server.getGroup() + server.getGroupExtension()).equalsIgnoreCase(serverModel.getGroup() + serverModel.getGroupExtension()) && server.isPremium() == isPremium) {
                    serverModelList.add(server);
                }
            }
        }
        if (isViewAdded())
            view.showServers(true, serverModelList);
    }

    /**
     * When offline, the first remote config server whose group equals serverModel's group,
     * ignoring case, is shown directly. If none matches, the method falls through to the network
     * request even while offline.
     */
    public void loadServerDetail(ServerModel serverModel) {
        if (!UserSessionModel.getInstance().isOnline()) {
            for (ServerModel serverModelFull : FirebaseRemoteConfigUtils.getInstance().getListServer()) {
                if (serverModelFull.getGroup().equalsIgnoreCase(serverModel.getGroup())) {
                    view.showLoading(false);
                    view.onServer(serverModelFull);
                    return;
                }
            }
        }

        view.showLoading(true);
        // Each detail load gets its own retrier, so retry budgets are not shared between loads.
        final RetrierModel retrier = new RetrierModel();
        apiService.getListServerDetail(serverModel).enqueue(new Callback<ItemBaseResponse<ServerModel>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<ServerModel>> call, Response<ItemBaseResponse<ServerModel>> response) {
                if (isViewAdded()) {
                    view.showLoading(false);
                    if (response.raw().code() == 200)
                        view.onServer(response.body().getData());
                    else {
                        view.onError(new ErrorModel());
                    }
                }
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<ServerModel>> call, Throwable t) {
                if (isViewAdded()) {
                    if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                        call.clone().enqueue(this);
                        retrier.inCrease();
                        return;
                    }
                    view.onError(new ErrorModel(t));
                    view.showLoading(false);
                }
                // This line is reached only after retries are exhausted or once the view is no
                // longer added, because the retry branch returns first.
                BaseService.checkPing();
            }
        });
    }

    /**
     * Uses the cached IP record only when it exists and the app setting ping is non-zero, and
     * otherwise fetches it. A cached record that fails to parse is dropped silently and nothing is
     * fetched in its place.
     */
    public void loadIpLocal() {
        String json = PrefUtils.getString("PREF_IP_LOCAL", "");
        if (!json.isEmpty() && ItemAppSetting.getInstance().getPing() != 0) {
            try {
                view.onIpLocal(PrefUtils.classOf(IpLocalModel.class).cast(new Gson().fromJson(json, IpLocalModel.class)));
            } catch (Exception ignored) {
            }

        }
        else {
            ipService.getIpLocal(new ItemBaseRequest()).enqueue(new Callback<IpLocalModel>() {
                @Override
                public void onResponse(Call<IpLocalModel> call, Response<IpLocalModel> response) {
                    if (isViewAdded()) {
                        if (response.raw().code() == 200) {
                            IpLocalModel ipLocal = response.body();

                            String countryCode = ipLocal.getCountryCode();

                            // An empty stored country code marks the first lookup. That lookup
                            // stores the code as formatted by PremiumDialogs.formatTopic, while
                            // the current record keeps the raw code.
                            boolean isOlder = PrefUtils.getString("PREF_COUNTRY_CODE", "").isEmpty();
                            if (isOlder) {
                                PrefUtils.putString("PREF_COUNTRY_CODE", PremiumDialogs.formatTopic(countryCode));
                            }

                            // Keep the country code that was stored first
                            if (!isOlder) {
                                ipLocal.setCountryCode(PrefUtils
                                        .getString("PREF_COUNTRY_CODE", ""));
                            }


                            // The old value is read before the overwrite so that BaseService.reset
                            // runs only when no IP record was stored before.
                            String oldIp = PrefUtils.getString("PREF_IP_LOCAL", "");
                            PrefUtils.putString("PREF_IP_LOCAL", new Gson().toJson(ipLocal));
                            view.onIpLocal(ipLocal);

                            if (oldIp.isEmpty()) {
                                BaseService.reset();
                            }
                            // If building the topic throws, for example because a null country
                            // code makes trim fail, the topic comes from the stored carrier
                            // country code, which defaults to "us".
                            try {
                                FirebaseMessaging.getInstance().subscribeToTopic(PremiumDialogs.formatTopic(ipLocal
                                        .getCountryCode().trim().toLowerCase()));

                            } catch (Exception ignored) {
                                FirebaseMessaging.getInstance().subscribeToTopic((PrefUtils
                                        .getString("PREF_CARRIER_COUNTRY_CODE", "us")));

                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<IpLocalModel> call, Throwable t) {

                }
            });
        }

    }

    /**
     * Sends the session in the background and ignores the response. Failures are retried by
     * cloning the call until the retrier built with 5 reaches its maximum. No view check is made,
     * so retries continue after the screen goes away.
     */
    public void saveSession(SessionModel sessionModel) {
        RetrierModel retrier = new RetrierModel(5);

        apiService.insertSession(sessionModel).enqueue(new Callback<ItemBaseResponse<SessionModel>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<SessionModel>> call, Response<ItemBaseResponse<SessionModel>> response) {
                // The result is not used
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<SessionModel>> call, Throwable t) {
                if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                    call.clone().enqueue(this);
                    retrier.inCrease();
                    return;
                }

            }
        });
    }

    /**
     * Shows loading, then hands the batch lookup to IpLocalListCallback, which clears the
     * indicator on every outcome.
     */
    public void loadIpLocalList(List<IpLocalModel> list) {
        view.showLoading(true);
        ipService.getListIpLocal(list).enqueue(new IpLocalListCallback(this));
    }

    /**
     * Fetches app settings, with failed calls retried only as far as the retrier built with 0
     * allows.
     */
    public void loadAppSetting(ItemAppSettingRequest request) {
        final RetrierModel retrier = new RetrierModel(0);
        view.showLoading(true);
        apiService.getAppSetting(request).enqueue(new Callback<ItemBaseResponse<ItemAppSetting>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<ItemAppSetting>> call, Response<ItemBaseResponse<ItemAppSetting>> response) {

                if (isViewAdded()) {
                    // On success the settings JSON is persisted before ItemAppSetting.resetValues
                    // runs. The last domain is then saved as working and the session is marked
                    // online before the view receives the settings.
                    if (response.raw().code() == 200) {
                        PrefUtils.putString("PREF_APP_SETTING", gson.toJson(response.body().getData()));
                        ItemAppSetting.resetValues();
                        PrefUtils.save(FastVpnApplication.instance, PrefUtils.getString("PREF_DOMAIN_LAST", ""), true, "");
                        UserSessionModel.getInstance().setOnline(true);
                        view.onSetting(response.body().getData());
                    } else {
                        // A non-200 status adds the last domain to the application's domain list
                        // with the status code as its log, then saves that domain as failed. The
                        // literal URL is used only when no last domain is stored.
                        ItemDomain itemDomain = new ItemDomain();
                        itemDomain.setDomain(PrefUtils.getString("PREF_DOMAIN_LAST", "https://api.service.example"));
                        itemDomain.setLog(response.raw().code() + "");
                        FastVpnApplication.instance.domains.add(itemDomain);
                        view.onErrorDismiss(new ErrorModel());
                        PrefUtils.save(FastVpnApplication.instance, PrefUtils.getString("PREF_DOMAIN_LAST", ""), false, "code = " + response.raw().code() + "");
                    }
                } else {
                    // The error is sent even though the view is no longer added.
                    view.onErrorDismiss(new ErrorModel());
                }
                // This runs on every response path, including the one where the view is detached.
                view.showLoading(false);
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<ItemAppSetting>> call, Throwable t) {
                if (isViewAdded()) {
                    if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                        call.clone().enqueue(this);
                        retrier.inCrease();
                        return;
                    }
                    // After the last retry, the failure text is logged against the last domain in
                    // the same way a non-200 status is.
                    ItemDomain itemDomain = new ItemDomain();
                    itemDomain.setDomain(PrefUtils.getString("PREF_DOMAIN_LAST", "https://api.service.example"));
                    itemDomain.setLog(t.toString());
                    FastVpnApplication.instance.domains.add(itemDomain);
                    view.showLoading(false);
                    view.onErrorDismiss(new ErrorModel(t));
                    PrefUtils.save(FastVpnApplication.instance, PrefUtils.getString("PREF_DOMAIN_LAST", ""), false, t.toString() + "");
                }
            }
        });
    }
}
