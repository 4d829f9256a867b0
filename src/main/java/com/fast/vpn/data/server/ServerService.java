/*
 * Each method returns an unstarted Retrofit Call that the caller must enqueue or execute. The
 * relative paths resolve against the base URL of whichever Retrofit instance built the service.
 * Most calls post a body and get their reply wrapped in ItemBaseResponse, while the two list calls
 * return ItemResponseServer directly.
 */
package com.fast.vpn.data.server;

import com.fast.vpn.model.IpLocalModel;
import com.fast.vpn.model.PingModel;
import com.fast.vpn.model.ServerModel;
import com.fast.vpn.model.SessionModel;
import com.fast.vpn.model.WireGuardModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Tag;

/**
 * The backend's calls, and ip-api's (getIpLocal, getListIpLocal) on the ip-api client.
 */
public interface ServerService {
    @POST("api/app/setting")
    Call<ItemBaseResponse<ItemAppSetting>> getAppSetting(@Body ItemAppSettingRequest request);

    @GET("json")
    Call<IpLocalModel> getIpLocal(@Tag ItemBaseRequest request);

    /**
     * The body is a raw List, so the compiler checks nothing about what the elements are.
     */
    @POST("batch")
    Call<List<IpLocalModel>> getListIpLocal(@Body List ips);

    @POST("api/server/list")
    Call<ItemResponseServer> getListServer(@Body ItemBaseRequest request);

    /**
     * Takes the same request and returns the same type as getListServer, so one ItemBaseRequest
     * can drive either list; only the path differs.
     */
    @POST("api/wireguard/list")
    Call<ItemResponseServer> getListServerWireGuard(@Body ItemBaseRequest request);

    @POST("api/server/detail")
    Call<ItemBaseResponse<ServerModel>> getListServerDetail(@Body ServerModel server);

    @POST("api/wireguard/detail")
    Call<ItemBaseResponse<WireGuardModel>> getServerWireGuardDetail(@Body ServerModel server);

    @POST("api/session")
    Call<ItemBaseResponse<SessionModel>> insertSession(@Body SessionModel session);

    @POST("api/wireguard/session")
    Call<ItemBaseResponse<SessionModel>> insertSessionWireGuard(@Body SessionModel session);

    @POST("api/feedback")
    Call<ItemBaseResponse<SessionModel>> insertFeedBack(@Body SessionModel session);

    @POST("api/ping")
    Call<ItemBaseResponse<PingModel>> insertPing(@Body PingModel ping);
}
