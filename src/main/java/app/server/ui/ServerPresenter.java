/*
 * Loads app settings, the device's IP location, server lists, server detail and session records
 * through Retrofit and reports results to an IpInfoView. Each network callback checks isViewAdded
 * before touching the view, and most retry failures by re-enqueuing a cloned call. Server lists
 * are cached as JSON in preferences and reused when the backend errors. The online flag set by a
 * successful loadAppSetting decides whether loadServers and loadServerDetail use the network or
 * the remote config list, so settings are expected to load first.
 */
package app.server.ui;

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

import app.ads.StringUtils;
import app.network.ApiClient;
import app.util.AppUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ServerPresenter {
    public final String tag = ServerPresenter.class.getSimpleName();
    public ServerService api;
    public IpInfoView view;
    /**
     * Paging state shared by loadServers and loadWireGuardServers. A refresh resets offset to 0,
     * and any other call adds limit first. With limit 120, a refresh followed by two more loads
     * requests offsets 0, 120 and 240.
     */
    public int offset = 0;
    public int limit = 20;
    public ServerService ipApi;
    /**
     * Also used by the callback classes in this package to write and read the cached lists.
     */
    public Gson gson = new Gson();

    /**
     * The ApiClient check repeats under the class lock, so a thread that waited on the lock reuses
     * the instance another thread just set. api talks through BaseService's retrofit, ipApi
     * through ApiClient's.
     */
    public ServerPresenter(IpInfoView view) {
        this.api = BaseService.getInstance().retrofit.create(ServerService.class);
        if (ApiClient.instance == null) {
            synchronized (ApiClient.class) {
                if (ApiClient.instance == null) {
                    ApiClient.instance = new ApiClient();
                }
            }
        }
        this.ipApi = ApiClient.instance.retrofit.create(ServerService.class);
        this.view = view;
    }

    /**
     * Each call creates its own retrier, so retry counts never carry over between calls.
     */
    public void loadAppSetting(ItemAppSettingRequest request) {
        final RetrierModel retrier = new RetrierModel(0);
        view.showLoading(true);
        api.getAppSetting(request).enqueue(new Callback<ItemBaseResponse<ItemAppSetting>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<ItemAppSetting>> call, Response<ItemBaseResponse<ItemAppSetting>> response) {
                if (isViewAdded()) {
                    if (response.code() == 200) {
                        // The settings are stored before resetValues runs. Marking the session
                        // online here is what later switches loadServers and loadServerDetail from
                        // the remote config list to the network.
                        AppUtils.putStringPref("PREF_APP_SETTING", gson.toJson(response.body().getData()));
                        ItemAppSetting.resetValues();
                        AppUtils.logApiResult(FastVpnApplication.instance,AppUtils.getStringPref("PREF_DOMAIN_LAST",""), true, "");
                        UserSessionModel.getInstance().setOnline(true);
                        view.showAppSetting(response.body().getData());
                    } else {
                        // For a non-200 status, the last used domain (or a default when none is
                        // stored) is recorded with the status code in the application's domainLogs
                        // and also logged as a failed API result.
                        ItemDomain itemDomain = new ItemDomain();
                        itemDomain.setDomain(AppUtils.getStringPref("PREF_DOMAIN_LAST","https://backend.example"));
                        itemDomain.setLog(response.code()+"");
                        FastVpnApplication.instance.domainLogs.add(itemDomain);
                        view.showFailure(new ErrorModel());
                        AppUtils.logApiResult(FastVpnApplication.instance,AppUtils.getStringPref("PREF_DOMAIN_LAST",""), false, "code = " + response.code());

                    }
                } else {
                    // Unlike the other loaders, this one still calls showFailure and
                    // showLoading(false) when the view is no longer added.
                    view.showFailure(new ErrorModel());
                }
                view.showLoading(false);
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<ItemAppSetting>> call, Throwable t) {
                if (isViewAdded()) {
                    // The loading indicator stays on while retries run. Once they are used up, the
                    // domain and the exception text are logged the same way as for a bad status.
                    if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                        call.clone().enqueue(this);
                        retrier.inCrease();
                    } else {
                        ItemDomain itemDomain = new ItemDomain();
                        itemDomain.setDomain(AppUtils.getStringPref("PREF_DOMAIN_LAST","https://backend.example"));
                        itemDomain.setLog(t.toString());
                        FastVpnApplication.instance.domainLogs.add(itemDomain);
                        view.showLoading(false);
                        view.showFailure(new ErrorModel(t));
                        AppUtils.logApiResult(FastVpnApplication.instance,AppUtils.getStringPref("PREF_DOMAIN_LAST",""), false, t.toString() + "");
                    }
                }
            }
        });
    }

    /**
     * Uses the cached location unless nothing is cached or the app setting's ping is 0; in either
     * of those cases it queries ipApi instead.
     */
    public void loadIpLocal() {
        String cache = AppUtils.getStringPref("PREF_IP_LOCAL", "");
        if (cache.isEmpty() || ItemAppSetting.getInstance().getPing() == 0) {
            ipApi.getIpLocal(new ItemBaseRequest()).enqueue(new Callback<IpLocalModel>() {
                @Override
                public void onResponse(Call<IpLocalModel> call, Response<IpLocalModel> response) {
                    if (isViewAdded()) {
                        if (response.code() == 200) {
                            IpLocalModel ipLocal = response.body();
                            boolean hasNewCountry = false;
                            String countryCode = ipLocal.getCountryCode();
                            // A country code is stored only once. After that, the stored code
                            // overwrites the one in the response, so the first country seen stays
                            // in effect even if the IP later resolves elsewhere.
                            if (AppUtils.getStringPref("PREF_COUNTRY_CODE", "").isEmpty()) {
                                AppUtils.putStringPref("PREF_COUNTRY_CODE", StringUtils.normalize(countryCode));
                                hasNewCountry = true;
                            }
                            if (!hasNewCountry) {
                                ipLocal.setCountryCode(AppUtils.getStringPref("PREF_COUNTRY_CODE", ""));
                            }
                            // Read before overwriting: BaseService.resetInstance runs only when no
                            // location had been stored yet.
                            String cache = AppUtils.getStringPref("PREF_IP_LOCAL", "");
                            // The stored location is replaced before showIpLocal, so the view and
                            // the cache agree.
                            AppUtils.putStringPref("PREF_IP_LOCAL", gson.toJson(ipLocal));
                            view.showIpLocal(ipLocal);
                            if (cache.isEmpty()) {
                                BaseService.resetInstance();
                            }
                            // Subscribes to a messaging topic named after the trimmed, lowercased,
                            // normalized country code. If that throws, for example because the
                            // code is null, it subscribes to the carrier country preference
                            // instead, which defaults to us.
                            try {
                                FirebaseMessaging.getInstance().subscribeToTopic(StringUtils.normalize(ipLocal.getCountryCode().trim().toLowerCase()));
                            } catch (Exception ignored) {
                                FirebaseMessaging.getInstance().subscribeToTopic(AppUtils.getStringPref("PREF_CARRIER_COUNTRY_CODE","us"));
                            }
                        }
                    }
                }

                // Failures are dropped with no retry and no view update; this loader never turns
                // the loading indicator on.
                @Override
                public void onFailure(Call<IpLocalModel> call, Throwable t) {
                }
            });
        } else {
            try {
                // Parses with a fresh Gson rather than the shared field.
                view.showIpLocal(new Gson().fromJson(cache, IpLocalModel.class));
            } catch (Exception e) {
                // an unreadable cached value is ignored
            }
        }

    }

    /**
     * refresh picks both the page (first page or next) and whether the response is written to
     * LIST_SERVER. isPremium filters the servers received from the network.
     */
    public void loadServers(final boolean refresh, int type, boolean isPremium) {
        if (!UserSessionModel.getInstance().isOnline()) {
            // offline: serve the remote config server list
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ItemResponseServer responseServer = new ItemResponseServer();
                    responseServer.setData(FirebaseRemoteConfigUtils.getInstance().getListServer());
                    if (refresh) {
                        AppUtils.putStringPref("LIST_SERVER", gson.toJson(responseServer));
                    }
                    view.showLoading(false);
                    view.showServers(refresh, responseServer.getData());
                    responseServer.getData().size();
                }
            }, 50);
            return;
        }
        // Overwrites the field's initial 20 on every online call, so each page holds 120 servers.
        limit  = 120;
        final ItemBaseRequest request = new ItemBaseRequest();
        request.setType(type);
        view.showLoading(true);
        if (refresh) {
            offset = 0;
        } else {
            offset += limit;
        }
        request.setLimit(limit);
        request.setOffset(offset);
        api.getListServer(request).enqueue(new Callback<ItemResponseServer>() {
            @Override
            public void onResponse(Call<ItemResponseServer> call, Response<ItemResponseServer> response) {
                if (isViewAdded()) {
                    view.showLoading(false);
                    if (response.code() == 200) {
                        if (refresh) {
                            AppUtils.putStringPref("LIST_SERVER", gson.toJson(response.body()));
                        }
                        // Only servers whose premium flag equals isPremium are shown. LIST_SERVER
                        // stores the whole unfiltered body, and the cached list shown in the
                        // fallback branches is passed on unfiltered.
                        ArrayList<ServerModel> listServer = new ArrayList<>();
                        for (ServerModel serverModel : response.body().getData()) {
                            if (serverModel.isPremium() == isPremium) {
                                listServer.add(serverModel);
                            }
                        }
                        view.showServers(refresh, listServer);
                    } else {
                        String cacheResponse = AppUtils.getStringPref("LIST_SERVER", "");
                        if (!cacheResponse.isEmpty()) {
                            view.showServers(refresh, gson.fromJson(cacheResponse, ItemResponseServer.class).getData());
                        } else {
                            view.showFailure(new ErrorModel());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ItemResponseServer> call, Throwable t) {
                if (isViewAdded()) {
                    // The request object doubles as the retry counter for every cloned attempt of
                    // this call.
                    if (request.getRetryCount() < request.getMaxRetry()) {
                        call.clone().enqueue(this);
                        request.inCrease();
                    } else {
                        String cacheResponse = AppUtils.getStringPref("LIST_SERVER", "");
                        if (!cacheResponse.isEmpty()) {
                            view.showServers(refresh, gson.fromJson(cacheResponse, ItemResponseServer.class).getData());
                        } else {
                            view.showFailure(new ErrorModel(t));
                        }
                        view.showLoading(false);
                    }
                }
            }
        });
    }
    /**
     * Pages through the WireGuard list using the same offset and limit fields as loadServers, so
     * alternating between the two moves one shared offset. It does not check the online flag.
     */
    public void loadWireGuardServers(final boolean refresh) {
        limit  = 120;
        final ItemBaseRequest request = new ItemBaseRequest();
        request.setType(0);
        // If the count starts at 0, a max of 1 means one retry: the first failure re-enqueues
        // (count 0 to 1), and the second falls back to the cache.
        request.setMaxRetry(1);
        view.showLoading(true);
        if (refresh) {
            offset = 0;
        } else {
            offset += limit;
        }
        request.setLimit(limit);
        request.setOffset(offset);
        api.getListServerWireGuard(request).enqueue(new Callback<ItemResponseServer>() {
            @Override
            public void onResponse(Call<ItemResponseServer> call, Response<ItemResponseServer> response) {
                if (isViewAdded()) {
                    view.showLoading(false);
                    if(response.code() == 200) {
                        if (refresh) {
                            // Uses its own preference key, so this list never overwrites the
                            // LIST_SERVER cache used by loadServers.
                            AppUtils.putStringPref("LIST_SERVER_WIREGUARD", gson.toJson(response.body()));
                        }
                        ArrayList<ServerModel> listServer = new ArrayList<>();
                        for (ServerModel serverModel : response.body().getData()) {
                            // Only non-premium servers are shown from the network response.
                            if (!serverModel.isPremium()) {
                                listServer.add(serverModel);
                            }
                        }
                        view.showServers(refresh, listServer);
                    } else {
                            String cacheResponse = AppUtils.getStringPref("LIST_SERVER_WIREGUARD", "");
                            if (!cacheResponse.isEmpty()) {
                                view.showServers(refresh, gson.fromJson(cacheResponse, ItemResponseServer.class).getData());
                            } else {
                                view.showFailure(new ErrorModel());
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
                    } else {
                        String cacheResponse = AppUtils.getStringPref("LIST_SERVER_WIREGUARD", "");
                        if (!cacheResponse.isEmpty()) {
                            view.showServers(refresh, gson.fromJson(cacheResponse, ItemResponseServer.class).getData());
                        } else {
                            view.showFailure(new ErrorModel(t));
                        }
                        view.showLoading(false);
                    }
                }
            }
        });
    }

    /**
     * When offline, shows the first remote config server whose group matches the model's group,
     * ignoring case. If none matches, it falls through to the network request even though offline.
     */
    public void loadServerDetail(ServerModel model) {
        if (!UserSessionModel.getInstance().isOnline()) {
            for (ServerModel serverModel : FirebaseRemoteConfigUtils.getInstance().getListServer()) {
                if (serverModel.getGroup().equalsIgnoreCase(model.getGroup())) {
                    view.showLoading(false);
                    view.showServer(serverModel);
                    return;
                }
            }
        }
        view.showLoading(true);
        // Uses the no-argument constructor, so the retry limit is whatever RetrierModel defaults
        // to.
        final RetrierModel retrier = new RetrierModel();
        api.getListServerDetail(model).enqueue(new Callback<ItemBaseResponse<ServerModel>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<ServerModel>> call, Response<ItemBaseResponse<ServerModel>> response) {
                if (isViewAdded()) {
                    view.showLoading(false);
                    if (response.code() == 200) {
                        view.showServer(response.body().getData());
                    } else {
                        view.showError(new ErrorModel());
                    }
                }
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<ServerModel>> call, Throwable t) {
                if (isViewAdded()) {
                    if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                        call.clone().enqueue(this);
                        retrier.inCrease();
                    } else {
                        view.showError(new ErrorModel(t));
                        view.showLoading(false);
                    }
                }
                // Runs on every failure, including ones that are retried and ones that arrive
                // after the view is gone.
                BaseService.resetInstance();
            }
        });
    }

    /**
     * Sends the session with a retrier created with 5. The view is never updated and the loading
     * indicator is never touched.
     */
    public void insertSession(SessionModel sessionModel) {
        final RetrierModel retrier = new RetrierModel(5);
        api.insertSession(sessionModel).enqueue(new Callback<ItemBaseResponse<SessionModel>>() {
            @Override
            public void onResponse(Call<ItemBaseResponse<SessionModel>> call, Response<ItemBaseResponse<SessionModel>> response) {
                if (isViewAdded()) {
                    int code = response.code();
                }
            }

            @Override
            public void onFailure(Call<ItemBaseResponse<SessionModel>> call, Throwable t) {
                // retries even when the view is gone
                if (retrier.getRetryCount() < retrier.getMaxRetry()) {
                    call.clone().enqueue(this);
                    retrier.inCrease();
                }
            }
        });
    }



    /**
     * Every callback calls this before touching the view; it dereferences view, so the presenter
     * must have been built with a non-null view.
     */
    public boolean isViewAdded() {
        return view.isAdded();
    }

}
