/*
 * Shares the code, message and data keys of ItemBaseResponse but fixes data to a server list. The
 * list starts as an empty ArrayList, so a model built in code reads as empty rather than null.
 */
package com.fast.vpn.data.server;

import com.fast.vpn.model.ServerModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of servers; also the JSON cached under LIST_SERVER and LIST_SERVER_WIREGUARD.
 */
public class ItemResponseServer {
    @Expose
    @SerializedName("code")
    public int code;
    @Expose
    @SerializedName("message")
    public String message;
    @Expose
    @SerializedName("data")
    public List<ServerModel> data = new ArrayList<>();

    public List<ServerModel> getData() {
        return data;
    }

    public void setData(List<ServerModel> data) {
        // Stores the given list itself, not a copy.
        this.data = data;
    }
}
